/*
 * Holds typed references to the views of the activity_new_loading layout (a Banner, two
 * ImageViews, a TextView and a RelativeLayout) plus a bindable LoadingActivityModel. Callers
 * create it through the inflate or bind overloads and hand over the model with setMViewModel. The
 * implementing class stores that model and schedules the view update, and getMViewModel returns
 * whatever was last set.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;
import com.velmenex.android.main.viewmodel.LoadingActivityModel;
import com.youth.banner.Banner;

public abstract class ActivityNewLoadingBinding extends ViewDataBinding {
  @NonNull
  public final Banner bannerLoading;

  @NonNull
  public final ImageView imgStart;

  @NonNull
  public final ImageView ivAdvert;

  @NonNull
  public final TextView ivCount;

  @NonNull
  public final RelativeLayout rlAdvert;

  /**
   * Written only through the implementing class's setter; it is null until a model is set, and
   * getMViewModel returns it as is.
   */
  @Bindable
  protected LoadingActivityModel mMViewModel;

  protected ActivityNewLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner bannerLoading, ImageView imgStart, ImageView ivAdvert, TextView ivCount,
      RelativeLayout rlAdvert) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerLoading = bannerLoading;
    this.imgStart = imgStart;
    this.ivAdvert = ivAdvert;
    this.ivCount = ivCount;
    this.rlAdvert = rlAdvert;
  }

  /**
   * Abstract so the implementing class can mark the model dirty and request a rebind when it
   * changes.
   */
  public abstract void setMViewModel(@Nullable LoadingActivityModel mViewModel);

  @Nullable
  public LoadingActivityModel getMViewModel() {
    return mMViewModel;
  }

  @NonNull
  public static ActivityNewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewLoadingBinding>inflateInternal(inflater, R.layout.activity_new_loading, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is created detached and without layout parameters from a
    // container.
    return ViewDataBinding.<ActivityNewLoadingBinding>inflateInternal(inflater, R.layout.activity_new_loading, null, false, component);
  }

  @NonNull
  public static ActivityNewLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_new_loading.
    return (ActivityNewLoadingBinding)bind(component, view, R.layout.activity_new_loading);
  }
}
