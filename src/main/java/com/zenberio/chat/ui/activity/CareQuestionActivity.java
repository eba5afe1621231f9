/*
 * Shows an editor filled with the text passed in and, on save, writes the edited text to the
 * preference named by the other extra, then closes. Back closes without saving, so the stored
 * value changes only on save.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenberio.chat.R;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.PreferenceUtils;

/**
 * Edits one greeting question or answer of MyCareActivity: extra "date" is its current text and
 * extra "name" the pref key it is saved under.
 */
public class CareQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_question);
        final EditText careEdit = findViewById(R.id.care_edit);
        // The same intent is read again on save to get the key.
        careEdit.setText(getIntent().getStringExtra("date"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.care_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key comes from extra "name", so the caller chooses which pref is
                // overwritten; the write goes through the application instance.
                PreferenceUtils.putString(ChatApplication.getInstance(), getIntent().getStringExtra("name"), careEdit.getText().toString());
                finish();
            }
        });
    }
}
