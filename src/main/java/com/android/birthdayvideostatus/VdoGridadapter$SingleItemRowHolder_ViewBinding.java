/*
 * Connects a grid row holder's five view fields to views found by id in the row layout, and
 * disconnects them again. The constructor looks up each view and fails if one is missing or of the
 * wrong type. unbind clears the fields once, and a second call throws.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VdoGridadapter$SingleItemRowHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get set. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private VdoGridadapter.SingleItemRowHolder target;

  @UiThread
  public VdoGridadapter$SingleItemRowHolder_ViewBinding(VdoGridadapter.SingleItemRowHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the named type. The quoted text
    // names the field in that error.
    target.iv_vdo = Utils.findRequiredViewAsType(source, R.id.iv_vdo, "field 'iv_vdo'", ImageView.class);
    target.iv_shadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'iv_shadow'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_base = Utils.findRequiredViewAsType(source, R.id.rl_base, "field 'rl_base'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VdoGridadapter.SingleItemRowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at the null check above.
    this.target = null;

    target.iv_vdo = null;
    target.iv_shadow = null;
    target.iv_delete = null;
    target.tv_title = null;
    target.rl_base = null;
  }
}
