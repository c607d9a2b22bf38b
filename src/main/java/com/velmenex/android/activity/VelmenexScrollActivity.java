/*
 * Runs a six-page introduction: each page of a VelmenexScrollLayout gets a decoded background, a
 * row of ImageView dots marks the current page, and the start button opens MainActivity. The
 * layout calls selectIndicator after each snap, which keeps currentPage and the dots in step; a
 * disabled dot marks the selected page. onDestroy releases the six background bitmaps.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;

public class VelmenexScrollActivity extends Activity implements OnClickListener {

	private VelmenexScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;

	private Button startButton;
	private App app;
	/**
	 * Mirrors the layout's page index; only initIndicators and selectIndicator change it.
	 */
	private int currentPage;
	private int pageCount;
	/**
	 * One dot per page, taken from indicatorLayout's children by index; each dot's tag holds its
	 * page number.
	 */
	private ImageView[] indicators;

	private RelativeLayout pageLayout1;
	private RelativeLayout pageLayout2;
	private RelativeLayout pageLayout3;
	private RelativeLayout pageLayout4;
	private RelativeLayout pageLayout5;
	private RelativeLayout pageLayout6;

	private void initIndicators() {

		// The App registration happens here, so it runs once, from onCreate.
		app = (App) getApplication();
		app.addActivity(this);

		// indicatorLayout needs at least as many ImageView children as the scroll layout has
		// pages, or the cast or the setEnabled call on a missing child throws.
		pageCount = scrollLayout.getChildCount();
		indicators = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setTag(i);
		}

		// Page 0 starts selected, which matches the layout's initial scroll.
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	/**
	 * Called by VelmenexScrollLayout after a snap. Out-of-range positions and the current page are
	 * ignored.
	 */
	public final void selectIndicator(int position) {
		if (position >= 0 && position <= pageCount - 1
				&& currentPage != position) {
			// Example: from page 0, position 2 re-enables dot 0, disables dot 2 and sets
			// currentPage to 2.
			indicators[currentPage].setEnabled(true);
			indicators[position].setEnabled(false);

			currentPage = position;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.startBtn:
			// Finishing removes the introduction from the back stack, so Back in MainActivity does
			// not come back here.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The RGBA_8888 window format is set before the content view is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.v1_velmenex_scroll);

		scrollLayout = (VelmenexScrollLayout) findViewById(R.id.ScrollLayout);

		pageLayout1 = (RelativeLayout) findViewById(R.id.rl1);
		pageLayout2 = (RelativeLayout) findViewById(R.id.rl2);
		pageLayout3 = (RelativeLayout) findViewById(R.id.rl3);
		pageLayout4 = (RelativeLayout) findViewById(R.id.rl4);
		pageLayout5 = (RelativeLayout) findViewById(R.id.rl5);
		pageLayout6 = (RelativeLayout) findViewById(R.id.rl6);

		// Each page background is a BitmapDrawable from a decoded resource, which onDestroy relies
		// on when it casts and recycles them.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.w01);
		BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
		pageLayout1.setBackgroundDrawable(bd);

		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.w02);
		bd = new BitmapDrawable(this.getResources(), bitmap);
		pageLayout2.setBackgroundDrawable(bd);

		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.w03);
		bd = new BitmapDrawable(this.getResources(), bitmap);
		pageLayout3.setBackgroundDrawable(bd);

		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.w04);
		bd = new BitmapDrawable(this.getResources(), bitmap);
		pageLayout4.setBackgroundDrawable(bd);

		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.w05);
		bd = new BitmapDrawable(this.getResources(), bitmap);
		pageLayout5.setBackgroundDrawable(bd);

		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.w06);
		bd = new BitmapDrawable(this.getResources(), bitmap);
		pageLayout6.setBackgroundDrawable(bd);

		// initIndicators runs last because it reads both scrollLayout and indicatorLayout.
		indicatorLayout = (LinearLayout) findViewById(R.id.llayout);

		startButton = (Button) findViewById(R.id.startBtn);
		startButton.setOnClickListener(this);

		initIndicators();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each background is detached before its bitmap is recycled, the same as in VelmenexDemo.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) pageLayout1
				.getBackground();
		pageLayout1.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();

		bitmapDrawable = (BitmapDrawable) pageLayout2.getBackground();
		pageLayout2.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();

		bitmapDrawable = (BitmapDrawable) pageLayout3.getBackground();
		pageLayout3.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();

		bitmapDrawable = (BitmapDrawable) pageLayout4.getBackground();
		pageLayout4.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();

		bitmapDrawable = (BitmapDrawable) pageLayout5.getBackground();
		pageLayout5.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();

		bitmapDrawable = (BitmapDrawable) pageLayout6.getBackground();
		pageLayout6.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();
	}

    @Override  
    public void onPause() {  
        super.onPause();  
        // Statistics pause and resume calls stay paired with the activity lifecycle.
        StatService.onPause(this);  
    }  
    @Override  
    public void onResume() {  
        super.onResume();  
        StatService.onResume(this);  
    }  
    
}
