/*
 * Contract for a loading screen: move on to the main screen, show a count text, show, hide or fill
 * an advert image, and build a dialog from title, content, layout id and two button labels.
 */
package com.velmenex.android.main.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.view.SampleDialog;

public interface ILoadingView extends IBaseView {
    void toMainActivity();
    void setTvCount(String count);
    void setIvAdvert(String imgUrl, boolean isSystem);
    void showAdverts();
    void hideAdverts();
    void setAdvertShow();
    void unCancelDialog(String title, String content, int layoutId, String basicOK
            , String basicCANCEL, SampleDialog.OnClickListener ss);

}
