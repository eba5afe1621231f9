/*
 * Shows a static layout whose back view finishes the activity.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;

/**
 * Rules of the phone-credit reward, opened from TelFeeActivity's return_desc link.
 */
public class ReturnDescActivity extends AppCompatActivity {

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_desc);
        // Binding must follow setContentView, because ReturnDescActivity_ViewBinding looks up
        // R.id.back in the inflated layout.
        ButterKnife.bind(this);
    }
}
