/*
 * Binds the company album image list for an editing screen: each row shows an image name and
 * picture, an optional add button and an optional selection checkbox. Three view settings (add
 * button, checkbox, square image size) are changed through setters that each rebind every row, and
 * convert reads them on every bind. Selection is stored on the data items themselves. It is
 * written by the row checkbox, by changeListState for all rows and by changePosition for one row,
 * and checkItemCheckedState counts it to report partial, full or no selection.
 */
package com.velmenex.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.LogUtils;

import java.util.List;

/**
 * Description  企业相册编辑
 */

public class CompanyImageNewManagerAdapter extends BaseQuickAdapter<CompanyAllImagesBean.DataBean.DisplayImgsBean,BaseViewHolder> {

    private boolean enableAdd=false;
    /**
     * Reassigned from getData() at the start of each selection method before use, so it never
     * holds a list of its own between calls.
     */
    List<CompanyAllImagesBean.DataBean.DisplayImgsBean>listBean;
    /**
     * 是否显示多选框
     */
    private boolean deleteImg=false;

    /**
     * 显示的图片大小 单位是px
     */
    private int imgSizes=-1;


    public CompanyImageNewManagerAdapter(int layoutResId, List<CompanyAllImagesBean.DataBean.DisplayImgsBean> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, final CompanyAllImagesBean.DataBean.DisplayImgsBean item) {
        // A null item leaves the recycled row exactly as its previous binding left it.
        if (item==null)
            return;
        helper.setText(R.id.tv_image_name,item.getImgName());

        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_image_show_placeholder)
                .placeholder(R.drawable.icon_image_show_placeholder);


        Glide.with(mContext).load(item.getImgUrl())
                .apply(options)
                .into((ImageView) helper.getView(R.id.img_compant));


        // Both buttons are hidden first; img_add is shown again further down only when enableAdd
        // is set, and img_delete stays hidden on every bind.
        helper.getView(R.id.img_add).setVisibility(View.GONE);
        helper.getView(R.id.img_delete).setVisibility(View.GONE);

        helper.addOnClickListener(R.id.img_add).addOnClickListener(R.id.tv_image_name).addOnClickListener(R.id.cb_company_img).addOnClickListener(R.id.img_compant);
        // The listener is installed before setChecked below, so on a recycled row the programmatic
        // change is reported to this item's own listener, which writes back the value it already
        // holds. Setting the state first would let the previous item's listener record this item's
        // state.
        helper.setOnCheckedChangeListener(R.id.cb_company_img, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                LogUtils.LogEInfo("hudadage","onCheckedChanged"+isChecked);
            }
        });

        CheckBox view = (CheckBox) helper.getView(R.id.cb_company_img);
        if (item.isSelected()) {

            view.setChecked(true);
        } else {
            view.setChecked(false);
        }


        if (enableAdd){
            ((ImageView)helper.getView(R.id.img_add)).setVisibility(View.VISIBLE);
        }else {
            ((ImageView)helper.getView(R.id.img_add)).setVisibility(View.GONE);
        }


        if (deleteImg){
            ((CheckBox)helper.getView(R.id.cb_company_img)).setVisibility(View.VISIBLE);
        }else {
            ((CheckBox)helper.getView(R.id.cb_company_img)).setVisibility(View.GONE);
        }

        // Only a positive size resizes the row, so the default of -1 keeps the layout's own size.
        // The image becomes a center-cropped square of imgSizes pixels, and the name's maximum
        // width becomes imgSizes minus DensityUtil.dp2px(19).
        if (imgSizes>0){
                ImageView imageView = helper.getView(R.id.img_compant);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height=imgSizes;
            layoutParams.width=imgSizes;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                   TextView textView=helper.getView(R.id.tv_image_name);

            textView.setMaxWidth(imgSizes-  DensityUtil.dp2px(mContext,19));
        }


    }

    /**
     * 变更企业图片的编辑模式和取消编辑模式
     * @param show true  显示 添加按钮  false 不显示
     */
    public void setEnableAdd(boolean show){
        // Each setter stores its flag and rebinds all rows, because convert reads these flags only
        // while binding.
        enableAdd=show;
        notifyDataSetChanged();
    }

    /**
     * 多选框的显示
     */
    public void setDeleteImg(boolean enableDelete){
        deleteImg=enableDelete;
        notifyDataSetChanged();
    }

    /**
     * 设置图片的大小
     */
    public void setImgSizes(int sizes){
        imgSizes=sizes;
        notifyDataSetChanged();
    }

    /**
     * 切换列表的状态
     */
    public void changeListState(boolean select){
        // Marks every item selected or unselected, then rebinds all rows so each checkbox shows
        // the new state.
        listBean=getData();
        for (int i = 0; i <listBean.size() ; i++) {
            listBean.get(i).setSelected(select);
        }

        notifyDataSetChanged();
    }


    /**
     * 检测选中的状态
     * @return 0表示部分选中 1 表示全选  2表示未选中
     */
    public int checkItemCheckedState(){
        // Counts the selected items. For example, 1 of 3 selected returns 0, 3 of 3 returns 1 and
        // 0 of 3 returns 2. On an empty list, count and size are both 0, so the second branch
        // returns 1.
        int count=0;
        listBean=getData();
        for (int i = 0; i < listBean.size(); i++) {
            if (listBean.get(i).isSelected()){
                count=count+1;
            }
        }

        if (count<listBean.size()&&count!=0){
            return  0;
        }else if (count==listBean.size()){
            return 1;
        }else {
            return  2;
        }
    }

    /**
     * 切换指定位置的选中状态
     */
    public void changePosition(int position){
        // Toggles one item and refreshes only that row; position must be a valid index into
        // getData() or get throws.
        listBean=getData();
        listBean.get(position).setSelected(!listBean.get(position).isSelected());
        notifyItemChanged(position);



    }
}
