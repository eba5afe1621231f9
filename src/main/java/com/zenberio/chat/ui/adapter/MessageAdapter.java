/*
 * Rows are built in code, one kind per side, and bound per message: the text is first tried as a
 * JSON record whose content and type then replace it, and the result picks the row's look. The
 * call listener and picture callback are set from outside and may be null. The adapter holds at
 * most one MediaPlayer, which the owner frees through release(). The message list is the caller's
 * own list, read on every bind, not a copy.
 */
package com.zenberio.chat.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.MapView;
import com.zenberio.chat.R;
import com.zenberio.chat.model.entity.MessageBean;
import com.zenberio.chat.ui.entity.message.MsgRuleRecord;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat lines of MessageActivity: the user's own on the right beside their photo, the peer's on
 * the left. A line is plain text or a scripted record (MsgRuleRecord JSON) whose content is shown;
 * a picture URL shows as a picture that opens the full-screen viewer, an .mp3 URL as a voice line
 * that plays on a tap, a "call" record or a call screen's log as a call line that starts a call, a
 * "reverse" record not at all. Own lines read by the peer say so. targetName, friendId,
 * isShowJump, hotel, savedState and mapView are taken for the caller's sake; no line kind here
 * uses them.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private static final String TAG = MessageAdapter.class.getSimpleName();
    private static final int TYPE_PEER = 0;
    private static final int TYPE_SELF = 1;
    /**
     * Matches the whole text, e.g. "#通话时长s#00:42": group 1 is the event, the s or y letter is
     * skipped, group 2 is whatever follows, here "00:42".
     */
    private static final Pattern CALL_LOG = Pattern.compile("#(通话时长|拒绝|取消)[sy]#(.*)");

    public interface ImageCallback {
        /**
         * Receives the URL, the thumbnail's size and screen position, a start index and whether to
         * zoom; the picture branch always passes index 0 and true.
         */
        void showImages(String url, int width, int height, int x, int y, int position, boolean zoomIn);
    }

    public interface CallListener {
        void call();
    }

    private Activity activity;
    private List<MessageBean> messages;
    private String peerPhotoUrl;
    private String selfPhotoUrl;
    /**
     * Null until setAnchorType; any value other than "voice", null included, gives call lines the
     * img_022 icon.
     */
    private String anchorType;
    private ImageCallback callback;
    private CallListener callListener;
    /**
     * At most one player at a time; play() releases the previous one before making a new one.
     */
    private MediaPlayer player;

    public MessageAdapter(Activity activity, List<MessageBean> messages, String peerPhotoUrl, String targetName,
                          String friendId, String selfPhotoUrl, boolean isShowJump, String hotel,
                          Bundle savedState, MapView mapView) {
        this.activity = activity;
        this.messages = messages;
        this.peerPhotoUrl = peerPhotoUrl;
        this.selfPhotoUrl = selfPhotoUrl;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    /** "voice" or "video": picks the icon of call lines. */
    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
        // Rebinds every row, since the icon is chosen at bind time.
        notifyDataSetChanged();
    }

    /** The peer has read the conversation: every own line shows as read. */
    public void refresh() {
        for (MessageBean message : messages) {
            if (message.isBeSelf()) {
                // Mutates the MessageBean objects in the shared list, so the mark survives
                // rebinding and is seen by any other holder of the list.
                message.setShowRead(true);
            }
        }
        notifyDataSetChanged();
    }

    /** Stops and frees the voice player. */
    public void release() {
        if (player != null) {
            player.release();
            // Nulled so a later play() or release() does not touch the freed player.
            player = null;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep own and peer rows from being recycled into each other, since the
        // mirroring is fixed when the row is built.
        return messages.get(position).isBeSelf() ? TYPE_SELF : TYPE_PEER;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(buildRow(viewType == TYPE_SELF));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        MessageBean message = messages.get(position);
        Glide.with(activity).load(message.isBeSelf() ? selfPhotoUrl : peerPhotoUrl).into(holder.photo);

        String text = message.getMessage();
        String type = null;
        // A record's content and type replace the raw text; non-JSON text keeps its own text and
        // type stays null.
        MsgRuleRecord record = parseRecord(text);
        if (record != null) {
            text = record.getContent();
            type = record.getType();
        }
        // Null text, or a record with no content, becomes the empty string, which falls through to
        // the plain branch and shows nothing.
        final String content = text == null ? "" : text;
        // A reverse record only retracts an earlier line; it shows nothing itself.
        holder.itemView.getLayoutParams().height = "reverse".equals(type) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;

        // Rows are recycled, so every bind first undoes what any branch below may have set:
        // visibility, icon and click handler.
        holder.msg.setVisibility(View.VISIBLE);
        holder.msg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.msg.setOnClickListener(null);
        holder.image.setVisibility(View.GONE);
        Matcher log = CALL_LOG.matcher(content);
        // The call check comes first, so a call record or call log never shows as a picture or
        // voice line even if its text would match those.
        if ("call".equals(type) || log.matches()) {
            // A call record shows its own content; a text matching CALL_LOG is rewritten, e.g.
            // "#通话时长s#00:42" becomes "Durasi panggilan 00:42".
            holder.msg.setText(log.matches() ? callLog(log) : content);
            holder.msg.setCompoundDrawablesWithIntrinsicBounds(
                    "voice".equals(anchorType) ? R.drawable.voice_phone : R.drawable.img_022, 0, 0, 0);
            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callListener != null) {
                        callListener.call();
                    }
                }
            });
        } else if (isPicture(content)) {
            holder.msg.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(activity).load(content).centerCrop().into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        int[] location = new int[2];
                        // The thumbnail's screen position and laid-out size let the viewer start
                        // its zoom from where the picture sits in the list.
                        v.getLocationOnScreen(location);
                        callback.showImages(content, v.getWidth(), v.getHeight(), location[0], location[1], 0, true);
                    }
                }
            });
        } else if (content.endsWith(".mp3")) {
            holder.msg.setText("\u25B6 Pesan suara");
            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(content);
                }
            });
        } else {
            holder.msg.setText(content);
        }

        // The read mark shows only on own lines the peer has read; peer lines never show it.
        boolean read = message.isBeSelf() && message.isShowRead();
        holder.state.setVisibility(read ? View.VISIBLE : View.GONE);
        holder.state.setText("Dibaca");
    }

    // The call screens log a call as "#通话时长y#01:05" (its length), "#拒绝s#" (refused) or "#取消y#" (cancelled).
    private static String callLog(Matcher log) {
        // Any event other than the first two falls to cancelled; with CALL_LOG only 取消 can reach
        // it.
        switch (log.group(1)) {
            case "通话时长":
                return "Durasi panggilan " + log.group(2);
            case "拒绝":
                return "Panggilan ditolak";
            default:
                return "Panggilan dibatalkan";
        }
    }

    private MsgRuleRecord parseRecord(String text) {
        // A cheap pre-check: only text that starts with "{" after trimming is handed to the JSON
        // parser.
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            return JSON.parseObject(text, MsgRuleRecord.class);
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean isPicture(String text) {
        String lower = text.toLowerCase();
        return lower.startsWith("http") && (lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".webp"));
    }

    private void play(String url) {
        // Frees any voice already playing, so a second tap restarts playback instead of
        // overlapping it.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Prepares in the background; playback begins in onPrepared, so a slow network does
            // not block the list.
            player.prepareAsync();
        } catch (IOException e) {
            // A failing source is only logged; the tap then does nothing visible.
            Log.d(TAG, "cannot play " + url);
        }
    }

    // No layout names a chat line, so the row is built here: photo, then a column with the bubble,
    // the picture and the read mark; own lines are mirrored to the right.
    private View buildRow(boolean self) {
        // Sizes below are dp times density, e.g. the 40 dp photo is 120 px at density 3.
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
        row.setGravity(self ? Gravity.END : Gravity.START);

        ImageView photo = new ImageView(activity);
        // These ids are what MyViewHolder's bindings look up, so each view built here must keep
        // its id.
        photo.setId(R.id.photo);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(self ? Gravity.END : Gravity.START);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.setMargins((int) (8 * dp), 0, (int) (8 * dp), 0);
        column.setLayoutParams(columnParams);

        TextView msg = new TextView(activity);
        msg.setId(R.id.msg);
        msg.setTextColor(0xFF333333);
        msg.setBackgroundColor(self ? 0xFFFFD6E4 : Color.WHITE);
        msg.setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
        msg.setMaxWidth((int) (240 * dp));
        column.addView(msg);

        ImageView image = new ImageView(activity);
        image.setId(R.id.iv_url);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new LinearLayout.LayoutParams((int) (160 * dp), (int) (160 * dp)));
        column.addView(image);

        TextView state = new TextView(activity);
        state.setId(R.id.state);
        state.setTextSize(11);
        state.setTextColor(Color.GRAY);
        column.addView(state);

        // Adding the column before the photo puts the photo at the right edge of own lines.
        if (self) {
            row.addView(column);
            row.addView(photo);
        } else {
            row.addView(photo);
            row.addView(column);
        }
        return row;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.iv_url)
        ImageView image;
        @BindView(R.id.state)
        TextView state;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields through the ids set in buildRow; a row lacking any of them
            // would throw here.
            ButterKnife.bind(this, itemView);
        }
    }
}
