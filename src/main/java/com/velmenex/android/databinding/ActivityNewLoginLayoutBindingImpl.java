/*
 * Keeps the login layout's views in step with a LoginActivityViewModel by watching three LiveData
 * fields of the view model and pushing their values into five views. Those fields are a
 * verification text and two Booleans. setMViewModel, invalidateAll and the onFieldChange callbacks
 * record changes as bits in mDirtyFlags, each while holding a lock on this binding, and then
 * requestRebind schedules executeBindings. executeBindings takes and clears the bits, then
 * re-reads only the groups whose bits are set. Re-reading a group also re-registers its LiveData
 * in a fixed slot (0, 1 or 2), so after a view model is replaced, the old model's LiveData stops
 * being observed.
 */
package com.velmenex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;
import com.velmenex.android.main.viewmodel.LoginActivityViewModel;

public class ActivityNewLoginLayoutBindingImpl extends ActivityNewLoginLayoutBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array for views located by android:id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Covers slots 6 to 32. Slots 0 to 5 hold the root and the five views that carry binding
        // expressions, and they are filled without this table, which is why mapBindings is asked
        // for 33 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.im_back, 6);
        sViewsWithIds.put(R.id.call_service, 7);
        sViewsWithIds.put(R.id.tv_company_logo, 8);
        sViewsWithIds.put(R.id.rg_login_type, 9);
        sViewsWithIds.put(R.id.rb_login_mobile, 10);
        sViewsWithIds.put(R.id.rb_login_username, 11);
        sViewsWithIds.put(R.id.ll_phone, 12);
        sViewsWithIds.put(R.id.tv_label_account, 13);
        sViewsWithIds.put(R.id.et_login_username, 14);
        sViewsWithIds.put(R.id.ll_password, 15);
        sViewsWithIds.put(R.id.tv_label_pwd, 16);
        sViewsWithIds.put(R.id.et_login_password, 17);
        sViewsWithIds.put(R.id.ll_user_location, 18);
        sViewsWithIds.put(R.id.tv_user_location, 19);
        sViewsWithIds.put(R.id.et_user_location, 20);
        sViewsWithIds.put(R.id.ll_invitation_code, 21);
        sViewsWithIds.put(R.id.tv_invitation_code, 22);
        sViewsWithIds.put(R.id.et_invitation_code, 23);
        sViewsWithIds.put(R.id.img_invitation_code, 24);
        sViewsWithIds.put(R.id.btn_login, 25);
        sViewsWithIds.put(R.id.ll_img_agree, 26);
        sViewsWithIds.put(R.id.img_agree, 27);
        sViewsWithIds.put(R.id.tv_agree, 28);
        sViewsWithIds.put(R.id.iv_one_key_login, 29);
        sViewsWithIds.put(R.id.tv_one_key_login, 30);
        sViewsWithIds.put(R.id.tv_call_service, 31);
        sViewsWithIds.put(R.id.tv_version, 32);
    }

    public ActivityNewLoginLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 33-element array (indices 0 to 32),
        // which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityNewLoginLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the three LiveData registration slots used in
        // executeBindings. Each cast must match the view type at that slot in the layout; for
        // example, slot 25 is the Button btnLogin and slot 0 is the root ConstraintLayout.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.CheckBox) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[32]
            );
        // Resets the tags of the six views in slots 0 to 5 (clParent, imgHistory,
        // cbLoginPasswordState, tvVerificationCode, tvInputInvitationCode, tvForgetPwd), the ones
        // found outside the id table.
        this.cbLoginPasswordState.setTag(null);
        this.clParent.setTag(null);
        this.imgHistory.setTag(null);
        this.tvForgetPwd.setTag(null);
        this.tvInputInvitationCode.setTag(null);
        this.tvVerificationCode.setTag(null);
        // Stores this binding on the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Replaces the all-ones initial flag value with just 0x10, so the first executeBindings
        // runs every group. The view model is still null at that point: the text becomes null,
        // both Booleans read as false and the inverted selectPhone value as true.
        invalidateAll();
    }

    /**
     * Bit 0x10 alone forces a full re-read, because every group mask (0x19, 0x1a, 0x1c) includes
     * it; this method assigns that bit, discarding any others, rather than ORing it in.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, which is until the next executeBindings clears
     * them.
     */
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
     * Accepts only variable id 1 and routes it to setMViewModel, where the cast throws
     * ClassCastException for any other object type; any other id leaves everything unchanged and
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setMViewModel((LoginActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in all three group masks, so the next pass fetches all three LiveData again from
     * the new model, or drops their registrations when the model is null. notifyPropertyChanged(1)
     * informs the binding's own property listeners.
     */
    public void setMViewModel(@Nullable LoginActivityViewModel MViewModel) {
        this.mMViewModel = MViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 for textVerification, 1 for
     * newUserRegister, 2 for selectPhone. A true result makes ViewDataBinding request a rebind;
     * false, including for unknown slots, does not.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMViewModelTextVerification((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMViewModelNewUserRegister((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeMViewModelSelectPhone((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * For LiveData registrations only fieldId 0 signals a value change; it sets bit 0x1, so only
     * the text group and its setText run again.
     */
    private boolean onChangeMViewModelTextVerification(androidx.lifecycle.MutableLiveData<java.lang.String> MViewModelTextVerification, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which re-reads newUserRegister and updates only tvInputInvitationCode.
     */
    private boolean onChangeMViewModelNewUserRegister(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelNewUserRegister, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which re-reads selectPhone and updates the four views that depend on it.
     */
    private boolean onChangeMViewModelSelectPhone(androidx.lifecycle.MutableLiveData<java.lang.Boolean> MViewModelSelectPhone, int fieldId) {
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
        // The bits are copied and cleared under the same lock the setters use. A change that
        // arrives while the views are being updated therefore sets a fresh bit and leads to
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mViewModelTextVerification = null;
        boolean mViewModelSelectPhoneGet = false;
        com.velmenex.android.main.viewmodel.LoginActivityViewModel mMViewModel = this.mMViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxMViewModelNewUserRegisterGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMViewModelSelectPhoneGetBooleanInvert = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> mViewModelTextVerification1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mViewModelNewUserRegister = null;
        java.lang.Boolean mViewModelNewUserRegisterGetValue = null;
        java.lang.Boolean mViewModelSelectPhoneGetValue = null;
        java.lang.String mViewModelTextVerificationGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> mViewModelSelectPhone = null;

        // 0x1f covers all five bits; when none is set, no value is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 and 0x1 together: the group runs on full invalidation, on a new
            // view model, or when textVerification changes. A selectPhone change alone (0x4) skips
            // it.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (mMViewModel != null) {
                        // read mMViewModel.textVerification
                        mViewModelTextVerification1 = mMViewModel.getTextVerification();
                    }
                    // Registers slot 0 even when the LiveData is null; a null registration stops
                    // observing whatever that slot held before.
                    updateLiveDataRegistration(0, mViewModelTextVerification1);


                    if (mViewModelTextVerification1 != null) {
                        // read mMViewModel.textVerification.getValue()
                        mViewModelTextVerificationGetValue = mViewModelTextVerification1.getValue();
                    }

                    mViewModelTextVerification = mViewModelTextVerificationGetValue;
            }
            // 0x1a is 0x10, 0x8 and 0x2: full invalidation, a new view model, or a newUserRegister
            // change.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (mMViewModel != null) {
                        // read mMViewModel.newUserRegister
                        mViewModelNewUserRegister = mMViewModel.getNewUserRegister();
                    }
                    updateLiveDataRegistration(1, mViewModelNewUserRegister);


                    // If the view model, its LiveData or the value is null, safeUnbox turns the
                    // null Boolean into false.
                    if (mViewModelNewUserRegister != null) {
                        // read mMViewModel.newUserRegister.getValue()
                        mViewModelNewUserRegisterGetValue = mViewModelNewUserRegister.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMViewModel.newUserRegister.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxMViewModelNewUserRegisterGet = androidx.databinding.ViewDataBinding.safeUnbox(mViewModelNewUserRegisterGetValue);
            }
            // 0x1c is 0x10, 0x8 and 0x4. Both the plain selectPhone value and its inverse are
            // computed here; a null value gives false for the plain value and true for the
            // inverse.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (mMViewModel != null) {
                        // read mMViewModel.selectPhone
                        mViewModelSelectPhone = mMViewModel.getSelectPhone();
                    }
                    updateLiveDataRegistration(2, mViewModelSelectPhone);


                    if (mViewModelSelectPhone != null) {
                        // read mMViewModel.selectPhone.getValue()
                        mViewModelSelectPhoneGetValue = mViewModelSelectPhone.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mMViewModel.selectPhone.getValue())
                    mViewModelSelectPhoneGet = androidx.databinding.ViewDataBinding.safeUnbox(mViewModelSelectPhoneGetValue);


                // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(mMViewModel.selectPhone.getValue()))
                androidxDatabindingViewDataBindingSafeUnboxMViewModelSelectPhoneGetBooleanInvert = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(mViewModelSelectPhoneGetValue));
            }
        }
        // The selectPhone group drives four views: cbLoginPasswordState, imgHistory and
        // tvForgetPwd get the inverse, while tvVerificationCode gets the plain value. For example,
        // selectPhone true passes true only to tvVerificationCode and false to the other three.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.velmenex.android.adapter.WtDatabindingAdapter.showGone(this.cbLoginPasswordState, androidxDatabindingViewDataBindingSafeUnboxMViewModelSelectPhoneGetBooleanInvert);
            com.velmenex.android.adapter.WtDatabindingAdapter.showGone(this.imgHistory, androidxDatabindingViewDataBindingSafeUnboxMViewModelSelectPhoneGetBooleanInvert);
            com.velmenex.android.adapter.WtDatabindingAdapter.showInvisible(this.tvForgetPwd, androidxDatabindingViewDataBindingSafeUnboxMViewModelSelectPhoneGetBooleanInvert);
            com.velmenex.android.adapter.WtDatabindingAdapter.showGone(this.tvVerificationCode, mViewModelSelectPhoneGet);
        }
        // Passes the unboxed newUserRegister value, false when absent, to showInvisible for the
        // invitation-code prompt.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.velmenex.android.adapter.WtDatabindingAdapter.showInvisible(this.tvInputInvitationCode, androidxDatabindingViewDataBindingSafeUnboxMViewModelNewUserRegisterGet);
        }
        // Shows the verification text in tvVerificationCode; the text is null whenever the view
        // model or its LiveData is null.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVerificationCode, mViewModelTextVerification);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mViewModel.textVerification
        flag 1 (0x2L): mViewModel.newUserRegister
        flag 2 (0x4L): mViewModel.selectPhone
        flag 3 (0x8L): mViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
