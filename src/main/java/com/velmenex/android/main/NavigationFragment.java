/*
 * Shows one page of a four-page guide, chosen by type. Types 0–3 pick the navigation_one to
 * navigation_four drawables. Only type 3 reveals the start button, whose click reports
 * onPageFinish to the listener. Both type and the listener are read during or after onCreateView,
 * so setType must be called before the fragment's view is created.
 */
package com.velmenex.android.main;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.velmenex.android.R;
import com.velmenex.android.fragment.BaseFragment;

public class NavigationFragment extends BaseFragment {

    private ViewGroup view;
    private ImageView imageView,imgStart;
    private int type;
    private int width,height;
    private OnPageFinishListener onPageFinishListener;

    /**
     * Must be called before the view is created, since initGif reads type inside onCreateView.
     * Values other than 0–3 leave the image as the layout defines it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnPageFinishListener(OnPageFinishListener onPageFinishListener) {
        this.onPageFinishListener = onPageFinishListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are ignored. The
        // order matters, because initGif needs the views that initView looks up.
        view= (ViewGroup) inflater.inflate(R.layout.layout_navigation,null);
        initView();
        initData();
        initGif();
        getScreenSize();
        return view;
    }

    /**
     * Stores the display size in pixels in width and height. None of the methods shown here read
     * them.
     */
    private void getScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    private void initGif() {
        switch (type){
            case 0:
                imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.navigation_one));
                break;
            case 1:
                imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.navigation_two));
                break;
            case 2:
                imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.navigation_three));
                break;
            case 3:
                imgStart.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.navigation_four));
                // The listener is read at click time and null-checked, so it may be set after this
                // page is shown. If it is never set, the start button does nothing.
                imgStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onPageFinishListener!=null){
                            onPageFinishListener.onPageFinish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void initView() {
        imageView = (ImageView) view.findViewById(R.id.img_navigation);
        imgStart = (ImageView) view.findViewById(R.id.img_start);
    }

    @Override
    protected void initData() {

    }

    public interface OnPageFinishListener{
        void onPageFinish();
    }
}
