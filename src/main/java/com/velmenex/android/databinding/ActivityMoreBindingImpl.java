/*
 * Holds the eight text views of the older "more" layout and keeps the data-binding library's
 * rebind cycle running with nothing to bind. The public constructor has mapBindings collect the
 * views into slots, the private one hands them to the base class in slot order, and invalidateAll
 * then schedules a first pass. executeBindings only clears mDirtyFlags, which hasPendingBindings
 * reads under the same lock.
 */
package com.velmenex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;

/**
 * View holder for the older "more" layout, which has no bound expressions: binding only clears its
 * one dirty flag.
 */
public class ActivityMoreBindingImpl extends ActivityMoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; the slot numbers must
     * match the order of the casts in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root; each id has a fixed slot after it.
        sViewsWithIds.put(R.id.tv_gps, 1);
        sViewsWithIds.put(R.id.tv_insured, 2);
        sViewsWithIds.put(R.id.tv_local_logistics, 3);
        sViewsWithIds.put(R.id.tv_more_bidding_manager, 4);
        sViewsWithIds.put(R.id.tv_more_complete_info, 5);
        sViewsWithIds.put(R.id.tv_more_server, 6);
        sViewsWithIds.put(R.id.tv_more_web, 7);
        sViewsWithIds.put(R.id.tv_tools, 8);
    }

    public ActivityMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root in slot 0 plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: there are no observable fields, so onFieldChange has nothing to react
        // to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks the pending first pass.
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
