/*
 * Shows the one-key matched goods list and lets a logged-in user open an entry or place a call
 * from it. The presenter loads the data and pushes pages back through showList and setViewBack.
 * Pull-to-refresh and load-more gestures go straight to the presenter, and an OK result for
 * request code 3 also triggers a refresh. A click needs login first, then goes through
 * ActivityUtils.checkHuoState. The call path ends in doCall, which builds the upload map for the
 * presenter. The title-bar menu and an optional stored flag both open the same reusable tip
 * fragment.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.presenter.OneKeyMatchGoodPresenter;
import com.velmenex.android.aboutgood.view.IOneKeymatchGoodView;
import com.velmenex.android.adapter.OneKeyGoodSourceRecyclerAdapter;
import com.velmenex.android.bean.OneKeyResult;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.view.InfoTipsHighDialog;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.TipFragment;

import java.util.HashMap;
import java.util.List;

public class OneKeyMatchGoodActivity extends WTBaseActivity<IOneKeymatchGoodView, OneKeyMatchGoodPresenter> implements IOneKeymatchGoodView {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvMenu;
    private PullToOperateRecyclerView rvList;
    private OneKeyGoodSourceRecyclerAdapter mAdapter;

    /**
     * Kept from onCreate so every tip-fragment transaction uses the same support manager.
     */
    private FragmentManager fragmentManager;
    /**
     * Lazily resolved in showTipDialog and then reused for the life of the activity.
     */
    private TipFragment tipFragment;
    private InfoTipsHighDialog dialog;

    @Override
    protected OneKeyMatchGoodPresenter createPresenter() {
        return new OneKeyMatchGoodPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_match_good);
        // Assigned before anything can call showTipDialog, which relies on it; getState at the end
        // of onCreate may do so.
        fragmentManager = getSupportFragmentManager();

        initTitle();
        initList();

        // Views and the adapter are built first, so data the presenter hands back through showList
        // or setViewBack always finds mAdapter and rvList set.
        mPresenter.initData();
        getState();
    }

    private void initTitle() {
        imgBack = getView(R.id.im_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle = getView(R.id.tv_title);
        tvTitle.setText(getString(R.string.one_key_match_good));

        tvMenu = getView(R.id.tv_menu_title_menu);
        tvMenu.setText(getString(R.string.one_key_match_good_ex));
        tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog();
            }
        });

        dialog = new InfoTipsHighDialog(this, R.style.base_dialog);
    }


    private void initList() {
        mAdapter = new OneKeyGoodSourceRecyclerAdapter(this);
        mAdapter.setOnGoodSourceItemClickListener(new OneKeyGoodSourceRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(OneKeyResult.ListDTO goodsSource) {
                // goLogin returning true means the user was sent to log in, so the click is
                // dropped.
                if (PhxxbMainViewActivity.goLogin(OneKeyMatchGoodActivity.this)) {
                    return;
                }
                ActivityUtils.checkHuoState(OneKeyMatchGoodActivity.this, goodsSource.getGoodsId());
            }

            @Override
            public void Call(OneKeyResult.ListDTO goodsSource, String phone) {
                if (PhxxbMainViewActivity.goLogin(OneKeyMatchGoodActivity.this)) {
                    return;
                }
                // The arguments 3 and true and the converted goods source are passed through
                // unchanged; the lambda receives a phone string that doCall will prefer over the
                // stored one.
                ActivityUtils.checkHuoState(OneKeyMatchGoodActivity.this,
                        3,
                        true,
                        ActivityUtils.changeToGoodsSource(goodsSource),
                        (String s) -> doCall(goodsSource, s));
            }
        });

        rvList = getView(R.id.rv_good_source_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));  //传入主线Context对象
        rvList.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list view is put into its refreshing state before the presenter reloads the
                // first page.
                rvList.setRefresh();
                mPresenter.refreshListData();
            }
        });
        rvList.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMoreListData();
            }
        });
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void showList(List<OneKeyResult.ListDTO> goodsSourceList) {
        // The adapter takes the list as given and is redrawn in full; paging and merging are left
        // to the presenter.
        mAdapter.setGoodsSourceArrayList(goodsSourceList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setViewBack() {
        rvList.setViewBack();
    }

    @Override
    public void showTipDialog() {
        // The tip fragment is created and added only once, or taken over from the one the fragment
        // manager restored; closing hides it, so later calls just show the same instance again.
        if (tipFragment == null) {
            Fragment restored = fragmentManager.findFragmentById(R.id.rl_tip_content);
            tipFragment = restored instanceof TipFragment ? (TipFragment) restored : new TipFragment();
            tipFragment.setImageClickListener(new TipFragment.ImageClickListener() {
                @Override
                public void onImageClick() {
                    fragmentManager.beginTransaction().hide(tipFragment).commit();
                }
            });
            // A fragment restored by the manager is already attached, and adding it a second time
            // would throw, so it is only shown.
            if (tipFragment.isAdded()) {
                fragmentManager.beginTransaction().show(tipFragment).commit();
            } else {
                fragmentManager.beginTransaction().add(R.id.rl_tip_content, tipFragment).commit();
            }
        } else {
            fragmentManager.beginTransaction().show(tipFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 3 reloads the list; other codes and cancelled results
        // are ignored.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            mPresenter.refreshListData();
        }
    }

    private void getState() {
        // The flag defaults to false, so the tip opens here only after something stored true under
        // "FirstLaunch". Writing false back makes it appear once.
        if (getSharedPreferences("OneKeyMatch", MODE_PRIVATE).getBoolean("FirstLaunch", false)) {
            showTipDialog();
            SharedPreferences.Editor editor = getSharedPreferences("OneKeyMatch", MODE_PRIVATE).edit();
            editor.putBoolean("FirstLaunch", false);
            editor.apply();
        }
    }


    private void doCall(OneKeyResult.ListDTO goodsSource, String dianhua) {

        HashMap<String, String> map = new HashMap<>();
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        // A non-empty number from the state check wins. For example, "" or null falls back to the
        // goods source's own huo_phone.
        map.put("phone", TextUtils.isEmpty(dianhua) ? goodsSource.getHuo_phone() + "" : dianhua);
        map.put("resourceID", goodsSource.getGoodsId() + "");
        map.put("custID", goodsSource.getCust_id() + "");
        // The interviewee field carries the logged-in user's id, not the shipper's.
        map.put("interviewee", userId + ""); //被采访人，试试用自己的id
        // resourceType is fixed to "3" here, matching the 3 passed to checkHuoState for calls.
        map.put("resourceType", "3");
        map.put("type", "dataRecords");
        map.put("source", "Android");

        mPresenter.getCall(map);
    }


    @Override
    public int initContentID() {
        return R.layout.activity_one_key_match_good;
    }
}
