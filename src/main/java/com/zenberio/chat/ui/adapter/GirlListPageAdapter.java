/*
 * Binds user cards showing a photo, a name, an optional distance, an online state and a say-hi
 * control. convert re-reads VIP status from the "vip" int preference on every call. VIP users get
 * no online state and have hi_container toggled against ll_queryApp. Whether hi was already sent
 * is kept per user in a boolean preference keyed "hi_" plus the user id, which both convert and
 * updateHiState read. A partial refresh that carries any payload only re-applies that hi state.
 */
package com.zenberio.chat.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.List;

public class GirlListPageAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {
    /**
     * Overwritten at the start of each convert from the same preference, so all rows bound after a
     * change see the same value.
     */
    private boolean isVip = false;
    /**
     * Set once at construction. It is passed as the setGone flag for location as the last step of
     * convert, so it overrides the dataType-based choice made earlier.
     */
    private boolean hideLocation;

    public GirlListPageAdapter(List<GirlBean> data, Context mActivity, boolean hideLocation) {
        super(R.layout.item_home_same_city, data);
        this.hideLocation = hideLocation;
    }

    /**
     * Re-applies only the hi_container and tvSayHi pair from the per-user preference, always
     * setting the two views opposite to each other. The payload path uses it so the photo and text
     * are not rebound.
     */
    private void updateHiState(BaseViewHolder helper, GirlBean item) {

        Log.i("2020年12月8日刷新", "setSpeed:进来了 ");
        boolean isSayHi = PreferenceUtils.getBoolean(mContext, "hi_" + item.getUserid(), false);

        if (isSayHi) {
            helper.setGone(R.id.hi_container, false);
            helper.setGone(R.id.tvSayHi, true);
        } else {
            helper.setGone(R.id.hi_container, true);
            helper.setGone(R.id.tvSayHi, false);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);


        // A non-empty payload list marks a partial update, handled by updateHiState with the item
        // at this position.
        if (payloads != null && !payloads.isEmpty()) {

            // 这里只负责刷新数据，其他的事请不要干
            GirlBean item = getItem(position);
            updateHiState(holder, item);

        } else {
            // 这里被调用的前提是：payloads里为空，即不是局部刷新时，走的是这个方法
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {

        // Any positive "vip" value counts as VIP; 0 or a missing key does not.
        isVip = PreferenceUtils.getInt(ChatApplication.getInstance(), "vip", 0) > 0;

        Log.i("2020年12月8日", "convert: " + item.getPhotoUrl() + "              name   " + item.getName());


        // Items flagged startLoad are loaded through Glide at 200x200 with a colour placeholder
        // and source disk caching. All other items go through ImageLoader.
        if (item.isStartLoad()) {
            Glide.with(mContext).load(item.getPhotoUrl())
                    .override(200, 200).
                    placeholder(R.color.bg_main_color)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(((ImageView) helper.getView(R.id.iv_url)));

        } else {
            ImageLoader.load(mContext, item.getPhotoUrl(), ((ImageView) helper.getView(R.id.iv_url)));

        }


        helper.setText(R.id.name, item.getName());

        // Distance is shown only for dataType 2, with "km" appended, so a distance of 3 shows
        // "3km".
        if (item.getDataType() == 2) {
            helper.setVisible(R.id.location, true);

            helper.setText(R.id.location, item.getDistance() + "km");
        } else {

            helper.setVisible(R.id.location, false);
        }

        // Writes an empty string back into the item when the state is null or empty, so the string
        // comparisons below never see null.
        if (item.getOnlineState() == null || TextUtils.isEmpty(item.getOnlineState())) {
            item.setOnlineState("");
        }

        TextView min_ago = helper.getView(R.id.tv_minAgo);
        ImageView state = helper.getView(R.id.state);
        // For non-VIP users the state text decides the display. Either literal in the first test
        // shows the state icon instead of the text. The literal in the else-if test hides both
        // views. Any other text, including empty, shows the text without the icon.
        if (!isVip) {
            min_ago.setVisibility(View.VISIBLE);

            min_ago.setText("" + item.getOnlineState());
            if (min_ago.getText().toString().equals("在线") || min_ago.getText().toString().equals("上线")) {
                min_ago.setVisibility(View.GONE);
                state.setVisibility(View.VISIBLE);
            } else if (!min_ago.getText().toString().equals("离线")) {
                state.setVisibility(View.GONE);
                min_ago.setVisibility(View.VISIBLE);
            } else {
                min_ago.setVisibility(View.GONE);
                state.setVisibility(View.GONE);
            }
        } else {

            min_ago.setVisibility(View.GONE);
            state.setVisibility(View.GONE);
        }


        if (isVip) {
            helper.setGone(R.id.hi_container, false);
            helper.setGone(R.id.ll_queryApp, true);
        } else {

            // Uses the same preference check as updateHiState, so a full bind and a payload bind
            // leave the hi views in the same state.
            boolean isSayHi = PreferenceUtils.getBoolean(mContext, "hi_" + item.getUserid(), false);
            if (isSayHi) {
                helper.setGone(R.id.hi_container, false);
                helper.setGone(R.id.tvSayHi, true);
            } else {
                helper.setGone(R.id.hi_container, true);
                helper.setGone(R.id.tvSayHi, false);


            }
        }

        // Photo, hi and ll_queryApp taps all reach the adapter's child-click listener, which tells
        // them apart by view id.
        helper.addOnClickListener(R.id.iv_url)
                .addOnClickListener(R.id.hi_container)
                .addOnClickListener(R.id.ll_queryApp);

        helper.setGone(R.id.location, hideLocation);
    }


}
