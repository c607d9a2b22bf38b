/*
 * Lays its children side by side as full-width pages and lets the user swipe between them, one
 * page at a time. A touch drag moves the scroll offset directly. On release, a fast fling or the
 * nearest page picks the target, and snapToPage starts a Scroller animation that computeScroll
 * plays frame by frame. Each snap reports the new page to the host activity.
 */
package com.velmenex.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VelmenexScrollLayout extends ViewGroup {

	/**
	 * Finger x of the last applied move; unchanged when a drag is blocked at an edge.
	 */
	private float lastX;
	/**
	 * Page index; page n sits at scroll x = n × width.
	 */
	private int currentPage;
	private Context context;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	public VelmenexScrollLayout(Context context) {
		super(context);
		initScroller(context);
	}

	public VelmenexScrollLayout(Context context, AttributeSet attr) {
		super(context, attr);
		initScroller(context);
	}

	public VelmenexScrollLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initScroller(context);
	}

	/**
	 * Clamps to a valid page. The animation takes 2 ms per pixel, so 480 px takes 960 ms. The
	 * context must be a VelmenexScrollActivity.
	 */
	private void snapToPage(int position) {
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		// When already exactly on the target page there is no animation and no indicator update.
		// Otherwise currentPage changes at once, before the animation ends.
		if (getScrollX() != (getWidth() * position)) {
			int delta = getWidth() * position - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = position;
			invalidate();

			((VelmenexScrollActivity) context).selectIndicator(currentPage);
		}
	}

	private void initScroller(Context context) {
		currentPage = 0;
		scroller = new Scroller(context);
		this.context = context;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's position and asks for another frame until the
		// animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: three 480 px children are placed at 0, 480 and 960; GONE children take no
		// space.
		if (changed) {
			int childCount = getChildCount();
			int childLeft = 0;

			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// Children get the parent's own specs, so each page is as wide as the layout.
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a size change: page 2 at width 480 scrolls to 960.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();

		int velocityX = 0;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}

			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:

			// deltaX is positive when the finger moves left, which scrolls toward later pages;
			// drags past the first or last page are ignored.
			int deltaX = (int) (lastX - x);
			boolean isScroll = true;

			if (getScrollX() <= 0 && deltaX < 0) {
				isScroll = false;
			} else if (getScrollX() >= (getChildCount() - 1) * getWidth()
					&& deltaX > 0) {
				isScroll = false;
			}

			if (isScroll) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy(deltaX, 0);
			}

			break;

		case MotionEvent.ACTION_UP:
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				// Velocity is in pixels per second, and a value above 600 (a rightward fling) goes
				// back a page. Otherwise the nearest page wins: width 480 and scroll 700 give (700
				// + 240) / 480 = 1.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}

			if (velocityX > 600
					&& currentPage > 0) {
				snapToPage(currentPage - 1);
			} else if (velocityX < -600
					&& currentPage < getChildCount() - 1) {
				snapToPage(currentPage + 1);
			} else {
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Every event is consumed, so the layout keeps getting the whole gesture.
		return true;
	}
}
