// Stand-in for the image viewer com.liyi.viewer (ImageViewer), which no registry here serves: a layer laid over
// the screen that, on watch(), shows the given pictures full size in a pager, starting at the chosen one; a tap
// on a picture closes it again. The pictures are put in by the app's ImageLoader.
package com.liyi.viewer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liyi.viewer.ImageLoader;
import com.liyi.viewer.ViewData;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends FrameLayout {

    private final ViewPager pager;
    private int startPosition;
    private List<?> imageData = new ArrayList<>();
    private List<ViewData> viewData = new ArrayList<>();
    private ImageLoader imageLoader;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setImageData(List<?> imageData) {
        this.imageData = imageData == null ? new ArrayList<>() : imageData;
    }

    public void setViewData(List<ViewData> viewData) {
        this.viewData = viewData;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Opens the viewer on the start picture. */
    public void watch() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> close());
                if (imageLoader != null) {
                    imageLoader.displayImage(position, imageData.get(position), image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(startPosition, imageData.size() - 1)));
        setVisibility(VISIBLE);
        bringToFront();
    }

    private void close() {
        setVisibility(GONE);
    }
}
