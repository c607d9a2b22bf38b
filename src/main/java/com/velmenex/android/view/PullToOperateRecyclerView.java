/*
 * A RecyclerView that, in vertical linear layouts, lets the user drag the list down past its top
 * to reveal a header and then asks a listener to refresh; it also asks a load-more listener when
 * scrolling stops on the last item. Three header groups are looked up by id in initLoadViews when
 * the adapter is set. setPullDown, setLoosen, setRefresh and setViewBack move the list and those
 * headers by setting their top and bottom directly, measured from the list's top at touch down.
 * The two touch handlers share the active pointer id, the start coordinates and the drag flag, and
 * setLayoutManager and setRootView must run before setAdapter. Horizontal layouts get no headers
 * and only fire refresh or load-more when the finger is released past the drag distance at an end.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

/**
 * @Description 上拉加载的RecyclerView
 */

public class PullToOperateRecyclerView extends RecyclerView {
    private static final String LOG_TAG = "PullToOperateRecyclerView";
    /**
     * Codes kept in getOrientation; GRID_HORIZONTAL is used for any horizontal layout manager,
     * linear or grid.
     */
    private final int LINEAR_VERTICAL=23;
    private final int GRID_HORIZONTAL=24;
    /**
     * Holds LINEAR_VERTICAL, GRID_HORIZONTAL or 0 when no linear layout manager was set; with 0
     * both touch handlers skip every orientation branch.
     */
    private int getOrientation;
    private Context context;
    /**
     * Set by setRefresh and cleared by setViewBack; while true, onInterceptTouchEvent takes every
     * event, onTouchEvent returns false and onScrollStateChanged skips load-more.
     */
    private boolean isReFreshIng=false;
    /**
     * Always this instance; the header methods null-check and move the list through it.
     */
    private PullToOperateRecyclerView mRecyclerView;

    public PullToOperateRecyclerView(Context context) {
        super(context);
        this.context=context;
        mRecyclerView = this;
    }

    public PullToOperateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRecyclerView = this;
    }

    public PullToOperateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        mRecyclerView = this;
    }


    /**
     * Header shown while refreshing, made visible by setRefresh.
     */
    private ViewGroup refreshView;

    /**
     * Header shown while the pull is still shorter than mTotalDragDistance; its measured height
     * becomes that distance.
     */
    private ViewGroup loadView;

    /**
     * Header shown once the pull reaches mTotalDragDistance, meaning that releasing will refresh.
     */
    private ViewGroup loosenView;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnRefreshListener(OnRefreshListener l) {
        this.onRefreshListener = l;
    }

    private OnRefreshListener onRefreshListener;

    /**
     * 触发刷新所需的拉动距离
     */
    private float mTotalDragDistance = 100;

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // initLoadViews reads the orientation and rootView, so the layout manager and root view
        // must already be set; otherwise the headers are looked up in the wrong place or not at
        // all.
        initLoadViews();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);

        // GridLayoutManager extends LinearLayoutManager, so grids also pass this check; a vertical
        // grid gets LINEAR_VERTICAL.
        if ((layout instanceof LinearLayoutManager)) {
           LinearLayoutManager layoutManager= (LinearLayoutManager) layout;
           if (layoutManager.getOrientation()==LinearLayoutManager.VERTICAL){
               getOrientation=LINEAR_VERTICAL;
           }else if (layoutManager.getOrientation()==LinearLayoutManager.HORIZONTAL){
               getOrientation=GRID_HORIZONTAL;
           }
        }

        if ((layout instanceof GridLayoutManager)) {
            GridLayoutManager layoutManager= (GridLayoutManager) layout;
            if (layoutManager.getOrientation()==GridLayoutManager.HORIZONTAL){
                getOrientation=GRID_HORIZONTAL;
            }
        }
    }

    private View rootView;

    /**
     * When set before setAdapter, the headers are looked up in this view instead of the Activity.
     */
    public void setRootView(View rootView){
        this.rootView=rootView;
    }


    private boolean canParentScroll;

    /** 当分析滑动事件可能是在左右滑动时, 请求父类不消耗滑动事件,类似于滑动冲突处理*/
    public void setCanParentScroll(boolean canParentScroll){
        this.canParentScroll=canParentScroll;
    }




    /**
     * The given group becomes the pull header. It is placed so that its bottom meets the list's
     * top at the last touch down, and its measured height is used as the threshold for refreshing.
     */
    public void setTip(ViewGroup tip) {
        tip.setTop(this.mInitialTargetY - tip.getHeight());
        tip.setBottom(this.mInitialTargetY);
        loadView=tip;
        tip.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTotalDragDistance = tip.getMeasuredHeight();
        tip.setVisibility(View.INVISIBLE);
    }

    public void setLoosenView(ViewGroup loosen) {
        this.loosenView = loosen;
        loosen.setVisibility(View.INVISIBLE);
    }

    public void setRefreshView(ViewGroup refreshV) {
        this.refreshView = refreshV;
        refreshV.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless all three headers exist. It ends the refreshing state, hides every
     * header above mInitialTargetY and restores the list to its size at touch down. For example,
     * with top 200 and height 1000 the list gets bounds 200 to 1200.
     */
    public void setViewBack(){
        if (loadView!=null&&loosenView!=null&&refreshView!=null&&mRecyclerView!=null){
            isReFreshIng =false;
            loadView.setVisibility(View.INVISIBLE);
            loosenView.setVisibility(View.INVISIBLE);
            refreshView.setVisibility(View.INVISIBLE);
            loadView.setTop(this.mInitialTargetY - loadView.getHeight());
            loadView.setBottom(this.mInitialTargetY);
            loosenView.setTop(this.mInitialTargetY - loosenView.getHeight());
            loosenView.setBottom(this.mInitialTargetY);
            refreshView.setTop(this.mInitialTargetY - refreshView.getHeight());
            refreshView.setBottom(this.mInitialTargetY);
            mRecyclerView.setTop(this.mInitialTargetY);
            mRecyclerView.setBottom(this.mInitialTargetY + mInitialHigh);
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh every event is taken here, so child views get no touches.
        if (isReFreshIng){
            return true;
        }
        // super runs first so the RecyclerView keeps tracking the gesture even when this method
        // returns false.
        boolean superBoolean=super.onInterceptTouchEvent(ev);
        boolean returnValue=true;
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mRecyclerView!=null){
                    // The size at touch down lets setPullDown and setLoosen shift the list without
                    // resizing it.
                    mInitialHigh=mRecyclerView.getHeight();
                    mInitialWidth=mRecyclerView.getWidth();
                }
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                if (getOrientation==LINEAR_VERTICAL){
                    mInitialMotionX = getMotionEventX(ev, mActivePointerId);
                    mInitialMotionY = getMotionEventY(ev, mActivePointerId);
                    // Recorded here as well because onTouchEvent may never see the down event if a
                    // child consumes it.
                    mInitialTargetY=this.getTop();
                }
                if (getOrientation==GRID_HORIZONTAL){
                    mInitialMotionX = getMotionEventX(ev, mActivePointerId);
                }
                mIsBeingDragged = false;
                returnValue=false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);

                if (pointerIndex < 0) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }
                float yDiff=0;
                float xDiff=0;

                if (getOrientation==LINEAR_VERTICAL){
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    yDiff = y - mInitialMotionY;
                    // Comparing the square with 1 treats any movement of one pixel or more, up or
                    // down, as a move; smaller movements are not intercepted.
                    if (yDiff*yDiff<1){
                        returnValue=false;
                    }else {
                        returnValue=true;
                    }
                }

                if (getOrientation==GRID_HORIZONTAL){
                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    xDiff = x- mInitialMotionX;
                    if (xDiff*xDiff<1){
                        returnValue=false;
                    }else {
                        returnValue=true;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
                returnValue=true;
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                returnValue=true;
                break;

            case MotionEvent.ACTION_UP:
                returnValue=true;
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        // A down event, or a move under one pixel, is never intercepted; in every other case the
        // RecyclerView's own decision is returned.
        return returnValue==false?false:superBoolean;
    }

    /**
     * 判断是否主要是水平方向的滑动
     *
     * @param alpha   滑动位移dX
     * @param beta    滑动位移dY
     */
    private boolean checkXY(float alpha, float beta) {
        // For example, dX 30 and dY 10 gives true, so the motion counts as horizontal.
        return Math.abs(alpha) > Math.abs(beta);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh the list ignores touches entirely.
        if (isReFreshIng){
            return false;
        }
        // super handles normal scrolling first; the pull effect is laid on top of it by moving
        // view bounds.
        boolean superBoolean=super.onTouchEvent(ev);
        boolean returnValue=false;
        final int action = MotionEventCompat.getActionMasked(ev);
        float dragX=0;
        float dragY=0;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                if (getOrientation==LINEAR_VERTICAL){
                    mInitialMotionX = getMotionEventX(ev, mActivePointerId);
                    mInitialMotionY = getMotionEventY(ev, mActivePointerId);
                    // Top of the list at touch down; all header and list positions are
                    // offsets from it.
                    mInitialTargetY=this.getTop();
                    mIsBeingDragged = false;
                }
                if (getOrientation==GRID_HORIZONTAL){
                    mInitialMotionX = getMotionEventX(ev, mActivePointerId);
                    mInitialTargetX=this.getLeft()+ this.getPaddingLeft();
                    mIsBeingDragged = false;
                }

            }
            returnValue=true;
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex < 0) {
                    Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                if (getOrientation==LINEAR_VERTICAL){
                    // Once the list can no longer scroll toward its top, the gesture turns into a
                    // pull, and it stays one until up or cancel.
                    if (!ifCouldPullDown()){
                        mIsBeingDragged=true;
                    }
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    // Finger movement is halved, so the header moves at half the finger's speed; a
                    // finger moved 240 px down gives dragY 120.
                    dragX = (MotionEventCompat.getX(ev, pointerIndex)- mInitialMotionX)* 0.5f;
                    dragY = (y - mInitialMotionY) * 0.5f;
                    // With canParentScroll set, mostly horizontal motion returns false so a parent
                    // can handle the swipe.
                    if (canParentScroll){
                        if (checkXY(dragX,dragY)){
                            return false;
                        }
                    }

                    if (mIsBeingDragged&&! isReFreshIng) {
                        final float overscrollTop = dragY;
                        float originalDragPercent = overscrollTop / mTotalDragDistance;
                        // An upward drag returns false and leaves the headers and list where they
                        // are.
                        if (originalDragPercent<0){
                            return false;
                        }
                        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));

                        if (originalDragPercent>=0){
                            // Below the threshold the list follows the drag; at or past it, the
                            // list stays at the threshold and the release header is shown. With a
                            // threshold of 80, dragY 50 moves the list 50 px, while dragY 120
                            // stops it at 80.
                            if(dragY<mTotalDragDistance){
                                setPullDown((int)dragY);
                            }else {
                                setLoosen();
                            }
                        }

                    }
                }
                if (getOrientation==GRID_HORIZONTAL){
                    // On a horizontal list, reaching either end starts a drag; no view is moved
                    // while dragging.
                    if (!ifCouldPullRight()){
                        mIsBeingDragged=true;
                    }
                    if (!ifCouldPullLeft()){
                        mIsBeingDragged=true;
                    }
                    dragX =(MotionEventCompat.getX(ev, pointerIndex)- mInitialMotionX)* 0.5f;

                    if (mIsBeingDragged&&! isReFreshIng) {
                        final float overscrollTop = dragX;
                        float originalDragPercent = overscrollTop / mTotalDragDistance;
                        if (originalDragPercent<0){
                            return false;
                        }
                        if(originalDragPercent>0){
                        }
                    }
                }
            }
            returnValue=true;
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // The new finger becomes active, and because it now matches the active id,
                // onSecondaryPointerUp switches the active pointer to index 0, or to index 1 if
                // the new finger is at index 0.
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                onSecondaryPointerUp(ev);
            }
            returnValue=true;
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                returnValue=true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                // Without an active pointer, the event is dropped and the drag state is left
                // unchanged.
                if (mActivePointerId == INVALID_POINTER) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(LOG_TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }

                if (getOrientation==LINEAR_VERTICAL){
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    dragX = (MotionEventCompat.getX(ev, pointerIndex)- mInitialMotionX)* 0.5f;
                    dragY = (y - mInitialMotionY) * 0.5f;
                    if (canParentScroll){
                        if (checkXY(dragX,dragY)){
                            // A release that ends mostly sideways undoes any pull in progress
                            // instead of refreshing.
                            if (mIsBeingDragged && !isReFreshIng){
                                setViewBack();
                            }
                            mIsBeingDragged = false;
                            mActivePointerId = INVALID_POINTER;
                            return false;
                        }
                    }
                    if (mIsBeingDragged) {
                        // A release past the threshold calls onRefresh and leaves the list and
                        // headers where they are; they return only when setViewBack is called.
                        if (dragY > mTotalDragDistance && !isReFreshIng) {
                            if (onRefreshListener!=null){
                                onRefreshListener.onRefresh();
                            }else {
                                Log.e("recyclerView","onRefreshListener is null");
                            }
                        } else {
                            // A release short of the threshold moves everything back, unless a
                            // refresh is already running.
                            if (!isReFreshIng){
                                setViewBack();
                            }
                        }
                    }

                    if (!isReFreshIng){
                        ifCouldPullUp();
                    }
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                    return false;
                }
                if (getOrientation==GRID_HORIZONTAL){
                    dragX =(MotionEventCompat.getX(ev, pointerIndex)- mInitialMotionX)* 0.5f;
                    if (mIsBeingDragged) {
                        // Dragging right by more than the threshold at the left edge asks for a
                        // refresh.
                        if (dragX > mTotalDragDistance && !isReFreshIng && !ifCouldPullRight()) {
                            if (onRefreshListener!=null){
                                onRefreshListener.onRefresh();
                            }else {
                                Log.e("recyclerView","onRefreshListener is null");
                            }
                        }
                    }
                    // Dragging left at the right end asks for more items. Comparing squares tests
                    // the size of the drag: with a threshold of 80, dragX -100 gives 10000, which
                    // is more than 6400, so it fires.
                    if (mIsBeingDragged&&!isReFreshIng&&!ifCouldPullLeft()&&dragX<0){
                        if (dragX*dragX>mTotalDragDistance*mTotalDragDistance){
                            if (onLoadMoreListener!=null){
                                onLoadMoreListener.onLoadMore();
                            }else {
                                Log.e("recyclerView","onLoadMoreListener is null");
                            }
                        }
                    }
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                    return false;
                }
            }
            returnValue=true;
                break;
            default:
                returnValue=true;
                break;
        }
        return returnValue==false?false:superBoolean;
    }




    /** 上拉加载的滑动监听 */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Horizontal lists use the release handling in onTouchEvent instead, and nothing is loaded
        // during a refresh.
        if(getOrientation==GRID_HORIZONTAL||isReFreshIng){
            return;
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Fires only when the last item is fully visible and the list has at least 10
                // items. For example, with 25 items and last visible position 24 it fires; with 9
                // items it never does. Each idle stop at the end fires again.
                if (lastVisibleItemPosition == (totalItemCount - 1) && totalItemCount >= 10) {
                    if (onLoadMoreListener!=null){
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    /**
     * 判断列表是否还能向顶部滚动
     */
    private boolean ifCouldPullDown(){
        // Direction -1 means toward the top. Below API 14, a positive scrollY also counts as being
        // able to scroll.
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(mRecyclerView, -1) || mRecyclerView.getScrollY() > 0;
        } else {
            return  ViewCompat.canScrollVertically(mRecyclerView, -1);
        }

    }

    /**
     * 判断列表是否还能向底部滚动
     */
    private boolean ifCouldPullUp(){
        // Direction 1 means toward the bottom, with the same fallback for old API levels.
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(mRecyclerView, 1) || mRecyclerView.getScrollY() > 0;
        } else {
            return  ViewCompat.canScrollVertically(mRecyclerView, 1);
        }

    }

    /**
     * 判断列表是否还能向左侧滚动
     */
    private boolean ifCouldPullRight(){
        // Direction -1 means toward the left edge.
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollHorizontally(mRecyclerView, -1) || mRecyclerView.getScrollX() > 0;
        } else {
            return  ViewCompat.canScrollHorizontally(mRecyclerView, -1);
        }

    }

    /**
     * 判断列表是否还能向右侧滚动
     */
    private boolean ifCouldPullLeft(){
        // Direction 1 means toward the right end.
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollHorizontally(mRecyclerView, 1) || mRecyclerView.getScrollX() > 0;
        } else {
            return  ViewCompat.canScrollHorizontally(mRecyclerView, 1);
        }

    }




    private static final float DRAG_RATE = .5f;

    private static final int INVALID_POINTER = -1;

    /**
     * The pointer whose coordinates the drag follows; it is reset to INVALID_POINTER on up and
     * cancel.
     */
    private int mActivePointerId = INVALID_POINTER;

    private float mInitialMotionY;
    private float mInitialMotionX;

    private int mTouchSlop;

    private boolean mIsBeingDragged;

    /**
     * The list's top at touch down; every header and list position is an offset from it.
     */
    private int mInitialTargetY;

    private int mInitialTargetX;

    private int mInitialHigh;
    private int mInitialWidth;

    /**
     * Returns -1 when the pointer is not part of the event.
     */
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, index);
    }

    /**
     * If the pointer at the action index is the active one, the active pointer moves to index 1
     * when it was at index 0, and to index 0 otherwise.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * Shifts the three headers and the list down by overscrollTop from their touch-down positions,
     * keeping each height. With top 0, a header 80 high and overscrollTop 50, the header spans -30
     * to 50 and the list starts at 50.
     */
    private void setPullDown(int overscrollTop) {

        if (loadView!=null&&loosenView!=null&&refreshView!=null&&mRecyclerView!=null){
            loadView.setTop(this.mInitialTargetY - loadView.getHeight()+overscrollTop);
            loadView.setBottom(this.mInitialTargetY+overscrollTop);
            loosenView.setTop(this.mInitialTargetY - loosenView.getHeight()+overscrollTop);
            loosenView.setBottom(this.mInitialTargetY+overscrollTop);
            refreshView.setTop(this.mInitialTargetY - refreshView.getHeight()+overscrollTop);
            refreshView.setBottom(this.mInitialTargetY+overscrollTop);
            mRecyclerView.setTop(this.mInitialTargetY+overscrollTop);
            mRecyclerView.setBottom(this.mInitialTargetY+mInitialHigh+overscrollTop);
            loadView.setVisibility(View.VISIBLE);
            loosenView.setVisibility(View.INVISIBLE);
            refreshView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only shows the refreshing header and sets the flag; the views stay wherever the last drag
     * left them.
     */
    public void setRefresh(){
        if (loadView!=null&&loosenView!=null&&refreshView!=null&&mRecyclerView!=null){
            isReFreshIng =true;
            loadView.setVisibility(View.INVISIBLE);
            loosenView.setVisibility(View.INVISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Same layout as setPullDown at exactly mTotalDragDistance, but with only the release header
     * visible.
     */
    private void setLoosen() {
        if (loadView!=null&&loosenView!=null&&refreshView!=null&&mRecyclerView!=null){
            loadView.setTop(this.mInitialTargetY - loadView.getHeight()+(int)mTotalDragDistance);
            loadView.setBottom(this.mInitialTargetY+(int)mTotalDragDistance);
            loosenView.setTop(this.mInitialTargetY - loosenView.getHeight()+(int)mTotalDragDistance);
            loosenView.setBottom(this.mInitialTargetY+(int)mTotalDragDistance);
            refreshView.setTop(this.mInitialTargetY - refreshView.getHeight()+(int)mTotalDragDistance);
            refreshView.setBottom(this.mInitialTargetY+(int)mTotalDragDistance);
            mRecyclerView.setTop(this.mInitialTargetY+(int)mTotalDragDistance);
            mRecyclerView.setBottom(this.mInitialTargetY+(int)mTotalDragDistance+mInitialHigh);
            loadView.setVisibility(View.INVISIBLE);
            loosenView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.INVISIBLE);
        }
    }


    /** 初始化视图 */
    private void initLoadViews(){
        // Horizontal lists get no headers, so mTotalDragDistance keeps its current value.
        if (getOrientation==GRID_HORIZONTAL){
            return;
        }

        ImageView imgLoadingView;
        if (rootView!=null){
            // The ids must exist in the searched view tree; a missing one leaves a null that the
            // later calls here dereference.
            loadView= (LinearLayout) rootView.findViewById(R.id.ll_pull_fresh);
            loosenView= (LinearLayout) rootView.findViewById(R.id.ll_pull_fresh_l);
            refreshView= (LinearLayout) rootView.findViewById(R.id.ll_pull_loading);
            imgLoadingView= (ImageView) rootView.findViewById(R.id.img_refresh_loading);
        }else {
            // With no root view set, the context must be an Activity for this cast to succeed.
            Activity mActivity=(Activity)context;
            loadView= (LinearLayout) mActivity.findViewById(R.id.ll_pull_fresh);
            loosenView= (LinearLayout) mActivity.findViewById(R.id.ll_pull_fresh_l);
            refreshView= (LinearLayout) mActivity.findViewById(R.id.ll_pull_loading);
            imgLoadingView= (ImageView) mActivity.findViewById(R.id.img_refresh_loading);
        }

        // The rotation animation gets a linear interpolator so the loading image turns at a
        // constant speed.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.circle);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imgLoadingView.setAnimation(animation);


        loadView.setTop(this.mInitialTargetY - loadView.getHeight());
        loadView.setBottom(this.mInitialTargetY);

        // Measuring with UNSPECIFIED gives the header's natural height, which then becomes the
        // pull threshold.
        loadView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mTotalDragDistance = loadView.getMeasuredHeight();
        loadView.setVisibility(View.INVISIBLE);
        loosenView.setVisibility(View.INVISIBLE);
        refreshView.setVisibility(View.INVISIBLE);
    }


    /**
     * Called from a horizontal release past the right end, or when a vertical list goes idle
     * showing its last item.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Called on a release past the pull threshold; the implementer is expected to call setRefresh
     * and then setViewBack.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

}
