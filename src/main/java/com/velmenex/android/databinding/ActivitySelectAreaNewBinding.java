/*
 * Gives typed access to the views of the activity_select_area_new layout: a LinearLayout, a
 * RelativeLayout, an ImageButton, two ImageViews, two TextViews and a FragmentContainerView.
 * Instances come from the static inflate overloads for a new tree, or from bind for an existing
 * one. Each path gives the runtime this layout's id, and the runtime builds
 * ActivitySelectAreaNewBindingImpl. The final fields are set once and stay valid for the binding's
 * lifetime.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.velmenex.android.R;

public abstract class ActivitySelectAreaNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final FragmentContainerView fragmentView;

  @NonNull
  public final ImageButton imBack;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlSearchView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view as passed. The subclass must supply its mapped views in exactly this
   * parameter order, or a field would hold the wrong view or the cast would fail.
   */
  protected ActivitySelectAreaNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView etSearch, FragmentContainerView fragmentView, ImageButton imBack,
      ImageView imgDelete, ImageView imgSearch, LinearLayout llTitle, RelativeLayout rlSearchView,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.fragmentView = fragmentView;
    this.imBack = imBack;
    this.imgDelete = imgDelete;
    this.imgSearch = imgSearch;
    this.llTitle = llTitle;
    this.rlSearchView = rlSearchView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivitySelectAreaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAreaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root. With false, root only lends layout
    // parameters.
    return ViewDataBinding.<ActivitySelectAreaNewBinding>inflateInternal(inflater, R.layout.activity_select_area_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectAreaNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAreaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the tree detached, so the caller must place the
    // root view in a container.
    return ViewDataBinding.<ActivitySelectAreaNewBinding>inflateInternal(inflater, R.layout.activity_select_area_new, null, false, component);
  }

  public static ActivitySelectAreaNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectAreaNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing tree. The runtime resolves the binder by this layout's id, and the cast
    // assumes the view came from activity_select_area_new.
    return (ActivitySelectAreaNewBinding)bind(component, view, R.layout.activity_select_area_new);
  }
}
