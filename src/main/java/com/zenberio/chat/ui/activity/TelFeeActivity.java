/*
 * Shows a phone-credit reward earned by consecutive sign-ins and lets the user claim it. onCreate
 * binds the views, then initView sets the phone hint and loadFeeInfo fetches the reward state. The
 * reward state is stored in the shared telFee field and drawn on the UI thread as a date range, a
 * progress count out of 20 and a claim button state. A tap on the claim button goes ahead only
 * when telFee shows 20 sign-ins and the state 未领取. The tap saves the phone number, shows the
 * button as claimed and calls obtainFee. If the network fails or the server does not confirm,
 * obtainFailed puts the screen back so the user can try again.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.TelFee;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TelFeeActivity extends AppCompatActivity {


    @BindView(R.id.return_desc)
    TextView returnDesc;
    @BindView(R.id.get_time)
    TextView getTime;
    @BindView(R.id.sign_level)
    TextView signLevel;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.tel_obtain)
    TextView feeObtain;
    @BindView(R.id.process)
    ProgressBar progressBar;

    /**
     * Null until an info response with code 0 arrives. It is written on the OkHttp worker thread
     * and read on the UI thread, and onClick checks it for null so taps before loading do nothing.
     */
    TelFee telFee;


    /**
     * The stored user id is sent as is, and is the empty string when none was saved. The callback
     * runs on an OkHttp worker thread, so every view change goes through runOnUiThread.
     */
    private void loadFeeInfo(){
        String userId=PreferenceUtils.getString(getApplicationContext(),"userid","");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder =  new FormBody.Builder();
        bodyBuilder.add("userid", userId);
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/telfee/info")
                .post(body)
                .build();


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("TelFeeActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads and consumes the whole body, so the body is read once and the
                // string is reused for the log and the parse.
                String res=response.body().string();
                Log.d("TelFeeActivity", "res : " + res);


                // An empty or non-JSON body is ignored without any message, and the screen keeps
                // its layout defaults.
                if(res!=null && res.length()>0 && JsonUtils.isJsonValid(res)){

                    JSONObject jsonObject = JSON.parseObject(res);

                    // Only code 0 is treated as success; any other code leaves the screen as it
                    // is.
                    if(jsonObject.getInteger("code")==0){


                        // The "data" object is turned back into a JSON string and then mapped onto
                        // TelFee.
                        telFee = JSON.parseObject(jsonObject.getString("data"),TelFee.class);


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(telFee!=null){
                                    Date firstDate = null;
                                    Date secondDate = null;
                                    try {
                                        // The dates are parsed and then formatted again with the
                                        // same pattern. This gives zero-padded yyyy-MM-dd text and
                                        // drops anything after the day, because parse reads only a
                                        // leading match.
                                        firstDate = new SimpleDateFormat("yyyy-MM-dd").parse(telFee.getStartSignInTime());
                                        secondDate = new SimpleDateFormat("yyyy-MM-dd").parse(telFee.getEndSignInTime());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String startDay= dateFormat.format(firstDate);
                                    String endDay= dateFormat.format(secondDate);
                                    getTime.setVisibility(View.VISIBLE);


                                    getTime.setText("menerima Waktu:"+startDay+" - "+endDay);
                                    progressBar.setProgress(telFee.getSignInNum());
                                    // The count is shown against the fixed target of 20; for
                                    // example, 7 sign-ins gives "(7/20)".
                                    signLevel.setText("Login berturut-turut（"+telFee.getSignInNum()+"/"+20+"）");


                                    // A reward can be claimed only at exactly 20 sign-ins with the
                                    // state 未领取. In that case the button gets the active
                                    // background and stays clickable.
                                    if(telFee.getSignInNum() == 20 && telFee.getGetState().equals("未领取")){
                                        Log.d("TelFeeActivity", "设置领取底色");

                                        feeObtain.setBackgroundResource(R.drawable.selector_boy_register_ok_btn_bg);
                                    }else {
                                        // In the "menerima" state, the phone number stored on the
                                        // server is shown and the field is locked against editing
                                        // and the soft keyboard.
                                        if(telFee.getGetState().equals("menerima")){
                                            phone.setText(telFee.getPhone());
                                            phone.setFocusableInTouchMode(false);
                                            phone.setFocusable(false);
                                            phone.setInputType(InputType.TYPE_NULL);
                                            feeObtain.setText("menerima");
                                        }
                                        // Every case that cannot be claimed ends here, including
                                        // counts below 20, so the button ignores taps.
                                        feeObtain.setClickable(false);
                                        feeObtain.setFocusable(false);
                                    }
                                }
                            }
                        });
                    }

                }


            }
        });



    }

    /**
     * The hint shows the phone number saved by an earlier claim, or the prompt text when none was
     * saved.
     */
    private void initView(){
        returnDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        String phoneStr = PreferenceUtils.getString(ChatApplication.getInstance(), "phone", "Silakan masukkan nomor telepon yang akan diisi ulang");
        Log.i("2020年11月28日", "initView: "+phoneStr);
        phone.setHint(phoneStr);
    }


    @OnClick({R.id.back, R.id.return_desc, R.id.tel_obtain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.return_desc:
                startActivity(new Intent(this,ReturnDescActivity.class));
                break;

            case R.id.tel_obtain:

                Log.i("2020年11月28日", "onClick: "+phone.getText().toString());

                // Repeats the render condition, so a tap counts only when the loaded reward can be
                // claimed; before loading, telFee is null and the tap is ignored.
                if (telFee!=null&&telFee.getSignInNum()==20&&telFee.getGetState().equals("未领取")){
                    // With an empty phone field the method returns without any message, and the
                    // button stays enabled.
                    if (phone.getText()==null||phone.getText().length()==0){
                        return;
                    }
                    // The number is saved before the request is sent, so later visits show it as
                    // the hint even if the claim fails.
                    PreferenceUtils.putString(ChatApplication.getInstance(), "phone", phone.getText().toString());
                    // The button is shown as claimed and disabled before the request, so a second
                    // tap cannot send another obtain call while one is in flight; obtainFailed
                    // reverses this.
                    feeObtain.setBackgroundResource(R.drawable.shape_tel_get_btn_bg);
                    feeObtain.setText("Diterima");
                    feeObtain.setClickable(false);
                    feeObtain.setFocusable(false);

                    obtainFee();
                }

                break;
        }
    }


    /**
     * Sends the reward id and the typed phone number to the obtain endpoint. The phone field is
     * locked first, so the number sent is the number shown.
     */
    private void obtainFee(){


        Log.d("TelFeeActivity", "telFee ： "+telFee.toString());
        if(telFee==null) return;

        phone.setFocusableInTouchMode(false);
        phone.setFocusable(false);
        phone.setInputType(InputType.TYPE_NULL);

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder =  new FormBody.Builder();
        // Appending "" turns the id into the string the form field needs.
        bodyBuilder.add("telFeeId", telFee.getTelFeeId()+"");
        bodyBuilder.add("phone", phone.getText()+"");
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/telfee/obtain")
                .post(body)
                .build();


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("TelFeeActivity", "http request error");
                // On a network failure the button and field are restored on the UI thread.
                runOnUiThread(() -> obtainFailed());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                Log.d("TelFeeActivity", "res ： "+telFee.toString());
                // Success needs a JSON body whose code is 0; getIntValue gives 0 when code is
                // missing. On success nothing runs, so the claimed state set in onClick stays.
                if (!JsonUtils.isJson(res) || JSON.parseObject(res).getIntValue("code") != 0) {
                    runOnUiThread(() -> obtainFailed());
                }



            }
        });
    }


    // The claim was not taken: the button and the phone field are as before the tap, to try again.
    private void obtainFailed() {
        feeObtain.setBackgroundResource(R.drawable.selector_boy_register_ok_btn_bg);
        feeObtain.setText("Ambil");
        feeObtain.setClickable(true);
        feeObtain.setFocusable(true);
        phone.setFocusableInTouchMode(true);
        phone.setFocusable(true);
        // TYPE_NULL, set when the field was locked, hides the soft keyboard; TYPE_CLASS_PHONE
        // brings back the phone keypad.
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));

        }
        setContentView(R.layout.activity_tel_fee);
        // Binding must come after setContentView and before initView and loadFeeInfo, because both
        // use the bound view fields.
        ButterKnife.bind(this);

        initView();
        loadFeeInfo();
    }
}
