/*
 * Shows two images whose addresses arrive as the IMAGE1 and IMAGE2 extras. Off the UI thread it
 * fetches both bitmaps and works out heights that keep each aspect ratio at full screen width. It
 * packs the two heights into one string joined by "===". On the UI thread it splits that string,
 * sizes both image views, then starts loading the images into them.
 */
package com.velmenex.android.aboutmine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmenex.android.R;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;

public class AboutImgActivity extends BaseMeActivity {
    private ImageView iv_1,iv_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_img);
        init();
        initData();
    }

    private void initData() {
        try{
            String iamge1=getIntent().getStringExtra("IMAGE1");
            String iamge2=getIntent().getStringExtra("IMAGE2");
            RunOnThreadSwitchUtils.getInstance().onSingleSwitchRun(new RunOnThreadSwitchUtils.CallBack() {

                @Override
                public RunOnThreadSwitchUtils.ThreadData runOnThread() throws Exception {
                    Bitmap bmp1= ImgUtils.getBmp(iamge1,R.drawable.icon_image_show_placeholder);
                    Bitmap bmp2= ImgUtils.getBmp(iamge2,R.drawable.icon_image_show_placeholder);
                    // Integer math multiplies before dividing so little precision is lost, e.g. a
                    // bitmap 600 wide and 800 high on a 1080-wide display gives 800*1080/600 =
                    // 1440. Height 1440 then goes first in "1440===..." and the second image's
                    // height after the separator.
                    String msg=bmp1.getHeight()*DensityUtil.getDisplayWidth()/bmp1.getWidth()+"==="+bmp2.getHeight()*DensityUtil.getDisplayWidth()/bmp2.getWidth();
                    return RunOnThreadSwitchUtils.ThreadData.create(msg);
                }

                @Override
                public void onUiThread(RunOnThreadSwitchUtils.ThreadData threadData) {
                    // With no result, neither view is resized and no image is loaded.
                    if(threadData!=null&&threadData.msg!=null){
                        String[] heights=threadData.msg.split("===");
                        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) iv_1.getLayoutParams();
                        // Index 0 is the first image's height and index 1 the second's, matching
                        // the order they were joined in.
                        params.height=Integer.parseInt(heights[0]);
                        iv_1.setLayoutParams(params);

                        LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams) iv_2.getLayoutParams();
                        params2.height=Integer.parseInt(heights[1]);
                        iv_2.setLayoutParams(params2);

                        // Loading starts after the heights are set, so each image fills a view
                        // already at its final size.
                        ImgUtils.loader(iamge1,iv_1);
                        ImgUtils.loader(iamge2,iv_2);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() {
        iv_1=findViewById(R.id.iv_1);
        iv_2=findViewById(R.id.iv_2);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            default:
                break;
        }
    }
}
