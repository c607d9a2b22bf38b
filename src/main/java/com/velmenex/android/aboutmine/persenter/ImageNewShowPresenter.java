/*
 * Pages through company images for the image show screen. Pages start at 1. refreashData reloads
 * page 1, and getMoreData advances the page before requesting. Page 1 fills both lists or shows
 * the empty view, while later pages only append other images. On failure the page number is rolled
 * back so a retry asks for the same page. Display-list uploads can either only be logged or be
 * reported to a callback the caller supplies.
 */
package com.velmenex.android.aboutmine.persenter;

import android.content.Context;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutmine.IView.IImageNewShowView;
import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.biz.IImageShowModule;
import com.velmenex.android.biz.ImageShowImpl;
import com.velmenex.android.utils.LogUtils;

public class ImageNewShowPresenter extends WTBasePresenter<IImageNewShowView> {
    private Context mContext;
    private IImageNewShowView iImageNewShowView;
    private IImageShowModule imageShowModule;

    /**
     * Current page, counted from 1; it holds the page just requested, not the next one.
     */
    private int indexPage = 1;

    public ImageNewShowPresenter(Context mContext, IImageNewShowView iImageNewShowView) {
        this.mContext = mContext;
        this.iImageNewShowView = iImageNewShowView;
        imageShowModule = new ImageShowImpl();
    }

    public void getImageList() {
        imageShowModule.getNewAllPic(indexPage, new IImageShowModule.ImagesRequestResult() {
            @Override
            public void onSuccess(CompanyAllImagesBean.DataBean companyAllImagesBean) {
                // Later pages carry only other images forward; display images are taken from page
                // 1 alone.
                if (indexPage != 1) {
                    //非第一页，追加数据
                    iImageNewShowView.loadMoreData(companyAllImagesBean.getOtherImgs());
                } else {
                    if (companyAllImagesBean.getDisplayImgs() == null || companyAllImagesBean.getDisplayImgs().size() < 1) {
                        iImageNewShowView.showEmptyView();
                    } else {
                        iImageNewShowView.setAdapterData(companyAllImagesBean.getOtherImgs(), companyAllImagesBean.getDisplayImgs());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.LogEInfo("hudadage", "onFailed=" + msg);
                // On page 1 the empty view stands in for the failed load. On later pages the page
                // is rolled back, so a failed page 3 returns indexPage to 2 and the next
                // getMoreData asks for page 3 again.
                if (indexPage == 1) {
                    iImageNewShowView.showEmptyView();
                } else {
                    indexPage--;
                }
            }

            @Override
            public void onNetError(String msg) {
                // The same rollback applies to network errors, guarded so the page never drops
                // below 1.
                if (indexPage > 1) {
                    indexPage--;
                }
                iImageNewShowView.showNetWorkError();
            }
        });
    }

    public void refreashData() {
        indexPage = 1;
        getImageList();
    }

    public void getMoreData() {
        indexPage++;
        getImageList();
    }

    /**
     * The result is only logged.
     */
    public void updateDispalyImgs(String strImgs) {
        imageShowModule.updateDispalyImgs(strImgs, new IImageShowModule.OperateResult() {
            @Override
            public void onSuccess() {
                LogUtils.LogEInfo("hudadage", "图片序列上传成功");
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.LogEInfo("hudadage", "图片序列上传失败" + msg);
            }
        });

    }

    /**
     * Lets the caller handle the result itself.
     */
    public void updateDispalyImgs(String strImgs,IImageShowModule.OperateResult operateResult) {
        imageShowModule.updateDispalyImgs(strImgs, operateResult);
    }

}
