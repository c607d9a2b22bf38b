package com.velmenex.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.databinding.ActivityNewLoginLayoutBindingImpl;

/**
 * The data binding table of this app (the part the data binding compiler would generate): which layout
 * has which binding class. androidx.databinding.DataBindingUtil finds it by name. Each bound layout's root
 * carries the tag "layout/<layout name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYNEWLOGINLAYOUT = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_login_layout, LAYOUT_ACTIVITYNEWLOGINLAYOUT);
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
                default:
                    break;
            }
        }
        return null;
    }
}
