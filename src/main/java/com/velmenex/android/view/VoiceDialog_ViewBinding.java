package com.velmenex.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenex.android.R;

/**
 * Binds the views of VoiceDialog into its fields. The dialog sets its own click listeners after
 * binding, so nothing is wired here. Call unbind() once, when the dialog no longer needs the views.
 */
public class VoiceDialog_ViewBinding implements Unbinder {
  private VoiceDialog target;

  @UiThread
  public VoiceDialog_ViewBinding(VoiceDialog target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceDialog_ViewBinding(VoiceDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout. The description string
    // is used only in that error message.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgVoice = Utils.findRequiredViewAsType(source, R.id.img_voice, "field 'imgVoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceDialog target = this.target;
    // A second unbind() fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvArea = null;
    target.tvTitle = null;
    target.imgVoice = null;
  }
}
