/*
 * Connects the six @BindView fields of ShareMsgActivity to their layout views and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches any given view.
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

public class ShareMsgActivity_ViewBinding implements Unbinder {
  private ShareMsgActivity target;

  @UiThread
  public ShareMsgActivity_ViewBinding(ShareMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMsgActivity_ViewBinding(ShareMsgActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view is not of the
    // requested class, naming the field in the message.
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    target.iv_sv = Utils.findRequiredViewAsType(source, R.id.iv_sv, "field 'iv_sv'", ImageView.class);
    target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
    target.rl_pb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rl_pb'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMsgActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_share = null;
    target.iv_download = null;
    target.iv_sv = null;
    target.iv_fav = null;
    target.tv_header = null;
    target.rl_pb = null;
  }
}
