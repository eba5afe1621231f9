/*
 * Shows one place taken from the intent extras, above a list of recommended items fetched from the
 * server by the place name. Each item's collected flag is restored from a per-item boolean in
 * preferences. Tapping an item's want icon flips that flag and adds or removes a matching entry in
 * a JSON list stored under "collectPlaceList". The fetch also caches per-item photo and image URLs
 * in preferences. onCreate must bind views, read the intent and build the adapter before
 * loadPlaceList, because the request uses serialName and the callback fills placeList and notifies
 * the adapter.
 */
package com.zenberio.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.ui.adapter.ChatPlaceListAdapter;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.ChatPlaceEntity;
import com.zenberio.chat.ui.entity.ChatPlaceListEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatPlaceDetailActivity extends AppCompatActivity {

    @BindView(R.id.ivPlaceBg)
    ImageView ivPlaceBg;

    @BindView(R.id.tvPlaceInfo)
    TextView tvPlaceInfo;
    @BindView(R.id.recommendRecycler)
    RecyclerView recommendRecycler; //推荐餐厅列表
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvPlaceDec)
    TextView tvPlaceDec;
    /**
     * Place name from the intent; it keys the background image in preferences and is the only form
     * field sent by loadPlaceList.
     */
    private String serialName;
    private List<ChatPlaceListEntity> placeList = new ArrayList<>();
    private ChatPlaceListAdapter adapter;
    private boolean collected = false;
    /**
     * Scratch list reused for each item in loadPlaceList: it is cleared, filled with six URLs and
     * saved as JSON for that item.
     */
    private List<String> viewList = new ArrayList<>();

    /**
     * An itemid of 0 is treated as no item, and nothing is done. Otherwise every stored entry
     * whose serialid equals itemid is removed, so all duplicates go, and the list is written back
     * even when nothing matched.
     */
    public void removeCollectedPlace(long itemid) {
        //1.先判断收藏集合是否存在
        String collectListString = PreferenceUtils.getString(this, "collectPlaceList", "");
        //2.群组Item不为0
        if (itemid != 0 && !TextUtils.isEmpty(collectListString)) {
            List<ChatPlaceEntity> placeEntities = JSON.parseArray(collectListString, ChatPlaceEntity.class);
            // Uses the iterator's own remove, because removing through the list during iteration
            // would throw ConcurrentModificationException.
            for (Iterator<ChatPlaceEntity> iterator = placeEntities.iterator(); iterator.hasNext(); ) {
                ChatPlaceEntity placeEntity = iterator.next();
                if (placeEntity.getSerialid() == itemid) {
                    iterator.remove();
                }
            }
            //3.把最新的集合存储到本地
            PreferenceUtils.putString(this, "collectPlaceList", JSON.toJSONString(placeEntities));
        }
    }

    /**
     * Reads the stored list, or starts a new one when the preference is empty, then appends the
     * entity and writes the whole list back as JSON. It does not check for an existing entry with
     * the same serialid, so two calls store two copies.
     */
    public void addCollectedPlace(ChatPlaceEntity placeEntity) {
        //1.先判断收藏集合是否存在
        String collectListString = PreferenceUtils.getString(this, "collectPlaceList", "");
        List<ChatPlaceEntity> placeEntities = null;
        if (!TextUtils.isEmpty(collectListString)) {
            placeEntities = JSON.parseArray(collectListString, ChatPlaceEntity.class);
        } else {
            placeEntities = new ArrayList<>();
        }
        placeEntities.add(placeEntity);
        PreferenceUtils.putString(this, "collectPlaceList", JSON.toJSONString(placeEntities));
    }

    public boolean isActivityInvalid(Activity activity) {
        // A null activity counts as invalid. isDestroyed only exists from API 17, so the version
        // test comes first and short-circuits on older devices, where only isFinishing is checked.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }


    public void bindIntentData() {
        Intent intent = getIntent();
        serialName = intent.getStringExtra("serialName");
        intent.getStringExtra("serialPhoto");
        String serialDescr = intent.getStringExtra("serialDescr");
        // Reads the background image URL from preferences under "placeImage" plus the place name,
        // not from the intent.
        Glide.with(this).load(PreferenceUtils.getString(this, "placeImage" + serialName, "")).asBitmap().into(ivPlaceBg);
        tvPlaceInfo.setText(serialName);
        // The six leading spaces indent the first line of the description.
        tvPlaceDec.setText("      " + serialDescr);
    }

    public void initRecommendList() {
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendRecycler.setNestedScrollingEnabled(false);
        adapter = new ChatPlaceListAdapter(placeList);
        recommendRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivWantLikePlace://想吃
                        if (placeList.get(position).isMe()) { //取消关注
                            placeList.get(position).setMe(false);
                            placeList.get(position).setImNum(placeList.get(position).getImNum() + 1);
                            // loadPlaceList reads this per-item boolean back into isMe, so the
                            // state survives a reload; removeCollectedPlace keeps the JSON list in
                            // step.
                            PreferenceUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeList.get(position).getItemid(), false);
                            removeCollectedPlace(placeList.get(position).getItemid());
                            collected = false;
                        } else {                //点击关注
                            placeList.get(position).setMe(true);
                            placeList.get(position).setImNum(placeList.get(position).getImNum() - 1);
                            PreferenceUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeList.get(position).getItemid(), true);
                            // Only the name, id and photo are copied. itemid is stored as
                            // serialid, which is the field removeCollectedPlace matches on.
                            ChatPlaceEntity chatPlaceEntity = new ChatPlaceEntity();
                            chatPlaceEntity.setSerialName(placeList.get(position).getItemName());
                            chatPlaceEntity.setSerialid(placeList.get(position).getItemid());
                            chatPlaceEntity.setPhoto(placeList.get(position).getPhoto());
                            addCollectedPlace(chatPlaceEntity);
                            collected = true;
                        }
                        // A single notify redraws the changed icon and count, whichever branch
                        // ran.
                        ChatPlaceDetailActivity.this.adapter.notifyDataSetChanged();
                        break;
                    case R.id.ivPlaceBg:
                        Intent intent = new Intent(getApplicationContext(), PlaceDescActivity.class);
                        // The buty extra is the URL array that loadPlaceList attached to each
                        // item; placeList is filled only by that fetch.
                        intent.putExtra("itemid", placeList.get(position).getItemid());
                        intent.putExtra("entity", placeList.get(position));
                        intent.putExtra("buty", placeList.get(position).getButy());
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    public void loadPlaceList() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("serialName", serialName);
        Request request = new Request.Builder()
                .url("https://www.magicax.com/chatserver//api/item/list")
                .post(formBody.build())
                .build();
        Call mCall = mOkHttpClient.newCall(request);
        mCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. Blank or non-JSON bodies are dropped, and
                // the list keeps its previous contents.
                String responseText = response.body().string();  //获取返回的字符串 然后转化为json对象
                if (responseText != null && responseText.length() > 0) {
                    if (JsonUtils.isJson(responseText)) {
                        final JSONObject root = JSON.parseObject(responseText);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Accepts only a code of 0 with a data field; placeList is cleared
                                // only after both checks pass.
                                if (root.getInteger("code") == 0) {
                                    if (root.getString("data") != null) {
                                        placeList.clear();
                                        // This already runs on the UI thread, where runOnUiThread
                                        // executes its action at once, so the parse and refill
                                        // happen immediately after the clear.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<ChatPlaceListEntity> tempList = JSON.parseArray(root.getString("data"), ChatPlaceListEntity.class);
                                                for (int i = 0; i < tempList.size(); i++) {
                                                    // Gives each item a random place count from 0 to
                                                    // 499, drawn again on every load.
                                                    tempList.get(i).setPlaceNum(new Random().nextInt(500));
                                                    List<String> imageList = AppConfig.getImageList();
                                                    // The array's length, six, sets how many URLs are
                                                    // taken: entries 0 to 5 of the image list become the
                                                    // item's URL array and its saved view list, so the
                                                    // image list must hold at least six entries.
                                                    int[] buty = new int[]{R.drawable.buty1, R.drawable.buty5, R.drawable.buty4,
                                                            R.drawable.buty3, R.drawable.buty1, R.drawable.buty4};
                                                    String[] butyUrls = new String[buty.length];
                                                    viewList.clear();
                                                    for (int j = 0; j < buty.length; j++) {
                                                        butyUrls[j] = imageList.get(j);
                                                        viewList.add(imageList.get(j));
                                                    }
                                                    // Saved under "VIEWSETLIST" plus the item id, so
                                                    // each item gets its own stored copy of the same six
                                                    // URLs.
                                                    PreferenceUtils.putString(ChatApplication.getInstance(), "VIEWSETLIST" + tempList.get(i).getItemid(), JSON.toJSONString(viewList));
                                                    tempList.get(i).setButy(butyUrls);
                                                    // Restores the collected flag written by the click
                                                    // handler; items never toggled default to false.
                                                    tempList.get(i).setMe(PreferenceUtils.getBoolean(getApplicationContext(), "placeCollect_" + tempList.get(i).getItemid(), false));
                                                    // Skips the Glide preload once the activity is
                                                    // finishing or destroyed.
                                                    if (!isActivityInvalid(ChatPlaceDetailActivity.this)) {
                                                        Glide.with(getApplicationContext()).load(tempList.get(i).getPhoto()).asBitmap().preload();
                                                    }
                                                    // Also caches the photo URL under "chatPlaceDetail"
                                                    // plus the item id.
                                                    PreferenceUtils.putString(getApplicationContext(), "chatPlaceDetail" + tempList.get(i).getItemid(), tempList.get(i).getPhoto());
                                                }
                                                // Adds all items in one step after every item is
                                                // prepared, then notifies the adapter once.
                                                placeList.addAll(tempList);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                    }
                                }
                            }
                        });
                    }
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_place_detail);
        //防止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Binds the views before bindIntentData writes to them and before the adapter is attached.
        ButterKnife.bind(this);
        bindIntentData();
        initRecommendList();
        // Called after bindIntentData so serialName is set for the request, and after
        // initRecommendList so the callback finds an adapter.
        loadPlaceList();
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
