/*
 * Shows GirlBean entries as rows from item_girl_recommend, each with a Glide-loaded photo, the
 * name and a status icon chosen from the online-state string. The list is taken once in the
 * constructor and read by getItemCount and onBindViewHolder. Each holder's views are filled by
 * ButterKnife when the holder is built. Tapping a photo opens AnchorDetailActivity with the
 * entry's userid and name as string extras.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.GirlBean;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.app.ChatApplication;

import java.util.ArrayList;
import java.util.List;

public class RecomendAdapter extends RecyclerView.Adapter<RecomendAdapter.RecommendViewHolder>{
    private static final String TAG = RecomendAdapter.class.getName();

    private List<GirlBean> girls = new ArrayList();

    RecommendViewHolder lastViewHolder;


    private Activity activity;

    public RecomendAdapter(Activity activity, List<GirlBean> girls) {
        this.activity = activity;
        // A null list keeps the initial empty ArrayList, so getItemCount returns 0 rather than
        // throwing.
        if (girls != null){
            this.girls = girls;
        }
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, int position) {
        final GirlBean girl = girls.get(position);
        Glide.with(ChatApplication.getInstance()).load(girl.getPhotoUrl()).asBitmap()
                .into(holder.ivUrl);

        // The listener captures this position's girl, and each bind replaces it, so a recycled
        // holder always opens the entry it currently shows.
        holder.ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"you click name ："+girl.getName());
                Intent mIntent = new Intent(activity, AnchorDetailActivity.class);
                // Concatenation turns the numeric id into text, e.g. 42 becomes "42", so the extra
                // is a String.
                mIntent.putExtra("userid", girl.getUserid() + "");
                mIntent.putExtra("name", girl.getName());
                activity.startActivity(mIntent);
            }
        });
        // A missing state is written back into the bean as the offline string, so the row gets the
        // offline icon and the equals calls below never see null.
        if(girl.getOnlineState() == null){
            girl.setOnlineState("离线");
        }
        holder.tvName.setText(girl.getName());
        // Two spellings each lead to the online and offline icons and the busy string to a third;
        // any other value leaves mState unchanged from its previous bind.
        if (girl.getOnlineState().equals("在线") || girl.getOnlineState().equals("上线")) {
            holder.mState.setImageResource(R.drawable.img158);
        } else if (girl.getOnlineState().equals("离线") || girl.getOnlineState().equals("下线")) {
            holder.mState.setImageResource(R.drawable.img160);
        } else if (girl.getOnlineState().equals("忙碌")) {
            holder.mState.setImageResource(R.drawable.img159);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so onCreateViewHolder receives
        // the position as viewType and a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return girls.size();
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; each new holder is
        // also kept in lastViewHolder.
        lastViewHolder = new RecommendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_girl_recommend,
                parent, false));
        return lastViewHolder;
    }


    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_url)
        ImageView ivUrl;

        @BindView(R.id.name)
        TextView tvName;

        @BindView(R.id.state)
        ImageView mState;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
