/*
 * Fills a date detail screen from the entity passed in the intent. The header comes from local
 * prefs when the date is the user's own and from the entity otherwise, while time, place, payment,
 * text and background always come from the entity. The comment list is filled only for the user's
 * own date, and each comment is numbered by its position before the adapter gets the list. The
 * reward dialog is shown last, over the filled screen.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.ui.adapter.MyAppointAdapter;
import com.zenberio.chat.ui.dialog.ReleaseRewardDialog;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.entity.DateBeanCommentEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.ImageLoader;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one date ("detailList", a ChatPeopleEntity). With "isme" the date is the user's own:
 * the header shows the saved profile and the list shows the comments it received. "isfrist" marks
 * the first date the user published, which earns the release reward.
 */
public class ChatPeopleDetailActivity extends AppCompatActivity {
    @BindView(R.id.ivHeadPhoto)
    ImageView ivHeadPhoto;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvForMoney)
    TextView tvForMoney;
    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;
    @BindView(R.id.ivPhotoBg)
    ImageView ivPhotoBg;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;

    /**
     * The only bound click is back.
     */
    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_people_detail);
        // Bind comes after setContentView so the annotated fields find their views.
        ButterKnife.bind(this);
        ChatPeopleEntity detail = (ChatPeopleEntity) getIntent().getSerializableExtra("detailList");
        boolean isMe = getIntent().getBooleanExtra("isme", false);

        // For the user's own date, name, age and photo are read from prefs rather than from the
        // entity.
        if (isMe) {
            tvName.setText(PreferenceUtils.getString(getApplicationContext(), "userName", ""));
            tvAge.setText(PreferenceUtils.getString(getApplicationContext(), "age", ""));
            AppUtils.loadAvatar(ivHeadPhoto, this, PreferenceUtils.getString(getApplicationContext(), "photoUrl", ""));
        } else {
            tvName.setText(detail.getName());
            // Appending "" makes the age a string, so setText shows it as text instead of treating
            // the int as a resource id.
            tvAge.setText(detail.getAge() + "");
            AppUtils.loadAvatar(ivHeadPhoto, this, detail.getPhoto());
        }
        tvDateTime.setText(detail.getTime());
        tvAddress.setText(detail.getAddress());
        // A date published here carries its payment as payMothed; a listed one as forMoney.
        tvForMoney.setText(detail.getPayMothed() != null ? detail.getPayMothed() : detail.getForMoney());
        tvIntroduce.setText(detail.getContent());
        // An empty or missing background URL leaves ivPhotoBg as the layout sets it.
        if (!TextUtils.isEmpty(detail.getPhotoBg())) {
            ImageLoader.loadImage(this, detail.getPhotoBg(), ivPhotoBg);
        }

        // The list starts empty, so another user's date shows an empty comment list.
        List<DateBeanCommentEntity> comments = new ArrayList<>();
        if (isMe && detail.getCommentList() != null) {
            comments.addAll(detail.getCommentList());
            // Numbers follow list order starting at 1, so three comments get 1, 2 and 3. addAll
            // copies references, so the count is set on the same objects held in the entity's
            // list.
            for (int i = 0; i < comments.size(); i++) {
                comments.get(i).setCommentCount(i + 1);
            }
        }
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentRecycler.setAdapter(new MyAppointAdapter(comments));

        // The extra defaults to false, so the reward dialog appears only when the caller sets it.
        if (getIntent().getBooleanExtra("isfrist", false)) {
            new ReleaseRewardDialog(this, "Pertama kali mengumumkan kencan", "Koin +10").show();
        }
    }
}
