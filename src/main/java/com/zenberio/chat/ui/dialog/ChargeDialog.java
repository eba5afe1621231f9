/*
 * Bottom-sheet coin top-up picker shown over an Activity: it reads the stored coin balance when
 * built, shows it once the window is created, and turns each package button click into an
 * EnsurePayActivity launch carrying the chosen amount. Tapping beyond the window's edge does not
 * close it. Instead onTouchEvent asks isOutsideTouch and, if the touch is outside, raises a
 * reusable exit tip whose cancel button closes both dialogs.
 */
package com.zenberio.chat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.zenberio.chat.ui.activity.EnsurePayActivity;
import com.zenberio.chat.utils.PreferenceUtils;

public class ChargeDialog extends Dialog {
    private Activity activity;
    private TextView coinNum;
    private int coin;
    /**
     * Built on the first outside tap and then kept, so later taps reuse the same tip and its
     * listeners.
     */
    private ExitTipDialog exitDialog;

    public ChargeDialog (Activity activity){
        super(activity, R.style.gift_style_dialog);
        this.activity=activity;
        // Turns off the platform's outside-touch cancel so that onTouchEvent can show the exit tip
        // instead of closing.
        setCanceledOnTouchOutside(false);
        // Read only once per instance, so the label filled in onCreate will not follow balance
        // changes made while this dialog lives.
        coin = PreferenceUtils.getInt(activity.getApplicationContext(), "coin", 0);
    }

    //退出提示
    private void showExitDialog() {
        if (exitDialog == null) {
            View exitView=getLayoutInflater().inflate(R.layout.dialog_charge_exit_tip,null);
            exitDialog=new ExitTipDialog(activity,exitView,R.style.DialogTheme);
            exitDialog.setCanceledOnTouchOutside(false);

            // Ok keeps the user on the charge picker by closing only the tip.
            exitView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                }
            });
            // Cancel closes the tip first and then this picker, leaving the top-up flow.
            exitView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                    dismiss();
                }
            });
        }
        exitDialog.show();
    }

    //触摸时候，如果点击页面外的区域执行相应操作
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are relative to this window, so anything below zero or beyond the
        // decor view's size is outside, and slop widens that edge: with slop 16 and width 1080,
        // x=-10 counts as inside while x=-20 or x=1100 count as outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
    @OnClick({R.id.select_2500, R.id.select_30000, R.id.select_9000 ,R.id.select_65000})
    public void onClick(View view) {
        // The button id picks the amount sent, which differs from the number in the id:
        // select_2500 sends 1800, select_9000 sends 6800, select_30000 sends 20000 and
        // select_65000 sends 55000.
        int amount =0;
        switch (view.getId()) {
            case R.id.select_2500:
                amount =1800;
                break;
            case R.id.select_9000:
                amount =6800;
                break;
            case R.id.select_30000:
                amount =20000;
                break;
            case R.id.select_65000:
                amount =55000;
                break;
            default:
                return;
        }
        Intent intent=new Intent(activity, EnsurePayActivity.class);
        intent.putExtra("amount",amount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_charge,null));
        // Binding must follow setContentView, because the @OnClick buttons are looked up in the
        // content set just above.
        ButterKnife.bind(this);

        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.gift_popwindow_anim_style);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params=window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        // Converts 330dp to pixels for this display, e.g. 990 px at density 3.
        params.height = (int) (330*activity.getResources().getDisplayMetrics().density);
        window.setAttributes(params);

        coinNum=findViewById(R.id.coin_num);
        coinNum.setText(coin+ "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isOutsideTouch(activity,event)){
           showExitDialog();
        }
        return super.onTouchEvent(event);
    }
}
