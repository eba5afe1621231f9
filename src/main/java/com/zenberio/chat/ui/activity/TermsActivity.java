/*
 * Picks the legal page to show from the launching intent and loads it into a WebView, with a back
 * button that closes the screen.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;

/**
 * Shows the user agreement (extra "isProtocol" = "yes") or the privacy policy (any other value),
 * the same pages ZimStartActivity's privacy dialog links to.
 */
public class TermsActivity extends AppCompatActivity {

    @BindView(R.id.terms_title)
    TextView termsTitle;
    @BindView(R.id.terms_web)
    WebView termsWeb;

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Must follow setContentView so the bound ids exist, and precede the branch below, which
        // writes to termsTitle and termsWeb.
        ButterKnife.bind(this);
        // A missing extra gives null, which fails equals and so falls through to the privacy page.
        if ("yes".equals(getIntent().getStringExtra("isProtocol"))) {
            termsTitle.setText("用户协议");
            termsWeb.loadUrl("https://api.example/public/bdjy/protocol.html");
        } else {
            termsTitle.setText("隐私政策");
            termsWeb.loadUrl("https://api.example/public/bdjy/privacy.html");
        }
    }
}
