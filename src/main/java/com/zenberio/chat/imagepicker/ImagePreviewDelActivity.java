/*
 * Builds its whole layout in code: a ViewPager filling a black FrameLayout, with a translucent top
 * bar holding back, a position title and delete. The images list from the intent is the single
 * source of truth: PreviewAdapter reads its size and items, deleteCurrent removes from it, and
 * onBackPressed returns it. The back text, the system back key and deleting the last photo all end
 * in onBackPressed, so each of these exits returns 1005 with the current list.
 */
package com.zenberio.chat.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Full-screen preview of the album's photos with a delete button. Extras: "extra_image_items"
 * (ArrayList of ImageItem), "selected_image_position". Leaving returns result 1005 with the
 * remaining "extra_image_items".
 */
public class ImagePreviewDelActivity extends Activity {

    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private ArrayList<ImageItem> images;
    private ViewPager pager;
    private TextView title;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which is why it comes right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Callers must pass this extra: if it is missing, images is null and the adapter's
        // getCount throws.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        // The pager is added before the bar, so the bar is drawn on top of the pages.
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        // Alpha 160 of 255 makes the bar about 63% opaque black over the photo.
        bar.setBackgroundColor(Color.argb(160, 0, 0, 0));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("Kembali");
        title = barText("");
        title.setGravity(Gravity.CENTER);
        TextView delete = barText("Hapus");
        bar.addView(back);
        // Zero width with weight 1 lets the title take all the space between back and delete.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(delete);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // Without the extra the screen opens at the first photo, and false skips the scroll
        // animation. updateTitle is then called directly rather than relying on onPageSelected for
        // this first position.
        pager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0), false);
        updateTitle();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        // The padding is 32 raw pixels, not dp, so the bar's height changes with screen density.
        view.setPadding(32, 32, 32, 32);
        return view;
    }

    private void updateTitle() {
        // Shows a 1-based position: the third of five photos reads "3/5".
        title.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void deleteCurrent() {
        // Removes by index from the shared list. Because the adapter returns POSITION_NONE for
        // every page, notifyDataSetChanged then rebuilds all pages from the shorter list.
        images.remove(pager.getCurrentItem());
        // An empty list cannot be paged, so the last deletion leaves the screen and returns the
        // empty list.
        if (images.isEmpty()) {
            onBackPressed();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        // The title is refreshed because the total has dropped by one and the current index may
        // now show a different photo.
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The list is returned even when nothing was deleted, so the caller gets the current list
        // on every exit.
        data.putExtra(EXTRA_IMAGE_ITEMS, images);
        setResult(RESULT_CODE_BACK, data);
        finish();
    }

    /**
     * Creates one ImageView per page on demand and removes it when the pager drops that page;
     * views are not reused between pages.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check
            // matches a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(ImagePreviewDelActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The item's path is handed to Glide, which loads the image asynchronously into the
            // new view.
            Glide.with(ImagePreviewDelActivity.this).load(images.get(position).path).into(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Redraws every page after a delete. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
