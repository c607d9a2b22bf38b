package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.bean.ImageShowInfo;

import java.util.ArrayList;

/**
 * 查看大图：extras 里 LARGE_PIC_PATH_LIST 是图片列表（ImageShowInfo），CURRENT_POSITION 是要显示的那一张。
 * 点击图片关闭。
 */
public class ScanLargePicActivity extends BaseActivity {

    public static final String LARGE_PIC_PATH_LIST = "large_pic_path_list";
    public static final String CURRENT_POSITION = "current_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        ArrayList<ImageShowInfo> list = getIntent().getParcelableArrayListExtra(LARGE_PIC_PATH_LIST);
        int position = getIntent().getIntExtra(CURRENT_POSITION, 0);
        if (list != null && position >= 0 && position < list.size()) {
            Glide.with(this).load(list.get(position).getImgPath()).into(imageView);
        }
    }

    @Override
    public int initContentID() {
        return 0;
    }
}
