/*
 * Connects fourteen views of an ImageNewShowActivity layout to the activity's fields when the
 * binding is built, and sets them back to null in unbind. This includes the upload button, the two
 * image lists, the edit checkbox and the title-bar back button and menu text. The activity's
 * fields stay filled from construction until unbind, and each binding object can be unbound only
 * once.
 */
package com.velmenex.android.aboutmine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenex.android.R;

public class ImageNewShowActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is set to null there so that a repeated unbind can be
   * detected.
   */
  private ImageNewShowActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run on
   * the target.
   */
  public ImageNewShowActivity_ViewBinding(ImageNewShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageNewShowActivity_ViewBinding(ImageNewShowActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view cannot be cast to the requested class, so every view listed here must exist in the
    // layout.
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recycler_view_company_img, "field 'recyclerViewImg'", RecyclerView.class);
    target.recyclerViewMoreImg = Utils.findRequiredViewAsType(source, R.id.recycler_view_img_more, "field 'recyclerViewMoreImg'", RecyclerView.class);
    target.llNoDateView = Utils.findRequiredViewAsType(source, R.id.ll_no_date_view, "field 'llNoDateView'", LinearLayout.class);
    target.rlCompantImages = Utils.findRequiredViewAsType(source, R.id.rl_company_images, "field 'rlCompantImages'", RelativeLayout.class);
    target.btnUploadImage = Utils.findRequiredViewAsType(source, R.id.btn_upload_image, "field 'btnUploadImage'", Button.class);
    target.cbEditImgs = Utils.findRequiredViewAsType(source, R.id.cb_edit_imgs, "field 'cbEditImgs'", CheckBox.class);
    target.tvUserGuide = Utils.findRequiredViewAsType(source, R.id.tv_user_guide, "field 'tvUserGuide'", TextView.class);
    target.tvDisplayPicturesMore = Utils.findRequiredViewAsType(source, R.id.tv_display_pictures_more, "field 'tvDisplayPicturesMore'", TextView.class);
    target.flUploadImgs = Utils.findRequiredViewAsType(source, R.id.fl_upload_imgs, "field 'flUploadImgs'", FrameLayout.class);
    target.inBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'inBack'", ImageButton.class);
    target.tvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_menu_title_menu, "field 'tvMenuTitle'", TextView.class);
    target.llDisplay = Utils.findRequiredViewAsType(source, R.id.ll_display, "field 'llDisplay'", LinearLayout.class);
    // Only this view is bound without a cast, so the field stays a plain View of any kind.
    target.viewPopupWindow = Utils.findRequiredView(source, R.id.view_popup_window, "field 'viewPopupWindow'");
    target.rlCompanyImgMore = Utils.findRequiredViewAsType(source, R.id.rl_company_images_more, "field 'rlCompanyImgMore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageNewShowActivity target = this.target;
    // Throws on a second unbind instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind hits the check
    // above.
    this.target = null;

    target.recyclerViewImg = null;
    target.recyclerViewMoreImg = null;
    target.llNoDateView = null;
    target.rlCompantImages = null;
    target.btnUploadImage = null;
    target.cbEditImgs = null;
    target.tvUserGuide = null;
    target.tvDisplayPicturesMore = null;
    target.flUploadImgs = null;
    target.inBack = null;
    target.tvMenuTitle = null;
    target.llDisplay = null;
    target.viewPopupWindow = null;
    target.rlCompanyImgMore = null;
  }
}
