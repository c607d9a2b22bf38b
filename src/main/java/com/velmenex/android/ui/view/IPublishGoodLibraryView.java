/*
 * View contract for lists of PublishGoodLibraryData: the implementer receives lists to show, lists
 * for phone lookup and lists to reload after a deletion.
 */
package com.velmenex.android.ui.view;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.PublishGoodLibraryData;

import java.util.ArrayList;

public interface IPublishGoodLibraryView extends IBaseView{
    /**
     * 展示货源详情信息
     */
    void showData(ArrayList<PublishGoodLibraryData> cargoInfoLists);

    /**
     * 跟进goodInfoID获取货源手机号
     * @param cargoInfoLists
     */
    void getPhone(ArrayList<PublishGoodLibraryData> cargoInfoLists);

    /**
     * 删除后重新加载
     */
    void loadMore(ArrayList<PublishGoodLibraryData> cargoInfoListBeans);
}
