package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.velmenex.android.R;

/**
 * One-time guide to the goods search's "订阅" page: what a subscribed route does. Its button closes it.
 */
public class GoodsMarkedDialog extends Dialog {

    public GoodsMarkedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_marked);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViewById(R.id.tv_goods_marked_know).setOnClickListener(v -> dismiss());
    }
}
