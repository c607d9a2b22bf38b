/*
 * Declares the image-gallery operations: listing a member's images, deleting some, and choosing
 * which are displayed. Plain lists arrive through RequestResult, the paged company image data
 * through ImagesRequestResult, and delete or display changes through OperateResult, whose success
 * carries no data.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.bean.ImageShowInfo;

import java.util.ArrayList;

public interface IImageShowModule {

    void getAllPic(int pid, RequestResult requestResult);

    void deletePics(String ids, OperateResult operateResult);

    /**
     * ImageShowImpl sends this int as the page index, not as a pid.
     */
    void getNewAllPic(int pid, ImagesRequestResult requestResult);

    void updateDispalyImgs(String ids, OperateResult operateResult);

    interface RequestResult {

        void onSuccess(ArrayList<ImageShowInfo> imageShowInfos);

        void onFailed(String msg);
    }

    interface OperateResult {
        void onSuccess();

        void onFailed(String msg);
    }

    interface ImagesRequestResult {

        void onSuccess(CompanyAllImagesBean.DataBean data);

        void onFailed(String msg);

        void onNetError(String msg);
    }
}
