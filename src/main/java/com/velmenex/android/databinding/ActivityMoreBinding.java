package com.velmenex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout activity_more (the older MoreActivity). Each final field is a view with an id in
 * that layout, set once in the constructor and never null.
 */
public abstract class ActivityMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvGps;

  @NonNull
  public final TextView tvInsured;

  @NonNull
  public final TextView tvLocalLogistics;

  @NonNull
  public final TextView tvMoreBiddingManager;

  @NonNull
  public final TextView tvMoreCompleteInfo;

  @NonNull
  public final TextView tvMoreServer;

  @NonNull
  public final TextView tvMoreWeb;

  @NonNull
  public final TextView tvTools;

  protected ActivityMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvGps, TextView tvInsured, TextView tvLocalLogistics, TextView tvMoreBiddingManager,
      TextView tvMoreCompleteInfo, TextView tvMoreServer, TextView tvMoreWeb, TextView tvTools) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGps = tvGps;
    this.tvInsured = tvInsured;
    this.tvLocalLogistics = tvLocalLogistics;
    this.tvMoreBiddingManager = tvMoreBiddingManager;
    this.tvMoreCompleteInfo = tvMoreCompleteInfo;
    this.tvMoreServer = tvMoreServer;
    this.tvMoreWeb = tvMoreWeb;
    this.tvTools = tvTools;
  }
}
