/*
 * Adapter for a RecyclerView grid of pictures. It keeps its own copy of the ImageItem list, makes
 * each cell a full-width ImageView 160 dp tall, and loads the item's path into it with Glide. Each
 * ImageHolder registers itself as its view's click listener and forwards the tap to the listener
 * set on the adapter.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: one square-cropped picture per ImageItem (a local path or a URL); a tap reports
 * the picture's position.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Activity activity;
    private ArrayList<ImageItem> images;
    private OnItemClickListener listener;

    public SelectedImageAdapter(Activity activity, List<ImageItem> images) {
        this.activity = activity;
        // Copied so that later edits to the caller's list neither change the grid nor leave it out
        // of step with getItemCount.
        this.images = new ArrayList<>(images);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Copies the list, so the caller may keep changing its own. */
    public void setImages(List<ImageItem> images) {
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it alter what is shown, but
     * only after a notify call.
     */
    public List<ImageItem> getImages() {
        return images;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Converts 160 dp to pixels; at a density of 2.0 this gives 320 px. The fractional part is
        // dropped by the cast.
        int height = (int) (160 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // centerCrop fills the whole cell and cuts off the overflow, matching the CENTER_CROP
        // scale type set on creation.
        Glide.with(activity).load(images.get(position).path).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Declared as an inner class so it can read the adapter's listener when a tap happens, which
     * lets the listener be set or replaced after holders exist.
     */
    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is
                // being removed, so a listener that indexes the list should check for it.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
