/*
 * Puts the advertSkipCount LiveData of a LoadingActivityModel into the ivCount TextView as its
 * text. setMViewModel, LiveData changes and invalidateAll each set a bit in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock and reads the
 * current model and LiveData value. It moves the LiveData observation to that LiveData and sets
 * the text. The view references are found once by mapBindings from the layout's ids and tags.
 */
package com.velmenex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.BR;
import com.velmenex.android.R;

public class ActivityNewLoadingBindingImpl extends ActivityNewLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array; slots 0 and 1, the root LinearLayout and
        // ivCount, have no entry here and are found through their tags, which is why mapBindings
        // is asked for 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_advert, 2);
        sViewsWithIds.put(R.id.iv_advert, 3);
        sViewsWithIds.put(R.id.banner_Loading, 4);
        sViewsWithIds.put(R.id.img_start, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNewLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityNewLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, one for the advertSkipCount LiveData; the casts
        // follow the slot numbers put in sViewsWithIds.
        super(bindingComponent, root, 1
            , (com.youth.banner.Banner) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        // The tags used to find ivCount and the root during mapBindings are cleared once the
        // references are held.
        this.ivCount.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, yet any nonzero value passes the 0x7 mask in
                // executeBindings, so the next pass refreshes everything.
                mDirtyFlags = 0x4L;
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
        // Only variable id 1, the id this class also announces in setMViewModel, is accepted; any
        // other id returns false and changes nothing.
        if (1 == variableId) {
            setMViewModel((com.velmenex.android.main.viewmodel.LoadingActivityModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMViewModel(@Nullable com.velmenex.android.main.viewmodel.LoadingActivityModel MViewModel) {
        this.mMViewModel = MViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the LiveData registered in executeBindings; no other slot exists, so any other
        // id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMViewModelAdvertSkipCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMViewModelAdvertSkipCount(androidx.lifecycle.MutableLiveData<java.lang.String> MViewModelAdvertSkipCount, int fieldId) {
        // Only a whole-object notification marks flag 0x1 and returns true; any other field id is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velmenex.android.main.viewmodel.LoadingActivityModel mViewModel = mMViewModel;
        java.lang.String mViewModelAdvertSkipCountGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> mViewModelAdvertSkipCount = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (mViewModel != null) {
                    // read mViewModel.advertSkipCount
                    mViewModelAdvertSkipCount = mViewModel.getAdvertSkipCount();
                }
                // Switches observer slot 0 to the current LiveData, or releases it when the model
                // or its LiveData is null, so replacing the model stops updates from the old one.
                updateLiveDataRegistration(0, mViewModelAdvertSkipCount);


                // With no model or no LiveData the value stays null and ivCount is cleared; a
                // LiveData holding "3" makes ivCount show "3".
                if (mViewModelAdvertSkipCount != null) {
                    // read mViewModel.advertSkipCount.getValue()
                    mViewModelAdvertSkipCountGetValue = mViewModelAdvertSkipCount.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ivCount, mViewModelAdvertSkipCountGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mViewModel.advertSkipCount
        flag 1 (0x2L): mViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
