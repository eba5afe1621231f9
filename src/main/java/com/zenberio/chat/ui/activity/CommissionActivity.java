/*
 * Shows a text entry screen with a back arrow and a confirm button. Confirming shows a short
 * toast, posts a CommissionAcceptedEvent on the default EventBus for any subscriber, and closes
 * the screen. The back arrow only closes it. Nothing here reads the text in edtContent.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberio.chat.R;
import com.zenberio.chat.event.bus.CommissionAcceptedEvent;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class CommissionActivity extends AppCompatActivity {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.btnConfirmationShould)
    Button btnConfirmationShould;
    @BindView(R.id.edtContent)
    EditText edtContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        // Runs after setContentView and before binding, so the layout already exists when the
        // views are bound.
        AppUtils.setupActivity(this);
        ButterKnife.bind(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirmationShould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context, so the toast is not tied to this activity, which
                // finishes right after.
                Toast.makeText(ChatApplication.getInstance(), "Berhasil diterima", Toast.LENGTH_SHORT).show();
                // The event carries no data, so subscribers learn only that the user confirmed. It
                // is posted before finish().
                EventBus.getDefault().post(new CommissionAcceptedEvent());
                CommissionActivity.this.finish();
            }
        });
    }
}
