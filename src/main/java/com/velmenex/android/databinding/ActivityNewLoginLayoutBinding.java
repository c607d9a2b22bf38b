/*
 * Holds typed references to the views of the login layout activity_new_login_layout that the
 * screen's code uses, plus the LoginActivityViewModel variable the layout binds to. The static
 * inflate and bind methods create an instance in one of two ways: by inflating that layout, or by
 * wrapping a view already inflated from it. Both routes end in ViewDataBinding, which builds the
 * concrete subclass for the layout id. That subclass passes the views in through the protected
 * constructor and implements setMViewModel. So callers obtain the binding first and then set the
 * view model, and the views follow it on the next binding pass.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;
import com.velmenex.android.main.viewmodel.LoginActivityViewModel;

/**
 * Abstract base for the login layout's binding: it fixes the public view fields and the view model
 * accessor, while the subclass supplies the views and the change tracking.
 */
public abstract class ActivityNewLoginLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView callService;

  @NonNull
  public final CheckBox cbLoginPasswordState;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final EditText etInvitationCode;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginUsername;

  @NonNull
  public final TextView etUserLocation;

  @NonNull
  public final ImageButton imBack;

  @NonNull
  public final ImageView imgAgree;

  @NonNull
  public final ImageView imgHistory;

  @NonNull
  public final ImageView imgInvitationCode;

  @NonNull
  public final ImageView ivOneKeyLogin;

  @NonNull
  public final LinearLayout llImgAgree;

  @NonNull
  public final LinearLayout llInvitationCode;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llUserLocation;

  @NonNull
  public final RadioButton rbLoginMobile;

  @NonNull
  public final RadioButton rbLoginUsername;

  @NonNull
  public final RadioGroup rgLoginType;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCallService;

  @NonNull
  public final TextView tvCompanyLogo;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvInputInvitationCode;

  @NonNull
  public final TextView tvInvitationCode;

  @NonNull
  public final TextView tvLabelAccount;

  @NonNull
  public final TextView tvLabelPwd;

  @NonNull
  public final TextView tvOneKeyLogin;

  @NonNull
  public final TextView tvUserLocation;

  @NonNull
  public final TextView tvVerificationCode;

  @NonNull
  public final TextView tvVersion;

  /**
   * The view model last passed to setMViewModel, read by the subclass during each binding pass; it
   * stays null until a caller sets it, and the bound views then show their defaults.
   */
  @Bindable
  protected LoginActivityViewModel mMViewModel;

  /**
   * Stores each view handed over by the subclass. _localFieldCount tells ViewDataBinding how many
   * observable slots to reserve: the login implementation passes 3, one for each LiveData it
   * watches.
   */
  protected ActivityNewLoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, TextView callService, CheckBox cbLoginPasswordState,
      ConstraintLayout clParent, EditText etInvitationCode, EditText etLoginPassword,
      EditText etLoginUsername, TextView etUserLocation, ImageButton imBack, ImageView imgAgree,
      ImageView imgHistory, ImageView imgInvitationCode, ImageView ivOneKeyLogin,
      LinearLayout llImgAgree, LinearLayout llInvitationCode, LinearLayout llPassword,
      LinearLayout llPhone, LinearLayout llUserLocation, RadioButton rbLoginMobile,
      RadioButton rbLoginUsername, RadioGroup rgLoginType, TextView tvAgree, TextView tvCallService,
      TextView tvCompanyLogo, TextView tvForgetPwd, TextView tvInputInvitationCode,
      TextView tvInvitationCode, TextView tvLabelAccount, TextView tvLabelPwd,
      TextView tvOneKeyLogin, TextView tvUserLocation, TextView tvVerificationCode,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.callService = callService;
    this.cbLoginPasswordState = cbLoginPasswordState;
    this.clParent = clParent;
    this.etInvitationCode = etInvitationCode;
    this.etLoginPassword = etLoginPassword;
    this.etLoginUsername = etLoginUsername;
    this.etUserLocation = etUserLocation;
    this.imBack = imBack;
    this.imgAgree = imgAgree;
    this.imgHistory = imgHistory;
    this.imgInvitationCode = imgInvitationCode;
    this.ivOneKeyLogin = ivOneKeyLogin;
    this.llImgAgree = llImgAgree;
    this.llInvitationCode = llInvitationCode;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
    this.llUserLocation = llUserLocation;
    this.rbLoginMobile = rbLoginMobile;
    this.rbLoginUsername = rbLoginUsername;
    this.rgLoginType = rgLoginType;
    this.tvAgree = tvAgree;
    this.tvCallService = tvCallService;
    this.tvCompanyLogo = tvCompanyLogo;
    this.tvForgetPwd = tvForgetPwd;
    this.tvInputInvitationCode = tvInputInvitationCode;
    this.tvInvitationCode = tvInvitationCode;
    this.tvLabelAccount = tvLabelAccount;
    this.tvLabelPwd = tvLabelPwd;
    this.tvOneKeyLogin = tvOneKeyLogin;
    this.tvUserLocation = tvUserLocation;
    this.tvVerificationCode = tvVerificationCode;
    this.tvVersion = tvVersion;
  }

  /**
   * Implemented by the subclass, which stores the model, marks it dirty and schedules a rebind, so
   * the views update asynchronously rather than inside this call.
   */
  public abstract void setMViewModel(@Nullable LoginActivityViewModel mViewModel);

  /**
   * Returns whatever setMViewModel stored last, which may be null.
   */
  @Nullable
  public LoginActivityViewModel getMViewModel() {
    return mMViewModel;
  }

  /**
   * Inflates the login layout with the default DataBindingComponent; with attachToRoot false the
   * view is not added to root, but root is still used to build its layout params.
   */
  @NonNull
  public static ActivityNewLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.activity_new_login_layout under root with the given
   * component and returns the binding created for that layout, typed as this class.
   */
  @Deprecated
  @NonNull
  public static ActivityNewLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewLoginLayoutBinding>inflateInternal(inflater, R.layout.activity_new_login_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: passing a null root and false means no container supplies layout
   * params for the layout's root view.
   */
  @NonNull
  public static ActivityNewLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parent-less overload but with an explicit component, forwarding null and false to
   * inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ActivityNewLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewLoginLayoutBinding>inflateInternal(inflater, R.layout.activity_new_login_layout, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_new_login_layout, using the default
   * component.
   */
  public static ActivityNewLoginLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding's static bind with this layout id and casts the result to this
   * type.
   */
  @Deprecated
  public static ActivityNewLoginLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewLoginLayoutBinding)bind(component, view, R.layout.activity_new_login_layout);
  }
}
