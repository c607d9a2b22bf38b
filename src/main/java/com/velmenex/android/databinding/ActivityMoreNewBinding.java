/*
 * Holds typed references to the views of the activity_more_new layout, a LinearLayout and a set of
 * TextViews, each assigned once in the constructor. The static inflate overloads create the layout
 * and its binding in one step. The bind overloads attach a binding to a view tree already inflated
 * from that layout. The overloads without a component argument pass DataBindingUtil's default
 * component on to the deprecated ones.
 */
package com.velmenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmenex.android.R;

/**
 * Abstract: instances come from ViewDataBinding.inflateInternal or bind, which pick the concrete
 * class for this layout; there is no public constructor.
 */
public abstract class ActivityMoreNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout more;

  @NonNull
  public final TextView tvConsigneeManagement;

  @NonNull
  public final TextView tvLocalLogistics;

  @NonNull
  public final TextView tvMoreBiddingManager;

  @NonNull
  public final TextView tvMoreServer;

  @NonNull
  public final TextView tvToolsBlackName;

  @NonNull
  public final TextView tvToolsCount;

  @NonNull
  public final TextView tvToolsIdCard;

  @NonNull
  public final TextView tvToolsMile;

  @NonNull
  public final TextView tvToolsNearby;

  @NonNull
  public final TextView tvToolsQiyeku;

  @NonNull
  public final TextView tvToolsShunFeng;

  @NonNull
  public final TextView tvToolsWeizhang;

  @NonNull
  public final TextView tvToolsZiXun;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable fields the binding
   * may track.
   */
  protected ActivityMoreNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout more, TextView tvConsigneeManagement, TextView tvLocalLogistics,
      TextView tvMoreBiddingManager, TextView tvMoreServer, TextView tvToolsBlackName,
      TextView tvToolsCount, TextView tvToolsIdCard, TextView tvToolsMile, TextView tvToolsNearby,
      TextView tvToolsQiyeku, TextView tvToolsShunFeng, TextView tvToolsWeizhang,
      TextView tvToolsZiXun) {
    super(_bindingComponent, _root, _localFieldCount);
    this.more = more;
    this.tvConsigneeManagement = tvConsigneeManagement;
    this.tvLocalLogistics = tvLocalLogistics;
    this.tvMoreBiddingManager = tvMoreBiddingManager;
    this.tvMoreServer = tvMoreServer;
    this.tvToolsBlackName = tvToolsBlackName;
    this.tvToolsCount = tvToolsCount;
    this.tvToolsIdCard = tvToolsIdCard;
    this.tvToolsMile = tvToolsMile;
    this.tvToolsNearby = tvToolsNearby;
    this.tvToolsQiyeku = tvToolsQiyeku;
    this.tvToolsShunFeng = tvToolsShunFeng;
    this.tvToolsWeizhang = tvToolsWeizhang;
    this.tvToolsZiXun = tvToolsZiXun;
  }

  @NonNull
  public static ActivityMoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityMoreNewBinding>inflateInternal(inflater, R.layout.activity_more_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoreNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container and is not
    // attached.
    return ViewDataBinding.<ActivityMoreNewBinding>inflateInternal(inflater, R.layout.activity_more_new, null, false, component);
  }

  @NonNull
  public static ActivityMoreNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view tree inflated from activity_more_new; the result is cast
    // to this type.
    return (ActivityMoreNewBinding)bind(component, view, R.layout.activity_more_new);
  }
}
