/*
 * Shows one chat place: the place entity and item id arrive in the launching Intent, default
 * photos and a visitor count are filled in, and a POST for the item's detail is sent. The reply
 * goes through DetailCallback, DetailResponseTask and ParseDetailTask, which write detail and
 * items back into this activity and call updateViews. The collect button toggles whether the place
 * is saved, keeping a per-item boolean flag and a JSON list of saved places in preferences and
 * switching the icon, the count and the first photo slot. Views must be bound and the adapter
 * built before the request goes out.
 */
package com.zenberio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenberio.chat.R;
import com.zenberio.chat.config.AppConfig;
import com.zenberio.chat.ui.adapter.PlaceDescAdapter;
import com.zenberio.chat.ui.entity.ChatPlaceEntity;
import com.zenberio.chat.ui.entity.ChatPlaceListEntity;
import com.zenberio.chat.ui.entity.PlaceDescEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PlaceDescActivity extends AppCompatActivity {

    @BindView(R.id.ivPhoto) ImageView ivPhoto;
    @BindView(R.id.ivLeft) ImageView ivLeft;
    @BindView(R.id.ivWantLike) ImageView ivWantLike;
    @BindView(R.id.item_place_photo1) ImageView placePhoto1;
    @BindView(R.id.item_place_photo2) ImageView placePhoto2;
    @BindView(R.id.item_place_photo3) ImageView placePhoto3;
    @BindView(R.id.item_place_photo4) ImageView placePhoto4;
    @BindView(R.id.item_place_photo5) ImageView placePhoto5;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.llCollectPlace) LinearLayout llCollectPlace;
    @BindView(R.id.tv_people_num) TextView tvPeople;
    @BindView(R.id.descRecycler) RecyclerView descRecycler;
    /**
     * Read from the "itemid" extra (0 if absent); sent as the request's form field and used in the
     * "wantToPeople_" preference key.
     */
    private int itemId;
    /**
     * Null until ParseDetailTask stores the server reply; the collect click does nothing while it
     * is null.
     */
    PlaceDescEntity detail;
    /**
     * The same list instance the adapter wraps, so changes show only after notifyDataSetChanged;
     * cleared and refilled on each detail reply.
     */
    List<PlaceDescEntity> items = new ArrayList<>();
    PlaceDescAdapter adapter;
    /**
     * Loaded from the "placeCollect_<itemid>" preference in updateViews; the click handler reads
     * it but never changes it.
     */
    private boolean collected;
    /**
     * Deserialized from the "entity" extra; initData dereferences it at once, so the Intent must
     * carry it.
     */
    private ChatPlaceListEntity placeEntity;

    /**
     * Flips between 0 and 1 on each collect click and, together with the "placeCollect_" flag
     * read when the detail is shown, picks which branch runs.
     */
    private int likeState = 0;

    /**
     * Loads the saved-place list from the "collectPlaceList" JSON preference, drops every entry
     * whose serialid matches, and writes the list back. An id of 0 or an empty preference leaves
     * storage untouched.
     */
    public void removeCollectPlace(long id) {
        String string = PreferenceUtils.getString(this, "collectPlaceList", "");
        if(id != 0 && !TextUtils.isEmpty(string)) {
            List<ChatPlaceEntity> list = JSON.parseArray(string, ChatPlaceEntity.class);
            Iterator<ChatPlaceEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Removal goes through the iterator so the list can shrink during the loop;
                // duplicates added earlier are all removed.
                if(iterator.next().getSerialid() == id) {
                    iterator.remove();
                }
            }
            string = JSON.toJSONString(list);
            PreferenceUtils.putString(this, "collectPlaceList", string);
        }
    }

    /**
     * Appends the entity to the stored JSON list, starting a new list when the preference is
     * empty. It does not check for an existing entry with the same serialid.
     */
    public void addCollectPlace(ChatPlaceEntity entity) {
        String string = PreferenceUtils.getString(this, "collectPlaceList", "");
        List<ChatPlaceEntity> entityList = null;
        if(!TextUtils.isEmpty(string)) {
            entityList = JSON.parseArray(string, ChatPlaceEntity.class);
        } else {
            entityList = new ArrayList<>();
        }
        entityList.add(entity);
        string = JSON.toJSONString(entityList);
        PreferenceUtils.putString(this, "collectPlaceList", string);
    }

    /**
     * Fills the five photo slots from the place's photo array, never using index 0. Collected:
     * slot 1 gets the user's own photo from "photoUrl", and slots 2 to 5 get entries 1 to 4.
     * Otherwise slots 1 to 5 get entries 1 to 5, so the array needs at least six entries.
     */
    public void showPhotos(boolean likeOn) {
        if(likeOn) {
            String userPhotoUrl = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
            AppUtils.loadPhoto(placePhoto1, this, userPhotoUrl);
            ImageLoader.load(this, placeEntity.getButy()[1], placePhoto2);
            ImageLoader.load(this, placeEntity.getButy()[2], placePhoto3);
            ImageLoader.load(this, placeEntity.getButy()[3], placePhoto4);
            ImageLoader.load(this, placeEntity.getButy()[4], placePhoto5);
        } else {
            ImageLoader.load(this, placeEntity.getButy()[1], placePhoto1);
            ImageLoader.load(this, placeEntity.getButy()[2], placePhoto2);
            ImageLoader.load(this, placeEntity.getButy()[3], placePhoto3);
            ImageLoader.load(this, placeEntity.getButy()[4], placePhoto4);
            ImageLoader.load(this, placeEntity.getButy()[5], placePhoto5);
        }
    }

    public void initData() {

        // Both extras must be read before requestDetail, which sends itemId.
        itemId = getIntent().getIntExtra("itemid", 0);
        placeEntity = (ChatPlaceListEntity) getIntent().getSerializableExtra("entity");
        String[] photos = placeEntity.getButy();
        // A count of 0 is replaced by a random value: nextInt(500) gives 0 to 499, plus 16 gives
        // 16 to 515.
        if(placeEntity.getPlaceNum() == 0) {
            placeEntity.setPlaceNum(new Random().nextInt(500) + 16);
        }
        // With no photos, the first six entries of AppConfig.getDefaultPhotos are copied in. Only
        // the length of photoIds, six, is used, which covers the six entries showPhotos needs; the
        // default list must hold at least six.
        if(photos == null || photos.length == 0) {
            int[] photoIds = new int[] {
                    R.drawable.buty1,
                    R.drawable.buty5,
                    R.drawable.buty4,
                    R.drawable.buty3,
                    R.drawable.buty1,
                    R.drawable.buty4
            };
            photos = new String[photoIds.length];
            List<String> photoList = AppConfig.getDefaultPhotos();
            for (int i = 0; i < photoIds.length; i++) {
                photos[i] = photoList.get(i);
            }
            placeEntity.setButy(photos);
        }
    }

    public void initRecycler() {
        descRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls together with its enclosing scrolling parent
        // instead of on its own.
        descRecycler.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to items, which the response tasks later fill.
        adapter = new PlaceDescAdapter(items);
        descRecycler.setAdapter(adapter);
    }

    /**
     * Posts itemid as a form field; the reply arrives on an OkHttp worker thread in
     * DetailCallback, which passes it to the UI thread.
     */
    public void requestDetail() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("itemid", String.valueOf(itemId));
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/item/detail")
                .post(formBody)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new DetailCallback(this));

    }

    /**
     * Called from ParseDetailTask on the UI thread once detail is set, before the content items
     * are added.
     */
    public void updateViews() {
        tvTitle.setText(detail.getItemName());
        tvName.setText(detail.getItemName());

        // Cleared here so ParseDetailTask can refill the list right after this method returns.
        items.clear();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        String[] photos = placeEntity.getButy();
        if(placeEntity != null) {
            // The shown count is one less than placeNum; for example, a placeNum of 100 shows 99
            // while the place is not collected.
            tvPeople.setText("" + (placeEntity.getPlaceNum() - 1));
        } else {
            // Without a place entity, a per-item count is kept in preferences: created once as a
            // random value from 16 to 315, then reused on later visits.
            if(PreferenceUtils.getInt(this, "wantToPeople_" + itemId, -1) != -1) {
                tvPeople.setText(PreferenceUtils.getInt(this, "wantToPeople_" + itemId, 500) + "");
            } else {
                PreferenceUtils.putInt(this, "wantToPeople_" + itemId, new Random().nextInt(300) + 16);
                tvPeople.setText(PreferenceUtils.getInt(this, "wantToPeople_" + itemId, 500) + "");
            }
        }
        // Glide loads the detail photo as a bitmap into the header image asynchronously.
        Glide.with(getApplicationContext())
                .load(detail.getPhoto())
                .asBitmap()
                .into(ivPhoto);
        // The saved flag decides the icon and whether slot 1 shows the user's photo.
        collected = PreferenceUtils.getBoolean(getApplicationContext(), "placeCollect_"+detail.getItemid(), false);
        if(collected) {
            ivWantLike.setImageResource(R.drawable.img_014_on);
            showPhotos(true);
        } else {
            ivWantLike.setImageResource(R.drawable.img_014);
            showPhotos(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_desc);
        // Binding must come before initRecycler, which uses descRecycler.
        ButterKnife.bind(this);
        AppUtils.init(this);
        initData();
        initRecycler();
        // The request goes last, so itemId is set and the adapter exists when ParseDetailTask
        // notifies it.
        requestDetail();
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llCollectPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the detail reply arrives are ignored, since the saved entity is
                // built from detail.
                if(detail == null) {
                    return;
                }
                // Because collected stays fixed, likeState alternates the branches. If collected
                // is true, the first click takes the remove branch and sets likeState to 1, and
                // the next click adds and resets it to 0. If collected is false, the first click
                // adds and sets likeState to 1, and the next click removes and resets it to 0.
                if(collected) {
                    if(likeState != 0) {
                        ivWantLike.setImageResource(R.drawable.img_014_on);
                        PreferenceUtils.putBoolean(getApplicationContext(), "placeCollect_"+detail.getItemid(), true);
                        // The saved entry copies name, id and photo from detail, matching the
                        // serialid that removeCollectPlace looks up.
                        ChatPlaceEntity entity = new ChatPlaceEntity();
                        entity.setSerialName(detail.getItemName());
                        entity.setSerialid(detail.getItemid());
                        entity.setPhoto(detail.getPhoto());
                        String userPhoto = getSharedPreferences("user", Context.MODE_PRIVATE).getString("userphoto", "--");
                        if(userPhoto != "--") {
                            if(placeEntity != null) {
                                // Adding and then subtracting one leaves placeNum itself, so a
                                // placeNum of 100 shows 100 when collected and 99 when not.
                                tvPeople.setText((placeEntity.getPlaceNum() + 1 - 1) + "");
                            } else {
                                tvPeople.setText((PreferenceUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) + 1 - 1) + "");
                            }
                        }
                        showPhotos(true);
                        addCollectPlace(entity);
                        likeState = 0;
                        // Returns early so the showPhotos(false) at the end does not undo the
                        // user-photo layout.
                        return;
                    } else {
                        ivWantLike.setImageResource(R.drawable.img_014);
                        PreferenceUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), false);
                        // Both the per-item flag and the stored list entry are cleared, so the
                        // saved-places list and the icon agree.
                        removeCollectPlace(detail.getItemid());
                        likeState = 1;
                        if(placeEntity != null) {
                            tvPeople.setText((placeEntity.getPlaceNum() - 1) + "");
                        } else {
                            tvPeople.setText((PreferenceUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) - 1) + "");
                        }
                    }
                } else {
                    if(likeState == 0) {
                        ivWantLike.setImageResource(R.drawable.img_014_on);
                        PreferenceUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), true);
                        ChatPlaceEntity entity = new ChatPlaceEntity();
                        entity.setSerialName(detail.getItemName());
                        entity.setSerialid(detail.getItemid());
                        entity.setPhoto(detail.getPhoto());
                        String userPhoto = getSharedPreferences("user", Context.MODE_PRIVATE).getString("userphoto", "--");
                        if(userPhoto != "--") {
                            if(placeEntity != null) {
                                tvPeople.setText((placeEntity.getPlaceNum() + 1 - 1) + "");
                            } else {
                                tvPeople.setText((PreferenceUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) + 1 - 1) + "");
                            }
                        }
                        showPhotos(true);
                        addCollectPlace(entity);
                        likeState = 1;
                        return;
                    } else {
                        ivWantLike.setImageResource(R.drawable.img_014);
                        PreferenceUtils.putBoolean(getApplicationContext(), "placeCollect_" + detail.getItemid(), false);
                        removeCollectPlace(detail.getItemid());
                        likeState = 0;
                        if(placeEntity != null) {
                            tvPeople.setText((placeEntity.getPlaceNum() - 1) + "");
                        } else {
                            tvPeople.setText((PreferenceUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) - 1) + "");
                        }
                    }
                }
                // Reached only by the two remove branches; the add branches return before this
                // line.
                showPhotos(false);
            }
        });
    }
}
