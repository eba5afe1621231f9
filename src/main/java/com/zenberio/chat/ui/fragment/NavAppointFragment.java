/*
 * Hosts the appointment tab: a ViewPager whose only page is a ChatPeopleFragment, a button that
 * opens ReleaseDateActivity, and a popup whose category row opens a ListDialog of type names.
 * onCreateView binds the views, builds the fragment list, makes the people fragment the type
 * listener, builds the popup and then gives the list to the pager adapter. That order matters
 * because initViewPager reads fragments. A chosen name is written into the popup's label and the
 * popup is dismissed. The label text is then turned into an index by AppUtils.getTypeIndex and
 * passed to the listener.
 */
package com.zenberio.chat.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberio.chat.R;
import com.zenberio.chat.ui.activity.ReleaseDateActivity;
import com.zenberio.chat.ui.adapter.TabPagerAdapter;
import com.zenberio.chat.ui.dialog.picker.ListDialog;
import com.zenberio.chat.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NavAppointFragment extends Fragment {

    /**
     * Created along with this fragment, so one instance serves as both the only pager page and the
     * type listener set in bindListener.
     */
    private ChatPeopleFragment peopleFragment = new ChatPeopleFragment();

    private List<Fragment> fragments;
    private PopupWindow popupWindow;
    private TextView typeNameView;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.lltabar)
    LinearLayout lltabar;
    @BindView(R.id.ivEditMarry)
    ImageView ivEditMarry;

    /**
     * Receives the chosen type index. It stays null until bindListener runs, and while null a
     * selection only updates the label.
     */
    private OnTypeSelectListener typeListener;


    private void bindListener() {
        this.typeListener = peopleFragment;
    }


    //更多分类筛选框
    public void showTypeDialog(List<String> data){
        // Called from the popup's category row with the names from AppUtils.getTypeList. The 800
        // given to setItems is passed through as is.
        ListDialog listDialog = new ListDialog(getActivity());
        //数据填入
        listDialog.setItems(data, 800);
        // 列表选中
        listDialog.setItemSelectListener(new ListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String item) {
                typeNameView.setText(item);
                popupWindow.dismiss();
                if (typeListener != null){
                    // The index is read back from the label that was just set, so it always
                    // matches the chosen item's text.
                    typeListener.onTypeSelected(AppUtils.getTypeIndex(typeNameView.getText().toString()));
                }
            }
        });
        //显示列表弹框
        listDialog.build().show();
    }



    public void initFragments(){
        fragments = new ArrayList<>();
        fragments.add(peopleFragment);
    }


    //创建popwindow
    public void initPopupWindow(){
        //初始化视图
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_appoint_layout, null);
        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置半透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.setOutsideTouchable(true);
        // With outside touch on and a background set, a touch outside the popup dismisses it.
        // Being non-focusable, it does not take key focus from the window beneath.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);


        popupWindow.setAnimationStyle(R.style.Animation_Popwindow);
        popupWindow.update();

        //更多分类
        LinearLayout llType = popupView.findViewById(R.id.llType);
        // typeNameView is assigned only here, so showTypeDialog depends on initPopupWindow having
        // run first.
        typeNameView = popupView.findViewById(R.id.tvTypeName);
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分类选中 筛选
                List<String> list = AppUtils.getTypeList();
                showTypeDialog(list);
            }
        });

        // Restores full window opacity whenever the popup closes, however it was dismissed.
        popupWindow.setOnDismissListener(() -> AppUtils.setBackgroundAlpha(1.0f, getContext()));

    }


    public void initViewPager(){
        // Uses the child fragment manager so the pages belong to this fragment. initFragments must
        // already have filled fragments.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_appoint, container, false);

        // Binding must come first, because initViewPager and the click listener below use the
        // bound views.
        ButterKnife.bind(this, view);
        initFragments();
        bindListener();
        initPopupWindow();
        initViewPager();

        ivEditMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ReleaseDateActivity.class);
                startActivity(intent);

            }
        });


        return view;
    }


    /**
     * ChatPeopleFragment implements this, since bindListener assigns it to a field of this type.
     */
    public interface OnTypeSelectListener {
        void onTypeSelected(int type);
    }
}
