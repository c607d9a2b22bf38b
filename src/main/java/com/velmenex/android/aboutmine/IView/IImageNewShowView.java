/*
 * View contract for the paged image screen. Page one fills both image lists through
 * setAdapterData, and later pages append only other images through loadMoreData.
 */
package com.velmenex.android.aboutmine.IView;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.CompanyAllImagesBean;

import java.util.List;

public interface IImageNewShowView extends IBaseView {

    //显示提示的空界面
    void showEmptyView();

    //显示提示的网络错误
    void showNetWorkError();

    void setAdapterData(List<CompanyAllImagesBean.DataBean.DisplayImgsBean> otherImgs, List<CompanyAllImagesBean.DataBean.DisplayImgsBean> displayImgs);

    void loadMoreData(List<CompanyAllImagesBean.DataBean.DisplayImgsBean> otherImgs);


}
