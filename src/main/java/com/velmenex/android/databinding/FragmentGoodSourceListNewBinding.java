/*
 * Gives typed access to the views of the fragment_good_source_list_new layout: a FrameLayout, an
 * ObserverRecyclerView, a SmartRefreshLayout and a TextView. Callers obtain an instance in one of
 * two ways. The inflate overloads build a new tree, and bind wraps one that is already inflated.
 * Both give this layout's id to the data binding runtime, which builds the concrete subclass. The
 * four fields are final and set once in the constructor.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmenex.android.R;
import com.velmenex.android.view.ObserverRecyclerView;

public abstract class FragmentGoodSourceListNewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ObserverRecyclerView list;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView tvTuijian;

  /**
   * Views are stored as passed. The subclass must give them in this order, so that the refresh
   * field holds the SmartRefreshLayout and list holds the ObserverRecyclerView.
   */
  protected FragmentGoodSourceListNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContent, ObserverRecyclerView list,
      SmartRefreshLayout refresh, TextView tvTuijian) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.list = list;
    this.refresh = refresh;
    this.tvTuijian = tvTuijian;
  }

  @NonNull
  public static FragmentGoodSourceListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoodSourceListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root. false uses root only for layout
    // parameters, as when a fragment returns its view for the container to attach.
    return ViewDataBinding.<FragmentGoodSourceListNewBinding>inflateInternal(inflater, R.layout.fragment_good_source_list_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGoodSourceListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGoodSourceListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached tree whose root has no container layout parameters.
    return ViewDataBinding.<FragmentGoodSourceListNewBinding>inflateInternal(inflater, R.layout.fragment_good_source_list_new, null, false, component);
  }

  public static FragmentGoodSourceListNewBinding bind(@NonNull View view) {
    // Wraps an existing tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGoodSourceListNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The runtime resolves the binder by fragment_good_source_list_new's id, and the cast assumes
    // view was inflated from that layout.
    return (FragmentGoodSourceListNewBinding)bind(component, view, R.layout.fragment_good_source_list_new);
  }
}
