/*
 * Binds the five view fields of a list row holder, the fl_ad frame and rl_img container among
 * them, to views in the row layout by id, and releases them on unbind. Each lookup fails at once
 * if the view is missing or of another type.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VdoListadapter$SingleItemRowHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That null is the check that makes a repeated unbind throw.
   */
  private VdoListadapter.SingleItemRowHolder target;

  @UiThread
  public VdoListadapter$SingleItemRowHolder_ViewBinding(VdoListadapter.SingleItemRowHolder target,
      View source) {
    this.target = target;

    target.iv_vdo = Utils.findRequiredViewAsType(source, R.id.iv_vdo, "field 'iv_vdo'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    // Required like the others, so the row layout must contain fl_ad as a FrameLayout.
    target.fl_ad = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'fl_ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VdoListadapter.SingleItemRowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_vdo = null;
    target.iv_delete = null;
    target.tv_title = null;
    target.rl_img = null;
    target.fl_ad = null;
  }
}
