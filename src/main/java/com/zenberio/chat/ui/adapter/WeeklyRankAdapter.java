/*
 * Shows a weekly spending ranking in a RecyclerView, with one row for each RankBean in beans. A
 * row's type picks its layout. Type 5 gives a rank row showing the rank number, name, amount spent
 * and a circular photo. Any other type gives a header that shows the top three entries of the
 * separate ranks list and has a back button that finishes the activity. The header reads ranks
 * when its holder is created, not when it is bound. So setRanks must be given at least three
 * entries before the first header holder is created. Taps on rank rows go to clickListener when it
 * is set.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.Rank;
import com.zenberio.chat.model.entity.RankBean;
import com.zenberio.chat.ui.app.ChatApplication;

import java.util.List;

public class WeeklyRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row source: the list size is the item count, and each bean's type is that row's view type.
     */
    private List<RankBean> beans;

    private OnRankItemClickListener clickListener;

    private LayoutInflater inflater;

    private Context context;

    private Activity activity;

    private static final String TAG = WeeklyRankAdapter.class.getCanonicalName();

    /**
     * Top-three source for the header, read at indexes 0, 1 and 2 by bindHeader; it is null until
     * setRanks is called.
     */
    private List<Rank> ranks;

    public WeeklyRankAdapter(Context context, Activity activity, List<RankBean> beans) {
        this.context = context;
        this.activity = activity;
        this.beans = beans;
        // Inflater built from the constructor's context; onCreateViewHolder uses it for both
        // layouts.
        inflater = LayoutInflater.from(context);
    }




    /**
     * Only stores the list, with no change notification. Header holders that already exist keep
     * what they showed, because bindHeader runs only in the HeaderHolder constructor.
     */
    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A bean's type decides its layout in onCreateViewHolder: 5 gives a rank row, and any
        // other value gives the header.
        return beans.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankBean bean = beans.get(position);
        // Header content is set once when the holder is created, so rebinding it here does
        // nothing.
        if (holder instanceof HeaderHolder) {
        } else if (holder instanceof RankListHolder) {
            RankListHolder rankListHolder = (RankListHolder) holder;
            // Concatenating with "" passes a String, so setText shows the number rather than
            // treating it as a resource ID.
            rankListHolder.rankNo.setText(bean.getRankNo() + "");
            rankListHolder.mName.setText(bean.getName());
            // For example, a consume value of 120 shows as 消费120元.
            rankListHolder.mConsumeAmount.setText("消费" + bean.getConsume() + "元");
            // Glide is given the application context, so the load follows the app's lifecycle
            // rather than this activity's. The target's setResource is overridden to show a
            // circular version of the center-cropped bitmap.
            Glide.with(ChatApplication.getInstance()).load(bean.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(rankListHolder.mPhoto) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Uses the context's resources so the rounded drawable is sized for the screen
                    // density.
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    rankListHolder.mPhoto.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view type 5 is a rank row, every other type is the header
        switch (viewType) {
            // Listed first, but default still matches only when no case does, so only type 5
            // reaches the rank-row branch.
            default:
                Log.d(TAG, "Type.TYPE_HEAD");
                // attachToRoot is false because the RecyclerView adds the row view itself.
                View view = inflater.inflate(R.layout.item_weekly_chart_head, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 5:
                Log.d(TAG, "Type.TYPE_WEEKLY_RANK");
                View rankView = inflater.inflate(R.layout.item_consume_rank, parent, false);
                holder = new RankListHolder(rankView);
                break;
        }
        return holder;
    }

    public interface OnRankItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Row holder for type 5. Its views are filled in by onBindViewHolder each time the row is
     * reused.
     */
    class RankListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView mName;

        @BindView(R.id.photo)
        ImageView mPhoto;

        @BindView(R.id.rank_no)
        TextView rankNo;

        @BindView(R.id.consume_amount)
        TextView mConsumeAmount;


        RankListHolder(View view) {
            super(view);
            // Must run before anything reads the @BindView fields, which stay null until then.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the position as currently laid out, which can differ from the
                        // adapter position while updates are pending.
                        clickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }


    /**
     * Header holder. All of its content is set once, in the constructor through bindHeader.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.back)
        ImageView mBack;
        @BindView(R.id.name_1)
        TextView name_1;
        @BindView(R.id.name_2)
        TextView name_2;
        @BindView(R.id.name_3)
        TextView name_3;
        @BindView(R.id.consume_1)
        TextView consume_1;
        @BindView(R.id.consume_2)
        TextView consume_2;
        @BindView(R.id.consume_3)
        TextView consume_3;
        @BindView(R.id.photo_rank_champion)
        ImageView mChampionPhoto;
        @BindView(R.id.photo_rank_second)
        ImageView mSecondPhoto;
        @BindView(R.id.photo_rank_third)
        ImageView mThirdPhoto;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs after ButterKnife.bind because it writes into the bound views.
            bindHeader();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * Index 0 fills the champion slot, 1 the second and 2 the third. ranks must be non-null
         * with at least three entries; otherwise get throws here, during holder creation.
         */
        public void bindHeader() {
            Glide.with(ChatApplication.getInstance()).load(ranks.get(0).getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(mChampionPhoto) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mChampionPhoto.setImageDrawable(circularBitmapDrawable);
                }
            });
            // Same circular load as the champion photo, applied to the second-place image.
            Glide.with(ChatApplication.getInstance()).load(ranks.get(1).getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(mSecondPhoto) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mSecondPhoto.setImageDrawable(circularBitmapDrawable);
                }
            });
            // Same circular load, applied to the third-place image.
            Glide.with(ChatApplication.getInstance()).load(ranks.get(2).getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(mThirdPhoto) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mThirdPhoto.setImageDrawable(circularBitmapDrawable);
                }
            });
            name_1.setText(ranks.get(0).getName());
            // Uses the same 消费…元 amount format as the rank rows.
            consume_1.setText("消费" + ranks.get(0).getConsume() + "元");
            name_2.setText(ranks.get(1).getName());
            consume_2.setText("消费" + ranks.get(1).getConsume() + "元");
            name_3.setText(ranks.get(2).getName());
            consume_3.setText("消费" + ranks.get(2).getConsume() + "元");

            // Closes the activity given to the adapter's constructor, not the one found through
            // the view's context.
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
