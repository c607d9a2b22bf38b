/*
 * Gives typed access to the views of the activity_search_good_source layout: three CheckBoxes, a
 * ViewPager, an ImageButton, two ImageViews, a LinearLayout, and a RadioGroup with three
 * RadioButtons. Callers get an instance in one of two ways: the static inflate overloads build a
 * new view tree, and bind wraps a tree that has already been inflated. Both routes hand this
 * layout's id to the data binding runtime, which builds the concrete
 * ActivitySearchGoodSourceBindingImpl. The view fields are final and assigned once in the
 * constructor, so a holder can keep them for as long as it keeps the binding.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.velmenex.android.R;

public abstract class ActivitySearchGoodSourceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbGoodSourceListCarLength;

  @NonNull
  public final CheckBox cbGoodSourceListFrom;

  @NonNull
  public final CheckBox cbGoodSourceListTo;

  @NonNull
  public final ViewPager flSearchGoodSourceFragment;

  @NonNull
  public final ImageButton imBack;

  @NonNull
  public final ImageView imgVoice;

  @NonNull
  public final LinearLayout llChoseArea;

  @NonNull
  public final RadioButton rbSearchGoodList;

  @NonNull
  public final RadioButton rbSearchGoodListFirst;

  @NonNull
  public final RadioButton rbSearchGoodListMarked;

  @NonNull
  public final RadioGroup rgSearchGoodNavigation;

  @NonNull
  public final ImageView tvContactCustomerService;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which uses it as the number of observable
   * fields the subclass tracks. Each view argument is stored as given, with no check, so the
   * subclass must pass the views it found in the inflated tree, in this parameter order.
   */
  protected ActivitySearchGoodSourceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbGoodSourceListCarLength, CheckBox cbGoodSourceListFrom,
      CheckBox cbGoodSourceListTo, ViewPager flSearchGoodSourceFragment, ImageButton imBack,
      ImageView imgVoice, LinearLayout llChoseArea, RadioButton rbSearchGoodList,
      RadioButton rbSearchGoodListFirst, RadioButton rbSearchGoodListMarked,
      RadioGroup rgSearchGoodNavigation, ImageView tvContactCustomerService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbGoodSourceListCarLength = cbGoodSourceListCarLength;
    this.cbGoodSourceListFrom = cbGoodSourceListFrom;
    this.cbGoodSourceListTo = cbGoodSourceListTo;
    this.flSearchGoodSourceFragment = flSearchGoodSourceFragment;
    this.imBack = imBack;
    this.imgVoice = imgVoice;
    this.llChoseArea = llChoseArea;
    this.rbSearchGoodList = rbSearchGoodList;
    this.rbSearchGoodListFirst = rbSearchGoodListFirst;
    this.rbSearchGoodListMarked = rbSearchGoodListMarked;
    this.rgSearchGoodNavigation = rgSearchGoodNavigation;
    this.tvContactCustomerService = tvContactCustomerService;
  }

  @NonNull
  public static ActivitySearchGoodSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchGoodSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root only
    // supplies layout parameters for the tree's top view.
    return ViewDataBinding.<ActivitySearchGoodSourceBinding>inflateInternal(inflater, R.layout.activity_search_good_source, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchGoodSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchGoodSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree comes back detached and the caller must add the
    // root view to a container itself.
    return ViewDataBinding.<ActivitySearchGoodSourceBinding>inflateInternal(inflater, R.layout.activity_search_good_source, null, false, component);
  }

  public static ActivitySearchGoodSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchGoodSourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the binder by this layout's id, and the cast assumes view's tree was
    // inflated from activity_search_good_source.
    return (ActivitySearchGoodSourceBinding)bind(component, view, R.layout.activity_search_good_source);
  }
}
