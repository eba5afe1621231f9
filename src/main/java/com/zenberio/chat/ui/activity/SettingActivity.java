/*
 * Settings screen that shows the app's cache size and version name, clears the cache through a
 * dialog, shows a version prompt and opens TermsActivity for the privacy or protocol text.
 * onCreate inflates the layout, binds views and then fills both labels, and taps reach onClick
 * through the ButterKnife binding. Both dialogs are built the first time they are needed, kept in
 * fields and reshown after that, and onDestroy clears those fields. The window is flagged secure,
 * so its contents stay out of screenshots and non-secure displays.
 */
package com.zenberio.chat.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.ui.dialog.ClearCacheDialog;
import com.zenberio.chat.ui.dialog.VersionTipDialog;
import com.zenberio.chat.utils.CacheUtils;

public class SettingActivity extends AppCompatActivity {

    private Dialog versionTipDialog = null;
    private Dialog clearCacheDialog = null;

    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.cache_size)
    TextView cacheSize;

    @BindView(R.id.current_versionName)
    TextView versionName;

    @BindView(R.id.privacy)
    TextView privacy;

    @BindView(R.id.protocol)
    TextView protocol;

    /**
     * Reads versionName from the package manager for this app's own package. If the lookup throws
     * NameNotFoundException, the error is logged and the initial empty value is returned, so the
     * label shows only the prefix and a space.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }


    @OnClick({R.id.back, R.id.ll_clear, R.id.ll_version, R.id.privacy,R.id.protocol})
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_clear:
                showClearCacheDialog();
                break;
            case R.id.ll_version:
                showVersionTipDialog();
                break;
            // Privacy and protocol open the same TermsActivity and differ only in the isProtocol
            // extra: "no" here and "yes" in the next case.
            case R.id.privacy:
                 intent = new Intent(this, TermsActivity.class);
                intent.putExtra("isProtocol", "no");
                startActivity(intent);
                break;
            case R.id.protocol:
                intent = new Intent(this, TermsActivity.class);
                intent.putExtra("isProtocol", "yes");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // setStatusBarColor exists only from API 21, so the call is guarded by the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));

        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Binding has to come after setContentView because the bound views are looked up in the
        // inflated layout. loadCacheAndVersion has to come after binding because it writes to
        // cacheSize and versionName.
        ButterKnife.bind(this);

        loadCacheAndVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog references this activity held.
        versionTipDialog = null;
        clearCacheDialog = null;
    }

    /**
     * 显示缓存大小和当前版本
     * show the cache size and the current version
     */
    private void loadCacheAndVersion() {
        // A failure while measuring the cache is only printed and leaves the label with its layout
        // text. The version line below is still filled in.
        try {
            String cache = CacheUtils.getCacheSize(this);
            cacheSize.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionName.setText(getResources().getString(R.string.arus_version) + " " + SettingActivity.getVersionName(this));
    }

    private void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_clear_cache, null);
            // The listener sets the label to a fixed 0KB instead of measuring the cache again.
            clearCacheDialog = new ClearCacheDialog(this, view, new ClearCacheDialog.OnClearListener() {
                @Override
                public void onCleared() {
                    cacheSize.setText("0KB");
                }
            });
            clearCacheDialog.setCancelable(true);
        }
        clearCacheDialog.show();
    }

    /**
     * 版本提示dialog
     * version prompt
     */
    public void showVersionTipDialog() {
        // The ok and cancel listeners are attached only when the dialog is first built. Later
        // calls reuse the same dialog and view, so both buttons still dismiss it.
        if (versionTipDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_version_tip, null);
            versionTipDialog = new VersionTipDialog(this, view, R.style.DialogTheme);
            versionTipDialog.setCancelable(true);
            versionTipDialog.show();
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    versionTipDialog.dismiss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    versionTipDialog.dismiss();
                }
            });
        } else {
            versionTipDialog.show();
        }
    }
}
