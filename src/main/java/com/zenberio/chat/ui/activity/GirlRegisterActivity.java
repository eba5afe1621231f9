package com.zenberio.chat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberio.chat.R;
import com.zenberio.chat.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GirlRegisterActivity extends AppCompatActivity {

    @BindView(R.id.girl_pager)
    ViewPager mViewPager;

    private LayoutInflater inflater;

    private List<View> pagerViews = new ArrayList<>();



        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isTouchOutside(v, ev))
                    hideKeyboard(v.getWindowToken());
            }
            return super.dispatchTouchEvent(ev);
        }

        /**
         * touch点是否在给定的输入框之外
         */
        private boolean isTouchOutside(View v, MotionEvent event) {
            if (v != null && (v instanceof EditText)) {
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            return false;
        }

        /**
         * 软键盘收起
         */
        private void hideKeyboard(IBinder token) {
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_register);

        AppUtils.init(this);
        ButterKnife.bind(this);

        initViewPager();
    }

    private void initViewPager(){
        inflater = LayoutInflater.from(this);

        View oneView = inflater.inflate(R.layout.item_view_pager_one, null);
        View twoView = inflater.inflate(R.layout.item_view_pager_two, null);
        View threeView = inflater.inflate(R.layout.item_view_pager_three, null);
        pagerViews.add(oneView);
        pagerViews.add(twoView);
        pagerViews.add(threeView);

        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pagerViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                //判断是否由对象生成界面
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pagerViews.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pagerViews.get(position));
                return pagerViews.get(position);
            }
        };

        mViewPager.setAdapter(pagerAdapter);

        //oneView
        oneView.findViewById(R.id.girl_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });

        //twoView
        twoView.findViewById(R.id.girl_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(2);
            }
        });
        twoView.findViewById(R.id.register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
            }
        });

        threeView.findViewById(R.id.girl_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(GirlRegisterActivity.this, "Mohon isi informasi yang benar", Toast.LENGTH_SHORT).show();
            }
        });
        threeView.findViewById(R.id.register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });

    }



}
