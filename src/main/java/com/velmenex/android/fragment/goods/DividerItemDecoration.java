/*
 * Draws a divider drawable beside each visible RecyclerView child and reserves room for it. The
 * constructor reads the theme's list divider drawable, and setDrawable can swap it for an app
 * resource. The orientation stored by setOrientation picks both the drawing path in onDraw and the
 * spacing in getItemOffsets. Vertical lists get a full-width line under each child and 25 px above
 * it. Horizontal lists get a full-height strip to the right of each child.
 */
package com.velmenex.android.fragment.goods;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

public  class DividerItemDecoration extends RecyclerView.ItemDecoration {
	
	/**
	 * One-entry attribute array, so index 0 of the TypedArray returned from it is the list
	 * divider.
	 */
	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
	private Drawable mDivider;
	private int mOrientation;
	public static final int HORIZONTAL_LIST = 0;
	public static final int VERTICAL_LIST = 1;
	private Context context;

	public DividerItemDecoration(Context context, int orientation){
		this.context = context;
		//获取系统给的drawable
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		// A TypedArray must be recycled once read, so the drawable is taken out first.
		a.recycle();
		//设置是横向 还是纵向
		setOrientation(orientation);

	}

	public void setDrawable() {
		mDivider = context.getResources().getDrawable(R.drawable.recycle_view_divider_no_line);
	}

	//设置方向
	public void setOrientation(int orientation){
		// Only the two list constants pass, so mOrientation always holds 0 or 1, and any other
		// value throws before the field changes.
		if(orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST){
			throw new IllegalArgumentException("invalid orientation");

		}
		mOrientation = orientation;
	}

	//绘制分隔线
	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		if(mOrientation == VERTICAL_LIST){
			drawVertical(c, parent);
		}else {
			drawHorizontal(c, parent);
		}
	}

	//纵向列表的分隔线
	public void drawVertical(Canvas c, RecyclerView parent){
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i <  childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView v = new RecyclerView(parent.getContext());
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			// The divider starts below the child's bottom margin and is as tall as the drawable.
			// For example, child bottom 200, margin 10 and a 2 px drawable give bounds from 210 to
			// 212.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent){
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i <  childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			// Same placement rotated: the strip starts past the right margin and is as wide as the
			// drawable, spanning the parent's padded height.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		if(mOrientation == VERTICAL_LIST){
			//竖直方向的
			if (itemPosition == 0){
				// Every row, position 0 included, gets 25 px above it and the divider's height
				// below it, so the line from drawVertical falls inside the reserved gap.
				outRect.set(0, 25, 0, mDivider.getIntrinsicHeight());
			}else{
				outRect.set(0, 25, 0,  mDivider.getIntrinsicHeight());
			}
		}else {
			//水平方向的
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}


}
