/*
 * Sign-in calendar screen: fetches the stored user's sign-in record from the server and marks the
 * days already signed on a 31-cell month grid. onCreate binds views and calls initDayViews, which
 * resolves and resets every cell before it starts requestSignList, so the network reply always
 * finds both arrays filled. The reply arrives on an OkHttp worker thread, and every view change is
 * posted back with runOnUiThread. dayViews and signDayViews are parallel arrays in which index i
 * is day i+1.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.SignWrapper;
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

public class SignInActivity extends AppCompatActivity {

    private static final String TAG = SignInActivity.class.getSimpleName();

    @BindView(R.id.signInNum)
    TextView signInNum;

    @BindView(R.id.ll_calendar)
    LinearLayout ll_calendar;


    @BindView(R.id.signInCurMon)
    TextView signInCurMon;

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Day-number cell ids in calendar order. Position i must hold day i+1, because every later
     * lookup subtracts one from a day number.
     */
    int[] dayIds = new int[]{R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5, R.id.d6, R.id.d7, R.id.d8
            , R.id.d9, R.id.d10, R.id.d11, R.id.d12, R.id.d13, R.id.d14, R.id.d15, R.id.d16, R.id.d17, R.id.d18
            , R.id.d19, R.id.d20, R.id.d21, R.id.d22, R.id.d23, R.id.d24, R.id.d25, R.id.d26, R.id.d27, R.id.d28, R.id.d29
            , R.id.d30, R.id.d31};

    /**
     * Status-label ids, in the same order as dayIds so that both arrays share one index per day.
     */
    int[] signDayIds = new int[]{R.id.sign_d1, R.id.sign_d2, R.id.sign_d3, R.id.sign_d4, R.id.sign_d5, R.id.sign_d6, R.id.sign_d7,
            R.id.sign_d8, R.id.sign_d9, R.id.sign_d10, R.id.sign_d11, R.id.sign_d12, R.id.sign_d13, R.id.sign_d14, R.id.sign_d15, R.id.sign_d16,
            R.id.sign_d17, R.id.sign_d18, R.id.sign_d19, R.id.sign_d20, R.id.sign_d21, R.id.sign_d22, R.id.sign_d23, R.id.sign_d24, R.id.sign_d25,
            R.id.sign_d26, R.id.sign_d27, R.id.sign_d28, R.id.sign_d29, R.id.sign_d30, R.id.sign_d31};

    TextView[] dayViews = new TextView[31];

    TextView[] signDayViews = new TextView[31];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        initDayViews();
    }

    private void requestSignList() {
        // Uses the userid saved at login. If none is stored, the request carries the default
        // value.
        String id = PreferenceUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", id);
        // 构建请求体
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/sign/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {


            // A failed request is only logged, and the calendar and summary views stay as the
            // layout left them.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
                // Empty or non-JSON bodies are dropped without notice. Only a reply with code 0
                // goes on to update the screen.
                if (result == null || result.length() <= 0 || !JsonUtils.isValidJson(result)) {
                    return;
                }
                final JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getInteger("code") == 0) {
                    final SignWrapper signWrapper = JSON.parseObject(jsonObject.getString("data"), SignWrapper.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (signWrapper != null) {
                                ll_calendar.setVisibility(View.VISIBLE);
                                signInCurMon.setVisibility(View.VISIBLE);
                                signInNum.setVisibility(View.VISIBLE);
                                signInCurMon.setText("Bulan ini kamu udah login selama " + signWrapper.getSignInCurMonth() + " hari");
                                signInNum.setText("kamu udah login berturut-turut selama " + signWrapper.getSignNumAmount() + " hari");
                                // Hides cells past the month's last day. For example, maxDate 30
                                // hides only index 30 (the 31st cell), and maxDate 28 hides
                                // indices 28 to 30.
                                for (int i = signWrapper.getMaxDate(); i < 31; i++) {
                                    dayViews[i].setVisibility(View.INVISIBLE);
                                    signDayViews[i].setVisibility(View.INVISIBLE);
                                }
                                // Cells up to the current day show both the number and the status
                                // label. Later cells keep their visibility but lose the label.
                                // With curDay 12, indices 0 to 11 show both views, and indices 12
                                // to 30 hide the label.
                                for (int i = 0; i < 31; i++) {
                                    if (i <= signWrapper.getCurDay() - 1) {
                                        dayViews[i].setVisibility(View.VISIBLE);
                                        signDayViews[i].setVisibility(View.VISIBLE);
                                    } else {
                                        signDayViews[i].setVisibility(View.INVISIBLE);
                                    }
                                }
                                // Each sign day d counts from 1 and styles index d-1. For example,
                                // signDays [1, 3] paints the first and third cells with the pink
                                // circle and the signed label.
                                if ((signWrapper.getSignDays() != null) && (signWrapper.getSignDays().size() > 0)) {
                                    for (Integer signDay : signWrapper.getSignDays()) {
                                        dayViews[signDay - 1].setBackgroundResource(R.drawable.shape_circle_pink);
                                        dayViews[signDay - 1].setTextColor(getResources().getColor(R.color.white));
                                        dayViews[signDay - 1].setTextSize(16);
                                        signDayViews[signDay - 1].setTextColor(getResources().getColor(R.color.pink));
                                        signDayViews[signDay - 1].setText("Sudah login");
                                    }
                                }
                            }
                        }
                    });
                }
            }

        });
    }


    /**
     * Resets each cell to a white background, a black number and a gray label before any data
     * arrives. It starts the request only after the loop, so the callback never meets an
     * unresolved cell.
     */
    private void initDayViews() {
        for (int i = 0; i < 31; i++) {
            dayViews[i] = findViewById(dayIds[i]);
            signDayViews[i] = findViewById(signDayIds[i]);
            dayViews[i].setBackgroundResource(R.color.white);
            dayViews[i].setTextColor(getResources().getColor(R.color.black));
            signDayViews[i].setTextColor(getResources().getColor(R.color.gray));
        }
        requestSignList();
    }

}
