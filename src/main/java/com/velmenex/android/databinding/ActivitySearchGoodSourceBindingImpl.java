/*
 * Concrete binding for activity_search_good_source. On construction it walks the inflated tree
 * once, gathers the root and twelve id-tagged views into an array, passes them into the superclass
 * fields, and registers itself on the root view. No expressions are bound, so the dirty flags only
 * record whether a rebind was asked for. invalidateAll sets bit 0 and schedules a rebind,
 * executeBindings clears the flags, and hasPendingBindings reports true while any bit is still
 * set.
 */
package com.velmenex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmenex.android.R;

public class ActivitySearchGoodSourceBindingImpl extends ActivitySearchGoodSourceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // twelve ids use slots 1 to 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.im_back, 1);
        sViewsWithIds.put(R.id.rg_search_good_navigation, 2);
        sViewsWithIds.put(R.id.rb_search_good_list_first, 3);
        sViewsWithIds.put(R.id.rb_search_good_list, 4);
        sViewsWithIds.put(R.id.rb_search_good_list_marked, 5);
        sViewsWithIds.put(R.id.tv_contact_customer_service, 6);
        sViewsWithIds.put(R.id.ll_chose_area, 7);
        sViewsWithIds.put(R.id.cb_good_source_list_from, 8);
        sViewsWithIds.put(R.id.cb_good_source_list_to, 9);
        sViewsWithIds.put(R.id.cb_good_source_list_car_length, 10);
        sViewsWithIds.put(R.id.img_voice, 11);
        sViewsWithIds.put(R.id.fl_search_good_source_fragment, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySearchGoodSourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length: the root in slot 0 plus the twelve mapped ids. mapBindings fills
        // each slot with the view whose id matches in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySearchGoodSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // R.id.cb_good_source_list_car_length maps to 10, so bindings[10] becomes
        // cbGoodSourceListCarLength as the first view. The 0 local field count means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's plain tag once mapping has read it. setRootTag then stores this
        // binding on the root, so a later lookup from that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initialisers have already set mDirtyFlags to all ones; this narrows it to bit 0
        // and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
