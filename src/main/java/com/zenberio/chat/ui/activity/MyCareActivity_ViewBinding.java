/*
 * Wires MyCareActivity's layout into the activity. The constructor looks up sixteen views by id
 * and stores each in a field of the target, then attaches one shared click listener to nine views
 * that forwards every click to target.onClick. unbind reverses this: it nulls those fields,
 * detaches the listeners and may run only once per binding. Every lookup is required, so the
 * target's layout must already be in place when the constructor runs.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link MyCareActivity}. {@link #unbind()} clears the bindings.
 */
public class MyCareActivity_ViewBinding<T extends MyCareActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    protected T target;
    /**
     * Views that received the click listener, in the same order as ids, kept so unbind can detach
     * them.
     */
    private View[] onClickViews;

    public MyCareActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // Each required lookup fails with an error naming the field from its description if the id
        // is absent from source or the view is not of the given class, so the layout and these ids
        // must stay in step.
        target.mQuest1 = finder.findRequiredViewAsType(source, R.id.care_quest1, "field 'mQuest1'", LinearLayout.class);
        target.mQuest1_quest1 = finder.findRequiredViewAsType(source, R.id.care_quest1_quest1, "field 'mQuest1_quest1'", LinearLayout.class);
        target.mQuest1_quest2 = finder.findRequiredViewAsType(source, R.id.care_quest1_quest2, "field 'mQuest1_quest2'", LinearLayout.class);
        target.mQuest2 = finder.findRequiredViewAsType(source, R.id.care_quest2, "field 'mQuest2'", LinearLayout.class);
        target.mQuest2_quest1 = finder.findRequiredViewAsType(source, R.id.care_quest2_quest1, "field 'mQuest2_quest1'", LinearLayout.class);
        target.mQuest2_quest2 = finder.findRequiredViewAsType(source, R.id.care_quest2_quest2, "field 'mQuest2_quest2'", LinearLayout.class);
        target.mQuest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_tv, "field 'mQuest1Tv'", TextView.class);
        target.mQuest1_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest1_tv, "field 'mQuest1_quest1Tv'", TextView.class);
        target.mQuest1_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest2_tv, "field 'mQuest1_quest2Tv'", TextView.class);
        target.mQuest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_tv, "field 'mQuest2Tv'", TextView.class);
        target.mQuest2_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest1_tv, "field 'mQuest2_quest1Tv'", TextView.class);
        target.mQuest2_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest2_tv, "field 'mQuest2_quest2Tv'", TextView.class);
        target.llAuto = finder.findRequiredViewAsType(source, R.id.ll_auto, "field 'llAuto'", LinearLayout.class);
        target.llQuestion3 = finder.findRequiredViewAsType(source, R.id.ll_question3, "field 'llQuestion3'", LinearLayout.class);
        target.mScroll = finder.findRequiredViewAsType(source, R.id.care_scrollView, "field 'mScroll'", ScrollView.class);
        target.ll_care = finder.findRequiredViewAsType(source, R.id.ll_living, "field 'll_care'", LinearLayout.class);
        // One listener serves all nine views, so target.onClick has to tell them apart by the view
        // it receives. The debouncing base drops further clicks until its re-enable, posted to the
        // view, has run.
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // care_quest1, its sub-questions and ll_living are also bound as fields above, so the same
        // view is both stored and clickable. ll_auto is a field only, while care_back and
        // care_auto are click-only.
        int[] ids = {R.id.care_back, R.id.care_quest1, R.id.care_quest1_quest1, R.id.care_quest1_quest2, R.id.care_quest2, R.id.care_quest2_quest1, R.id.care_quest2_quest2, R.id.ll_living, R.id.care_auto};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Checked before anything is cleared, so a repeat call throws here rather than failing on
        // the null onClickViews.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mQuest1 = null;
        target.mQuest1_quest1 = null;
        target.mQuest1_quest2 = null;
        target.mQuest2 = null;
        target.mQuest2_quest1 = null;
        target.mQuest2_quest2 = null;
        target.mQuest1Tv = null;
        target.mQuest1_quest1Tv = null;
        target.mQuest1_quest2Tv = null;
        target.mQuest2Tv = null;
        target.mQuest2_quest1Tv = null;
        target.mQuest2_quest2Tv = null;
        target.llAuto = null;
        target.llQuestion3 = null;
        target.mScroll = null;
        target.ll_care = null;
        // Detaching the listeners stops views that outlive the binding from calling back into the
        // target.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
