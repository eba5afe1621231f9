/*
 * When selection_chat is clicked, reads an account from selection_target and starts
 * MessageActivity in chat mode, forwarding the userId extra this activity was launched with.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenberio.chat.R;

/**
 * Opened by LoginActivity after the RTM login of "userId": the user types the account to chat
 * with, and a one-to-one chat with it opens.
 */
public class SelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        // The text is read at click time, not here.
        final EditText targetInput = findViewById(R.id.selection_target);
        findViewById(R.id.selection_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = targetInput.getText().toString();
                // Only an exactly empty string is rejected; a value of only spaces passes through
                // as the friend id.
                if (target.equals("")) {
                    Toast.makeText(SelectionActivity.this, getString(R.string.account_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SelectionActivity.this, MessageActivity.class);
                intent.putExtra("chatMode", true);
                // Copied from the incoming intent; if that intent has no userId, null is put.
                intent.putExtra("userId", getIntent().getStringExtra("userId"));
                intent.putExtra("friendId", target);
                // The typed account doubles as the display name, so friendId and targetName are
                // always equal here.
                intent.putExtra("targetName", target);
                startActivity(intent);
            }
        });
    }
}
