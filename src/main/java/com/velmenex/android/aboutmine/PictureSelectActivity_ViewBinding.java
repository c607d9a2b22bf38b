/*
 * Binds the activity's annotated view fields by looking up each id in the given root (the window's
 * decor view by default) and casting it to the field's type; a missing or mistyped view makes the
 * lookup fail at bind time. unbind nulls every field and drops the target reference.
 */
package com.velmenex.android.aboutmine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenex.android.R;

public class PictureSelectActivity_ViewBinding implements Unbinder {
  private PictureSelectActivity target;

  public PictureSelectActivity_ViewBinding(PictureSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PictureSelectActivity_ViewBinding(PictureSelectActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_image_show_name, "field 'etName'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_image_show_type, "field 'tvType'", TextView.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.sp_image_show, "field 'spType'", Spinner.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_image_show_photo, "field 'rvPhoto'", RecyclerView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_image_show_update, "field 'btnUpdate'", Button.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu_title_menu, "field 'tvTitleMenu'", TextView.class);
  }

  @Override
  public void unbind() {
    PictureSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.tvType = null;
    target.spType = null;
    target.rvPhoto = null;
    target.btnUpdate = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvTitleMenu = null;
  }
}
