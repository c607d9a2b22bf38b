/*
 * Connects the views in an ImageEditActivity layout to that activity's fields when the binding is
 * built, and sets those fields back to null in unbind. Each binding object serves one target and
 * can be unbound once.
 */
package com.velmenex.android.aboutmine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenex.android.R;

public class ImageEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value means the bindings have already been cleared.
   */
  private ImageEditActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this
   * constructor runs or the lookups below will fail.
   */
  public ImageEditActivity_ViewBinding(ImageEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageEditActivity_ViewBinding(ImageEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted field name appears in that error message.
    target.editRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_edit, "field "
        + "'editRecyclerView'", RecyclerView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field "
        + "'tvSelectAll'", TextView.class);
    target.tvDeleteImgs = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field "
        + "'tvDeleteImgs'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'",
        ImageButton.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_menu_title_menu, "field "
        + "'tvBack'", TextView.class);
    target.tvNoMoreImg = Utils.findRequiredViewAsType(source, R.id.tv_no_more_img, "field "
        + "'tvNoMoreImg'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageEditActivity target = this.target;
    // A second call to unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editRecyclerView = null;
    target.tvSelectAll = null;
    target.tvDeleteImgs = null;
    target.imgBack = null;
    target.tvBack = null;
    target.tvNoMoreImg = null;
  }
}
