/*
 * Dialog that shows a sign-in reward amount and plays a coin animation and sound when the user
 * claims it. onCreate sets the amount text from px, so setPx has to be called before the dialog is
 * first shown. Tapping the sign-in area calls the optional listener, switches the background,
 * reveals the content and gift, and makes the area unclickable. It then starts the frame animation
 * and the sound together. When the sound finishes, the player is released, the animation stops,
 * the gift is hidden and the dialog is dismissed, so the claim plays once.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.R;

import java.io.IOException;

/**
 * 签到送币提示框
 */
public class PresentView extends Dialog {
	private int px =10;
	private LinearLayout llSignIn;
	private Context context;
	private boolean isFirst=true;
	private OnDoPresentListener onDoPresentListener;
	private MediaPlayer mediaPlayer;
	private ImageView imgGift;
	private AnimationDrawable anim;
	private LinearLayout llContent;
	

	public PresentView(Context context) {
		super(context);
		this.context=context;
	}

	public PresentView(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	public void setOnDoPresentListener(OnDoPresentListener onDoPresentListener) {
		this.onDoPresentListener = onDoPresentListener;
	}
	
	public void setPx(int number){
		this.px=number;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_present_dialog);
		llContent=(LinearLayout)findViewById(R.id.ll_neirong);
		llSignIn = (LinearLayout) findViewById(R.id.ll_signin);
		TextView signinNumber = (TextView) findViewById(R.id.signin_number);
		signinNumber.setText(""+px);//文字内容
		// The listener reads imgGift, anim and mediaPlayer, which are assigned below; this works
		// because clicks can only arrive after onCreate returns.
		llSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isFirst) {
					if (onDoPresentListener != null) {
						onDoPresentListener.onDoPresent();
					}
					llSignIn.setBackgroundResource(R.drawable.loginreward);
					llContent.setVisibility(View.VISIBLE);
					imgGift.setVisibility(View.VISIBLE);
					// Turning off clicks keeps a second tap from restarting the animation and the
					// sound.
					llSignIn.setClickable(false);
					anim.start();
					mediaPlayer.start();
				}
			}
		});
		// 加载逐帧动画
		imgGift = (ImageView) findViewById(R.id.img_gift);
		imgGift.setBackgroundResource(R.drawable.down);
		imgGift.setVisibility(View.INVISIBLE);
		// The background resource must be an animation-list drawable, or this cast fails.
		anim = (AnimationDrawable) imgGift.getBackground();
		// 创建MediaPlayer对象
		mediaPlayer = MediaPlayer.create(context, R.raw.coindown);
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// After release the player cannot be started again, so a later claim would need a
				// new dialog setup.
				PresentView.this.mediaPlayer.release();
				anim.stop();
				imgGift.setVisibility(View.INVISIBLE);
				PresentView.this.dismiss();
			}
		});
		isFirst = true;
	}

	public interface OnDoPresentListener {
		public void onDoPresent();
	}
}
