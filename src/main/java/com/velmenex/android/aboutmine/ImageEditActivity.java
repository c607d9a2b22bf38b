/*
 * Shows the user's images in a three-column grid so that selected ones can be deleted. The
 * presenter loads the images and calls back through IImageEditShowView: setAdapterData fills the
 * adapter with display images first and the rest after them. Tapping a cell changes the adapter's
 * selection, and checkListState then syncs the "select all" indicator. Delete collects the
 * selected ids, confirms with ActivityDeleteDialog, and sends them to the presenter as one string.
 * Presenter callbacks switch to the UI thread to dismiss progress, show errors, or finish with
 * RESULT_OK.
 */
package com.velmenex.android.aboutmine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.IView.IImageEditShowView;
import com.velmenex.android.aboutmine.persenter.ImageEditShowPresenter;
import com.velmenex.android.adapter.CompanyImageNewManagerAdapter;
import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.view.ActivityDeleteDialog;
import com.velmenex.android.view.MyCustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class ImageEditActivity extends BaseActivity implements IImageEditShowView ,View.OnClickListener {
    @BindView(R.id.tv_menu_title_menu)
    TextView tvBack;
    @BindView(R.id.im_back)
    ImageButton imgBack;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDeleteImgs;
    @BindView(R.id.tv_no_more_img)
    TextView tvNoMoreImg;
    @BindView(R.id.recycler_view_edit)
    RecyclerView editRecyclerView;
    private CompanyImageNewManagerAdapter mEditAdapter;
    ImageEditShowPresenter mPresenter;
    /**
     * Grid cell width in pixels, set in initData before initAdapter passes it to the adapter.
     */
    private int moreImgsSize = -1;
    /**
     * Current state of the select-all toggle; changeSelectState flips it, and changeSelect sets it
     * from the adapter's state.
     */
    private boolean selectAll = false;
    private boolean displayImgsDelete = false;
    /**
     * Kept as a field because uploadDeleteImgs sends the same id string again after
     * deleteSelectedPic built it.
     */
    private StringBuilder stringBuilder;
    private List<CompanyAllImagesBean.DataBean.DisplayImgsBean> imgList =
            new ArrayList<>();
    /**
     * Filled by deletePic with the items that are not selected.
     */
    private List<CompanyAllImagesBean.DataBean.DisplayImgsBean> imgDeletedList =
            new ArrayList<>();
    private List<CompanyAllImagesBean.DataBean.DisplayImgsBean> displayImgList =
            new ArrayList<>();
    /**
     * String ids of the selected items, rebuilt on each deletePic.
     */
    private List<String> deleteImgs = new ArrayList<>();
    private List<Integer> displayImgsOld = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image_show);
        // Views must be bound before initData, which sets listeners on them.
        ButterKnife.bind(this);
        //获取整理后的图片数据
        initData();
    }

    private void initData() {
        // The progress dialog is dismissed by setAdapterData, showEmptyView or showNetWorkError
        // when the presenter answers.
        showProgressDialog();
        mPresenter=new ImageEditShowPresenter(this,this);
        mPresenter.getImageList();
        int[] size = PhoneUtils.getSize(this);
        int gapWidth = DensityUtil.dp2px(this, 10);
        // Three cells share the width left after four 10dp gaps: with size[0] of 1080 and a gap of
        // 30 px, (1080 − 120) / 3 = 320.
        moreImgsSize = (size[0] - gapWidth * 4) / 3;
        initAdapter();
        tvDeleteImgs.setOnClickListener(this::onClick);
        tvSelectAll.setOnClickListener(this::onClick);
        imgBack.setOnClickListener(this::onClick);
        tvBack.setOnClickListener(this::onClick);
    }


    //更新展示图片
    private void updateDisplayImages() {
        // Collects the ids of displayImgList into displayImgsOld and sends them to the presenter
        // as a JSON array, so ids 5 and 9 become "[5,9]".
        for (int i = 0; i < displayImgList.size(); i++) {
            displayImgsOld.add(displayImgList.get(i).getId());
        }
        String json = new Gson().toJson(displayImgsOld);

        LogUtils.LogEInfo("hudadage", json + "----");
        mPresenter.updateDispalyImgs(json);

    }

    private void initAdapter() {
        // Starts with no data; setAdapterData adds the items later.
        mEditAdapter = new CompanyImageNewManagerAdapter(R.layout.item_image_company, null);
        mEditAdapter.setLoadMoreView(new MyCustomLoadMoreView());

        mEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch ((view.getId())) {
                    // The checkbox case only resyncs the indicator, while a tap on the image or
                    // name first calls changePosition for that position.
                    case R.id.cb_company_img:
                        LogUtils.LogEInfo("hudadage", "checkItemCheckedState" + mEditAdapter.checkItemCheckedState());
                        checkListState();

                        break;
                    case R.id.img_compant:
                    case R.id.tv_image_name:
                        mEditAdapter.changePosition(position);
                        LogUtils.LogEInfo("hudadage", "checkItemCheckedState" + mEditAdapter.checkItemCheckedState());
                        checkListState();
                        break;
                }
            }
        });
        // Three columns, matching the divide by 3 used for moreImgsSize.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        editRecyclerView.setLayoutManager(manager);
        editRecyclerView.setAdapter(mEditAdapter);
        mEditAdapter.setImgSizes(moreImgsSize);
        mEditAdapter.setDeleteImg(true);

    }

    //删除图片
    private void deletePic() {
        // Works from a fresh copy of the adapter's current data, splitting it into selected ids
        // and unselected items.
        imgList.clear();
        imgDeletedList.clear();
        deleteImgs.clear();
        imgList.addAll(mEditAdapter.getData());
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            if (imgList.get(i).isSelected()) {
                deleteImgs.add(imgList.get(i).getId() + "");
                continue;
            } else {
                imgDeletedList.add(imgList.get(i));

            }

        }
       // With nothing selected a toast is shown and no dialog opens; confirming in the dialog
       // calls deleteSelectedPic, and cancelling does nothing.
       if(deleteImgs.size()>0){
           //删除提示
           ActivityDeleteDialog dialog = new ActivityDeleteDialog(this,
                   new ActivityDeleteDialog.DeleteListener() {
                       @Override
                       public void delete() {
                           //删除图片
                           deleteSelectedPic();
                       }
                       @Override
                       public void cancel() {
                       }
                   });
           dialog.show();
       }else{
           showShortString("您没有选择图片~");
       }
    }

    //删除图片
    private void deleteSelectedPic() {
        showProgressDialog();
        // Each id is followed by ';', so ids "12" and "7" become "12;7;" including the trailing
        // separator.
        stringBuilder = new StringBuilder();
        for (int i = 0; i < deleteImgs.size(); i++) {
            stringBuilder.append(deleteImgs.get(i)).append(";");
        }
        mPresenter.deletePic(stringBuilder.toString());
    }

    private boolean checkDisplyImgs() {
        // Removes from displayImgList each entry whose id text occurs within one of the deleted id
        // strings, and reports whether any such removal has ever happened.
        for (int i = 0; i < deleteImgs.size(); i++) {
            for (int j = 0; j < displayImgList.size(); j++) {
                if (deleteImgs.get(i).contains(displayImgList.get(j).getId() + "")) {
                    displayImgList.remove(j);
                    displayImgsDelete = true;
                }
            }

        }
        return displayImgsDelete;
    }

    /**
     * Flips the toggle and applies it to every item through changeListState; setBounds is required
     * because setCompoundDrawables draws a drawable using its own bounds.
     */
    private void changeSelectState() {
        if (selectAll) {
            tvSelectAll.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.icon_single_normal);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvSelectAll.setCompoundDrawables(null, drawableLeft, null, null);
            selectAll = false;
            mEditAdapter.changeListState(false);
        } else {
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.icon_single_checked);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvSelectAll.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            tvSelectAll.setCompoundDrawables(null, drawableLeft, null, null);
            selectAll = true;
            mEditAdapter.changeListState(true);

        }
    }

    /**
     * Changes only the indicator and flag, not the items, for use after single taps where the
     * adapter already holds the selection.
     */
    private void changeSelect(boolean selestAll) {
        if (!selestAll) {
            //清空
            tvSelectAll.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.icon_single_normal);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvSelectAll.setCompoundDrawables(null, drawableLeft, null, null);
            selectAll = false;
        } else {
            //全选
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.icon_single_checked);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvSelectAll.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            tvSelectAll.setCompoundDrawables(null, drawableLeft, null, null);
            selectAll = true;


        }
    }


    private void checkListState() {
        int i = mEditAdapter.checkItemCheckedState();
        // A state of 1 shows the checked indicator, 0 and 2 show the unchecked one, and any other
        // value leaves the indicator unchanged.
        switch (i) {
            case 0:
                changeSelect(false);
                break;
            case 1:
                changeSelect(true);
                break;
            case 2:
                changeSelect(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                changeSelectState();
                break;
            case R.id.tv_delete:
                //删除图片
                deletePic();
                break;
            case R.id.tv_menu_title_menu:
            case R.id.im_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public int initContentID() {
        // The layout is set directly in onCreate.
        return 0;
    }

    @Override
    public void setAdapterData(List<CompanyAllImagesBean.DataBean.DisplayImgsBean> allImgList,
                               List<CompanyAllImagesBean.DataBean.DisplayImgsBean> displayImgList) {
        // displayImgList is replaced, while the adapter is appended to with display images first
        // so they lead the grid. A footer is added only above 12 items: 5 + 8 = 13 adds it, 4 + 8
        // = 12 does not.
        runOnUiThread(() -> {
            dismissProgressDialog();
            //设置adapter的list
            this.displayImgList.clear();
            this.displayImgList.addAll(displayImgList);
            mEditAdapter.addData(displayImgList);
            mEditAdapter.addData(allImgList);
            if((this.displayImgList.size()+allImgList.size())>12){
                View noMoreView = getLayoutInflater().inflate(R.layout.layout_item_no_more_empty, null);
                mEditAdapter.addFooterView(noMoreView);
            }
        });

    }

    @Override
    public void showEmptyView(String message) {
        //页面没有任何数据
        if(TextUtilsWT.isEmptyWT(message)){
            runOnUiThread(() -> {
                dismissProgressDialog();
            });

        }else if(message.contains("网络错误")){
            runOnUiThread(() -> {
                dismissProgressDialog();
                showShortString("网络状态不佳，请稍后重试~");
            });
        }
    }

    @Override
    public void finishSelfWithResult() {
        runOnUiThread(() -> {
            dismissProgressDialog();
            showShortString("已删除所选图片~");
            // RESULT_OK tells the calling screen that images were deleted.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void uploadDeleteImgs() {
        //上传
        mPresenter.deletePic(stringBuilder.toString());
    }

    @Override
    public void showNetWorkError() {
        runOnUiThread(() -> {
            dismissProgressDialog();
            // RetryDialogListener either refreshes through the presenter or closes this screen.
            showDialog("温馨提示", "网络不给力，请检查网络",1, "取消", "重试", new RetryDialogListener(this));
        });
    }
}
