/*
 * Shows a list of goods sources from GoodsMarkedPresenter and lets the user add more through
 * CarSourcePublishNewActivity. Views and the presenter are built in onCreateView; the first load
 * starts from onResume or from becoming visible, whichever comes first, and results come back
 * through setData or showNoData. Returning from the publish screen reloads the list, and tapping
 * an item opens GoodsResourceDetailActivity with that item's id and area.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.CarSourcePublishNewActivity;
import com.velmenex.android.aboutgood.presenter.GoodsMarkedPresenter;
import com.velmenex.android.aboutgood.view.IGoodsMarkedView;
import com.velmenex.android.adapter.GoodsMarkedAdapter;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.ActivityUtils;

import java.util.ArrayList;

public class GoodSourceMarkedFragment extends BaseFragment implements IGoodsMarkedView, View.OnClickListener {
    private View view;
    private RecyclerView recyclerView;
    private GoodsMarkedAdapter adapter;
    private GoodsMarkedPresenter presenter;
    private Button btSubmit;
    private LinearLayout llHavaData;
    private LinearLayout llNoDate;
    private Button btAdd;
    /**
     * Used as the request code for the publish screen and matched again in onActivityResult.
     */
    public static final int PUBLISH_RESULT_OK = 1;
    /**
     * Set when the first load starts, so onResume and onHiddenChanged load at most once per
     * fragment instance; onActivityResult reloads without checking it.
     */
    private boolean isGetData;

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads while ActivityUtils.noUserLogin() is true, and the flag stays false, so a
        // later resume after login can still load.
        if (!ActivityUtils.noUserLogin()) {
            if (!isGetData) {
                isGetData = true;
                presenter.getData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide and show do not get onResume on each switch, so becoming
        // visible is a second trigger for the same one-time load.
        if (!hidden) {
            if (!ActivityUtils.noUserLogin()) {
                if (!isGetData) {
                    isGetData = true;
                    presenter.getData();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, and both run before the first onResume, so the
        // presenter exists by the time onResume calls it.
        view = inflater.inflate(R.layout.fragment_good_source_marked, container, false);
        initView();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) getChildView(view, R.id.rcv_goods_marked);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btSubmit = (Button) getChildView(view, R.id.btn_goods_marked_submit_goon);
        btSubmit.setOnClickListener(this);
        llHavaData = (LinearLayout) getChildView(view, R.id.ll_goods_marked);
        llNoDate = (LinearLayout) getChildView(view, R.id.ll_goods_marked_no_data);
        btAdd = (Button) getChildView(view, R.id.btn_goods_marked_submit);
        btAdd.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        adapter = new GoodsMarkedAdapter(getContext());
        // GoodsID and strArea are the extra keys GoodsResourceDetailActivity reads in its
        // initData.
        adapter.setOnClickListener(new GoodsMarkedAdapter.onClickListener() {
            @Override
            public void onClick(String chelineID, String strArea) {
                startActivity(new Intent(getContext(), GoodsResourceDetailActivity.class)
                        .putExtra("GoodsID", chelineID)
                        .putExtra("strArea", strArea)
                );
            }
        });
        presenter = new GoodsMarkedPresenter(getContext(), this);
    }

    @Override
    public void setData(ArrayList<GoodsSource> goodsSourceArrayList) {
        llHavaData.setVisibility(View.VISIBLE);
        llNoDate.setVisibility(View.GONE);
        // The continue button is hidden once the list reaches a cap set by userVip: 10 when
        // userVip is 0, otherwise 20, so 12 items hide it for userVip 0 but not for any other
        // value.
        if (WTUserManager.INSTANCE.getCurrentUser().getUserVip() == 0) {
            if (goodsSourceArrayList.size() >= 10) {
                btSubmit.setVisibility(View.GONE);
            }
        } else {
            if (goodsSourceArrayList.size() >= 20) {
                btSubmit.setVisibility(View.GONE);
            }
        }
        // The adapter is attached to the RecyclerView again on every setData call.
        adapter.addList(goodsSourceArrayList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNoData() {
        llHavaData.setVisibility(View.GONE);
        llNoDate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the empty-state add button and the continue button open the same publish screen
            // with type "marked".
            case R.id.btn_goods_marked_submit:
            case R.id.btn_goods_marked_submit_goon:
                startActivityForResult(new Intent(getContext(), CarSourcePublishNewActivity.class).putExtra("type", "marked"), PUBLISH_RESULT_OK);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the request code matches, whatever the result code, so backing out of
        // the publish screen also refreshes the list.
        if (requestCode == PUBLISH_RESULT_OK) {
            presenter.getData();
        }
    }

}
