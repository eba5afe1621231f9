/*
 * Shows one post passed in the "data" intent extra, with the signed-in user's name, avatar and age
 * read from preferences, the post text, its comment count, a relative age, an optional photo and
 * its comments. onCreate binds views and then calls loadIntentData, populateViews and
 * setupStatusBar in that order, because the later steps read the dynamicData field that
 * loadIntentData sets. fillComments copies the post's comments into the comments list and numbers
 * them, then setupCommentList attaches an adapter over that list. Tapping a child view in a
 * comment opens AnchorDetailActivity for the chat person whose name matches the commenter.
 */
package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenberio.chat.R;
import com.zenberio.chat.ui.adapter.MyAppointAdapter;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.entity.DateBeanCommentEntity;
import com.zenberio.chat.ui.entity.DynamicListEntity;
import com.zenberio.chat.ui.fragment.ChatPeopleFragment;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ElapsedTime;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NavMyReleaseDynamicDetailActivity extends AppCompatActivity {
    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    @BindView(R.id.ivDynamicPhoto)
    ImageView ivDynamicPhoto;
    @BindView(R.id.tvDynamicAge)
    TextView tvDynamicAge;
    @BindView(R.id.tvDynamicName)
    TextView tvDynamicName;
    @BindView(R.id.tvDynamicContent)
    TextView tvDynamicContent;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    @BindView(R.id.ivDynamicShow)
    ImageView ivShow;


    /**
     * Holds whatever list the static ChatPeopleFragment field points to when this activity is
     * constructed; it is searched by name when a comment is tapped.
     */
    private List<ChatPeopleEntity> chatPeople = ChatPeopleFragment.chatPeopleList;

    @BindView(R.id.back)
    ImageView back;
    private DynamicListEntity.DataBean dynamicData;
    /**
     * Backing list handed to the adapter, so fillComments refills it in place.
     */
    private List<DateBeanCommentEntity> comments;
    private MyAppointAdapter commentAdapter;

    public NavMyReleaseDynamicDetailActivity() {
        new Random();
        comments = new ArrayList<>();
    }

    private void loadIntentData() {
        Intent i = getIntent();
        dynamicData = (DynamicListEntity.DataBean) i.getSerializableExtra("data");
        i.getBooleanExtra("isme", false);



        // The photo view is made visible only for a non-empty URL; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(dynamicData.getPhotoUrl())) {
            ivShow.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, dynamicData.getPhotoUrl(), ivShow);
        }
    }

    private void populateViews() {
        if (dynamicData != null) {
            // A vertical grid of four columns per row.
            LinearLayoutManager manager = new GridLayoutManager(this, 4);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            dynamicRecycler.setLayoutManager(manager);
            String name = PreferenceUtils.getString(getApplicationContext(), "userName", "");
            String photoUrl = PreferenceUtils.getString(getApplicationContext(), "photoUrl", "");
            String age = PreferenceUtils.getString(getApplicationContext(), "age", "");
            tvDynamicName.setText(name);
            AppUtils.loadImage(ivDynamicPhoto, this, photoUrl);
            tvDynamicAge.setText(age);
            tvDynamicContent.setText(dynamicData.getContent());
            tv_number.setText(dynamicData.getCommentNum() + "");

            // Picks the largest whole unit that applies and uses integer division. For example,
            // 400 days gives "1" plus y_ago, 45 days gives "1" plus m_ago, 0 days and 3 hours
            // gives "3" plus h_ago, 1 minute gives the gg string, and 5 minutes gives "5" plus
            // min_age. A null result leaves the text empty.
            ElapsedTime et = TimeUtils.getElapsedTime(dynamicData.getCreateTime());
            String timeStr = "";
            if (et != null) {
                if (et.getDays() >= 365) {
                    timeStr = et.getDays() / 365 + " " + getResources().getString(R.string.y_ago);
                } else if (et.getDays() >= 30) {
                    timeStr = et.getDays() / 30 + " " + getResources().getString(R.string.m_ago);
                } else if (et.getDays() >= 1) {
                    timeStr = et.getDays() + " " + getResources().getString(R.string.d_ago);
                } else if (et.getHours() >= 1) {
                    timeStr = et.getHours() + " " + getResources().getString(R.string.h_ago);
                } else if (et.getMinutes() < 2) {
                    timeStr = " " + getResources().getString(R.string.gg);
                } else {
                    timeStr = et.getMinutes() + " " + getResources().getString(R.string.min_age);
                }
            }
            tvTime.setText(timeStr);

            // Starts DynamicListActivity rather than finishing, so this screen stays on the back
            // stack below it.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(NavMyReleaseDynamicDetailActivity.this, DynamicListActivity.class);
                    startActivity(intent);

                }
            });
        }
    }

    public void setupStatusBar() {
        // Lets content draw under the status bar; on API 21 and up the bar is also made
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // fillComments runs only on API 21 and up, so on older devices the comment list gets no
        // adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fillComments();
        }
    }

    public void setupCommentList() {

        // Called from onCreate on the main thread, so the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentRecycler.setLayoutManager(new LinearLayoutManager(NavMyReleaseDynamicDetailActivity.this));

                commentAdapter = new MyAppointAdapter(comments);

                commentRecycler.setAdapter(commentAdapter);

                commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        // Searches linearly and stops at the first person whose name equals the
                        // tapped comment's name; if nothing matches, the tap does nothing.
                        for (int i = 0; i < chatPeople.size(); i++) {
                            if (((DateBeanCommentEntity) commentAdapter.getData().get(position)).getName().equals(chatPeople.get(i).getName())) {
                                Intent intent = new Intent(NavMyReleaseDynamicDetailActivity.this, AnchorDetailActivity.class);
                                intent.putExtra("userid", chatPeople.get(i).getUserid() + "");
                                intent.putExtra("name", chatPeople.get(i).getName());
                                intent.putExtra("chatDataDetail", chatPeople.get(i).getTime());
                                intent.putExtra("chatDataAddress", chatPeople.get(i).getAddress());
                                intent.putExtra("anchorType", "voice");
                                startActivity(intent);
                                break;
                            }
                        }

                    }
                });
            }
        });


    }

    /**
     * Clears the list first so repeated calls do not duplicate entries. setCommentCount is called
     * on the post's own comment objects, so three comments are numbered 1, 2 and 3 in the shared
     * data.
     */
    public void fillComments() {
        comments.clear();
        for (int i = 0; i < dynamicData.getCommentList().size(); i++) {
            dynamicData.getCommentList().get(i).setCommentCount(i + 1);
            comments.add(dynamicData.getCommentList().get(i));
        }
        setupCommentList();
    }

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist before the later
     * steps use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_my_release_dynamic_detail);
        ButterKnife.bind(this);
        loadIntentData();
        populateViews();
        setupStatusBar();
    }
}
