/*
 * Binds two lists and the search input of MapSearchActivity and sends clicks on the left and right
 * icons to its onClick through a shared debouncing listener. unbind nulls the three fields,
 * removes both listeners and then clears target. A second call to unbind throws.
 */
package com.zenberio.chat.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the views and click handler of {@link MapSearchActivity}. {@link #unbind()} clears the bindings.
 */
public class MapSearchActivity_ViewBinding<T extends MapSearchActivity> implements Unbinder {
    protected T target;
    private View[] onClickViews;

    public MapSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // search_map goes to mRv and searchRecycler to mSearchRv; the field names and ids differ,
        // so keep each pair together when editing.
        target.mRv = finder.findRequiredViewAsType(source, R.id.search_map, "field 'mRv'", RecyclerView.class);
        target.mSearchRv = finder.findRequiredViewAsType(source, R.id.searchRecycler, "field 'mSearchRv'", RecyclerView.class);
        target.mEditText = finder.findRequiredViewAsType(source, R.id.edtSearch, "field 'mEditText'", EditText.class);
        View.OnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // ivLeft and ivRight are click sources only; the activity gets no field for them.
        int[] ids = {R.id.ivLeft, R.id.ivRight};
        onClickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            onClickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
            onClickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRv = null;
        target.mSearchRv = null;
        target.mEditText = null;
        // Listeners are removed before onClickViews is nulled, since the loop needs the array.
        for (View view : onClickViews) {
            view.setOnClickListener(null);
        }
        onClickViews = null;
        this.target = null;
    }
}
