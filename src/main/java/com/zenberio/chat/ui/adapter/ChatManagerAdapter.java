/*
 * Binds published chat entries to item_chat_manager_recycler rows for BaseQuickAdapter. For each
 * item, convert first lets a type stored in PreferenceUtils override the entity's own type. It
 * then picks an icon and label from that type and shows stored note text in place of the content
 * when there is any. Last, it labels the entry as expired or ongoing. The expiry label depends on
 * the flag set through setExpired, so that flag must be set before rows are bound.
 */
package com.zenberio.chat.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.List;

public class ChatManagerAdapter extends BaseQuickAdapter<ChatPeopleEntity, BaseViewHolder> {
    /**
     * Stays false until setExpired is called, and while false every row shows "Sedang
     * berlangsung".
     */
    private boolean expired;

    public ChatManagerAdapter(List<ChatPeopleEntity> data) {
        super(R.layout.item_chat_manager_recycler, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatPeopleEntity item) {
        // The preference "type_<userid>" defaults to "1", so the item's own type is kept unless
        // some other number was stored. Integer.parseInt throws if a non-numeric string was
        // stored.
        if(Integer.parseInt(PreferenceUtils.getString(mContext,"type_"+item.getUserid(),"1"))!=1){
            item.setType(Integer.parseInt(PreferenceUtils.getString(mContext,"type_"+item.getUserid(),"1")));
        }
        // Types 2–4 share one icon and 7–8 share another. A type outside 0–11 makes no
        // setImageResource call, so a recycled row keeps whatever icon it showed before.
        if (item.getType() == 0) {
            helper.setImageResource(R.id.ivType, R.drawable.nh);
        }else if (item.getType() == 1) {
            helper.setImageResource(R.id.ivType, R.drawable.np);
        }else if (item.getType() == 2||item.getType() == 3||item.getType() == 4) {
            helper.setImageResource(R.id.ivType, R.drawable.n6);
        }else if (item.getType() == 5) {
            helper.setImageResource(R.id.ivType, R.drawable.ne);
        }else if (item.getType() == 6) {
            helper.setImageResource(R.id.ivType, R.drawable.sport);
        }else if (item.getType() == 7||item.getType() == 8) {
            helper.setImageResource(R.id.ivType, R.drawable.mr);
        }else if (item.getType() == 9) {
            helper.setImageResource(R.id.ivType, R.drawable.nd);
        }else if (item.getType() == 10) {
            helper.setImageResource(R.id.ivType, R.drawable.ms);
        }else if (item.getType() == 11) {
            helper.setImageResource(R.id.ivType, R.drawable.ny);
        }
        // Stored text under "content_<userid>" takes the place of the entity's content whenever it
        // is non-empty.
        String mark = PreferenceUtils.getString(mContext, "content_" + item.getUserid(),"");
        helper.setText(R.id.tvTypeName, AppUtils.getTypeName(item.getType()))
                .setText(R.id.tvContentDate, item.getTime())
                .setText(R.id.tvContentAddress, item.getAddress())
                .addOnClickListener(R.id.llMyPublish);
        helper.setText(R.id.tvContent, TextUtils.isEmpty(mark)?item.getContent():mark);
        // If the time text contains the seven-day phrase, the date five days from now is used;
        // otherwise the first 10 characters of the time are taken as the date, which throws if the
        // text is shorter than that. The row reads "kadaluarsa" only when expired is set and
        // getDaysBetween of that date and today is more than 1.
        if(expired&& AppUtils.getDaysBetween(item.getTime().contains("Berlaku selama tujuh hari")?
         AppUtils.getDateAfter(5):item.getTime().substring(0,10), AppUtils.getCurrentDate())>1){
            helper.setText(R.id.tvTypeState, "kadaluarsa");
        }else{
            helper.setText(R.id.tvTypeState, "Sedang berlangsung");
        }
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }






}
