/*
 * Full-screen image viewer dialog on a no-animation style. The show overloads funnel into the
 * three-argument one: a single URL becomes a one-item list, and the start index defaults to 0.
 * That method inflates a pager, feeds it an ImgPagerAdapter that is also given the dialog, sizes
 * the window to the whole display and shows it before returning.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velmenex.android.R;
import com.velmenex.android.adapter.ImgPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImgDialog extends Dialog {


    public ImgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    public static ImgDialog show(Context context, String url) {
        List<Object> imgPathList = new ArrayList<>();
        imgPathList.add(url);
        return show(context, imgPathList);
    }

    public static ImgDialog show(Context context, List<Object> imgPathList) {
        return show(context, imgPathList, 0);
    }

    public static ImgDialog show(Context context, List<Object> imgPathList, int nowIndex) {
        ImgDialog dialog = new ImgDialog(context);
        View view = View.inflate(context, R.layout.img_dialog, null);
        ViewPagerFix viewPager = (ViewPagerFix) view.findViewById(R.id.viewpager);
        // The adapter is set before setCurrentItem so the pager has pages to select from.
        viewPager.setAdapter(new ImgPagerAdapter(context, imgPathList, dialog));
        viewPager.setCurrentItem(nowIndex);
        dialog.setContentView(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Width and height are taken from the default display, so the dialog covers the screen.
        lp.width = d.getWidth(); //设置宽度
        lp.height = d.getHeight();
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
