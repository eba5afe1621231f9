/*
 * Sends the typed phone number and the saved user id as a form POST. On a reply whose JSON code is
 * 0, it saves the number under pref "phone" and closes the screen. The request runs
 * asynchronously, so both result paths switch back to the main thread before showing a toast or
 * calling finish. ButterKnife binds the fields in onCreate, which must run before any click can
 * read phone.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Binds a phone number to the account (also known as ZimBinDingActivity). The number is sent like
 * the other profile fields of EditInfoActivity and kept in pref "phone", which TelFeeActivity
 * shows.
 */
public class BindPhoneActivity extends AppCompatActivity {

    @BindView(R.id.phone)
    EditText phone;

    /**
     * Shared handler for back and confirm; when the number field is empty, the confirm tap does
     * nothing.
     */
    @OnClick({R.id.back, R.id.bind_ok})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (!TextUtils.isEmpty(phone.getText())) {
            bindPhone(phone.getText().toString());
        }
    }

    /**
     * The callback captures number, so the value saved is exactly the one sent, even if the field
     * is edited while the request is running.
     */
    private void bindPhone(final String number) {
        FormBody body = new FormBody.Builder()
                .add("userid", PreferenceUtils.getString(getApplicationContext(), "userid", ""))
                .add("phone", number)
                .build();
        Request request = new Request.Builder()
                .url("https://www.app.example/chatserver//api/user/phone/update")
                .post(body)
                .build();
        // OkHttp calls these callbacks on a background thread, hence runOnUiThread around the
        // toast and finish.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindPhoneActivity.this, "Harap sambungkan ke internet！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both logging and
                // parsing.
                String result = response.body().string();
                Log.d("BindPhoneActivity", "result : " + result);
                // isJson keeps parseObject from seeing a non-JSON reply; a reply that is not JSON,
                // or has another code, leaves the pref unchanged and the screen open.
                if (JsonUtils.isJson(result) && JSON.parseObject(result).getIntValue("code") == 0) {
                    PreferenceUtils.putString(getApplicationContext(), "phone", number);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BindPhoneActivity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind so the ids it looks up exist.
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
    }
}
