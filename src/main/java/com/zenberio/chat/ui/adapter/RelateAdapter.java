/*
 * Lists CommonBean entries with a circular photo, a name and a greeting button, where a greeting
 * tap may add local chat messages and schedule delayed sends on a WebSocketClient. The list is
 * empty until setBeans supplies it. Each bind creates the chat client for the current user,
 * restores the greeted look from the hi_<uid> preference, and wires a photo tap to
 * AnchorDetailActivity and a greeting tap to the random message logic. All rows share the pattern
 * arrays, the Random, the chat client and the last tapped views. The greeting logic reads the
 * location, DailyFlags.greetings and BlockConfig, and writes preferences and chat messages through
 * AppUtils.
 */
package com.zenberio.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenberio.chat.R;
import com.zenberio.chat.config.BlockConfig;
import com.zenberio.chat.config.DailyFlags;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.model.entity.CommonBean;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RelateAdapter extends RecyclerView.Adapter<RelateAdapter.BlackListViewHolder>{
    private static final String TAG = ChatAdapter.class.getName();

    private WebSocketClient chatClient;
    /**
     * Ten-entry strategy tables indexed by a random 0 to 9, where 0 sends the location as a
     * message, 1 sends a request and 2 sends nothing; replyPattern holds three 0s, two 1s and five
     * 2s, giving 30%, 20% and 50%, while defaultPattern gives 20% requests and 80% nothing.
     */
    private int[] replyPattern = {0,0,1,2,2,1,2,2,2,0};
    /**
     * Overwritten with a copy of one table on each qualifying tap, so it only holds the table
     * chosen by the latest tap.
     */
    private int[] activePattern = new int[10];
    private int[] defaultPattern = {2,2,2,1,1,2,2,2,2,2};
    private Random random = new Random();
        private List<CommonBean> beans = new ArrayList<>();
        private Context context;
        BlackListViewHolder lastViewHolder;
        /**
         * Set to the tapped row's views just before they are toggled, so they always refer to the
         * last tapped row.
         */
        TextView hiView;
        TextView sayHiView;

        /**
         * The list stays empty until setBeans is called.
         */
        public RelateAdapter(Context context,String remote) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final BlackListViewHolder holder, int position) {
            final CommonBean bean = beans.get(position);

            holder.name.setText(bean.getName());
            // A client is created on every bind for the signed-in user's id; the greeting handler
            // reads this field at tap time, so it uses the client from the latest bind.
            chatClient = WebSocketClient.create("wss://www.chatserver.example/chatserver/robot/chat/"
                    + AppUtils.getUserId(ChatApplication.getInstance()));

            // A stored true hides the greet button and shows the greeted label; false changes
            // neither view.
            boolean hiFlag = PreferenceUtils.getBoolean(context,"hi_"+bean.getUid(),false);
            if(hiFlag) {
                holder.hi.setVisibility(View.GONE);
                holder.tvSayHi.setVisibility(View.VISIBLE);
            }

            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(context, AnchorDetailActivity.class);
                    mIntent.putExtra("userid", bean.getUid() + "");
                    mIntent.putExtra("name", bean.getName());
                    mIntent.putExtra("anchorType", "voice");
                    context.startActivity(mIntent);
                }
            });

            holder.hi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hiView = holder.hi;
                    sayHiView = holder.tvSayHi;
                    String location = LocationConfig.getLocation();
                    // An entry already in DailyFlags.greetings ends the tap with no changes, so a
                    // repeat tap after a greeting does nothing.
                    if (DailyFlags.greetings.containsKey(bean.getUid())) {
                        return;
                    }

                    // The online string is the default when no state is stored for this uid.
                    String onLineState = PreferenceUtils.getString(ChatApplication.getInstance(), "onLineState"+bean.getUid(), "在线");


                    // Nothing is recorded when the location is empty, so the same entry can be
                    // greeted once a location is available.
                    if(TextUtils.isEmpty(location)){
                        Toast.makeText(context, "Informasi lokasi Anda sedang dimuat,silakan membuka GPS dengan manual.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The greeting is recorded in the stored flag and in the in-memory map before
                    // any message logic, so every later return still leaves the row greeted.
                    PreferenceUtils.putBoolean(context, "hi_" + bean.getUid(), true);
                    DailyFlags.greetings.put(bean.getUid(), "greeting");
                    sayHiView.setVisibility(View.VISIBLE);
                    hiView.setVisibility(View.GONE);
                    // Only uids found in BlockConfig reach the chatClient calls below; the uid is
                    // cast to int for the lookup, so values beyond int range wrap.
                    boolean isBlock = BlockConfig.contains((int) bean.getUid());
                    int questionRoll = random.nextInt(100);
                    // showReadSecond runs 5 to 99 and time adds 8 plus 0 to 6, so time is 13 to
                    // 113, e.g. 40 + 8 + 3 = 51.
                    int showReadSecond = random.nextInt(95) + 5;
                    PreferenceUtils.putInt(ChatApplication.getInstance(),bean.getUid()+"newShowRead",showReadSecond);
                    int time = showReadSecond + 8 + random.nextInt(7);
                    //约30%概率发送问题
                    if(questionRoll <= 30) {
                        boolean isOnLine = "在线".equals(onLineState);
                        if(isOnLine) {
                            int questNum = random.nextInt(100);
                            int answerRoll = random.nextInt(100);
                            int replyRoll = random.nextInt(100);
                            String question = null;
                            String answer = null;
                            String otherAnswer = null;
                            String reply = null;
                            //随机问问题
                            if(questNum < 50){
                                question = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1",
                                        context.getResources().getString(R.string.question_q1));
                                answer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest1_quest1",
                                        context.getResources().getString(R.string.Ashi));
                                otherAnswer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest1_quest2",
                                        context.getResources().getString(R.string.Bshi));
                            }else{
                                question = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2",
                                        context.getResources().getString(R.string.question_q2));
                                answer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest2_quest1",
                                        context.getResources().getString(R.string.neng));
                                otherAnswer = PreferenceUtils.getString(ChatApplication.getInstance(),"care_quest2_quest2",
                                        context.getResources().getString(R.string.buneng));
                            }

                            // answerRoll 50 to 99 picks the other answer and 0 to 49 the first
                            // one.
                            if(answerRoll >= 50){
                                reply = otherAnswer;
                            }else{
                                reply = answer;
                            }
                            // The key joins uid, question text and a suffix, so the flag is kept
                            // per question per entry.
                            PreferenceUtils.putBoolean(ChatApplication.getInstance(), bean.getUid()+question+"auction", true);
                            // The question is added to the local chat before the BlockConfig
                            // check, so every online entry in this branch gets it.
                            AppUtils.addChatMessage(context, question, bean.getUid() + "", AppUtils.getUserId(context), true);

                            if(!isBlock){
                                return;
                            }

                            // replyRoll below 30 schedules the reply in 30 of 100 cases, using the
                            // delay computed above.
                            if(replyRoll < 30) {
                                chatClient.sendReply(String.valueOf(bean.getUid()), reply, time);
                            }
                        }

                    }else {
                        boolean isOnLineReply = "在线".equals(onLineState);
                        // Entries outside BlockConfig get only the local location message, and
                        // only when online; the client is never called for them.
                        if (!isBlock) {
                            if (isOnLineReply) {
                                AppUtils.addChatMessage(context, location, bean.getUid() + "", AppUtils.getUserId(context), true);
                            }
                            return;
                        }
                        if (isOnLineReply) {
                            // Both tables have 10 entries, matching activePattern, so the copy
                            // fills every slot.
                            for (int i = 0; i < replyPattern.length; i++) {
                                activePattern[i] = replyPattern[i];
                            }

                        } else {
                            for (int i = 0; i < defaultPattern.length; i++) {
                                activePattern[i] = defaultPattern[i];
                            }
                            // The offline case also stores a flag keyed by uid plus the JSON of a
                            // MsgRuleRecord holding the location.
                            PreferenceUtils.putBoolean(ChatApplication.getInstance(), bean.getUid() + "onOnLineMessage"
                                    + JSON.toJSONString(new MsgRuleRecord(location, "word")), true);
                        }

                        AppUtils.addChatMessage(context, location, bean.getUid() + "", AppUtils.getUserId(context), true);
                        // E.g. index 3 yields 2 in replyPattern, so nothing is sent, and 1 in
                        // defaultPattern, so a request is sent.
                        int index = random.nextInt(10);
                        int matchStrategy = activePattern[index];
                        // Only uids below 1000000 reach the client; strategy 2, or any uid at or
                        // above the limit, sends nothing.
                        if (bean.getUid() < 1000000L) {
                            if (matchStrategy == 0) {
                                chatClient.sendMessage(String.valueOf(bean.getUid()), location, time);
                            } else if (matchStrategy == 1) {
                                chatClient.sendRequest(String.valueOf(bean.getUid()), time);
                            }
                        }
                    }
                }
            });

            // setResource is overridden so the center-cropped bitmap is shown as a circular
            // RoundedBitmapDrawable instead of the plain bitmap.
            Glide.with(ChatApplication.getInstance()).load(bean.getPhotoUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.photo) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable roundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    roundedBitmapDrawable.setCircular(true);
                    holder.photo.setImageDrawable(roundedBitmapDrawable);
                }
            });
            Log.d(TAG, "position : " + position);
        }

    /**
     * 设置CommonBean列表
     * @param beans
     */
    public void setBeans(
            List<CommonBean> beans) {
        // Keeps the caller's list by reference and does not notify the adapter; a null list makes
        // getItemCount throw.
        this.beans = beans;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are only reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view; the newest holder is also
        // kept in lastViewHolder.
        lastViewHolder = new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_relate, parent,
                false));
        return lastViewHolder;
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.hi)
        TextView hi;

        @BindView(R.id.tvSayHi)
        TextView tvSayHi;


        public BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
