/*
 * View callbacks that PublishLinePresenter calls on outcomes, on top of IBaseView's dialog and
 * message methods.
 */
package com.velmenex.android.aboutline.view;

import com.velmenex.android.IBaseView;

public interface IPublishLineView extends IBaseView{
    void onPublishSuccess();
    void onEditSuccess();
    void showNoPermission();
}
