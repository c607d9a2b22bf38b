/*
 * Concrete binding for the search layout: it locates eleven views by id, plus the root
 * LinearLayout, and hands them to the base class. There are no variables and no observed fields,
 * so a binding pass does nothing except clear the dirty flag. The flag only makes
 * hasPendingBindings report true until the first executeBindings after construction.
 */
package com.velmenex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;

public class ActivitySearchGoodSource2BindingImpl extends ActivitySearchGoodSource2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 11 are found by id; slot 0 is the root, filled without this table, so
        // mapBindings is asked for 12 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rg_search_good_navigation, 1);
        sViewsWithIds.put(R.id.rb_search_good_list_first, 2);
        sViewsWithIds.put(R.id.rb_search_good_list, 3);
        sViewsWithIds.put(R.id.rb_search_good_list_marked, 4);
        sViewsWithIds.put(R.id.tv_contact_customer_service, 5);
        sViewsWithIds.put(R.id.ll_chose_area, 6);
        sViewsWithIds.put(R.id.cb_good_source_list_from, 7);
        sViewsWithIds.put(R.id.cb_good_source_list_to, 8);
        sViewsWithIds.put(R.id.cb_good_source_list_car_length, 9);
        sViewsWithIds.put(R.id.img_voice, 10);
        sViewsWithIds.put(R.id.fl_search_good_source_fragment, 11);
    }
    /**
     * The root LinearLayout, kept privately because the base class exposes no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySearchGoodSource2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySearchGoodSource2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable slots; each cast must match the view type at that slot, for example
        // slot 11 is the ViewPager.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Resets the root's tag, then setRootTag stores this binding on the root so it can be
        // looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1, the only flag, which keeps hasPendingBindings true until the next pass.
     */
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

    /**
     * Stores nothing and reports true for every variable id, since this layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }



    /**
     * No LiveData or observables are registered, so no slot is ever reported as changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * With nothing to read or set, the pass only clears the flag under the lock.
     */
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
