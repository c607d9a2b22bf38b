/*
 * Keeps the area selection views in step with a SelectAreaViewModel. setMViewModel and the
 * LiveData change callbacks only set bits in mDirtyFlags. executeBindings snapshots and clears
 * those bits, re-reads only the affected LiveData and pushes the values to the city and area
 * titles and to the footer and township title visibility. Each LiveData is registered under a
 * fixed local slot (0 area, 1 city, 2 showTown), so onFieldChange can route its change to the
 * matching flag.
 */
package com.velmenex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.velmenex.android.R;
import com.velmenex.android.fragment.SelectAreaViewModel;

public class FragmentSelectAreaBindingImpl extends FragmentSelectAreaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only views without expressions are listed. The root (slot 0) and the four bound views
        // (slots 1 to 4) are found through their tags instead.
        sViewsWithIds.put(R.id.ll_header_text, 5);
        sViewsWithIds.put(R.id.tv_title_pro, 6);
        sViewsWithIds.put(R.id.rl_header, 7);
        sViewsWithIds.put(R.id.fragment_recycler, 8);
        sViewsWithIds.put(R.id.fragment_recycler_township, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSelectAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root, the four tagged views and the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSelectAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 reserves the LiveData registration slots 0 to 2 that executeBindings
        // uses.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // The base class has no field for the root LinearLayout, so it is kept here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlFooter.setTag(null);
        this.tvTitleArea.setTag(null);
        this.tvTitleCity.setTag(null);
        this.tvTitleTownship.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 is set, but every mask in executeBindings includes 0x10, so all
                // three reads and all view updates run.
                mDirtyFlags = 0x10L;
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
        // Id 1 is the same id notifyPropertyChanged uses for the model; any other id leaves the
        // binding unchanged and returns false.
        if (1 == variableId) {
            setMViewModel((SelectAreaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMViewModel(@Nullable SelectAreaViewModel MViewModel) {
        this.mMViewModel = MViewModel;
        synchronized(this) {
            // 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new model re-reads and
            // re-registers all three LiveData.
            mDirtyFlags |= 0x8L;
        }
        // Listeners on this binding learn the model changed before executeBindings is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so each cast relies on
        // that slot holding the matching LiveData type.
        switch (localFieldId) {
            case 0 :
                return onChangeMViewModelSelectedArea((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeMViewModelSelectedCity((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeMViewModelShowTown((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMViewModelSelectedArea(MutableLiveData<String> MViewModelSelectedArea, int fieldId) {
        // Only fieldId 0 sets the bit; returning true makes the base schedule a rebind, while
        // false leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMViewModelSelectedCity(MutableLiveData<String> MViewModelSelectedCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMViewModelShowTown(MutableLiveData<Boolean> MViewModelShowTown, int fieldId) {
        // Sets 0x4, which the 0x1c mask picks up to drive both visibility updates.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes arriving during this pass
            // set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<String> mViewModelSelectedArea = null;
        java.lang.String mViewModelSelectedCityGetValue = null;
        boolean mViewModelShowTownGetValueJavaLangObjectNull = false;
        java.lang.String mViewModelSelectedAreaGetValue = null;
        androidx.lifecycle.MutableLiveData<String> mViewModelSelectedCity = null;
        androidx.lifecycle.MutableLiveData<Boolean> mViewModelShowTown = null;
        java.lang.Boolean mViewModelShowTownGetValue = null;
        // The model is read once into a local, so the whole pass uses one model even if
        // setMViewModel runs meanwhile.
        com.velmenex.android.fragment.SelectAreaViewModel mViewModel = mMViewModel;

        // 0x1f is the union of all five flags; if none is set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, after only selectedArea changes the flags are 0x1, and 0x1 & 0x19 is
            // nonzero, so only this read and the area title update run.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (mViewModel != null) {
                        // read mViewModel.selectedArea
                        mViewModelSelectedArea = mViewModel.getSelectedArea();
                    }
                    // Registering slot 0 again moves the observer to the current LiveData, or
                    // drops it when the model or the LiveData is null.
                    updateLiveDataRegistration(0, mViewModelSelectedArea);


                    if (mViewModelSelectedArea != null) {
                        // read mViewModel.selectedArea.getValue()
                        mViewModelSelectedAreaGetValue = mViewModelSelectedArea.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (mViewModel != null) {
                        // read mViewModel.selectedCity
                        mViewModelSelectedCity = mViewModel.getSelectedCity();
                    }
                    updateLiveDataRegistration(1, mViewModelSelectedCity);


                    if (mViewModelSelectedCity != null) {
                        // read mViewModel.selectedCity.getValue()
                        mViewModelSelectedCityGetValue = mViewModelSelectedCity.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (mViewModel != null) {
                        // read mViewModel.showTown
                        mViewModelShowTown = mViewModel.getShowTown();
                    }
                    updateLiveDataRegistration(2, mViewModelShowTown);


                    if (mViewModelShowTown != null) {
                        // read mViewModel.showTown.getValue()
                        mViewModelShowTownGetValue = mViewModelShowTown.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mViewModel.showTown.getValue())
                    mViewModelShowTownGetValueJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(mViewModelShowTownGetValue);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Both views take the same value; how showGone applies it is decided in
            // WtDatabindingAdapter.
            com.velmenex.android.adapter.WtDatabindingAdapter.showGone(this.rlFooter, mViewModelShowTownGetValueJavaLangObjectNull);
            com.velmenex.android.adapter.WtDatabindingAdapter.showGone(this.tvTitleTownship, mViewModelShowTownGetValueJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The color call gets the same string as the text, and it receives null whenever the
            // model or the value is null.
            com.velmenex.android.adapter.WtDatabindingAdapter.textViewSetColor(this.tvTitleArea, mViewModelSelectedAreaGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleArea, mViewModelSelectedAreaGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.velmenex.android.adapter.WtDatabindingAdapter.textViewSetColor(this.tvTitleCity, mViewModelSelectedCityGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleCity, mViewModelSelectedCityGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mViewModel.selectedArea
        flag 1 (0x2L): mViewModel.selectedCity
        flag 2 (0x4L): mViewModel.showTown
        flag 3 (0x8L): mViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
