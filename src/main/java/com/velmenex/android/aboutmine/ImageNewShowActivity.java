/*
 * Manages a company's images in two grids. The top grid holds the display images, from one to
 * five, which can be reordered by dragging and removed. The bottom grid is paged and holds the
 * other images, which can be moved into the top grid. The presenter loads the data and reports
 * back through setAdapterData, loadMoreData, showEmptyView or showNetWorkError, and each of these
 * runs its work on the UI thread. Vertical drags caught in dispatchTouchEvent resize the top area
 * through changeSelectedImagesHeight, which switches the top grid between three named columns and
 * five compact columns. isChange tracks unsaved edits so that back() can offer to save them.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.IView.IImageNewShowView;
import com.velmenex.android.aboutmine.persenter.ImageNewShowPresenter;
import com.velmenex.android.adapter.CompanyImageNewDragAdapter;
import com.velmenex.android.adapter.CompanyImageNewManagerAdapter;
import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.bean.ImageShowInfo;
import com.velmenex.android.biz.IImageShowModule;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.MyCustomLoadEmptyView;
import com.velmenex.android.view.MyCustomLoadMoreView;
import com.velmenex.android.view.SampleDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageNewShowActivity extends BaseActivity implements IImageNewShowView, View.OnClickListener {
    /**
     * Created in initData after the adapters exist; the bottom adapter's load-more lambda reads
     * this field only when it fires, so the later assignment is enough.
     */
    ImageNewShowPresenter mPresenter;
    @BindView(R.id.btn_upload_image)
    Button btnUploadImage;
    @BindView(R.id.cb_edit_imgs)
    CheckBox cbEditImgs;
    @BindView(R.id.fl_upload_imgs)
    FrameLayout flUploadImgs;
    @BindView(R.id.im_back)
    ImageButton inBack;
    @BindView(R.id.ll_display)
    LinearLayout llDisplay;
    @BindView(R.id.ll_no_date_view)
    LinearLayout llNoDateView;
    @BindView(R.id.recycler_view_company_img)
    RecyclerView recyclerViewImg;
    @BindView(R.id.recycler_view_img_more)
    RecyclerView recyclerViewMoreImg;
    @BindView(R.id.rl_company_images)
    RelativeLayout rlCompantImages;
    @BindView(R.id.rl_company_images_more)
    RelativeLayout rlCompanyImgMore;
    @BindView(R.id.tv_display_pictures_more)
    TextView tvDisplayPicturesMore;
    @BindView(R.id.tv_menu_title_menu)
    TextView tvMenuTitle;
    @BindView(R.id.tv_user_guide)
    TextView tvUserGuide;
    @BindView(R.id.view_popup_window)
    View viewPopupWindow;
    /**
     * Reassigned to whichever adapter's data list is being read, by checkDisplayImages and
     * showLargeImg.
     */
    private List<CompanyAllImagesBean.DataBean.DisplayImgsBean> displayImgList;
    /**
     * Scratch list of display image ids, cleared and refilled on every save.
     */
    private List<Integer> displayImgsOld = new ArrayList<>();
    /**
     * Height limits in pixels. initView replaces these starting values using the screen width, and
     * MAXHEIGHT is switched between the single-line and two-line limits by the number of display
     * images.
     */
    private int MINHEIGHT = 400;
    private int MAXHEIGHT_SINGLE_LINE = 1100;
    private int MAXHEIGHT = 1100;
    private int MAXHEIGHT_TWO_LINES = 1200;
    private int currentHeight = 200;
    /**
     * Y of the last handled touch, used to compute the move delta; stays -1 until the first
     * ACTION_DOWN.
     */
    private int currentTouchPosition = -1;
    private CompanyImageNewDragAdapter mDragAdapter;
    private CompanyImageNewManagerAdapter mMoreAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by deletes, adds and drag moves. Cleared only when leaving edit mode saves successfully,
     * so back() knows whether to ask about saving.
     */
    private boolean isChange;
    private PopupWindow mPopWindow;
    /**
     * Request code shared by the edit and picture-select screens; a RESULT_OK from either reloads
     * the data.
     */
    private final int RETURN_RESULT = 6;
    /**
     * Full cell size for the three-column layout; compact mode uses half of it.
     */
    private int imgSize = 300;
    private int moreImgsSize = -1;
    /**
     * Measured height of the top area, re-read at the start of each touch event and used as the
     * base for resizing.
     */
    private int currentView = -1;
    /**
     * True while the top grid is in the five-column compact layout; it stops a reset from forcing
     * the height back to MAXHEIGHT.
     */
    private boolean smallImg = false;
    /**
     * False only while an item drag is in progress, so dispatchTouchEvent skips its resize logic
     * during the drag.
     */
    private boolean disableTouch = true;

    /**
     * Only used here to post and re-post the guide popup runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_image_show);
        // Binding must come before initView, which uses the bound views. initView must run before
        // initData, because initAdapter reads the sizes computed there.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected void initView() {
        inBack.setOnClickListener(this::onClick);
        tvMenuTitle.setOnClickListener(this::onClick);
        btnUploadImage.setOnClickListener(this::onClick);
        cbEditImgs.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Checked means edit mode, which turns on dragging and deleting in the top grid and
            // adding from the bottom grid.
            if (cbEditImgs.isChecked()) {
                tvUserGuide.setText(R.string.long_press_change_location);
                cbEditImgs.setText(getResources().getString(R.string.string_complete));
                mDragAdapter.enableDragItem(itemTouchHelper);
                mDragAdapter.setEnableDelete(true);
                mMoreAdapter.setEnableAdd(true);
            } else {
                tvUserGuide.setText(R.string.long_press_change);
                cbEditImgs.setText(getResources().getString(R.string.string_edit));
                mDragAdapter.disableDragItem();
                mDragAdapter.setEnableDelete(false);
                mMoreAdapter.setEnableAdd(false);
                // Leaving edit mode always sends the current display order, even if nothing
                // changed; isChange is cleared only when the save succeeds.
                checkDisplayImages(new IImageShowModule.OperateResult() {

                    @Override
                    public void onSuccess() {
                        ToastUtils.showMainToast("编辑完成");
                        isChange = false;
                    }

                    @Override
                    public void onFailed(String errorMsg) {

                    }
                });
            }
        });
        // Image size for three columns, and the height limits of the display area
        int[] widthHeight = PhoneUtils.getSize(this);
        int defaultPadding = DensityUtil.dp2px(this, 10);
        int midPadding = DensityUtil.dp2px(this, 5);
        int topStringHeight = DensityUtil.dp2px(this, 60);
        // Example: if the first size entry is 1080 and 10dp converts to 30px, then imgSize is 1080
        // - 120 = 960 and each cell is 320. With 5dp = 15 and 60dp = 180, MINHEIGHT =
        // 160+180+120+15 = 475, the single-line maximum = 320+180+210 = 710 and the two-line
        // maximum = 640+180+300 = 1120.
        imgSize = widthHeight[0] - defaultPadding * 4;
        moreImgsSize = imgSize / 3;
        imgSize = moreImgsSize;
        MINHEIGHT = moreImgsSize / 2 + topStringHeight + defaultPadding * 4 + midPadding;
        MAXHEIGHT_SINGLE_LINE = moreImgsSize + topStringHeight + defaultPadding * 7;
        MAXHEIGHT_TWO_LINES = moreImgsSize * 2 + topStringHeight + defaultPadding * 10;
    }

    /**
     * Collects the ids in the top adapter's current order, which is the display order, and
     * serializes them with Gson into a JSON array such as [12,7,3]. The array goes to the
     * presenter together with the caller's callback.
     */
    private void checkDisplayImages(IImageShowModule.OperateResult result) {
        displayImgList = mDragAdapter.getData();
        displayImgsOld.clear();
        for (int i = 0; i < displayImgList.size(); i++) {
            displayImgsOld.add(displayImgList.get(i).getId());
        }
        String jsonStr = new Gson().toJson(displayImgsOld);
        mPresenter.updateDispalyImgs(jsonStr, result);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * The progress dialog shown here is dismissed by whichever result callback the presenter
     * calls: setAdapterData, showEmptyView or showNetWorkError.
     */
    protected void initData() {
        initAdapter();
        showProgressDialog();
        mPresenter = new ImageNewShowPresenter(this, this);
        mPresenter.getImageList();
    }

    /**
     * The preference is set to false right after the popup is scheduled, so the guide is offered
     * at most once while that preference persists.
     */
    private void showGuide() {
        boolean firstLaunch = PreferenceUtils.getPrefBoolean(this, "userGuide", "mapGuideFirstLaunch", true);
        if (firstLaunch) {
            initGuidePopupWindow();
            PreferenceUtils.setPrefBoolean(this, "userGuide", "mapGuideFirstLaunch", false);
        }
    }

    private void initAdapter() {
        mDragAdapter = new CompanyImageNewDragAdapter(R.layout.item_image_company, null);
        // The top grid never scrolls; how much of it is visible depends on the container height
        // set by changeSelectedImagesHeight.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewImg.setLayoutManager(gridLayoutManager);
        recyclerViewImg.setAdapter(mDragAdapter);
        recyclerViewImg.setItemViewCacheSize(1);
        mDragAdapter.setImageSize(imgSize);

        mMoreAdapter = new CompanyImageNewManagerAdapter(R.layout.item_image_company, null);
        // Reaching the end of the bottom grid asks the presenter for the next page, which arrives
        // in loadMoreData.
        mMoreAdapter.setOnLoadMoreListener(() -> mPresenter.getMoreData(), recyclerViewMoreImg);
        mMoreAdapter.setLoadMoreView(new MyCustomLoadMoreView());
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        recyclerViewMoreImg.setLayoutManager(gridLayoutManager1);
        recyclerViewMoreImg.setAdapter(mMoreAdapter);
        mMoreAdapter.setImgSizes(moreImgsSize);

        // Attaches the drag helper, registers the item layout as the long-press drag handle, then
        // disables dragging so it works only after the edit checkbox enables it again.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mDragAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerViewImg);
        mDragAdapter.enableDragItem(itemTouchHelper, R.id.ll_image_show_item, true);
        mDragAdapter.setOnItemDragListener(onItemDragListener);
        mDragAdapter.disableDragItem();
        mDragAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.img_compant:
                    showLargeImg(position, "display");
                    break;
                case R.id.img_delete:
                    // The top grid must keep at least one image. A deleted image is appended to
                    // the bottom grid, and the bottom area is made visible in case it was hidden
                    // while empty.
                    if (mDragAdapter.getItemCount() > 1) {
                        isChange = true;
                        if (mDragAdapter.getItem(position) != null) {
                            CompanyAllImagesBean.DataBean.DisplayImgsBean item = mDragAdapter.getItem(position);
                            mMoreAdapter.addData(item);
                            if (rlCompanyImgMore.getVisibility() != View.VISIBLE) {
                                rlCompanyImgMore.setVisibility(View.VISIBLE);
                            }
                        }
                        mDragAdapter.remove(position);
                        // A zero delta with reset re-clamps the top area for the new count and,
                        // unless in compact mode, restores the maximum height.
                        changeSelectedImagesHeight(0, true);
                    } else {
                        ToastUtils.showToast("轮播展示照片最少添加1张");
                    }

                    break;
            }
        });

        mMoreAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.img_compant:
                    showLargeImg(position, "others");
                    break;
                case R.id.tv_image_name:
                    // Tapping the name toggles that row's checkbox.
                    CheckBox checkBox = (CheckBox) adapter.getViewByPosition(position, R.id.cb_company_img);
                    checkBox.setChecked(!checkBox.isChecked());
                    break;
                case R.id.img_add:
                    // The top grid holds at most five images. The empty check below runs even when
                    // the add is refused.
                    if (mDragAdapter.getItemCount() < 5) {
                        isChange = true;
                        mDragAdapter.addData(mMoreAdapter.getData().get(position));
                        mMoreAdapter.remove(position);
                        changeSelectedImagesHeight(0, true);
                    } else
                        ToastUtils.showToast("轮播展示照片最多添加5张");
                    if (mMoreAdapter.getData().size() < 1) {
                        rlCompanyImgMore.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        });

    }

    /**
     * New height = height measured at the last touch + delta, clamped to [MINHEIGHT, MAXHEIGHT];
     * MAXHEIGHT is the single-line limit for up to three images and the two-line limit otherwise.
     * A reset outside compact mode forces the maximum. Below the single-line limit the grid uses
     * five columns at half size with no names; otherwise it uses three columns and the image size
     * moves by the delta within [imgSize/2, imgSize]. Example with the numbers above: 700 - 20 =
     * 680 < 710 gives compact mode.
     */
    private void changeSelectedImagesHeight(int position, boolean reset) {
        ViewGroup.LayoutParams layoutParams = rlCompantImages.getLayoutParams();
        layoutParams.height = currentView + position;
        if (mDragAdapter.getItemCount() <= 3)
            MAXHEIGHT = MAXHEIGHT_SINGLE_LINE;
        else
            MAXHEIGHT = MAXHEIGHT_TWO_LINES;
        if (layoutParams.height < MINHEIGHT) {
            layoutParams.height = MINHEIGHT;
        } else if (layoutParams.height > MAXHEIGHT) {
            layoutParams.height = MAXHEIGHT;
        } else if (layoutParams.height < 0) {
            layoutParams.height = MINHEIGHT;
        }
        if (reset && !smallImg)
            layoutParams.height = MAXHEIGHT;
        rlCompantImages.setLayoutParams(layoutParams);
        if (layoutParams.height < MAXHEIGHT_SINGLE_LINE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ImageNewShowActivity.this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerViewImg.setLayoutManager(gridLayoutManager);
            if (mDragAdapter.getImageSize() != imgSize / 2)
                mDragAdapter.setImageSize(imgSize / 2);
            mDragAdapter.setShowImgName(false);
            smallImg = true;
        }
        if (layoutParams.height >= MAXHEIGHT_SINGLE_LINE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ImageNewShowActivity.this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerViewImg.setLayoutManager(gridLayoutManager);
            // With two rows, each row takes half the height change. Example: five images, base
            // 800, delta +40 gives height 840, and a 160px image grows by 20 to 180.
            if (mDragAdapter.getItemCount() > 3)
                position = position / 2;
            if (mDragAdapter.getImageSize() + position >= imgSize)
                mDragAdapter.setImageSize(imgSize);
            else if (mDragAdapter.getImageSize() + position <= imgSize / 2)
                mDragAdapter.setImageSize(imgSize / 2);
            else
                mDragAdapter.setImageSize(mDragAdapter.getImageSize() + position);
            mDragAdapter.setShowImgName(true);
            smallImg = false;
        }
    }

    /**
     * The dragged item is enlarged by 10% while held. Clearing disableTouch for the duration of
     * the drag keeps the resize handling from taking its touches.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
            disableTouch = false;
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            isChange = true;
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            disableTouch = true;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During an item drag all events go straight to the views.
        if (!disableTouch)
            return super.dispatchTouchEvent(ev);
        currentView = currentHeight = rlCompantImages.getMeasuredHeight();
        int[] location_c = new int[2];
        rlCompantImages.getLocationOnScreen(location_c);
        currentHeight += location_c[1];
        int[] location_init = new int[2];
        // Window y of the bottom area, used to tell whether the touch started over the bottom
        // list.
        rlCompanyImgMore.getLocationInWindow(location_init);
        int move = -1;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // No vertical change: move stays -1, which counts as small, so the event is passed
                // on.
                if (y == currentTouchPosition)
                    break;
                move = (int) ev.getY() - currentTouchPosition;
                // Dragging up shrinks the top area while it is above its minimum and the bottom
                // list can still scroll down.
                if ((currentView != MINHEIGHT && recyclerViewMoreImg.canScrollVertically(1)) && move < 0) {

                    changeSelectedImagesHeight(move, false);
                    currentTouchPosition = (int) ev.getY();
                    break;
                }

                // With the top area at a limit and the touch below the bottom area's top, the
                // gesture goes to the bottom list if it can scroll up, so the list scrolls instead
                // of the area resizing.
                if ((currentView == MINHEIGHT || currentView == MAXHEIGHT) && (recyclerViewMoreImg.canScrollVertically(-1)) && currentTouchPosition > location_init[1]) {
                    return super.dispatchTouchEvent(ev);
                }
                changeSelectedImagesHeight(move, false);
                currentTouchPosition = (int) ev.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                currentTouchPosition = (int) ev.getY();
                break;
            default:
                break;
        }
        // A resize step of more than 5px is consumed. At the minimum height, on ACTION_DOWN, or
        // for tiny moves, normal dispatch goes on so taps and clicks still work.
        if (currentView == MINHEIGHT || Math.abs(move) <= 5)
            return super.dispatchTouchEvent(ev);
        else
            return true;
    }

    /**
     * The flag picks the source: any flag containing "display" uses the top grid and anything else
     * uses the bottom grid. Each item is converted and passed with the tapped position to the
     * full-screen viewer.
     */
    private void showLargeImg(int position, String flag) {
        if (flag.contains("display")) {
            displayImgList = mDragAdapter.getData();
        } else {
            displayImgList = mMoreAdapter.getData();
        }
        ArrayList<ImageShowInfo> pathList = new ArrayList<>();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        for (int i = 0; i < displayImgList.size(); i++) {
            ImageShowInfo imgBean = convertImgBean(displayImgList.get(i));
            imgBean.setImgPath(imgBean.getImgPath());
            pathList.add(imgBean);
        }
        bundle.putParcelableArrayList(ScanLargePicActivity.LARGE_PIC_PATH_LIST, pathList);
        bundle.putInt(ScanLargePicActivity.CURRENT_POSITION, position);
        intent.setClass(this, ScanLargePicActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Copies the fields the viewer uses; the numeric id becomes a string through concatenation.
     */
    private ImageShowInfo convertImgBean(CompanyAllImagesBean.DataBean.DisplayImgsBean displayImgsBean) {
        ImageShowInfo imgInfo = new ImageShowInfo();
        imgInfo.setId("" + displayImgsBean.getId());
        imgInfo.setImgName(displayImgsBean.getImgName());
        imgInfo.setImgPath(displayImgsBean.getImgUrl());
        imgInfo.setImgType(displayImgsBean.getImgType());
        return imgInfo;
    }

    private void initGuidePopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.display_show_guide_layout, null);
        // The popup is focusable and closes on an outside touch.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);
        // Re-posts itself every 50ms until the display layout has a size, then shows the popup
        // below the anchor view.
        Runnable showPopupRunnable = new Runnable() {
            @Override
            public void run() {
                View anchorView = findViewById(R.id.ll_display);
                int actualWidth = anchorView != null ? anchorView.getWidth() : 0;
                int actualHeight = anchorView != null ? anchorView.getHeight() : 0;

                // Wait until the layout has been measured before showing the popup
                if (actualWidth <= 0 || actualHeight <= 0) {
                    handler.postDelayed(this, 50);
                    return;
                }

                mPopWindow.showAsDropDown(viewPopupWindow, 0, 0);
                handler.removeCallbacks(this);
            }
        };
        handler.post(showPopupRunnable);

        // Clearing the field on dismiss lets dismissPopupWindow see that no popup is open.
        mPopWindow.setOnDismissListener(() -> mPopWindow = null);
    }

    private void dismissPopupWindow() {
        // Dismisses only a popup that exists and is showing.
        if (mPopWindow != null && mPopWindow.isShowing())
            mPopWindow.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RETURN_RESULT && resultCode == RESULT_OK) {
            mPresenter.refreashData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                back();
                break;
            case R.id.tv_menu_title_menu:
                // The edit screen opens only when images exist; the empty placeholder being
                // visible means there are none.
                if (llNoDateView.getVisibility() == View.VISIBLE) {
                    showShortString("还没有上传图片哦~");
                } else {
                    Intent intent = new Intent(this, ImageEditActivity.class);
                    startActivityForResult(intent, RETURN_RESULT);
                }
                break;
            case R.id.btn_upload_image:
                Intent intent = new Intent(this, PictureSelectActivity.class);
                startActivityForResult(intent, RETURN_RESULT);
                break;
        }
    }

    public void back() {
        // When there are unsaved edits, the dialog saves and closes only after the save succeeds;
        // a failure keeps the screen open, and declining closes it without saving.
        if (isChange) {
            DialogUtils.showDialog(ImageNewShowActivity.this, "", "您要保存本次修改吗？", "保存", "不保存", true, new DialogUtils.CallBack() {
                @Override
                public void onClickListener(boolean isAccept) {
                    if (isAccept) {
                        showProgressDialog();
                        checkDisplayImages(new IImageShowModule.OperateResult() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showMainToast("保存成功");
                                dismissProgressDialogInMainThead();
                                finish();
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                ToastUtils.showMainToast("保存失败");
                                dismissProgressDialogInMainThead();
                            }
                        });
                    } else
                        finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    public void loadMoreData(List<CompanyAllImagesBean.DataBean.DisplayImgsBean> otherImgsBeans) {
        runOnUiThread(() -> {
            mMoreAdapter.loadMoreComplete();
            // A missing batch or one of fewer than 10 items is treated as the last page.
            if (otherImgsBeans == null || otherImgsBeans.size() < 10)
                mMoreAdapter.loadMoreEnd();
            // Appends only a non-empty batch.
            if (otherImgsBeans != null && otherImgsBeans.size() > 0)
                mMoreAdapter.addData(otherImgsBeans);
        });
    }

    @Override
    public void setAdapterData(List<CompanyAllImagesBean.DataBean.DisplayImgsBean> otherImgsBeans,
                               List<CompanyAllImagesBean.DataBean.DisplayImgsBean> displayImgsBeans) {
        runOnUiThread(() -> {
            // Shows the first-run guide and replaces both lists. The top area is then reset to the
            // full maximum height for the display count, with three columns, full-size cells and
            // names.
            showGuide();
            dismissProgressDialog();
            mMoreAdapter.setNewData(otherImgsBeans);
            mDragAdapter.setNewData(displayImgsBeans);
            ViewGroup.LayoutParams layoutParams = rlCompantImages.getLayoutParams();
            if (displayImgsBeans != null && displayImgsBeans.size() <= 3)
                MAXHEIGHT = MAXHEIGHT_SINGLE_LINE;
            else if (displayImgsBeans != null && displayImgsBeans.size() > 3)
                MAXHEIGHT = MAXHEIGHT_TWO_LINES;
            layoutParams.height = MAXHEIGHT;
            rlCompantImages.setLayoutParams(layoutParams);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ImageNewShowActivity.this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerViewImg.setLayoutManager(gridLayoutManager);
            mDragAdapter.setImageSize(imgSize);
            mDragAdapter.setShowImgName(true);
            llNoDateView.setVisibility(View.GONE);
            rlCompantImages.setVisibility(View.VISIBLE);
            rlCompanyImgMore.setVisibility(View.VISIBLE);
            // The bottom area stays in the layout but is hidden when it has no images.
            if (otherImgsBeans.size() < 1)
                rlCompanyImgMore.setVisibility(View.INVISIBLE);
            // More than six other images switches the bottom grid to a different load-more footer
            // view.
            if (otherImgsBeans.size() > 6) {
                mMoreAdapter.setLoadMoreView(new MyCustomLoadEmptyView());
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Hides both grids and shows the placeholder; onClick also reads the placeholder's
        // visibility before opening the edit screen.
        runOnUiThread(() -> {
            dismissProgressDialog();
            rlCompantImages.setVisibility(View.GONE);
            rlCompanyImgMore.setVisibility(View.INVISIBLE);
            llNoDateView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void showNetWorkError() {
        runOnUiThread(() -> {
            dismissProgressDialog();
            // Retry reloads through the presenter; cancel closes the screen.
            showDialog("温馨提示", "网络不给力，请检查网络", 1, "取消", "重试", new SampleDialog.OnClickListener() {
                @Override
                public void onPositive() {
                    mPresenter.refreashData();
                    dismissDialog();
                }

                @Override
                public void onNegative() {
                    dismissDialog();
                    finish();
                }
            });
            rlCompantImages.setVisibility(View.GONE);
            rlCompanyImgMore.setVisibility(View.INVISIBLE);
        });
    }

}
