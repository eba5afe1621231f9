/*
 * Hands HomeActivity's pager five fixed pages, built once with the adapter, except the video page,
 * which is made on first need. A vip flag read from preferences at construction decides what the
 * third page is; refreshVip() flips it, and the ids and positions reported for that page make the
 * pager drop the posts fragment and ask for the video one once notifyDataSetChanged is called.
 */
package com.zenberio.chat.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenberio.chat.ui.activity.HomeActivity;
import com.zenberio.chat.ui.fragment.GirlPagerFragment;
import com.zenberio.chat.ui.fragment.NavAppointFragment;
import com.zenberio.chat.ui.fragment.NavDynamicFragment;
import com.zenberio.chat.ui.fragment.NavMessageFragment;
import com.zenberio.chat.ui.fragment.NavMyFragment;
import com.zenberio.chat.ui.fragment.NavVideoFragment;
import com.zenberio.chat.utils.PreferenceUtils;

/**
 * The five pages behind HomeActivity's bottom navigation (item_tab1..item_tab5): the girls grid,
 * dates, posts, messages and "my". A VIP user's third tab ("Ngobrol lalu panggilan video") holds
 * the video anchors instead of the posts.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Any value outside 0..4 works here, as ids 0 to 4 are taken by the plain positions.
     */
    private static final int VIDEO_PAGE_ID = 5;

    private boolean vip;

    private GirlPagerFragment girlPagerFragment = GirlPagerFragment.newInstance();
    private NavAppointFragment appointFragment = new NavAppointFragment();
    private NavDynamicFragment dynamicFragment = NavDynamicFragment.newInstance();
    private NavVideoFragment videoFragment;
    private NavMessageFragment messageFragment = new NavMessageFragment();
    private NavMyFragment myFragment = NavMyFragment.newInstance();

    public MainPagerAdapter(FragmentManager fm, HomeActivity activity) {
        // Only the page on screen reaches the resumed state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A stored level above 0 counts as VIP; with the default of 0 the user is not.
        vip = PreferenceUtils.get(activity, "vip", 0) > 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return girlPagerFragment;
            case 1:
                return appointFragment;
            case 2:
                if (vip) {
                    // Created lazily, so a user who is never VIP never builds the video fragment.
                    if (videoFragment == null) {
                        videoFragment = NavVideoFragment.newInstance();
                    }
                    return videoFragment;
                }
                return dynamicFragment;
            case 3:
                return messageFragment;
            default:
                // Position 4 and any other position outside 0..3 fall here.
                return myFragment;
        }
    }

    @Override
    public int getCount() {
        return 5;
    }

    // The third page gets its own id per kind, so the pager does not reuse the posts page for a VIP.
    @Override
    public long getItemId(int position) {
        return position == 2 && vip ? VIDEO_PAGE_ID : position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager remove the stale fragment and call getItem again for that
        // slot, which under the new id adds the other fragment.
        if ((object == dynamicFragment && vip) || (object == videoFragment && !vip)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    /**
     * The user has just become VIP (HomeActivity then sets the video title and calls
     * notifyDataSetChanged; NavMyFragment stores the new level after this call). Rebinds the grid,
     * whose rows show VIP-only parts.
     */
    public void refreshVip() {
        // Nothing here sets vip back to false, so once flipped the third page stays the video page
        // for this adapter.
        vip = true;
        girlPagerFragment.refreshAdapter();
    }

    public void setPushEnabled(boolean enabled) {
        messageFragment.setPushEnabled(enabled);
    }

    public void refreshMessages() {
        messageFragment.refreshMessages();
    }

    public void setUnreadCountListener(NavMessageFragment.UnreadCountListener listener) {
        messageFragment.setUnreadCountListener(listener);
    }
}
