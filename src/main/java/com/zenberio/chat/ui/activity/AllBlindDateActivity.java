/*
 * Shows a vertical list of people built from a JSON array stored in preferences under the intent's
 * "name" extra followed by "AppQuery". Only entries that have a stored content string are kept,
 * and each one is filled in from several other preference keys. onCreate binds the views, attaches
 * the adapter to the shared chatPeople list and then fills that list. For that reason
 * setupRecyclerView must run before loadChatPeopleData, which dereferences the adapter. Taps on a
 * row's children either mark the entry answered once and append it to the stored "ChatListData"
 * list, or open one of two detail screens.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.model.entity.AnchorWrapper;
import com.zenberio.chat.ui.adapter.ChatPeopleFragmentAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public  class AllBlindDateActivity extends AppCompatActivity {
    private ChatPeopleFragmentAdapter adapter;
    /**
     * Replaced by the parse in loadChatPeopleData, which also removes entries that have no stored
     * content.
     */
    List<AnchorWrapper.AppQueryListEntity.DataBean>  appQueryList= new ArrayList<>();
    /**
     * Backing list handed to the adapter; rows are appended in place, so this instance must not be
     * reassigned after setupRecyclerView.
     */
    List<ChatPeopleEntity> chatPeople  = new ArrayList<>();
    @BindView(R.id.allBinDingRv)
    RecyclerView rv;
    @BindView(R.id.ivLeft)
    ImageView  ivLeft;
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager =  new LinearLayoutManager(ChatApplication.getInstance());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        adapter= new ChatPeopleFragmentAdapter(chatPeople);
        rv.setAdapter(adapter);
        // position indexes chatPeople directly, which is only correct because the adapter holds
        // this same list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btnMyCommissioned) {//委托确认 已回复
                    // The key joins userid and createTime with no separator; for example, userid 7
                    // and createTime 1700 give "answer_71700".
                    boolean answered = PreferenceUtils.getBoolean(ChatApplication.getInstance(), "answer_" + chatPeople.get(position).getUserid() + chatPeople.get(position).getCreateTime(), false);
                    // The flag is persisted, so only the first tap on an entry acts, even across
                    // launches; later taps do nothing.
                    if (!answered){
                        //记录该用户已关闭
                        chatPeople.get(position).setBtnClick(true);
                        PreferenceUtils.putBoolean(ChatApplication.getInstance(), "answer_" + chatPeople.get(position).getUserid() + chatPeople.get(position).getCreateTime(), true);
                        AppUtils.sendToUser(ChatApplication.getInstance(), LocationConfig.getLocation(), "" + chatPeople.get(position).getUserid(), AppUtils.getCurrentUser(ChatApplication.getInstance()), true);
                        //保存到聊天列表
                        saveChatPeople(chatPeople.get(position));
                        //刷新列表
                        adapter.notifyDataSetChanged();
                    }
                }
                else  if(view.getId() == R.id.llayout){
                    Intent intent = new Intent(AllBlindDateActivity.this,ChatPeopleDetailActivity.class);
                    // Passing the whole entity as an extra requires ChatPeopleEntity to be
                    // Serializable or Parcelable.
                    intent.putExtra("detailList",chatPeople.get(position));
                    startActivity(intent);
                }
                else  if(view.getId() == R.id.ivHeadPhoto){
                    Intent intent = new Intent(AllBlindDateActivity.this, AnchorDetailActivity.class);
                    intent.putExtra("userid",""+chatPeople.get(position).getUserid());
                    intent.putExtra("name",chatPeople.get(position).getName());
                    intent.putExtra("chatDataDetail",chatPeople.get(position).getTime());
                    intent.putExtra("chatDataAddress",chatPeople.get(position).getAddress());
                    // anchorType is always "voice" from this screen.
                    intent.putExtra("anchorType","voice");
                    intent.putExtra("chatData",chatPeople.get(position));
                   startActivity(intent);
                }
            }
        });
    }



    /**
     * Read-modify-write of the "ChatListData" JSON array. An empty stored string starts a new
     * list, and the entity is appended with no duplicate check. The caller's answered flag keeps
     * it from being appended twice from this screen.
     */
    public  void  saveChatPeople(ChatPeopleEntity chatPeopleEntity){
        String chatListData = PreferenceUtils.getString(AllBlindDateActivity.this, "ChatListData", "");
        List<ChatPeopleEntity> savedPeople;
        if (!TextUtils.isEmpty(chatListData)) {
            savedPeople = JSON.parseArray(chatListData, ChatPeopleEntity.class);
        } else {
            savedPeople=new ArrayList<>();
        }
        savedPeople.add(chatPeopleEntity);
        PreferenceUtils.putString(AllBlindDateActivity.this, "ChatListData", JSON.toJSONString(savedPeople));
    }

    public void setupBackButton() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public  void  loadChatPeopleData(){
        Intent intent=getIntent();
        String defaultSplitMode=AppUtils.getDefaultSplitMode();
        // If the "name" extra is missing, string concatenation produces the key "nullAppQuery".
        String appQueryJson=PreferenceUtils.getString(AllBlindDateActivity.this,intent.getStringExtra("name")+"AppQuery","");
        appQueryList=JSON.parseArray(appQueryJson, AnchorWrapper.AppQueryListEntity.DataBean.class);
        // A null or empty parse result leaves chatPeople empty and skips the adapter refresh.
        if (appQueryList!=null&&appQueryList.size()>0){
            for (int i=0;i<appQueryList.size();i++){
                String content= PreferenceUtils.getString(AllBlindDateActivity.this, "content_"+appQueryList.get(i).getName()+"_"+appQueryList.get(i).getCreateTime(),"");
                if (TextUtils.isEmpty(content)){
                    // Removing shifts the next entry into index i, so i is decremented to recheck
                    // that slot. For example, with A, B, C and no content for A, A is removed, i
                    // becomes -1, and the loop's increment brings it back to 0 for B.
                    appQueryList.remove(i);
                    i--;
                }
                else {
                    ChatPeopleEntity chatPeopleEntity= new ChatPeopleEntity();
                    chatPeopleEntity.setCreateTime(appQueryList.get(i).getCreateTime());
                    chatPeopleEntity.setName(appQueryList.get(i).getName());
                    chatPeopleEntity.setLabel(appQueryList.get(i).getLabel());
                    chatPeopleEntity.setPhoto(appQueryList.get(i).getPhoto());
                    chatPeopleEntity.setUserid(appQueryList.get(i).getUserid());
                    chatPeopleEntity.setMaxTax(appQueryList.get(i).getMaxTax());
                    chatPeopleEntity.setMaxComment(appQueryList.get(i).getMaxComment());
                    chatPeopleEntity.setMaxLooked(appQueryList.get(i).getLooked());
                    chatPeopleEntity.setComment(appQueryList.get(i).getComment());
                    chatPeopleEntity.setLooked(appQueryList.get(i).getLooked());
                    chatPeopleEntity.setTax(appQueryList.get(i).getTax());
                    chatPeopleEntity.setContent(PreferenceUtils.getString(AllBlindDateActivity.this, "content_"+appQueryList.get(i).getName()+"_"+appQueryList.get(i).getCreateTime(),""));
                    chatPeopleEntity.setType(PreferenceUtils.getInt(AllBlindDateActivity.this, "type_"+appQueryList.get(i).getName()+"_"+appQueryList.get(i).getCreateTime(),0));
                    chatPeopleEntity.setTime(PreferenceUtils.getString(AllBlindDateActivity.this, "time"+appQueryList.get(i).getName()+"_"+appQueryList.get(i).getCreateTime(),""));
                    // Prefers the "location_" key built from userid and createTime, falls back to
                    // the "address" key built from name and createTime, and then to "".
                    chatPeopleEntity.setAddress(PreferenceUtils.getString(ChatApplication.getInstance(), "location_" + appQueryList.get(i).getUserid() + "_" + appQueryList.get(i).getCreateTime(), PreferenceUtils.getString(ChatApplication.getInstance(), "address" + appQueryList.get(i).getName() + "_" + appQueryList.get(i).getCreateTime(), "")));
                    // Falls back to the split mode read once before the loop.
                    chatPeopleEntity.setForMoney(PreferenceUtils.getString(ChatApplication.getInstance(), "AA_list" + appQueryList.get(i).getName() + "_" + appQueryList.get(i).getCreateTime(), defaultSplitMode));
                    chatPeople.add(chatPeopleEntity);
                }
            }
            // The adapter is refreshed once after all entries are added, not per row.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_blind_date);
        // Binding must follow setContentView so the annotated views exist, and must precede
        // setupRecyclerView, which uses rv.
        ButterKnife.bind(this);
        AppUtils.setupActivity(this);
        setupRecyclerView();
        loadChatPeopleData();
        setupBackButton();
    }

    /**
     * The list is loaded only in onCreate, so returning to this screen does not reload it.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
