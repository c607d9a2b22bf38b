/*
 * Binds the views of a complaint screen's layout onto public fields of a ComplaintActivity, and
 * sends taps on the back button, the service-call text and the submit text to the activity's
 * single onClick method. The constructor finds each view by id and casts it to the field's type.
 * It also keeps the three clickable views in fields so that unbind can detach their listeners
 * later. unbind clears every activity field and every listener, and it may run only once per
 * binding.
 */
package com.velmenex.android.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmenex.android.R;

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  private View view7f090272;

  private View view7f0900de;

  private View view7f090908;

  @UiThread
  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window; the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once when the id is absent, and the quoted text names the field
    // and method in the error.
    view = Utils.findRequiredView(source, R.id.imb_title_back, "field 'imbTitleBack' and method 'onClick'");
    target.imbTitleBack = Utils.castView(view, R.id.imb_title_back, "field 'imbTitleBack'", ImageButton.class);
    // The view is kept here so unbind can remove its listener, because the activity field is
    // nulled before that step.
    view7f090272 = view;
    // Debounced so that rapid repeat taps reach onClick as one call; the view passed on lets
    // onClick tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_service, "field 'callService' and method 'onClick'");
    target.callService = Utils.castView(view, R.id.call_service, "field 'callService'", TextView.class);
    view7f0900de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbFreightFake = Utils.findRequiredViewAsType(source, R.id.cb_freight_fake, "field 'cbFreightFake'", CheckBox.class);
    target.cbServiceBad = Utils.findRequiredViewAsType(source, R.id.cb_service_bad, "field 'cbServiceBad'", CheckBox.class);
    target.cbFalseInformation = Utils.findRequiredViewAsType(source, R.id.cb_false_information, "field 'cbFalseInformation'", CheckBox.class);
    target.cbElse = Utils.findRequiredViewAsType(source, R.id.cb_else, "field 'cbElse'", CheckBox.class);
    target.etWord = Utils.findRequiredViewAsType(source, R.id.et_word, "field 'etWord'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    target.rvShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'rvShow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f090908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVipPhone = Utils.findRequiredViewAsType(source, R.id.tv_vip_phone, "field 'tvVipPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imbTitleBack = null;
    target.tvTitle = null;
    target.callService = null;
    target.cbFreightFake = null;
    target.cbServiceBad = null;
    target.cbFalseInformation = null;
    target.cbElse = null;
    target.etWord = null;
    target.tvWordCount = null;
    target.rvShow = null;
    target.tvSubmit = null;
    target.tvVipPhone = null;

    // Uses the references kept by the constructor, since the activity fields are already null at
    // this point.
    view7f090272.setOnClickListener(null);
    view7f090272 = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f090908.setOnClickListener(null);
    view7f090908 = null;
  }
}
