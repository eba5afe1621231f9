/*
 * Supplies the home screen sections for a vlayout DelegateAdapter through two inner view holders
 * that bind their views with ButterKnife. HeaderHolder turns shortcut taps into started
 * activities, or into an EventBus event for selectChat. PageViewHolder switches a three-page
 * NoscrollViewPager and restyles the chosen tab label. Both holders reach the enclosing adapter
 * through their adapter field to get the activity and context.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.EventBean;
import com.zenberio.chat.ui.activity.BegChatActivity;
import com.zenberio.chat.ui.activity.GrabChatActivity;
import com.zenberio.chat.ui.activity.RankActivity;
import com.zenberio.chat.ui.activity.VIPActivity;
import com.zenberio.chat.ui.weight.NoscrollViewPager;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends DelegateAdapter.Adapter {

    /**
     * Holds the same object as activity, typed as Context for the resource lookups in selectTab.
     */
    private Context context;

    private Activity activity;

    /**
     * The one activity both starts the target screens and supplies resources, so the holders
     * depend on it for as long as they are in use.
     */
    public HomeAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Holds the banner and four shortcut images. ButterKnife.bind fills the annotated fields in
     * the constructor, so they are null before that call.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner)
        Banner banner;

        @BindView(R.id.selectChat)
        ImageView mSelectChat;
        @BindView(R.id.grabChat)
        ImageView mGrabChat;
        @BindView(R.id.begChat)
        ImageView mBegChat;
        @BindView(R.id.vip)
        ImageView mVip;
        /**
         * Reference to the enclosing adapter, used by onClick to reach its activity.
         */
        HomeAdapter adapter;

        protected HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adapter = HomeAdapter.this;
        }

        /**
         * Five ids are bound here, including rank, which has no field in this holder.
         */
        @OnClick({R.id.selectChat, R.id.grabChat, R.id.begChat, R.id.vip, R.id.rank})
        public void onClick(View view) {

            Intent intent = null;
            switch (view.getId()) {
                case R.id.selectChat:
                    // selectChat opens no screen: it posts an EventBean with this type on the
                    // default EventBus and returns before the startActivity step.
                    EventBean eventBean = new EventBean();
                    eventBean.setType("选聊");
                    EventBus.getDefault().post(eventBean);

                    return;
                case R.id.grabChat:
                    intent = new Intent(adapter.activity, GrabChatActivity.class);
                    break;
                case R.id.begChat:
                    intent = new Intent(adapter.activity, BegChatActivity.class);

                    break;
                case R.id.vip:
                    intent = new Intent(adapter.activity, VIPActivity.class);
                    break;
                case R.id.rank:
                    intent = new Intent(adapter.activity, RankActivity.class);
                    break;
            }

            // intent stays null for an id the switch does not handle, so no activity is started.
            if (intent != null) {
                adapter.activity.startActivity(intent);
            }
        }
    }

    /**
     * Holds the tab labels and the NoscrollViewPager below the header.
     */
    public class PageViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rl_vp_container)
        LinearLayout rlVpContainer;
        @BindView(R.id.viewpager)
        NoscrollViewPager mViewPager;
        @BindView(R.id.recommend)
        TextView mRecommend;
        @BindView(R.id.same_city)
        TextView mSameCity;
        @BindView(R.id.new_person)
        TextView mNewPerson;
        HomeAdapter adapter;

        protected PageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adapter = HomeAdapter.this;
        }

        /**
         * First resets all three labels to 16sp, normal weight and home_category_text, then
         * enlarges the chosen one to 18sp bold black and moves the pager without animation. Page
         * numbers do not follow tab order: type 1 shows page 1, type 2 shows page 0 and type 3
         * shows page 2. Any other type leaves all labels reset and the pager where it was.
         */
        public void selectTab(int type) {

            mRecommend.setTextSize(16);
            mRecommend.getPaint().setFakeBoldText(false);
            mRecommend.setTextColor(adapter.context.getResources().getColor(R.color.home_category_text));

            mSameCity.setTextSize(16);
            mSameCity.setTextColor(adapter.context.getResources().getColor(R.color.home_category_text));
            mSameCity.getPaint().setFakeBoldText(false);

            mNewPerson.setTextSize(16);
            mNewPerson.setTextColor(adapter.context.getResources().getColor(R.color.home_category_text));
            mNewPerson.getPaint().setFakeBoldText(false);


            if (type == 1) {

                mRecommend.setTextSize(18);
                mRecommend.setTextColor(adapter.context.getResources().getColor(R.color.black));
                mRecommend.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(1, false);

            } else if (type == 2) {
                mSameCity.setTextSize(18);
                mSameCity.setTextColor(adapter.context.getResources().getColor(R.color.black));
                mSameCity.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(0, false);

            } else if (type == 3) {
                mNewPerson.setTextSize(18);
                mNewPerson.setTextColor(adapter.context.getResources().getColor(R.color.black));
                mNewPerson.getPaint().setFakeBoldText(true);
                mViewPager.setCurrentItem(2, false);
            }


        }

        /**
         * Maps each label tap to its selectTab type: recommend 1, same_city 2, new_person 3.
         */
        @OnClick({R.id.recommend, R.id.same_city, R.id.new_person})
        public void onClick(View view) {

            if (view.getId() == R.id.recommend) {

                selectTab(1);

            } else if (view.getId() == R.id.same_city) {

                selectTab(2);
            } else if (view.getId() == R.id.new_person) {

                selectTab(3);
            }
        }
    }
}
