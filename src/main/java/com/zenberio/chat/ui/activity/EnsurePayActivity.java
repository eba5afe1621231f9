/*
 * Shows what is being bought, builds the order string from the intent, and starts payment when the
 * pay button is tapped. pay runs the blocking payV2 call on a new thread and posts its result map
 * to payHandler. payHandler's handleMessage runs on the main thread and shows a toast. Only a
 * success finishes the activity; a failure keeps it open for another attempt. orderInfo is set in
 * onCreate and must be set before pay reads it.
 */
package com.zenberio.chat.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.zenberio.chat.R;
import com.zenberio.chat.pay.PayResult;

import java.util.Map;

/**
 * Checkout for a coin package (extra "amount", from CoinActivity and ChargeDialog) or a VIP tier
 * (extra "type", from VIPActivity). Paying goes through the Alipay task; only resultStatus "9000"
 * counts as paid, and the coins or VIP come from the server afterwards.
 */
public class EnsurePayActivity extends AppCompatActivity {

    /**
     * Holds either "amount=<n>" or "type=<type>", depending on which extra arrived.
     */
    private String orderInfo;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2, carried here through obtainMessage in pay.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                Toast.makeText(EnsurePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(EnsurePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, which is why it runs on its own
                // thread rather than the main thread.
                Map<String, String> result = new PayTask(EnsurePayActivity.this).payV2(orderInfo, true);
                // handleMessage does not check the what value 1; it treats any message as a pay
                // result.
                payHandler.sendMessage(payHandler.obtainMessage(1, result));
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure_pay);
        TextView payName = findViewById(R.id.coin_amount);
        TextView payPrice = findViewById(R.id.rmb_amount);
        String type = getIntent().getStringExtra("type");
        // A missing type means a coin purchase; amount defaults to 0 when absent, which gives
        // "amount=0".
        if (type == null) {
            int amount = getIntent().getIntExtra("amount", 0);
            orderInfo = "amount=" + amount;
            payName.setText("Jumlah koin:　" + amount);
        } else {
            orderInfo = "type=" + type;
            // Each of the three known type strings sets its own price and duration label. Any
            // other type still sets orderInfo but leaves both labels as the layout had them.
            if ("黄金会员".equals(type)) {
                payPrice.setText("¥69.00");
                payName.setText("Jenis keanggotaan: 　" + "Sebulan");
            } else if ("铂金会员".equals(type)) {
                payPrice.setText("¥138.00");
                payName.setText("Jenis keanggotaan: 　" + "Enam bulan");
            } else if ("钻石会员".equals(type)) {
                payPrice.setText("¥139.00");
                payName.setText("Jenis keanggotaan: 　" + "kekal");
            }
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new thread, so each tap makes its own payment call.
                pay();
            }
        });
    }
}
