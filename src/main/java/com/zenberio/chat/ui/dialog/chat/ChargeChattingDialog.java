/*
 * Bottom-sheet coin package picker for the chat screen: it shows the stored coin balance and, when
 * a package button is clicked, opens a ChargePayDialog on top with that coin amount. The latest
 * pay dialog is kept so dismissAll can close it together with the picker. A tap beyond the
 * window's edge, judged by isOutsideTouch, simply dismisses the picker, since the platform's own
 * outside-touch cancel is turned off.
 */
package com.zenberio.chat.ui.dialog.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

public class ChargeChattingDialog extends Dialog {
    private Activity activity;
    private TextView coinNum;
    /**
     * Holds only the most recent pay dialog, because each click replaces it.
     */
    ChargePayDialog payDialog;
    private int coin;

    public ChargeChattingDialog(Activity activity){
        super(activity, R.style.gift_style_dialog);
        this.activity=activity;
        setCanceledOnTouchOutside(false);
        // Read once per instance, and the balance label is filled from this value in onCreate.
        coin = PreferenceUtils.getInt(activity.getApplicationContext(), "coin", 0);

    }
    private void showPayDialog(int amount){
        // A new pay dialog is built for every click rather than reused, so each one shows its own
        // amount.
        payDialog=new ChargePayDialog(activity,amount);
        payDialog.show();
    }

    //触摸时候，如果点击页面外的区域执行相应操作
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates below -slop, or beyond the decor view's size plus slop, count as outside
        // this window.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
    /**
     * Closes both layers, but pay dialogs opened before the latest one are not reached.
     */
    public void  dismissAll(){
        this.dismiss();
        if(payDialog!=null){
            payDialog.dismiss();
        }
    }

    @OnClick({R.id.select_2500, R.id.select_30000, R.id.select_9000, R.id.select_65000})
    public void onClick(View view) {
        // Each button here sends the same amount as the number in its own id, e.g. select_9000
        // sends 9000.
        int amount=0;
        switch (view.getId()) {
            case R.id.select_2500:
                amount =2500;
                break;
            case R.id.select_9000:
                amount =9000;
                break;
            case R.id.select_30000:
                amount =30000;
                break;
            case R.id.select_65000:
                amount =65000;
                break;
            default:
                return;
        }
        showPayDialog(amount);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_charge,null));
        ButterKnife.bind(this);

        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.gift_popwindow_anim_style);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params=window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        // Converts 330dp to pixels for the current display density.
        params.height = (int) (330*activity.getResources().getDisplayMetrics().density);
        window.setAttributes(params);

        coinNum=findViewById(R.id.coin_num);
        coinNum.setText(coin+ "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isOutsideTouch(activity,event)){
           // Outside taps close only the picker, so an open pay dialog stays up.
           this.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
