/*
 * Bottom-sheet checkout for a chosen coin amount: onCreate binds the price and coin labels, sizes
 * the window and fills the labels from the amount. Choosing Alipay runs the SDK's blocking payV2
 * call on a new thread and posts its result map to mHandler with what=1, so the result is handled
 * on the handler's thread. On a success status that handler shows an alert, and dismissing the
 * alert also dismisses this dialog.
 */
package com.zenberio.chat.ui.dialog.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.zenberio.chat.R;
import com.zenberio.chat.pay.PayResult;

import java.util.Map;

public class ChargePayDialog extends Dialog {
    private Activity activity;
    @BindView(R.id.rmb_amount)
    TextView RMBAmount;
    @BindView(R.id.coin_amount)
    TextView coinAmount;
    private int amount;
    private String title;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map that payV2 returned, and any other status falls through
                    // with no message shown.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMessage(activity,"支付成功");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ChargePayDialog(Activity activity,int amount){
        super(activity, R.style.gift_style_dialog);
        this.activity=activity;
        this.amount=amount;
        setCanceledOnTouchOutside(false);
    }
    /**
     * Maps the coin amount to its price label, e.g. 9000 shows ¥99.00 beside the count 9000.
     * Amounts outside the four listed packages leave both labels as the layout set them, and the
     * bound labels must exist before this runs.
     */
    private void refreshContent(){
        title="充值";
        if (amount== 2500) {
            title = "充值";
            RMBAmount.setText("¥29.00");
            coinAmount.setText("Jumlah koin:　"+amount);
        }else if (amount== 9000) {
            title = "充值";
            RMBAmount.setText("¥99.00");
            coinAmount.setText("Jumlah koin:　"+amount);
        }else if (amount== 30000) {
            title = "充值";
            RMBAmount.setText("¥299.00");
            coinAmount.setText("Jumlah koin:　"+amount);
        } else if (amount== 65000) {
            title = "充值";
            RMBAmount.setText("¥599.00");
            coinAmount.setText("Jumlah koin:　"+amount);
        }else if("黄金会员".equals(title)){
            RMBAmount.setText("¥69.00");
            coinAmount.setText("Jenis keanggotaan: 　"+"Sebulan");
        }else if("铂金会员".equals(title)){
            RMBAmount.setText("¥138.00");
            coinAmount.setText("Jenis keanggotaan: 　"+"Enam bulan");
        }else if("钻石会员".equals(title)){
            RMBAmount.setText("¥139.00");
            coinAmount.setText("Jenis keanggotaan: 　"+"kekal");
        }
    }

    //提示弹窗，关闭时同时关闭本对话框
    private void showMessage(Context context, String msg) {
        // The listener fires however the alert closes, so this dialog always closes along with it.
        showMessageWithListener(context, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    /**
     * 带消息监听的弹窗
     */
    private void showMessageWithListener(Context context, String msg, DialogInterface.OnDismissListener listener) {
        // The builder's setOnDismissListener needs API 17, so below that no alert is shown and
        // this dialog stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(activity.getResources().getString(R.string.confirm),
                            null).setOnDismissListener(listener).show();
        }
    }

    @OnClick({R.id.back,R.id.alipay, R.id.wechatPay })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.alipay:
                // payV2 blocks until the payment finishes, so it runs off the UI thread and hands
                // its result back through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The order string sent is only "amount=" plus the coin count, e.g.
                        // "amount=30000".
                        Map<String, String> result = new PayTask(activity).payV2("amount=" + amount, true);
                        mHandler.sendMessage(mHandler.obtainMessage(1, result));
                    }
                }).start();
                break;
        }
    }
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_charge_pay,null));
        // Must follow setContentView so the @BindView labels exist before refreshContent writes to
        // them.
        ButterKnife.bind(this);


        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.gift_popwindow_anim_style);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params=window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        params.height = (int) (330*activity.getResources().getDisplayMetrics().density);
        window.setAttributes(params);

            // Runs last because it writes into the labels bound above.
            refreshContent();
    }
}
