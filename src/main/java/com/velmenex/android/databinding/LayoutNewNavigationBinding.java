/*
 * Declares the binding for layout_new_navigation, with final references to a banner, the root
 * FrameLayout, two image views and a text view, and no variables. Every static inflate and bind
 * overload passes R.layout.layout_new_navigation to the data binding library, which returns the
 * concrete subclass.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;
import com.youth.banner.Banner;

public abstract class LayoutNewNavigationBinding extends ViewDataBinding {
  @NonNull
  public final Banner bannerLoading;

  @NonNull
  public final FrameLayout clLoading;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ImageView ivLunbo;

  @NonNull
  public final TextView tvJump;

  /**
   * The views arrive already resolved from the subclass's bindings array, in the order of these
   * parameters.
   */
  protected LayoutNewNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner bannerLoading, FrameLayout clLoading, ImageView imgView, ImageView ivLunbo,
      TextView tvJump) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerLoading = bannerLoading;
    this.clLoading = clLoading;
    this.imgView = imgView;
    this.ivLunbo = ivLunbo;
    this.tvJump = tvJump;
  }

  @NonNull
  public static LayoutNewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params for the inflated view even when
    // attachToRoot is false.
    return ViewDataBinding.<LayoutNewNavigationBinding>inflateInternal(inflater, R.layout.layout_new_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNewNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so no container contributes layout params to the
    // root view.
    return ViewDataBinding.<LayoutNewNavigationBinding>inflateInternal(inflater, R.layout.layout_new_navigation, null, false, component);
  }

  @NonNull
  public static LayoutNewNavigationBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNewNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view inflated from R.layout.layout_new_navigation for the
    // cast to this type to hold.
    return (LayoutNewNavigationBinding)bind(component, view, R.layout.layout_new_navigation);
  }
}
