/*
 * Opens an ImageViewer on a list of images, giving each image the on-screen rectangle of the view
 * it comes from so the viewer can start from that spot. Every overload builds one ViewData per
 * image from getLocationOnScreen and the measured size. It then sets the start index, the image
 * list, those rectangles and an IvrImageLoader, and calls watch(). The overloads differ only in
 * where each rectangle comes from: a Banner, a single View, or the matching child of a ViewGroup.
 */
package com.velmenex.android.utils;

import android.view.View;
import android.view.ViewGroup;

import com.liyi.viewer.ViewData;
import com.liyi.viewer.widget.ImageViewer;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class IvrUtils {
    public static void start(ImageViewer ivr, List imageRes, Banner banner, int index) {
        List<ViewData> viewDataSet = new ArrayList<>();
        // The banner is read inside the loop, so every entry gets the same rectangle: three images
        // give three copies of the banner's position and size. Measured sizes are 0 until the
        // banner has been laid out.
        for (int i = 0; i < imageRes.size(); i++) {
            int[] location = new int[2];
            banner.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.setTargetX(location[0]);
            viewData.setTargetY(location[1]);
            viewData.setTargetWidth(banner.getMeasuredWidth());
            viewData.setTargetHeight(banner.getMeasuredHeight());
            viewDataSet.add(viewData);
        }
        // All four setters run before watch(), which is the call that opens the viewer with them.
        ivr.setStartPosition(index);
        ivr.setImageData(imageRes);
        ivr.setViewData(viewDataSet);
        ivr.setImageLoader(new IvrImageLoader());
        ivr.watch();
    }

    public static void start(ImageViewer ivr, List imageRes, View view, int index) {
        List<ViewData> viewDataSet = new ArrayList<>();
        for (int i = 0; i < imageRes.size(); i++) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.setTargetX(location[0]);
            viewData.setTargetY(location[1]);
            viewData.setTargetWidth(view.getMeasuredWidth());
            viewData.setTargetHeight(view.getMeasuredHeight());
            viewDataSet.add(viewData);
        }
        ivr.setStartPosition(index);
        ivr.setImageData(imageRes);
        ivr.setViewData(viewDataSet);
        ivr.setImageLoader(new IvrImageLoader());
        ivr.watch();
    }

    /**
     * Wraps the single image in a one-element list, so exactly one ViewData is built.
     */
    public static void start(ImageViewer ivr, Object imageRes, View view, int index) {
        List imageResRes = new ArrayList();
        imageResRes.add(imageRes);
        List<ViewData> viewDataSet = new ArrayList<>();
        for (int i = 0; i < imageResRes.size(); i++) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.setTargetX(location[0]);
            viewData.setTargetY(location[1]);
            viewData.setTargetWidth(view.getMeasuredWidth());
            viewData.setTargetHeight(view.getMeasuredHeight());
            viewDataSet.add(viewData);
        }
        ivr.setStartPosition(index);
        ivr.setImageData(imageResRes);
        ivr.setViewData(viewDataSet);
        ivr.setImageLoader(new IvrImageLoader());
        ivr.watch();
    }

    public static void start(ImageViewer ivr, List imageRes, ViewGroup viewGroupRes, int index) {
        List<ViewData> viewDataSet = new ArrayList<>();
        for (int i = 0; i < imageRes.size(); i++) {
            int[] location = new int[2];
            // Image i is matched to child i, so the group needs at least imageRes.size() children;
            // getChildAt returns null past the last child, and the next call then throws.
            viewGroupRes.getChildAt(i).getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.setTargetX(location[0]);
            viewData.setTargetY(location[1]);
            viewData.setTargetWidth(viewGroupRes.getChildAt(i).getMeasuredWidth());
            viewData.setTargetHeight(viewGroupRes.getChildAt(i).getMeasuredHeight());
            viewDataSet.add(viewData);
        }
        ivr.setStartPosition(index);
        ivr.setImageData(imageRes);
        ivr.setViewData(viewDataSet);
        ivr.setImageLoader(new IvrImageLoader());
        ivr.watch();
    }
}
