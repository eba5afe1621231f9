/*
 * Shows a screen with a vertical RecyclerView of divider-separated rows from BlackListAdapter and
 * a back button that closes it. ButterKnife injects the list view in onCreate, and only then is
 * the list set up.
 */
package com.zenberio.chat.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.config.RecyclerViewBugLayoutManager;
import com.zenberio.chat.ui.adapter.BlackListAdapter;
import com.zenberio.chat.utils.AppUtils;

public class BlackListActivity extends AppCompatActivity {

    @BindView(R.id.rv_black_list)
    RecyclerView recyclerView;

    /**
     * Dividers, the layout manager and the adapter are attached once per creation, using the
     * injected recyclerView.
     */
    public void setupRecyclerView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        BlackListAdapter blackListAdapter = new BlackListAdapter(this);
        recyclerView.setAdapter(blackListAdapter);
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        AppUtils.setupActivity(this);
        // Must run before setupRecyclerView, since recyclerView is only set by this binding.
        ButterKnife.bind(this);
        setupRecyclerView();
    }
}
