/*
 * Callbacks SpeLineDetailNewPresenter uses to feed its screen: initDatas gets the loaded detail,
 * and the two flush methods get the outlet list and service result fetched from that detail.
 */
package com.velmenex.android.ui.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.DetailServiceResult;
import com.velmenex.android.bean.MoreWdResult;
import com.velmenex.android.bean.SpeLineDetailRP;

import java.util.List;

public interface SpeLineDetailNewView extends IBaseView {
    /**
     * 初始化数据
     * @param mDetailRP
     */
    void initDatas(SpeLineDetailRP mDetailRP);

    /**
     * 刷新更多网点数据
     * @param moreWdResults
     */
    void flushMoreWangDian(List<MoreWdResult> moreWdResults);

    /**
     * 刷新网点服务内容
     * @param serviceResult
     */
    void flushDetailService(DetailServiceResult serviceResult);
}
