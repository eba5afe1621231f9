/*
 * Each page is a fresh black ImageView filling the pager, loaded by Glide from one URL and removed
 * again when the pager destroys it. The first time the page at startPosition is built with zoomIn
 * set, it starts shrunk to the thumbnail's size and place and animates to full screen; later
 * rebuilds of that page skip the effect. Every page hides the passed pager on a tap.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Full-screen photo viewer over the given URLs, shown in the caller's pager. With zoomIn the page
 * first shown grows out of the tapped thumbnail (its size and screen position); a tap on any page
 * hides the pager again.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private String[] urls;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbX;
    private int thumbY;
    private int startPosition;
    /**
     * Consumed by the first page built at startPosition, so the zoom plays once per adapter.
     */
    private boolean zoomIn;
    private ViewPager pager;

    public ImagePagerAdapter(Activity activity, String[] urls, int thumbWidth, int thumbHeight, int thumbX, int thumbY,
                             int position, boolean zoomIn, ViewPager pager) {
        this.activity = activity;
        this.urls = urls;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.thumbX = thumbX;
        this.thumbY = thumbY;
        this.startPosition = position;
        this.zoomIn = zoomIn;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view is itself the key object that instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(urls[position]).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setVisibility(View.GONE);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (zoomIn && position == startPosition) {
            // Cleared before animating, so paging away and back, which re-creates the page, does
            // not zoom again.
            zoomIn = false;
            zoomFromThumbnail(imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void zoomFromThumbnail(View page) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A thumbnail not yet laid out reports 0, which would scale the page to nothing; the page
        // then shows at full size without animation.
        if (thumbWidth <= 0 || thumbHeight <= 0) {
            return;
        }
        // Pivot at the top-left, so scaling shrinks toward the corner that the translation then
        // moves onto the thumbnail's screen point.
        page.setPivotX(0);
        page.setPivotY(0);
        // The start scale is the thumbnail over the whole display, e.g. a 480 px wide thumbnail on
        // a 1080 px wide screen gives 0.444.
        page.setScaleX((float) thumbWidth / metrics.widthPixels);
        page.setScaleY((float) thumbHeight / metrics.heightPixels);
        page.setTranslationX(thumbX);
        page.setTranslationY(thumbY);
        page.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(300).start();
    }
}
