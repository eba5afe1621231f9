package com.zenberio.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberio.chat.R;
import com.zenberio.chat.common.util.DisplayUtils;
import com.zenberio.chat.ui.adapter.HandleFeeAdapter;
import com.zenberio.chat.ui.entity.HandFeeEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandleFeeActivity extends AppCompatActivity {


    private HandleFeeAdapter adapter;
    private Map<String,String> feeInfoMap = new HashMap<>();
    private List<HandFeeEntity> entities = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @BindView(R.id.freeRecycler)
    RecyclerView freeRecycler;

    public HandleFeeActivity(){  //初始化费用列表数据
        feeInfoMap.put("[一夜奈良山]","135****5621完成签到并领取了话费");
        feeInfoMap.put("[听梦的风尘女]","136****1520完成签到并领取了话费");
        feeInfoMap.put("[指上菁芜]","186****8921完成签到并领取了话费");
        feeInfoMap.put("[嘴角的樱桃汁]","159****5694完成签到并领取了话费");
        feeInfoMap.put("[桃花下浅酌]","189****5534完成签到并领取了话费");
        feeInfoMap.put("[孤帆去悠悠]","186****8512完成签到并领取了话费");
        feeInfoMap.put("[逃避全世界]","137****5204完成签到并领取了话费");
        feeInfoMap.put("[独留清风醉]","158****9654完成签到并领取了话费");
        feeInfoMap.put("[南馆潇湘]","176****7530完成签到并领取了话费");
        feeInfoMap.put("[被冲淡的悲伤]","199****5588完成签到并领取了话费");
        feeInfoMap.put("[醉酒鞭名马]","137****5684完成签到并领取了话费");
        feeInfoMap.put("[软妹贩卖机]","138****3014完成签到并领取了话费");
        feeInfoMap.put("[青丝茧]","131****5647完成签到并领取了话费");
        feeInfoMap.put("[勇敢的小萝卜]","176****6669完成签到并领取了话费");
        feeInfoMap.put("[潮起潮落]","186****3247完成签到并领取了话费");
        feeInfoMap.put("[深渊的那支花]","155****6874完成签到并领取了话费");

        names.add("[一夜奈良山]");
        names.add("[听梦的风尘女]");
        names.add("[指上菁芜]");
        names.add("[嘴角的樱桃汁]");
        names.add("[桃花下浅酌]");
        names.add("[孤帆去悠悠]");
        names.add("[逃避全世界]");
        names.add("[独留清风醉]");
        names.add("[南馆潇湘]");
        names.add("[被冲淡的悲伤]");
        names.add("[醉酒鞭名马]");
        names.add("[软妹贩卖机]");
        names.add("[青丝茧]");
        names.add("[勇敢的小萝卜]");
        names.add("[潮起潮落]");
        names.add("[深渊的那支花]");

        names.add("[一夜奈良山]");
        names.add("[听梦的风尘女]");
        names.add("[指上菁芜]");
        names.add("[嘴角的樱桃汁]");
        names.add("[桃花下浅酌]");
        names.add("[孤帆去悠悠]");
        names.add("[逃避全世界]");
        names.add("[独留清风醉]");
        names.add("[南馆潇湘]");
        names.add("[被冲淡的悲伤]");
        names.add("[醉酒鞭名马]");
        names.add("[软妹贩卖机]");
        names.add("[青丝茧]");
        names.add("[勇敢的小萝卜]");
        names.add("[潮起潮落]");
        names.add("[深渊的那支花]");

        names.add("[一夜奈良山]");
        names.add("[听梦的风尘女]");
        names.add("[指上菁芜]");
        names.add("[嘴角的樱桃汁]");
        names.add("[桃花下浅酌]");
        names.add("[孤帆去悠悠]");
        names.add("[逃避全世界]");
        names.add("[独留清风醉]");
        names.add("[南馆潇湘]");
        names.add("[被冲淡的悲伤]");
        names.add("[醉酒鞭名马]");
        names.add("[软妹贩卖机]");
        names.add("[青丝茧]");
        names.add("[勇敢的小萝卜]");
        names.add("[潮起潮落]");
        names.add("[深渊的那支花]");
    }

    public void initRecycler(){  //初始化列表  与适配器数据绑定
        for (int i = 0; i <names.size() ; i++) {
            HandFeeEntity entity = new HandFeeEntity();
            entity.setInfo(feeInfoMap.get(names.get(i)));
            entity.setName(names.get(i));
            entities.add(entity);
        }
        // 设置布局管理器
        freeRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HandleFeeAdapter(entities);
        freeRecycler.setAdapter(adapter);

    }

    @OnClick({R.id.back,R.id.fee_handle})
    public void onClick(View view){
        PreferenceUtils.get(getApplicationContext(),"vip",0);
        switch (view.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.fee_handle:  //点击领取
                startActivity(new Intent(HandleFeeActivity.this, VIPActivity.class));
                break;
        }
    }


    final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_handle_fee);
        ButterKnife.bind(this);
        //初始化列表
        initRecycler();
        handler.postDelayed(scrollRunnable,100); //设置后自动滚动
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(scrollRunnable);
        super.onDestroy();
    }


    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            freeRecycler.smoothScrollBy(0,DisplayUtils.dp2px(getApplicationContext(),30.0F));
            handler.postDelayed(this, 1000); // 毫秒
        }
    };
}
