/*
 * Draws one line of text sliding from the right edge of the view to past its left edge, then
 * starts again. setScrollText measures the text and fixes the paint and baseline, the first onDraw
 * fixes the travel range from the view's width, and startScroll turns on the loop in which every
 * draw advances the offset and requests another draw. The offset and running flag are saved and
 * restored through SavedState, so rotation resumes the scroll where it was.
 */
package com.velmenex.android.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Zero means the width has not been read yet; onDraw fills it in on its first call, once
	 * layout has given the view a size.
	 */
	private float viewWidth = 0;
	private float textWidth = 0;
	private float scrollOffset = 0;
	private float baseline = 0;
	private float startX = 0;
	private float endX = 0;

	private Paint paint = null;

	private String text = "";
	public boolean scrolling = false;

	public final void startScroll() {
		scrolling = true;
		invalidate();
	}

	/**
	 * This is the only place paint is assigned, so it must be called before the first draw, and
	 * the offset resets so the text begins at the right edge.
	 */
	public final void setScrollText(String text) {
		paint = getPaint();
		paint.setColor(Color.WHITE);
		this.text = text;
		textWidth = paint.measureText(this.text);
		scrollOffset = textWidth;
		baseline = getTextSize() + getPaddingTop();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Example with width 300 and text width 100: startX is 400 and endX is 500, so the offset
		// runs from 100 to 500.
		if (viewWidth == 0) {
			viewWidth = getWidth();
			startX = viewWidth + textWidth;
			endX = viewWidth + textWidth * 2.0F;
		}

		// With offset 100 the text starts at x = 300, the right edge; with offset 500 it starts at
		// x = -100, just off the left edge.
		canvas.drawText(text, startX - scrollOffset, baseline, paint);

		if (scrolling) {
			// A step of 0.5 pixels per frame means the example range of 400 pixels takes 800
			// frames for one pass.
			scrollOffset += 0.5;
			if (scrollOffset > endX) {
				scrollOffset = textWidth;
			}
			invalidate();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		scrollOffset = ss.scrollOffset;
		scrolling = ss.scrolling;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.scrollOffset = scrollOffset;
		ss.scrolling = scrolling;

		return ss;
	}

	public static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator CREATOR = new ScrollStateCreator();

		public boolean scrolling = false;
		public float scrollOffset = 0;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Fields are read in the same order writeToParcel writes them: first the boolean array,
		 * then the float.
		 */
		private SavedState(Parcel in) {
			super(in);
			boolean[] flags = new boolean[1];
			in.readBooleanArray(flags);
			scrolling = flags[0];
			scrollOffset = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBooleanArray(new boolean[] { scrolling });
			out.writeFloat(scrollOffset);
		}
	}
	
}
