/*
 * Gives typed access to the views of the dialog_common2 layout: five TextViews, an ImageView and a
 * plain View. An instance comes from inflate for a new tree, or from bind for a tree already
 * inflated. Both pass dialog_common2's id to the data binding runtime, which builds the matching
 * subclass. It has every field of DialogCommonBinding by the same name and type, plus ivClose.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;

public abstract class DialogCommon2Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnDialogLeft;

  @NonNull
  public final TextView btnDialogRight;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogContent2;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View vLine;

  /**
   * Fields are assigned once and never reassigned. vLine is typed only as View, so callers get no
   * widget-specific methods on it.
   */
  protected DialogCommon2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDialogLeft, TextView btnDialogRight, ImageView ivClose, TextView tvDialogContent,
      TextView tvDialogContent2, TextView tvDialogTitle, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDialogLeft = btnDialogLeft;
    this.btnDialogRight = btnDialogRight;
    this.ivClose = ivClose;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogContent2 = tvDialogContent2;
    this.tvDialogTitle = tvDialogTitle;
    this.vLine = vLine;
  }

  @NonNull
  public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root at once; with false, root only provides layout
    // parameters.
    return ViewDataBinding.<DialogCommon2Binding>inflateInternal(inflater, R.layout.dialog_common2, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: with a null parent, no container layout parameters are built for the
    // root view, and nothing is attached.
    return ViewDataBinding.<DialogCommon2Binding>inflateInternal(inflater, R.layout.dialog_common2, null, false, component);
  }

  public static DialogCommon2Binding bind(@NonNull View view) {
    // Wraps an existing tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommon2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view's tree was inflated from dialog_common2; the runtime picks the binder
    // by that layout's id.
    return (DialogCommon2Binding)bind(component, view, R.layout.dialog_common2);
  }
}
