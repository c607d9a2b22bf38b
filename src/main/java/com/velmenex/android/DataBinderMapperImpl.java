package com.velmenex.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.databinding.ActivityMoreNewBindingImpl;
import com.velmenex.android.databinding.ActivityNewLoadingBindingImpl;
import com.velmenex.android.databinding.ActivityNewLoginLayoutBindingImpl;
import com.velmenex.android.databinding.ActivitySearchGoodSourceBindingImpl;
import com.velmenex.android.databinding.FragmentGoodSourceListNewBindingImpl;
import com.velmenex.android.databinding.ActivitySelectAreaNewBindingImpl;
import com.velmenex.android.databinding.FragmentSelectAreaBindingImpl;

/**
 * The data binding table of this app (the part the data binding compiler would generate): which layout
 * has which binding class. androidx.databinding.DataBindingUtil finds it by name. Each bound layout's root
 * carries the tag "layout/<layout name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYNEWLOGINLAYOUT = 1;
    private static final int LAYOUT_ACTIVITYSEARCHGOODSOURCE = 2;
    private static final int LAYOUT_FRAGMENTGOODSOURCELISTNEW = 3;
    private static final int LAYOUT_ACTIVITYSELECTAREANEW = 4;
    private static final int LAYOUT_FRAGMENTSELECTAREA = 5;
    private static final int LAYOUT_ACTIVITYMORENEW = 6;
    private static final int LAYOUT_ACTIVITYNEWLOADING = 7;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_login_layout, LAYOUT_ACTIVITYNEWLOGINLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_good_source, LAYOUT_ACTIVITYSEARCHGOODSOURCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_good_source_list_new, LAYOUT_FRAGMENTGOODSOURCELISTNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_area_new, LAYOUT_ACTIVITYSELECTAREANEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_area, LAYOUT_FRAGMENTSELECTAREA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_new, LAYOUT_ACTIVITYMORENEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_loading, LAYOUT_ACTIVITYNEWLOADING);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYNEWLOGINLAYOUT:
                    if ("layout/activity_new_login_layout_0".equals(tag)) {
                        return new ActivityNewLoginLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_login_layout is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYSEARCHGOODSOURCE:
                    if ("layout/activity_search_good_source_0".equals(tag)) {
                        return new ActivitySearchGoodSourceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_good_source is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTGOODSOURCELISTNEW:
                    if ("layout/fragment_good_source_list_new_0".equals(tag)) {
                        return new FragmentGoodSourceListNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_good_source_list_new is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYSELECTAREANEW:
                    if ("layout/activity_select_area_new_0".equals(tag)) {
                        return new ActivitySelectAreaNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_area_new is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTSELECTAREA:
                    if ("layout/fragment_select_area_0".equals(tag)) {
                        return new FragmentSelectAreaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_area is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYMORENEW:
                    if ("layout/activity_more_new_0".equals(tag)) {
                        return new ActivityMoreNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_more_new is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYNEWLOADING:
                    if ("layout/activity_new_loading_0".equals(tag)) {
                        return new ActivityNewLoadingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_loading is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        return null;
    }
}
