/*
 * View contract for the image edit screen. Its presenter reports empty, network-error and loaded
 * states through it, and calls back to continue the deletion upload or to close with a result.
 */
package com.velmenex.android.aboutmine.IView;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.CompanyAllImagesBean;

import java.util.List;

public interface IImageEditShowView extends IBaseView {
    //显示提示的空界面
    void showEmptyView(String message);

    //显示提示的网络错误
    void showNetWorkError();

    void setAdapterData(List<CompanyAllImagesBean.DataBean.DisplayImgsBean> otherImgs, List<CompanyAllImagesBean.DataBean.DisplayImgsBean> displayImgs);

    //关闭自己
    void finishSelfWithResult();

    void uploadDeleteImgs();

}
