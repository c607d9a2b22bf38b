/*
 * Holds typed references to the views of the activity_search_good_source2 layout: a RadioGroup
 * with three RadioButtons, three CheckBox filters, a voice ImageView, an area LinearLayout, a
 * customer-service ImageView and a ViewPager. It declares no bound variables, so it only gives
 * code direct access to these views. The static inflate and bind methods create it either by
 * inflating the layout or by wrapping a view already inflated from it, and ViewDataBinding builds
 * the concrete subclass.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * Abstract base whose subclass supplies the views; it has no view model field, getter or setter.
 */
public abstract class ActivitySearchGoodSource2Binding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbGoodSourceListCarLength;

  @NonNull
  public final CheckBox cbGoodSourceListFrom;

  @NonNull
  public final CheckBox cbGoodSourceListTo;

  @NonNull
  public final ViewPager flSearchGoodSourceFragment;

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
   * Stores each view handed over by the subclass; the search implementation passes 0 for
   * _localFieldCount because it observes nothing.
   */
  protected ActivitySearchGoodSource2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbGoodSourceListCarLength, CheckBox cbGoodSourceListFrom,
      CheckBox cbGoodSourceListTo, ViewPager flSearchGoodSourceFragment, ImageView imgVoice,
      LinearLayout llChoseArea, RadioButton rbSearchGoodList, RadioButton rbSearchGoodListFirst,
      RadioButton rbSearchGoodListMarked, RadioGroup rgSearchGoodNavigation,
      ImageView tvContactCustomerService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbGoodSourceListCarLength = cbGoodSourceListCarLength;
    this.cbGoodSourceListFrom = cbGoodSourceListFrom;
    this.cbGoodSourceListTo = cbGoodSourceListTo;
    this.flSearchGoodSourceFragment = flSearchGoodSourceFragment;
    this.imgVoice = imgVoice;
    this.llChoseArea = llChoseArea;
    this.rbSearchGoodList = rbSearchGoodList;
    this.rbSearchGoodListFirst = rbSearchGoodListFirst;
    this.rbSearchGoodListMarked = rbSearchGoodListMarked;
    this.rgSearchGoodNavigation = rgSearchGoodNavigation;
    this.tvContactCustomerService = tvContactCustomerService;
  }

  /**
   * Inflates the search layout with the default DataBindingComponent; with attachToRoot false the
   * view is not added to root, but root is still used for its layout params.
   */
  @NonNull
  public static ActivitySearchGoodSource2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.activity_search_good_source2 with the given component and
   * returns the binding created for it, typed as this class.
   */
  @Deprecated
  @NonNull
  public static ActivitySearchGoodSource2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchGoodSource2Binding>inflateInternal(inflater, R.layout.activity_search_good_source2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container supplies layout params for the layout's root view.
   */
  @NonNull
  public static ActivitySearchGoodSource2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards a null root and false to inflateInternal with the given component.
   */
  @Deprecated
  @NonNull
  public static ActivitySearchGoodSource2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchGoodSource2Binding>inflateInternal(inflater, R.layout.activity_search_good_source2, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_search_good_source2, using the default component.
   */
  public static ActivitySearchGoodSource2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding's static bind with this layout id and casts the result.
   */
  @Deprecated
  public static ActivitySearchGoodSource2Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySearchGoodSource2Binding)bind(component, view, R.layout.activity_search_good_source2);
  }
}
