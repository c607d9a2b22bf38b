/*
 * Shows a swipeable pager of the pictures passed in the launching intent, one PicDragFragment per
 * page, opening at a given index. onCreate reads the list and the start position, then fills the
 * pager through an anonymous FragmentPagerAdapter that reads picList. A page-change listener calls
 * showIndex on every swipe so the "n/total" label stays in step with the page shown.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.bean.ImageShowInfo;

import java.util.ArrayList;

/**
 * Large picture view: the pictures handed over under LARGE_PIC_PATH_LIST, one PicDragFragment a page,
 * starting at CURRENT_POSITION, with "n/total" over them. A tap on a picture closes the view.
 */
public class ScanLargePicActivity extends BaseActivity {
    public static final String LARGE_PIC_PATH_LIST = "large_pic_path_list";
    public static final String CURRENT_POSITION = "current_position";

    private ArrayList<ImageShowInfo> picList;
    private TextView tvIndex;

    @Override
    public int initContentID() {
        return R.layout.activity_scan_large_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentID());
        // A missing extra becomes an empty list, so getCount and showIndex never see null. The
        // pager then has no pages and the label reads "1/0".
        picList = getIntent().getParcelableArrayListExtra(LARGE_PIC_PATH_LIST);
        if (picList == null) {
            picList = new ArrayList<>();
        }
        // With no index in the intent the pager starts at the first picture.
        int position = getIntent().getIntExtra(CURRENT_POSITION, 0);
        tvIndex = (TextView) getView(R.id.tv_large_pic_index);
        ViewPager viewPager = (ViewPager) getView(R.id.vp_large_pic);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                PicDragFragment fragment = new PicDragFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(PicDragFragment.SHOW_INFO_PIC, picList.get(i));
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return picList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        viewPager.setCurrentItem(position);
        // The label is set directly as well, because for position 0 the pager is already on that
        // page and onPageSelected does not fire.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Pages count from zero and the label from one: the third of five pictures shows "3/5".
        tvIndex.setText((position + 1) + "/" + picList.size());
    }
}
