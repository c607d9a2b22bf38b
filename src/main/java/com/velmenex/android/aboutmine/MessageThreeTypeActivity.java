package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.ui.NewMsgListFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageThreeTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TabLayout tlMsg;
    private ViewPager vpMsg;
    private List<String> listTitle;
    public static final String MESSAGE_GOODS = "0";//我的货源
    public static final String MESSAGE_LEAVE = "1";//我的留言
    public static final String MESSAGE_SYSTEM = "2";//系统消息
    private List<BaseFragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_leave);
        initView();

        initData();
    }

    @Override
    public int initContentID() {
        return 0;
    }

    private void initView() {
        ivBack = getView(R.id.im_back);
        tvTitle = getView(R.id.tv_title);
        tlMsg = getView(R.id.tab_leave_msg);
        vpMsg = getView(R.id.vp_msg);
        ivBack.setOnClickListener(this);
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        NewMsgListFragment fragmentNewsMsgUnread = new NewMsgListFragment();
        NewMsgListFragment fragmentNewsMsgReaded = new NewMsgListFragment();
        Bundle unreadArgs = new Bundle();
        unreadArgs.putString("isRead","0");
        fragmentNewsMsgUnread.setArguments(unreadArgs);
        Bundle readArgs = new Bundle();
        readArgs.putString("isRead","1");
        fragmentNewsMsgReaded.setArguments(readArgs);
        fragmentList.add(fragmentNewsMsgUnread);
        fragmentList.add(fragmentNewsMsgReaded);
        String stringExtra = getIntent().getStringExtra("message_type");
        if (stringExtra != null) {
            updataUi(stringExtra);
        }
        listTitle = new ArrayList<>();
        listTitle.add("未读消息");
        listTitle.add("已读消息");
        tlMsg.addTab(tlMsg.newTab().setText(listTitle.get(0)));
        tlMsg.addTab(tlMsg.newTab().setText(listTitle.get(1)));
        vpMsg.setAdapter(new MiAdapter(getSupportFragmentManager()));
        tlMsg.setupWithViewPager(vpMsg);
        tlMsg.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabText = tab.getText().toString();
                if(tabText.equals(listTitle.get(0))){
                    fragmentNewsMsgUnread.refreshData();
                }else {
                    fragmentNewsMsgReaded.refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void updataUi(String type) {
        switch (type) {
            case MESSAGE_GOODS:
                tvTitle.setText("我的最新货源");
                break;
            case MESSAGE_LEAVE:
                tvTitle.setText("我的留言");
                break;
            case MESSAGE_SYSTEM:
                tvTitle.setText("系统消息");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_back) {
            finish();
        }
    }

    private class MiAdapter extends FragmentPagerAdapter {

        public MiAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
