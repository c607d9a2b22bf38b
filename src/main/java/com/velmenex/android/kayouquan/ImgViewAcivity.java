/*
 * Shows a swipeable full-screen gallery of images passed in as JSON, with a one-based "current /
 * total" counter and buttons to go back or save the visible image. onCreate inflates the layout
 * and runs initView, which wires the views and creates the dialog. initData then parses the intent
 * extra, builds the pager adapter and jumps to the start image. The page listener keeps
 * indexPosition in step with the visible page, and the save handler reads that index to pick which
 * URL to save once storage permission is granted.
 */
package com.velmenex.android.kayouquan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.adapter.ImgPagerAdapter;
import com.velmenex.android.bean.ShareImgBean;
import com.velmenex.android.utils.ImageUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.StatusBarUtils;
import com.velmenex.android.view.ImgDialog;
import com.velmenex.android.view.ViewPagerFix;

/**
 * 类说明：图片查看Activity
 */
public class ImgViewAcivity extends BaseActivity implements View.OnClickListener {
    private ImageButton igBack;
    private TextView tvCurrentPosition, tvPicCount;
    private TextView tvSave;
    private ImgDialog imgDialog;
    private ShareImgBean imgBean;
    private ImgPagerAdapter adapter;
    /**
     * Zero-based index of the page now shown. It is written only by onPageSelected and read by the
     * save button to choose the URL.
     */
    private int indexPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status and navigation bars become translucent, so the layout
        // draws beneath them; initView offsets the header by the status bar height to make up for
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            // 使全屏并且使状态栏透明
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        setContentView(R.layout.activity_kyq_img);
        // initView must run first: initData reads the counter TextViews and passes imgDialog into
        // the adapter, and both are created in initView.
        initView();
        initData();
    }

    private void initData() {
        Gson gson = new Gson();
        Intent intent = getIntent();
        String imginfo = intent.getStringExtra("imgInfo");
        // The extra holds a JSON-serialised ShareImgBean carrying the image list and the
        // zero-based start index.
        imgBean = gson.fromJson(imginfo, ShareImgBean.class);
        tvPicCount.setText("" + imgBean.getList().size());
        tvCurrentPosition.setText("" + (imgBean.getIndex() + 1));
        ViewPagerFix viewPager = findViewById(R.id.viewpager);
        // 设置ViewPager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indexPosition = position;
                tvCurrentPosition.setText("" + (position + 1));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new ImgPagerAdapter(this, imgBean.getList(), imgDialog);
        adapter.setGetPosition(new ImgPagerAdapter.getPosition() {
            @Override
            public void getIndex(int index) {
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(imgBean.getIndex());
    }

    private void initView() {
        igBack = getView(R.id.im_back);
        igBack.setOnClickListener(this);
        tvSave = getView(R.id.savePic);
        tvSave.setOnClickListener(this);
        imgDialog = new ImgDialog(this);
        tvCurrentPosition = getView(R.id.index_position);
        tvPicCount = getView(R.id.pic_count);
        // The cast requires the parent of ll_kyq_pics to be a LinearLayout. A top margin equal to
        // the status bar height keeps the content out from under the translucent bar set in
        // onCreate.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ll_kyq_pics);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        linearParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
        relativeLayout.setLayoutParams(linearParams);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_kyq_img;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.savePic:
                // Saving runs only inside the permission callback, and only when change is true.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean change) {
                        if (change) {
                            //保存图片
                            String url = imgBean.getList().get(indexPosition).toString();
                            int len = url.length();
                            // The file name is the six characters just before the last four. For
                            // example, ".../photo_0123456.jpg" ends in "123456.jpg", which gives
                            // "123456".
                            String fileName = url.substring(len - 10, len - 4);
                            ImageUtils.savePic(ImgViewAcivity.this, url, fileName);
                        }
                    }
                });
                break;
        }
    }
}
