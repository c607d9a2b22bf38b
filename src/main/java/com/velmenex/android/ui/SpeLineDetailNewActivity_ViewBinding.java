/*
 * Binds each view field of a SpeLineDetailNewActivity to the view with the matching id in its
 * layout, and clears those fields again on unbind. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches any root it is given. Every
 * lookup is required, so a missing id or a view of the wrong class makes construction throw
 * instead of leaving a null field. After construction the activity holds live views until unbind
 * is called, which may happen once only.
 */
package com.velmenex.android.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmenex.android.R;
import com.velmenex.android.view.MyScrollView;
import com.youth.banner.indicator.RectangleIndicator;

public class SpeLineDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is held only until unbind, which also uses it being
   * null to detect a second call.
   */
  private SpeLineDetailNewActivity target;

  public SpeLineDetailNewActivity_ViewBinding(SpeLineDetailNewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public SpeLineDetailNewActivity_ViewBinding(SpeLineDetailNewActivity target, View source) {
    // The target is stored before any lookup; if a lookup throws partway, fields already assigned
    // stay set and, since the constructor never returns, there is no binding object to unbind
    // them.
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class; the quoted text names the field in the exception raised when the id is absent or the
    // view is of another class.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.tvComType = Utils.findRequiredViewAsType(source, R.id.tv_com_type, "field 'tvComType'", TextView.class);
    target.tvShiming = Utils.findRequiredViewAsType(source, R.id.tv_shiming, "field 'tvShiming'", TextView.class);
    target.tvIsvip = Utils.findRequiredViewAsType(source, R.id.tv_isvip, "field 'tvIsvip'", TextView.class);
    target.tvIsvipYear = Utils.findRequiredViewAsType(source, R.id.tv_isvip_year, "field 'tvIsvipYear'", TextView.class);
    // RecyclerView fields are only located here; adapters and layout managers must be attached by
    // the activity before they show anything.
    target.recLineDetail = Utils.findRequiredViewAsType(source, R.id.rec_line_detail, "field 'recLineDetail'", RecyclerView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvAddressFrom = Utils.findRequiredViewAsType(source, R.id.tv_address_from, "field 'tvAddressFrom'", TextView.class);
    target.tv_cfwd = Utils.findRequiredViewAsType(source, R.id.tv_cfwd, "field 'tv_cfwd'", TextView.class);
    target.tv_ddwd = Utils.findRequiredViewAsType(source, R.id.tv_ddwd, "field 'tv_ddwd'", TextView.class);
    target.tvComDetail = Utils.findRequiredViewAsType(source, R.id.tv_com_detail, "field 'tvComDetail'", TextView.class);
    target.tvMoreComDetial = Utils.findRequiredViewAsType(source, R.id.tv_more_com_detial, "field 'tvMoreComDetial'", TextView.class);
    target.tvComName = Utils.findRequiredViewAsType(source, R.id.tv_com_name, "field 'tvComName'", TextView.class);
    target.tvLingjun = Utils.findRequiredViewAsType(source, R.id.tv_lingjun, "field 'tvLingjun'", TextView.class);
    target.tvReadNumber = Utils.findRequiredViewAsType(source, R.id.tv_read_number, "field 'tvReadNumber'", TextView.class);
    target.tvUserNameFrom = Utils.findRequiredViewAsType(source, R.id.tv_user_name_from, "field 'tvUserNameFrom'", TextView.class);
    target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvFromToTitle = Utils.findRequiredViewAsType(source, R.id.tv_from_to_title, "field 'tvFromToTitle'", TextView.class);
    target.recLineDetailTo = Utils.findRequiredViewAsType(source, R.id.rec_line_detail_to, "field 'recLineDetailTo'", RecyclerView.class);
    target.llAddressFrom = Utils.findRequiredViewAsType(source, R.id.ll_address_from, "field 'llAddressFrom'", LinearLayout.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.tvCallPhone = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    // The scroll container is bound as the app's own MyScrollView, so the layout element with this
    // id must be that class or a subclass of it.
    target.svView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'svView'", MyScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tv_status_bar, "field 'tvStatusBar'", TextView.class);
    target.imgBackShow = Utils.findRequiredViewAsType(source, R.id.img_back_show, "field 'imgBackShow'", ImageView.class);
    target.frame_layout_banner = Utils.findRequiredViewAsType(source, R.id.frame_layout_banner, "field 'frame_layout_banner'", FrameLayout.class);
    target.tv_super_vip = Utils.findRequiredViewAsType(source, R.id.tv_super_vip, "field 'tv_super_vip'", TextView.class);
    // This one view is bound through findRequiredView with no class argument, so it is typed as a
    // plain View and any kind of view with this id is accepted.
    target.v_super_vip = Utils.findRequiredView(source, R.id.v_super_vip, "field 'v_super_vip'");
    target.rl_wd_more = Utils.findRequiredViewAsType(source, R.id.rl_wd_more, "field 'rl_wd_more'", RecyclerView.class);
    target.rl_wd = Utils.findRequiredViewAsType(source, R.id.rl_wd, "field 'rl_wd'", RecyclerView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.iv_ts = Utils.findRequiredViewAsType(source, R.id.iv_ts, "field 'iv_ts'", ImageView.class);
    target.fl_ts = Utils.findRequiredViewAsType(source, R.id.fl_ts, "field 'fl_ts'", FrameLayout.class);
    target.tv_more_wd = Utils.findRequiredViewAsType(source, R.id.tv_more_wd, "field 'tv_more_wd'", TextView.class);
    target.iv_more_wd = Utils.findRequiredViewAsType(source, R.id.iv_more_wd, "field 'iv_more_wd'", ImageView.class);
    target.fl_more_wd = Utils.findRequiredViewAsType(source, R.id.fl_more_wd, "field 'fl_more_wd'", FrameLayout.class);
    target.ll_more_wd = Utils.findRequiredViewAsType(source, R.id.ll_more_wd, "field 'll_more_wd'", LinearLayout.class);
    target.ll_from_wd = Utils.findRequiredViewAsType(source, R.id.ll_from_wd, "field 'll_from_wd'", LinearLayout.class);
    target.ll_to_wd = Utils.findRequiredViewAsType(source, R.id.ll_to_wd, "field 'll_to_wd'", LinearLayout.class);
    target.ll_wd = Utils.findRequiredViewAsType(source, R.id.ll_wd, "field 'll_wd'", LinearLayout.class);
    target.ll_fuwu = Utils.findRequiredViewAsType(source, R.id.ll_fuwu, "field 'll_fuwu'", LinearLayout.class);
    target.ll_fuwuneirong = Utils.findRequiredViewAsType(source, R.id.ll_fuwuneirong, "field 'll_fuwuneirong'", LinearLayout.class);
    target.tv_fuwu = Utils.findRequiredViewAsType(source, R.id.tv_fuwu, "field 'tv_fuwu'", TextView.class);
    target.tv_fuwu1 = Utils.findRequiredViewAsType(source, R.id.tv_fuwu1, "field 'tv_fuwu1'", TextView.class);
    target.tv_fuwu2 = Utils.findRequiredViewAsType(source, R.id.tv_fuwu2, "field 'tv_fuwu2'", TextView.class);
    target.tv_fuwu3 = Utils.findRequiredViewAsType(source, R.id.tv_fuwu3, "field 'tv_fuwu3'", TextView.class);
    target.tv_fuwu4 = Utils.findRequiredViewAsType(source, R.id.tv_fuwu4, "field 'tv_fuwu4'", TextView.class);
    target.tv_fuwu5 = Utils.findRequiredViewAsType(source, R.id.tv_fuwu5, "field 'tv_fuwu5'", TextView.class);
    target.tv_fuwu6 = Utils.findRequiredViewAsType(source, R.id.tv_fuwu6, "field 'tv_fuwu6'", TextView.class);
    target.iv_fuwu1 = Utils.findRequiredViewAsType(source, R.id.iv_fuwu1, "field 'iv_fuwu1'", ImageView.class);
    target.iv_fuwu2 = Utils.findRequiredViewAsType(source, R.id.iv_fuwu2, "field 'iv_fuwu2'", ImageView.class);
    target.iv_fuwu3 = Utils.findRequiredViewAsType(source, R.id.iv_fuwu3, "field 'iv_fuwu3'", ImageView.class);
    target.iv_fuwu4 = Utils.findRequiredViewAsType(source, R.id.iv_fuwu4, "field 'iv_fuwu4'", ImageView.class);
    target.iv_fuwu5 = Utils.findRequiredViewAsType(source, R.id.iv_fuwu5, "field 'iv_fuwu5'", ImageView.class);
    target.iv_fuwu6 = Utils.findRequiredViewAsType(source, R.id.iv_fuwu6, "field 'iv_fuwu6'", ImageView.class);
    target.ll_zizhi = Utils.findRequiredViewAsType(source, R.id.ll_zizhi, "field 'll_zizhi'", LinearLayout.class);
    target.fl_zizhi = Utils.findRequiredViewAsType(source, R.id.fl_zizhi, "field 'fl_zizhi'", FrameLayout.class);
    target.iv_zizhi = Utils.findRequiredViewAsType(source, R.id.iv_zizhi, "field 'iv_zizhi'", ImageView.class);
    target.iv_cfwd = Utils.findRequiredViewAsType(source, R.id.iv_cfwd, "field 'iv_cfwd'", ImageView.class);
    target.tvCallPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_call_phone2, "field 'tvCallPhone2'", TextView.class);
    target.tv_pc_title = Utils.findRequiredViewAsType(source, R.id.tv_pc_title, "field 'tv_pc_title'", TextView.class);
    target.tv_zc_title = Utils.findRequiredViewAsType(source, R.id.tv_zc_title, "field 'tv_zc_title'", TextView.class);
    target.rl_pinche = Utils.findRequiredViewAsType(source, R.id.rl_pinche, "field 'rl_pinche'", RecyclerView.class);
    target.vp_zhengche = Utils.findRequiredViewAsType(source, R.id.vp_zhengche, "field 'vp_zhengche'", ViewPager.class);
    // The indicator is the banner library's RectangleIndicator, so the layout must declare that
    // widget, or a subclass, under this id.
    target.vp_zc_bottom = Utils.findRequiredViewAsType(source, R.id.vp_zc_bottom, "field 'vp_zc_bottom'", RectangleIndicator.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    // This is the last lookup; a view added to the activity needs a line here and a matching null
    // assignment in unbind.
    target.ll_price_nologin = Utils.findRequiredViewAsType(source, R.id.ll_price_nologin, "field 'll_price_nologin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the binding's own reference can be cleared before the view
    // fields are nulled.
    SpeLineDetailNewActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means this binding object no longer keeps the activity reachable even
    // if the binding itself lingers.
    this.target = null;

    // Each field assigned in the constructor is nulled here, v_super_vip included, so the activity
    // stops holding views after unbind; a field missing from this list would keep its view.
    target.llTitle = null;
    target.img_back = null;
    target.tvComType = null;
    target.tvShiming = null;
    target.tvIsvip = null;
    target.tvIsvipYear = null;
    target.recLineDetail = null;
    target.tvShare = null;
    target.tvAddressFrom = null;
    target.tv_cfwd = null;
    target.tv_ddwd = null;
    target.tvComDetail = null;
    target.tvMoreComDetial = null;
    target.tvComName = null;
    target.tvLingjun = null;
    target.tvReadNumber = null;
    target.tvUserNameFrom = null;
    target.tvUserMobile = null;
    target.tvUserPhone = null;
    target.tvFromToTitle = null;
    target.recLineDetailTo = null;
    target.llAddressFrom = null;
    target.tvCollect = null;
    target.tvCallPhone = null;
    target.svView = null;
    target.tvTitle = null;
    target.tvStatusBar = null;
    target.imgBackShow = null;
    target.frame_layout_banner = null;
    target.tv_super_vip = null;
    target.v_super_vip = null;
    target.rl_wd_more = null;
    target.rl_wd = null;
    target.iv_more = null;
    target.iv_ts = null;
    target.fl_ts = null;
    target.tv_more_wd = null;
    target.iv_more_wd = null;
    target.fl_more_wd = null;
    target.ll_more_wd = null;
    target.ll_from_wd = null;
    target.ll_to_wd = null;
    target.ll_wd = null;
    target.ll_fuwu = null;
    target.ll_fuwuneirong = null;
    target.tv_fuwu = null;
    target.tv_fuwu1 = null;
    target.tv_fuwu2 = null;
    target.tv_fuwu3 = null;
    target.tv_fuwu4 = null;
    target.tv_fuwu5 = null;
    target.tv_fuwu6 = null;
    target.iv_fuwu1 = null;
    target.iv_fuwu2 = null;
    target.iv_fuwu3 = null;
    target.iv_fuwu4 = null;
    target.iv_fuwu5 = null;
    target.iv_fuwu6 = null;
    target.ll_zizhi = null;
    target.fl_zizhi = null;
    target.iv_zizhi = null;
    target.iv_cfwd = null;
    target.tvCallPhone2 = null;
    target.tv_pc_title = null;
    target.tv_zc_title = null;
    target.rl_pinche = null;
    target.vp_zhengche = null;
    target.vp_zc_bottom = null;
    target.ll_price = null;
    target.ll_price_nologin = null;
  }
}
