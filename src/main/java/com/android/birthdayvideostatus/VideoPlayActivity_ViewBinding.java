/*
 * Fills twelve view fields of the video player screen from the activity's layout and clears them
 * on unbind. The fields include the BetterVideoPlayer, the seek bar, the time labels, the action
 * icons and a grid RecyclerView. Each lookup fails with an error naming the field when an id is
 * missing or the view has another type.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here means the bindings were already
   * released.
   */
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Searches the whole window from its decor view, so this works only after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
    target.rv_vdogrid = Utils.findRequiredViewAsType(source, R.id.rv_vdogrid, "field 'rv_vdogrid'", RecyclerView.class);
    // The player view is required. A layout without a bvp of this class fails here rather than
    // later during playback.
    target.bvp = Utils.findRequiredViewAsType(source, R.id.bvp, "field 'bvp'", BetterVideoPlayer.class);
    target.iv_reload = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'iv_reload'", ImageView.class);
    target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    target.iv_playpause = Utils.findRequiredViewAsType(source, R.id.iv_playpause, "field 'iv_playpause'", ImageView.class);
    target.iv_sound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'iv_sound'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    // The progressBar field is bound to the rl_pb id, which is a RelativeLayout, not a ProgressBar
    // widget.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'progressBar'", RelativeLayout.class);
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", SeekBar.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the null check.
    this.target = null;

    target.tv_header = null;
    target.rv_vdogrid = null;
    // After unbind every field is null, so the activity must not touch them.
    target.bvp = null;
    target.iv_reload = null;
    target.iv_fav = null;
    target.iv_playpause = null;
    target.iv_sound = null;
    target.iv_share = null;
    target.progressBar = null;
    target.seek = null;
    target.tv_current = null;
    target.tv_total = null;
  }
}
