/*
 * Drives the image edit screen through the image show module. getImageList fetches one page and
 * either shows both image lists or an empty view. updateDispalyImgs uploads the image sequence
 * and, on success, asks the view to upload the deletions. A successful deletePic closes the screen
 * with a result. Upload and delete failures pass the module's message to the view's empty view.
 */
package com.velmenex.android.aboutmine.persenter;

import android.content.Context;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutmine.IView.IImageEditShowView;
import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.biz.IImageShowModule;
import com.velmenex.android.biz.ImageShowImpl;
import com.velmenex.android.utils.LogUtils;

public class ImageEditShowPresenter extends WTBasePresenter<IImageEditShowView> {
    private Context mContext;
    private IImageEditShowView iImageEditShowView;
    private IImageShowModule imageShowModule;

    /**
     * Page index sent to getNewAllPic. It starts at 0, and refreshData resets it to 0.
     */
    private int indexPage = 0;

    public ImageEditShowPresenter(Context mContext, IImageEditShowView iImageEditShowView) {
        this.mContext = mContext;
        this.iImageEditShowView = iImageEditShowView;
        imageShowModule = new ImageShowImpl();
    }

    public void getImageList() {
        imageShowModule.getNewAllPic(indexPage, new IImageShowModule.ImagesRequestResult() {
            @Override
            public void onSuccess(CompanyAllImagesBean.DataBean companyAllImagesBean) {
                // Only display images decide emptiness, so a page with other images but no display
                // images still shows the empty view.
                if (companyAllImagesBean.getDisplayImgs() == null || companyAllImagesBean.getDisplayImgs().size() < 1) {
                    iImageEditShowView.showEmptyView("");
                } else {
                    iImageEditShowView.setAdapterData(companyAllImagesBean.getOtherImgs(), companyAllImagesBean.getDisplayImgs());
                }
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.LogEInfo("hudadage", "onFailed=" + msg);
                // The failure text is shown as a short message before the empty view is shown for
                // the first page.
                iImageEditShowView.showShortString(msg);
                if (indexPage == 0) {
                    iImageEditShowView.showEmptyView("");
                }
            }

            // Network errors get their own view state instead of the empty view.
            @Override
            public void onNetError(String msg) {
                iImageEditShowView.showNetWorkError();
            }
        });
    }

    public void refreshData() {
        indexPage = 0;
        getImageList();
    }

    public void updateDispalyImgs(String strImgs) {
        imageShowModule.updateDispalyImgs(strImgs, new IImageShowModule.OperateResult() {
            @Override
            public void onSuccess() {
                LogUtils.LogEInfo("hudadage", "图片序列上传成功");
                // The view continues with its deletion step only after the image sequence upload
                // succeeds.
                iImageEditShowView.uploadDeleteImgs();
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.LogEInfo("hudadage", "图片序列上传失败" + msg);
                // An upload failure reuses the empty view to show the module's message.
                iImageEditShowView.showEmptyView(msg);
            }
        });

    }

    public void deletePic(String imgString) {
        imageShowModule.deletePics(imgString, new IImageShowModule.OperateResult() {
            @Override
            public void onSuccess() {
                // A successful deletion ends the screen with a result; a failure shows the message
                // in the empty view.
                iImageEditShowView.finishSelfWithResult();
            }

            @Override
            public void onFailed(String msg) {
                iImageEditShowView.showEmptyView(msg);
            }
        });
    }


}
