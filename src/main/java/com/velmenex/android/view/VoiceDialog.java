/*
 * Runs a voice-input dialog with three looks: idle (initView), listening (onListener) and failed
 * (onFailed). Each look restyles the same title, text area and microphone image. show() resets the
 * dialog to idle once the window is up. Callers then switch looks with onListener, setVoiceText
 * and onFailed as recognition goes on. A microphone tap acts only in the failed look: it resets to
 * idle and fires reStart on the registered listener. The views are bound in onCreate, so the look
 * methods need the dialog to have been created first.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.velmenex.android.R;

/**
 * 语音输入 弹框
 */

public class VoiceDialog extends Dialog {
    /**
     * ButterKnife fills these in onCreate; they stay null until the dialog is first created.
     */
    @BindView(R.id.img_close)
    ImageView imgClose;

    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_voice)
    ImageView imgVoice;

    /**
     * Kept as an Activity because its resources give the colours and Glide uses it to load the
     * listening image.
     */
    private Activity context;
    private onClickListener onClickListener;
    private InitListener initListener;
    private RecognizerDialogListener recognizerDialogListener;

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public void setRecognizerDialogListener(RecognizerDialogListener recognizerDialogListener) {
        this.recognizerDialogListener = recognizerDialogListener;
    }

    public VoiceDialog(Context context) {
        super(context);
        // The cast throws ClassCastException when the dialog is built from a Context that is not
        // an Activity.
        this.context = (Activity) context;
    }

    public VoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = (Activity) context;
    }

    protected VoiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice);
        // Binding has to follow setContentView, or the bound views cannot be found in the inflated
        // layout.
        ButterKnife.bind(this);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failed look is recognised only by matching the title against the exact
                // string onFailed sets, so editing one string without the other turns retry off.
                if (tvTitle.getText().toString().equals("请点击麦克风重试")) {
                    // The idle look is restored before reStart, so whatever the listener shows
                    // next starts from a reset dialog.
                    initView();
                    if (onClickListener != null) {
                        onClickListener.reStart();
                    }
                }
            }
        });
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, which binds the views; calling initView
        // before it would hit null fields.
        initView();
    }

    /**
     * Changes only the text, so the text area keeps the size, colour and weight of the current
     * look.
     */
    public void setVoiceText(String s) {
        tvArea.setText(s);
    }

    private void initView() {
        // Text sizes are given in dip, while setPadding below takes raw pixels, so the image's
        // padding does not scale with screen density.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvTitle.setTextColor(context.getResources().getColor(R.color.gray7e7e88));
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTitle.setText("试试这么说：");
        tvArea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvArea.setTextColor(context.getResources().getColor(R.color.home_33848));
        tvArea.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvArea.setText("北京到上海");
        imgVoice.setPadding(120, 90, 120, 60);
        imgVoice.setImageResource(R.drawable.icon_voice_gif);
    }

    /**
     * Listening look: styled like idle but with a new title and an empty text area, ready for
     * setVoiceText to fill with recognised speech.
     */
    public void onListener() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvTitle.setTextColor(context.getResources().getColor(R.color.gray7e7e88));
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTitle.setText("请说，我在聆听...");
        tvArea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvArea.setTextColor(context.getResources().getColor(R.color.home_33848));
        tvArea.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvArea.setText("");
        imgVoice.setPadding(120, 90, 120, 60);
        if (context != null) {
            Glide.with(context).load(R.drawable.icon_voice_gif).into(imgVoice);
        }
    }

    /**
     * Failed look: the title becomes larger, bold and blue and the area smaller and normal, and
     * wider side padding shrinks the image; the mic click handler checks for the title set here.
     */
    public void onFailed() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTextColor(context.getResources().getColor(R.color.blue0d79ff));
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setText("请点击麦克风重试");
        tvArea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvArea.setTextColor(context.getResources().getColor(R.color.home_33848));
        tvArea.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvArea.setText("试试这么说：北京到上海");
        imgVoice.setPadding(220, 46, 220, 32);
        imgVoice.setImageResource(R.drawable.icon_voice_failed);
    }

    /**
     * Only the mic tap in the failed look calls reStart.
     */
    public interface onClickListener {
        void reStart();
    }
}
