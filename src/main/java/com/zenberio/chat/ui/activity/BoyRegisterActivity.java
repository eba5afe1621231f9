/*
 * Posts a registration form keyed by the device id, with the entered nickname and age and a fixed
 * sex value. A successful reply is turned into saved prefs, and then HomeActivity opens. The
 * server's data object is parsed into a UserBean whose fields become the stored session, while age
 * comes from the form and RegistTime from the local date. All server callbacks run off the main
 * thread, so every toast and every navigation goes through runOnUiThread, either directly or
 * through showToast.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.UserBean;
import com.zenberio.chat.utils.AppUtils;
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
 * Registers this device as a man with a nickname and age, on the server StartActivity logs in
 * to by device id; the new user is stored like a login and the home screen opens.
 */
public class BoyRegisterActivity extends AppCompatActivity {
    /**
     * Log tag for the raw server reply.
     */
    private static final String TAG = BoyRegisterActivity.class.getName();

    private EditText nameInput;
    private EditText ageInput;

    /**
     * The callback captures name and age, and age is saved from here rather than from the reply.
     */
    private void register(final String name, final String age) {
        FormBody body = new FormBody.Builder()
                .add("userid", AppUtils.getDeviceId(this))
                .add("nickName", name)
                .add("age", age)
                .add("sex", "男")
                .build();
        // A new client is built for each registration call.
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/user/register").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("Harap sambungkan ke internet！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
                // A reply that is not JSON yields null and is handled like a non-zero code: a
                // server error toast and nothing saved.
                JSONObject jsonObject = JsonUtils.isJson(result) ? JSON.parseObject(result) : null;
                if (jsonObject == null || jsonObject.getIntValue("code") != 0) {
                    showToast("Koneksi server tidak normal");
                    return;
                }
                // The useful fields sit inside the data object, which is read as a string and
                // parsed again into UserBean.
                UserBean user = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                // Appending "" turns the id and the create time into strings, so they are stored
                // as text; for example, id 42 is saved as "42".
                PreferenceUtils.put(getApplicationContext(), "userid", user.getUserid() + "");
                PreferenceUtils.put(getApplicationContext(), "usercreatetime", user.getCreateTime() + "");
                PreferenceUtils.put(getApplicationContext(), "photoUrl", user.getPhoto());
                PreferenceUtils.put(getApplicationContext(), "userName", user.getNickName());
                PreferenceUtils.put(getApplicationContext(), "coin", user.getCoin());
                PreferenceUtils.put(getApplicationContext(), "vip", user.getVip());
                PreferenceUtils.put(getApplicationContext(), "address", user.getAddress());
                PreferenceUtils.put(getApplicationContext(), "age", age);
                PreferenceUtils.put(getApplicationContext(), "RegistTime", AppUtils.today());
                // Navigation happens only after every pref is written, so the home screen starts
                // with the new values, and finish removes this screen from the back stack.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(BoyRegisterActivity.this, HomeActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Lets the background callbacks show a toast; message is final so the Runnable can use it.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BoyRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_register);
        nameInput = findViewById(R.id.boy_name);
        ageInput = findViewById(R.id.boy_age);
        findViewById(R.id.boy_register_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; age is sent as typed, with no check that it is a
                // number.
                if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(ageInput.getText())) {
                    Toast.makeText(BoyRegisterActivity.this, "Mohon isi informasi yang benar", Toast.LENGTH_SHORT).show();
                    return;
                }
                register(nameInput.getText().toString(), ageInput.getText().toString());
            }
        });
    }
}
