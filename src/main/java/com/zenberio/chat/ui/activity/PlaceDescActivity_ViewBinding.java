/*
 * Binds thirteen views of PlaceDescActivity's layout into its fields: a main photo, back and like
 * images, five place photos, title, name and people-count texts, a collect-place row and a
 * RecyclerView. unbind nulls every field and the target, so it must come after the last use of
 * these views, and it may be called only once.
 */
package com.zenberio.chat.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.zenberio.chat.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the views of {@link PlaceDescActivity}. {@link #unbind()} clears the bindings.
 */
public class PlaceDescActivity_ViewBinding<T extends PlaceDescActivity> implements Unbinder {
    /**
     * Null after unbind; this is what makes a second call throw.
     */
    protected T target;

    public PlaceDescActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.ivWantLike = finder.findRequiredViewAsType(source, R.id.ivWantLike, "field 'ivWantLike'", ImageView.class);
        // The five place photos are separate fields bound to item_place_photo1 through
        // item_place_photo5. Adding a sixth needs a new id, a new field, a lookup here and a
        // matching null in unbind.
        target.placePhoto1 = finder.findRequiredViewAsType(source, R.id.item_place_photo1, "field 'placePhoto1'", ImageView.class);
        target.placePhoto2 = finder.findRequiredViewAsType(source, R.id.item_place_photo2, "field 'placePhoto2'", ImageView.class);
        target.placePhoto3 = finder.findRequiredViewAsType(source, R.id.item_place_photo3, "field 'placePhoto3'", ImageView.class);
        target.placePhoto4 = finder.findRequiredViewAsType(source, R.id.item_place_photo4, "field 'placePhoto4'", ImageView.class);
        target.placePhoto5 = finder.findRequiredViewAsType(source, R.id.item_place_photo5, "field 'placePhoto5'", ImageView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.llCollectPlace = finder.findRequiredViewAsType(source, R.id.llCollectPlace, "field 'llCollectPlace'", LinearLayout.class);
        // Field tvPeople maps to tv_people_num, not to an id named after the field.
        target.tvPeople = finder.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeople'", TextView.class);
        target.descRecycler = finder.findRequiredViewAsType(source, R.id.descRecycler, "field 'descRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Local copy of the target, used for both the guard and the clearing.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivPhoto = null;
        target.ivLeft = null;
        target.ivWantLike = null;
        target.placePhoto1 = null;
        target.placePhoto2 = null;
        target.placePhoto3 = null;
        target.placePhoto4 = null;
        target.placePhoto5 = null;
        target.tvTitle = null;
        target.tvName = null;
        target.llCollectPlace = null;
        target.tvPeople = null;
        target.descRecycler = null;
        this.target = null;
    }
}
