/*
 * Shows four goods-list pages in a ViewPager under a TabLayout. onCreateView inflates the layout,
 * then runs initView, initFragment and initData in that order: initFragment needs the tab bar and
 * pager that initView looks up, and initData attaches a listener to that pager. The page fields,
 * the page list and the listener's switch all share one position order: 0 news, 1 rob, 2 done, 3
 * throw. refersh reloads the first page on request, and onViewStateRestored puts fresh page
 * instances into the existing list after a restore.
 */
package com.velmenex.android.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velmenex.android.R;
import com.velmenex.android.adapter.TabAdapter;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.fragment.goods.fragment.BaseGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.DoneGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.NewsGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.RobGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.ThrowGoodsFragment;
import com.velmenex.android.push.PushUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment{
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NewsGoodsFragment newsGoodsFragment;
    private DoneGoodsFragment doneGoodsFragment;
    private RobGoodsFragment robGoodsFragment;
    private ThrowGoodsFragment throwGoodsFragment;
    /**
     * Page order in this list sets the pager positions; listTitle holds each page's tab title at
     * the same index.
     */
    private List<BaseGoodsFragment> list;
    private List<String> listTitle;
    private TabAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_goods,null);
        initView();
        initFragment();
        initData();
        return rootView;
    }

    /**
     * Reloads only the position-0 page, and does nothing until initFragment has created it.
     */
    public void refersh(){
        if(newsGoodsFragment!=null){
            newsGoodsFragment.refreshData();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null bundle means the view is being restored, so all four fields get new
        // instances. The existing list is refilled in the same order and handed to the adapter,
        // which keeps the listener's switch and the adapter pointing at the same objects.
        if(savedInstanceState!=null){
            newsGoodsFragment=new NewsGoodsFragment();
            doneGoodsFragment=new DoneGoodsFragment();
            robGoodsFragment=new RobGoodsFragment();
            throwGoodsFragment=new ThrowGoodsFragment();

            if(list!=null){
                list.clear();
                list.add(newsGoodsFragment);
                list.add(robGoodsFragment);
                list.add(doneGoodsFragment);
                list.add(throwGoodsFragment);
                adapter.setFragmentList(list);
            }
        }
        // The flag is cleared on every call, whether or not a bundle was passed.
        PushUtils.isFromNotify=false;
    }

    @Override
    protected void initView() {
        tabLayout=(TabLayout) getChildView(rootView,R.id.tab_goods);
        viewPager=(ViewPager) getChildView(rootView,R.id.vp_goods);

    }

    private void initFragment() {
        // The null checks reuse page instances already held in the fields, for example when the
        // view is created again while this fragment object is kept.
        if(newsGoodsFragment==null){
            newsGoodsFragment=new NewsGoodsFragment();
        }
        if(doneGoodsFragment==null){
            doneGoodsFragment=new DoneGoodsFragment();
        }
        if(robGoodsFragment==null){
            robGoodsFragment=new RobGoodsFragment();
        }
        if(throwGoodsFragment==null){
            throwGoodsFragment=new ThrowGoodsFragment();
        }
        list=new ArrayList<BaseGoodsFragment>();
        list.add(newsGoodsFragment);
        list.add(robGoodsFragment);
        list.add(doneGoodsFragment);
        list.add(throwGoodsFragment);
        listTitle=new ArrayList<String>();
        listTitle.add("最新货单");
        listTitle.add("已接单");
        listTitle.add("已承运");
        listTitle.add("已抛单");

        // Tabs are added by hand in title order; setupWithViewPager below rebuilds the tabs from
        // the adapter, which is given the same titles.
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(3)));
        adapter=new TabAdapter(getChildFragmentManager(),list,listTitle);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // destroys a page that has been created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the list order built in initFragment; any position outside 0..3
                // is ignored.
                switch (position){
                    case 0:
                        newsGoodsFragment.onPageSelected();
                        break;
                    case 1:
                        robGoodsFragment.onPageSelected();
                        break;
                    case 2:
                        doneGoodsFragment.onPageSelected();
                        break;
                    case 3:
                        throwGoodsFragment.onPageSelected();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

    }
}
