/*
 * Declares the area selection layout's binding: final references to two recycler views, a header
 * text row, header and footer containers and four title texts, plus a bindable view-model slot.
 * Every static inflate and bind overload ends in the data binding library's inflateInternal or
 * bind with R.layout.fragment_select_area. The library returns the concrete subclass, which
 * implements setMViewModel and keeps the views in step with the model.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.fragment.SelectAreaViewModel;

public abstract class FragmentSelectAreaBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fragmentRecycler;

  @NonNull
  public final RecyclerView fragmentRecyclerTownship;

  @NonNull
  public final LinearLayout llHeaderText;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvTitleArea;

  @NonNull
  public final TextView tvTitleCity;

  @NonNull
  public final TextView tvTitlePro;

  @NonNull
  public final TextView tvTitleTownship;

  @Bindable
  protected SelectAreaViewModel mMViewModel;

  /**
   * The views arrive already resolved from the subclass's bindings array, and _localFieldCount
   * tells the base how many observable slots the subclass uses.
   */
  protected FragmentSelectAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView fragmentRecycler, RecyclerView fragmentRecyclerTownship,
      LinearLayout llHeaderText, RelativeLayout rlFooter, RelativeLayout rlHeader,
      TextView tvTitleArea, TextView tvTitleCity, TextView tvTitlePro, TextView tvTitleTownship) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRecycler = fragmentRecycler;
    this.fragmentRecyclerTownship = fragmentRecyclerTownship;
    this.llHeaderText = llHeaderText;
    this.rlFooter = rlFooter;
    this.rlHeader = rlHeader;
    this.tvTitleArea = tvTitleArea;
    this.tvTitleCity = tvTitleCity;
    this.tvTitlePro = tvTitlePro;
    this.tvTitleTownship = tvTitleTownship;
  }

  /**
   * Implementations must store the model, flag it dirty and request a rebind. With a null model
   * the title texts become null and showTown is treated as false.
   */
  public abstract void setMViewModel(@Nullable SelectAreaViewModel mViewModel);

  @Nullable
  public SelectAreaViewModel getMViewModel() {
    return mMViewModel;
  }

  @NonNull
  public static FragmentSelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params for the inflated view even when
    // attachToRoot is false.
    return ViewDataBinding.<FragmentSelectAreaBinding>inflateInternal(inflater, R.layout.fragment_select_area, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so no container contributes layout params to the
    // root view.
    return ViewDataBinding.<FragmentSelectAreaBinding>inflateInternal(inflater, R.layout.fragment_select_area, null, false, component);
  }

  @NonNull
  public static FragmentSelectAreaBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view inflated from R.layout.fragment_select_area for the cast
    // to this type to hold.
    return (FragmentSelectAreaBinding)bind(component, view, R.layout.fragment_select_area);
  }
}
