/*
 * Shows two library fragments in a ViewPager under a two-button RadioGroup and keeps the two in
 * step both ways: a button click moves the pager and a swipe checks the matching button. Position
 * 0 holds PublishGoodLibraryFragment and pairs with rb_publish_library_common; position 1 holds
 * PublishBetterLibraryFragment and pairs with rb_publish_library_good.
 */
package com.velmenex.android.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.ui.fragments.PublishBetterLibraryFragment;
import com.velmenex.android.ui.fragments.PublishGoodLibraryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布库界面
 */

public class PublishGoodLibraryActivity extends BaseActivity implements View.OnClickListener {

    private PublishGoodLibraryFragment goodLibraryFragment;
    private PublishBetterLibraryFragment betterLibraryFragment;
    private Adapter adapter;
    private ImageButton imbBack;
    private RadioGroup rgPublishLibraryNavigation;
    private RadioButton rbPublishLibraryCommon;
    private RadioButton rbPublishLibraryGood;
    private ViewPager flPublishLibraryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate, so it applies before any content is
        // created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_good_library);
        initView();
    }

    private void initView() {
        imbBack = (ImageButton) getView(R.id.im_back);
        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rgPublishLibraryNavigation = (RadioGroup) getView(R.id.rg_publish_library_navigation);
        rbPublishLibraryCommon = (RadioButton) getView(R.id.rb_publish_library_common);
        rbPublishLibraryGood = (RadioButton) getView(R.id.rb_publish_library_good);

        flPublishLibraryFragment = (ViewPager) getView(R.id.fl_publish_library_fragment);
        rbPublishLibraryCommon.setOnClickListener(this);
        rbPublishLibraryGood.setOnClickListener(this);
        // The list must be filled before setAdapter, since the adapter reads it for getCount and
        // getItem; the order of the adds fixes each fragment's page position.
        fragments = new ArrayList<>();
        goodLibraryFragment = new PublishGoodLibraryFragment();
        betterLibraryFragment = new PublishBetterLibraryFragment();
        fragments.add(goodLibraryFragment);
        fragments.add(betterLibraryFragment);
        adapter = new Adapter(getSupportFragmentManager());
        flPublishLibraryFragment.setAdapter(adapter);
        flPublishLibraryFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rgPublishLibraryNavigation.check(R.id.rb_publish_library_common);
                        break;
                    case 1:
                        rgPublishLibraryNavigation.check(R.id.rb_publish_library_good);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_publish_library_common:
                // Clicking a radio button checks it first, so the test normally passes;
                // setCurrentItem then fires onPageSelected, which re-checks the same button.
                if (rbPublishLibraryCommon.isChecked()) {
                    flPublishLibraryFragment.setCurrentItem(0);
                }
                break;
            case R.id.rb_publish_library_good:
                if (rbPublishLibraryGood.isChecked()) {
                    flPublishLibraryFragment.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public int initContentID() {
        return R.layout.activity_publish_good_library;
    }

    /**
     * Null until initView fills it; the adapter relies on it.
     */
    List<Fragment> fragments;

    /**
     * Serves the same two fragment instances from the list rather than creating new ones per
     * position.
     */
    class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
