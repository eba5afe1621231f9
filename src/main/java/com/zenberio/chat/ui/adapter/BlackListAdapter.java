/*
 * Fills a RecyclerView with thirty generated blacklist rows, each showing a name and a round
 * photo. The constructor builds the item strings up front. onCreateViewHolder inflates
 * item_black_list and lets Butter Knife bind photo and name. onBindViewHolder then writes the text
 * and starts an asynchronous Glide load of one fixed image for every row.
 */
package com.zenberio.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.app.ChatApplication;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder> {
    private static final String logTag = ChatAdapter.class.getName();
    private Context context;
    private List<String> items = new ArrayList<>();
    BlackListViewHolder currentHolder;

    public BlackListAdapter(Context context) {
        this.context = context;
        // Each item is "<group>-<index>", where group is i / 10 + 1 by integer division: i=0 gives
        // "1-0", i=15 gives "2-15" and i=29 gives "3-29".
        for (int i = 0; i < 30; i++) {
            items.add(String.format("%s-%s", i / 10 + 1, i));
        }
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // currentHolder is overwritten on every inflate, so it only ever refers to the most
        // recently created holder.
        currentHolder = new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_black_list,parent, false));
        return currentHolder;
    }
    @Override
    public void onBindViewHolder(final BlackListViewHolder holder, final int position) {
        holder.name.setText("神仙姐姐"+items.get(position));
        // The bitmap is centre-cropped and then wrapped in a circular RoundedBitmapDrawable before
        // it is shown, which gives the photo a round avatar look.
        Glide.with(ChatApplication.getInstance()).load("https://media.example/1569420295847.jpg").asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.photo) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.photo.setImageDrawable(circularBitmapDrawable);
            }
        });
        Log.d(logTag, "position : " + position);
    }






    class BlackListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.name)
        TextView name;
        public BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position is its own view type, RecyclerView never reuses one row's holder
        // for another row, and a holder is created for each of the 30 positions.
        return position;
    }

}
