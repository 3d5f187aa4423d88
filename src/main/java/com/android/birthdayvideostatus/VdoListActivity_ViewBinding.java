/*
 * Fills the list screen's header, grid and progress overlay fields from the activity's view tree,
 * and clears them on unbind. The one-argument constructor searches from the window's decor view.
 * The progressBar field maps to the rl_pb id.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VdoListActivity_ViewBinding implements Unbinder {
  private VdoListActivity target;

  @UiThread
  public VdoListActivity_ViewBinding(VdoListActivity target) {
    // Needs setContentView to have run first, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VdoListActivity_ViewBinding(VdoListActivity target, View source) {
    this.target = target;

    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
    target.rv_vdolist = Utils.findRequiredViewAsType(source, R.id.rv_vdolist, "field 'rv_vdolist'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VdoListActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header = null;
    target.rv_vdolist = null;
    target.progressBar = null;
  }
}
