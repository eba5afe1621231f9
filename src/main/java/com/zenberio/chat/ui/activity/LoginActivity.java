/*
 * Lets a user type an account id, checks it locally, then logs the shared RTM client in with it
 * and opens SelectionActivity with the id as the "userId" extra. The client comes from the
 * application-wide component in onCreate, so onCreate must run before any click. The loggingIn
 * flag ties the async login to the lifecycle. It is set when a login starts and cleared only on
 * failure, so coming back to this screen after a started or successful login triggers a logout and
 * a cache reset in onResume.
 */
package com.zenberio.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenberio.chat.R;
import com.zenberio.chat.ui.app.AppComponent;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.ChatCacheWriter;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

public class LoginActivity extends Activity {
    /**
     * True from the start of a login attempt until it fails; a successful login leaves it set.
     */
    private boolean loggingIn = false;
    private String userId;
    private AppComponent appComponent;
    private TextView loginButton;
    private EditText accountInput;
    private RtmClient rtmClient;

    private void login() {
        loggingIn = true;
        // Passes null as the token; both callbacks hop onto the UI thread because they touch views
        // and start activities.
        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LoginActivity.this, SelectionActivity.class);
                        intent.putExtra("userId", userId);
                        LoginActivity.this.startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the button disabled in onClickLogin so the user can retry.
                        loginButton.setEnabled(true);
                        loggingIn = false;
                        showToast(getString(R.string.login_failed));
                    }
                });
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void logout() {
        rtmClient.logout(null);
        ChatCacheWriter.reset();
    }

    public void onClickLogin(View v) {
        userId = accountInput.getText().toString();

        int messageId = 0;
        // Checks run in order and the first match wins, e.g. a 70-character id starting with a
        // space reports too long, not the leading space. Every rejecting branch sets messageId, so
        // 0 never reaches getString.
        if (userId.equals("")) {
            messageId = R.string.account_empty;
        } else if (userId.length() > 64) {
            messageId = R.string.account_too_long;
        } else if (userId.startsWith(" ")) {
            messageId = R.string.account_starts_with_space;
        } else if (userId.equals("null")) {
            messageId = R.string.account_literal_null;
        } else {
            loginButton.setEnabled(false);
            login();
            return;
        }

        showToast(getString(messageId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        accountInput = findViewById(R.id.user_id);
        loginButton = findViewById(R.id.button_login);

        appComponent = ChatApplication.getInstance().getDelegate();
        rtmClient = appComponent.getRtmClient();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loginButton.setEnabled(true);

        // A leftover session from an earlier attempt is logged out before the user can try again.
        if (loggingIn) {
            logout();
        }
    }
}
