package com.velmenex.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.fragment.main.FriendsFragment;
import com.velmenex.android.fragment.main.MineFragment;
import com.velmenex.android.fragment.main.SearchGoodSourceFragment;
import com.velmenex.android.fragment.main.UpdateHomeFragment;
import com.velmenex.android.main.presenter.PhxxbMainPresenter;
import com.velmenex.android.main.view.IPhxxbMainView;
import com.velmenex.android.newgoodsorder.MyGoodsOrderFragment;
import com.velmenex.android.utils.ActivityUtils;

/**
 * The main screen, opened by LoadingActivity (and the login screens) when start-up is done. It
 * hosts the tabs in one container and switches them with show/hide from the bottom bar.
 * Starters may send "pagePosition" (a String: "11" opens the orders tab, as GoodsOrdeDetailActivity
 * sends after an order is taken) or "ROUTE" with "NEED_LOGIN" (an advert tapped on the splash).
 */
public class PhxxbMainViewActivity extends BaseActivity implements IPhxxbMainView, View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_SEARCH_GOOD = 1;
    public static final int TAB_GOODS_ORDER = 2;
    public static final int TAB_FRIENDS = 3;
    public static final int TAB_MINE = 4;
    /** The "pagePosition" that opens the orders tab. */
    public static final String PAGE_GOODS_ORDER = "11";

    private static final String[] TAGS = {"tab_home", "tab_search_good", "tab_goods_order", "tab_friends", "tab_mine"};
    private static final String CURRENT_TAB = "current_tab";

    private final Fragment[] fragments = new Fragment[TAGS.length];
    private TextView[] tabs;
    private int currentTab = -1;
    private PhxxbMainPresenter mainPresenter;

    /**
     * Opens the login screen when nobody is logged in (as ActivityUtils.gotoLoginActivity) and
     * returns true then, so callers stop the action that needs a user. A null context opens
     * nothing.
     */
    public static boolean goLogin(Context context) {
        if (context == null) {
            return false;
        }
        return ActivityUtils.gotoLoginActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phxxb_main_view);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_search_good),
                findViewById(R.id.tv_tab_goods_order), findViewById(R.id.tv_tab_friends), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // tabs the system kept when it recreated the screen are taken back, not added twice
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
        }
        int start = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(CURRENT_TAB, TAB_HOME);
        showTab(start);
        readExtras(getIntent());

        mainPresenter = new PhxxbMainPresenter(this, this);
        mainPresenter.sendEx();
        mainPresenter.updateLoginTime();
        mainPresenter.checkUpdateDataBase();
        // a goods id the app was opened with (deep link or push, kept by LoadingActivity) opens its detail now
        ActivityUtils.checkMainLoading(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras(intent);
        // a goods id the running app was opened with again (LoadingActivity.checkLoading brings this screen back)
        ActivityUtils.checkMainLoading(this);
    }

    /** The extras the main screen's starters send. */
    private void readExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        if (PAGE_GOODS_ORDER.equals(intent.getStringExtra("pagePosition"))) {
            showTab(TAB_GOODS_ORDER);
        }
        String route = intent.getStringExtra("ROUTE");
        if (!TextUtils.isEmpty(route)) {
            intent.removeExtra("ROUTE");
            ActivityUtils.checkRoute(this, intent.getBooleanExtra("NEED_LOGIN", false), route);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                // the orders and Mine tabs show a user's own data: log in first
                if ((i == TAB_GOODS_ORDER || i == TAB_MINE) && goLogin(this)) {
                    return;
                }
                showTab(i);
            }
        }
    }

    /** Shows the tab at this position, adding its fragment the first time, and hides the others. */
    public void showTab(int position) {
        if (position == currentTab || position < 0 || position >= TAGS.length) {
            return;
        }
        Fragment fragment = fragments[position];
        if (fragment == null) {
            fragment = createFragment(position);
            if (fragment == null) {
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && i != position) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = fragment;
            transaction.add(R.id.fl_main_content, fragment, TAGS[position]);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /** The tab at this position. */
    private Fragment createFragment(int position) {
        switch (position) {
            case TAB_HOME:
                return new UpdateHomeFragment();
            case TAB_SEARCH_GOOD:
                return new SearchGoodSourceFragment();
            case TAB_GOODS_ORDER:
                return new MyGoodsOrderFragment();
            case TAB_FRIENDS:
                return new FriendsFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_TAB, currentTab);
    }

    /** The back key first steps back in the friends' circle page while that tab is shown. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && currentTab == TAB_FRIENDS
                && ((FriendsFragment) fragments[TAB_FRIENDS]).canBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_phxxb_main_view;
    }
}
