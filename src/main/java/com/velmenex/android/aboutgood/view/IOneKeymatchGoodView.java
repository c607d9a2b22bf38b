/*
 * Callbacks a screen implements to show OneKeyResult entries, a tip dialog and a back-navigation
 * step.
 */
package com.velmenex.android.aboutgood.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.OneKeyResult;

import java.util.List;

public interface IOneKeymatchGoodView extends IBaseView {

    void showList(List<OneKeyResult.ListDTO> listDTOS);

    void showTipDialog();

    void setViewBack();
}
