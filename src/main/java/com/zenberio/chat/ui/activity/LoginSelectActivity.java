/*
 * Start screen that lets the user pick a boy or girl registration flow, or open the terms screen
 * in privacy or protocol mode. On creation it binds the click handler, stores true under the "isF"
 * preference and posts the device IMEI and the configured channel as a form to a device-activation
 * endpoint. The post runs asynchronously on a fresh OkHttpClient, and its outcome does not affect
 * the screen.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.MobileDataUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginSelectActivity extends AppCompatActivity {

    private void registerDevice(){
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Also stores the IMEI in the shared AppConfig field, so code that reads AppConfig.imei
        // after this sees the same value.
        AppConfig.imei = MobileDataUtils.getImei(this);
        formBodyBuilder.add("imei", AppConfig.imei);
        formBodyBuilder.add("channel", AppConfig.channel);
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://www.chat.example/chatserver//api/device/active")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the body in full and discards it; nothing from the response is used.
                response.body().string();
            }
        });
    }

    @OnClick({R.id.boy, R.id.girl,R.id.privacy,R.id.protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.boy:
                // Only the boy path finishes this screen, so Back from the girl flow returns here.
                startActivity(new Intent(LoginSelectActivity.this, BoyRegisterActivity.class));
                finish();
                break;
            case R.id.girl:
                startActivity(new Intent(LoginSelectActivity.this, GirlRegisterActivity.class));
                break;
            case R.id.privacy:
                Intent privacyIntent = new Intent(LoginSelectActivity.this, TermsActivity.class);
                // TermsActivity receives the string "no" or "yes" under isProtocol, not a boolean.
                privacyIntent.putExtra("isProtocol", "no");
                startActivity(privacyIntent);
                break;
            case R.id.protocol:
                Intent protocolIntent = new Intent(LoginSelectActivity.this, TermsActivity.class);
                protocolIntent.putExtra("isProtocol", "yes");
                startActivity(protocolIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_select_login);
        // Must follow setContentView so the @OnClick ids can be found in the inflated layout.
        ButterKnife.bind(this);
        PreferenceUtils.putBoolean(ChatApplication.getInstance(), "isF", true);
        registerDevice();
    }
}
