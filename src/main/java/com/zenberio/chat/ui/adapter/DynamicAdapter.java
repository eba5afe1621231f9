package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.config.BlockConfig;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.model.entity.DynamicBean;
import com.zenberio.chat.ui.activity.AnchorDetailActivity;
import com.zenberio.chat.ui.activity.DynamicDetailsActivity;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.TipDialog;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.RecommendViewHolder> {

    private static final String TAG = DynamicAdapter.class.getName();

    private Activity activity;
    private boolean hideTopInfo = false;

    private int[] defaultActions = {0, 0, 1, 2, 2, 1, 2, 2, 2, 0};
    private int[] actions = {0, 1, 1, 2, 2, 1, 2, 2, 2, 2};
    private int[] onlineActions = {2, 1, 2, 1, 2, 2, 2, 2, 2, 2};
    private int[] likeActions = {0, 1, 1, 0, 0, 1, 1, 1, 0, 1};//点赞机器人配置

    private WebSocketClient robotClient;
    private Context context;
    RecommendViewHolder lastViewHolder;
    private OnActionListener listener;

    Random random = new Random();

    public DynamicAdapter() {

    }

    public DynamicAdapter(Activity activity, List<DynamicBean> dynamics, boolean hideTopInfo, Context context) {
        this.activity = activity;
        this.hideTopInfo = hideTopInfo;
        this.context = context;
        if (dynamics != null) {
            this.dynamics = dynamics;
        }

    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.onlyOneImage)
        ImageView onlyOneImage;
        @BindView(R.id.topic)
        TextView topic;
        @BindView(R.id.like_icon)
        ImageView likeIcon;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.like_num)
        TextView likeNum;
        @BindView(R.id.ll_liked)
        LinearLayout llLiked;
        @BindView(R.id.top_info)
        LinearLayout topInfo;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.attention)
        TextView mAttention;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.fl_dynamic_photo)
        FrameLayout fl_dynamic_photo;


        public RecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    private void showTip(String url) {
        Dialog tipDialog = new TipDialog(activity, url);
        tipDialog.setCancelable(true);
        tipDialog.show();

    }

    private List<DynamicBean> dynamics = new ArrayList<>();

    private void postAction(String actionUrl, long dynamicId) {
        String userId = PreferenceUtils.getString(this.activity.getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("dynamicid", dynamicId + "");
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://www.chat-server.example/chatserver/" + actionUrl)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if (s == null || s.length() <= 0 || !JsonUtils.isJson(s)) {
                    return;
                }

                JSON.parseObject(s);
            }
        });
    }

    public void bindDetailClick(ImageView itemImage, final int realPosition, final DynamicBean bean) {
        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", bean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, int position) {
        final DynamicBean bean = dynamics.get(position);
        robotClient = WebSocketClient.getInstance("wss://www.chat-server.example/chatserver/robot/chat/" + AppUtils.getChatId(ChatApplication.getInstance()));
        if (hideTopInfo) {
            holder.topInfo.setVisibility(View.GONE);
        } else {
            holder.name.setText(bean.getNickName());
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AnchorDetailActivity.class);
                    intent.putExtra("userid", "" + bean.getUserid());
                    intent.putExtra("name", bean.getNickName());
                    intent.putExtra("anchorType", "voice");
                    activity.startActivity(intent);
                }
            });
            if (PreferenceUtils.getBoolean(this.context, "hi_" + bean.getUserid(), false)) {
                holder.mAttention.setVisibility(View.GONE);
                holder.tvSayHi.setVisibility(View.VISIBLE);
            } else {
                holder.mAttention.setVisibility(View.VISIBLE);
                holder.tvSayHi.setVisibility(View.GONE);
            }
            holder.mAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getUserid() >= 1000000l) {
                        return;
                    }
                    if (!PreferenceUtils.getBoolean(ChatApplication.getInstance(), "isShowing", true)) {
                        return;
                    }
                    if (DynamicAdapter.this.listener != null) {
                        listener.onAction(true);
                    }
                    if (PreferenceUtils.getBoolean(activity, bean.getUserid() + "liked", false)) {
                        actions = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};

                    }
                    String msgStr;
                    if (!PreferenceUtils.getBoolean(activity, "hi_" + bean.getUserid(), false)) {

                        msgStr = LocationConfig.getGreeting();
                        if (TextUtils.isEmpty(msgStr)) {
                            Toast.makeText(context, context.getResources().getString(R.string.plase_gps), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PreferenceUtils.putBoolean(activity, "hi_" + bean.getUserid(), true);
                        notifyDataSetChanged();

                        String onlineState = PreferenceUtils.getString(ChatApplication.getInstance(), "onLineState" + bean.getUserid(), "在线");
                        //关注完毕之后的动作
                        boolean personBlock = BlockConfig.isBlocked((int) bean.getUserid());
                        int questionRoll = random.nextInt(100);
                        int showReadSecond = random.nextInt(95) + 5;
                        PreferenceUtils.putInt(ChatApplication.getInstance(), bean.getUserid() + "newShowRead", showReadSecond);

                        int robotTimeSecond = 8 + showReadSecond + random.nextInt(7);
                        if (questionRoll <= 30) {
                            if ("在线".equals(onlineState)) {
                                //question 1 or question 2
                                int questionIndex = random.nextInt(100);
                                String question;
                                int questionAnswerIndex = random.nextInt(100);
                                String answer;
                                String otherAnswer;

                                int nextStepIndex = random.nextInt(100);
                                if (questionIndex < 50) {
                                    question = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1", context.getResources().getString(R.string.question_q1));
                                    answer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", context.getResources().getString(R.string.Ashi));
                                    otherAnswer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", context.getResources().getString(R.string.Bshi));
                                } else {
                                    question = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2", context.getResources().getString(R.string.question_q2));
                                    answer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", context.getResources().getString(R.string.neng));
                                    otherAnswer = PreferenceUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", context.getResources().getString(R.string.buneng));
                                }
                                if (questionAnswerIndex >= 50) {
                                    answer = otherAnswer;
                                }
                                PreferenceUtils.putBoolean(ChatApplication.getInstance(), bean.getUserid() + question + "auction", true);
                                AppUtils.sendMessage(context, question, bean.getUserid() + "", AppUtils.getUserId(context), true);
                                if (!personBlock) {//如果没有拉黑
                                    notifyDataSetChanged();
                                    return;
                                }
                                if (nextStepIndex < 30) {
                                    robotClient.sendAnswer(String.valueOf(bean.getUserid()), answer, robotTimeSecond);
                                }

                            }
                        } else {

                            if (personBlock) {//如果拉黑
                                notifyDataSetChanged();
                                AppConfig.params.put("duration", 0);
                                //这里通过在线和离线进行信息的回复
                                boolean flag = onlineState.equals("在线") || onlineState.equals("上线");
                                if (!flag) {
                                    PreferenceUtils.putBoolean(ChatApplication.getInstance(), bean.getUserid() + "onOnLineMessage" + JSON.toJSONString(new MsgRuleRecord(msgStr, "word")), true);
                                    for (int i = 0; i < onlineActions.length; i++) {
                                        actions[i] = onlineActions[i];
                                    }
                                } else {
                                    if (PreferenceUtils.getBoolean(activity, bean.getUserid() + "liked", false)) {
                                        actions = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};
                                    } else {
                                        for (int i = 0; i < defaultActions.length; i++) {
                                            actions[i] = defaultActions[i];
                                        }
                                    }
                                }

                                AppUtils.sendMessage(DynamicAdapter.this.context, msgStr, bean.getUserid() + "", AppUtils.getUserId(context), true);
                                int index = random.nextInt(10);
                                int action = actions[index];


                                if (action == 0) {
                                    robotClient.sendGreetingReply(String.valueOf(bean.getUserid()), msgStr, robotTimeSecond);
                                } else if (action == 1) {
                                    robotClient.scheduleReply(String.valueOf(bean.getUserid()), robotTimeSecond);
                                }

                            } else {
                                if (onlineState.equals("在线") || onlineState.equals("上线")) {
                                    AppUtils.sendMessage(DynamicAdapter.this.context, msgStr, bean.getUserid() + "", AppUtils.getUserId(context), true);

                                }
                            }
                        }

                    }
                }
            });
        }
        String date = bean.getCreateTime();
        ElapsedTime elapsedTime = null;
        if (!TextUtils.isEmpty(date)) {
            elapsedTime = TimeUtils.getElapsedTime(date);
        }

        String mTime = "";
        if (elapsedTime != null) {
            if (elapsedTime.getDays() >= 365) {
                mTime = elapsedTime.getDays() / 365 + " " + context.getResources().getString(R.string.y_ago) + "";
            } else if (elapsedTime.getDays() >= 30) {
                mTime = elapsedTime.getDays() / 30 + " " + context.getResources().getString(R.string.m_ago) + "";
            } else if (elapsedTime.getDays() >= 1) {
                mTime = elapsedTime.getDays() + " " + context.getResources().getString(R.string.d_ago) + "";
            } else if (elapsedTime.getHours() >= 1) {
                mTime = elapsedTime.getHours() + " " + context.getResources().getString(R.string.h_ago) + "";
            } else if (elapsedTime.getMinutes() >= 2) {
                mTime = elapsedTime.getMinutes() + " " + context.getResources().getString(R.string.min_age) + "";
            } else {
                mTime = " " + context.getResources().getString(R.string.gg);
            }
        }
        holder.time.setText(mTime);
        holder.likeNum.setText("" + bean.getLikeNum());

        holder.onlyOneImage.setVisibility(View.VISIBLE);
        holder.fl_dynamic_photo.setVisibility(View.VISIBLE);

        if (bean.getContent() != null && bean.getContent().length() > 0) {
            String topicName = bean.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                holder.topic.setText(bean.getContent());
            } else {
                String topicStr = "<font color='#000'>" + topicName + "</font>" + "     " + bean.getContent();
                holder.topic.setText(Html.fromHtml(topicStr));
            }
            holder.topic.setVisibility(View.VISIBLE);
        } else {
            holder.topic.setVisibility(View.GONE);
        }
        if (bean.getFileType().equals("P")) {
            ImageLoader.load(activity, bean.getPhotoUrl(), holder.onlyOneImage);
            bindDetailClick(holder.onlyOneImage, 0, bean);
        } else {
            holder.play.setVisibility(View.VISIBLE);
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(bean.getVideoUrl());
                }
            });
            if (bean.getPhotoUrl() == null || bean.getPhotoUrl().length() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(bean.getVideoUrl(), new HashMap<String, String>());
                            final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();//获取第一帧图像的bitmap对象
                            if (bitmap == null) {
                                Log.d(TAG, "bitmap为null");
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.onlyOneImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                ImageLoader.load(activity, bean.getPhotoUrl(), holder.onlyOneImage);
            }
        }
        ImageLoader.load(activity, bean.getPhotoUrl(), holder.onlyOneImage);

        if (bean.getIsLike().equals("Y")) {
            holder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
        } else {
            holder.likeIcon.setBackgroundResource(R.drawable.img_052);
        }

        holder.llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.getIsLike().equals("Y")) {
                    holder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    postAction("/api/dynamic/like/ok", bean.getDynamicid());
                    bean.setIsLike("Y");
                    holder.likeNum.setText(bean.getLikeNum() + 1 + "");
                    bean.setLikeNum(bean.getLikeNum() + 1);

                    int index = random.nextInt(10);
                    int action = likeActions[index];
                    if (action == 0) {
                        robotClient.sendLikeReply(String.valueOf(bean.getUserid()));
                    }
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", bean);
                context.startActivity(intent);
            }
        });
        holder.fl_dynamic_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", bean);
                context.startActivity(intent);
            }
        });
        Glide.with(activity).load(bean.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.photo) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                circularDrawable.setCircular(true);
                holder.photo.setImageDrawable(circularDrawable);
            }
        });
        holder.tvNumber.setText(bean.getCommentNum() + "");
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onAction(boolean isSuccess);
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        lastViewHolder = new RecommendViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_dynamic_recommend, parent, false));
        return lastViewHolder;
    }
}
