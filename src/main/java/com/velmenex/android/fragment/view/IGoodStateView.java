/*
 * Adds no members to IBaseView; GoodsStatePresenter uses it as its view.
 */
package com.velmenex.android.fragment.view;

import com.velmenex.android.IBaseView;

public interface IGoodStateView extends IBaseView {
}
