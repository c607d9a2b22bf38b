/*
 * Shows a dialog at the bottom of the screen with four share rows and a cancel row. Each share row
 * forwards its click to the shareListerner set through setListerner, and the cancel row only
 * dismisses. onCreate removes the title, inflates the layout and wires the clicks. It then sets
 * the window to full width and content height at the bottom of the screen, with an entry
 * animation.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;

public class ShareDialog extends Dialog {

    private TextView tvWeiChat;
    private TextView tvWeiSpace;
    private TextView tvQQFriend;
    private TextView tvQQSpace;
    private TextView tvCancel;
    private shareListerner listerner;    //分享按键监听接口体

    public ShareDialog(Context context) {
        // The BottomDialog theme is applied here. The window animation set in onCreate uses the
        // separate bottomDialog style.
        super(context,R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        initView();
        //设置点击外部可以关闭
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        // Zero padding on the decor view lets the content reach the screen edges.
        dialogWindow.getDecorView().setPadding(0,0,0,0);   //设置边距为0
        //设置对话框位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomDialog);  //设置窗口弹出动画

        // FILL_PARENT is the older name for MATCH_PARENT, so the dialog spans the full width and
        // is as tall as its content.
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);  //设置宽高

    }

    private void initView()
    {
        tvWeiChat = (TextView) findViewById(R.id.share_wei_friend);
        tvWeiSpace = (TextView) findViewById(R.id.share_wei_space);
        tvQQFriend = (TextView) findViewById(R.id.share_qq_friend);
        tvQQSpace = (TextView) findViewById(R.id.share_qq_space);
        tvCancel = (TextView) findViewById(R.id.share_cancel);
        //分享至微信好友
        tvWeiChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // listerner must be set through setListerner before any share row is tapped. The
               // share rows do not dismiss the dialog, so the listener decides whether to close
               // it.
               listerner.shareToWeiChat();
            }
        });
        //分享至朋友圈
        tvWeiSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listerner.shareToWeiSpace();
            }
        });
        //分享至QQ好友
        tvQQFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listerner.shareToQQFriend();
            }
        });
        //分享至QQ空间
        tvQQSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listerner.shareToQQSpace();
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Has one callback per share row. No data is passed, so the implementer supplies what gets
     * shared.
     */
    public interface shareListerner{
        public void shareToWeiChat();
        public void shareToWeiSpace();
        public void shareToQQFriend();
        public void shareToQQSpace();
    }

    public void setListerner(shareListerner listerner)
    {
        this.listerner = listerner;
    }
}
