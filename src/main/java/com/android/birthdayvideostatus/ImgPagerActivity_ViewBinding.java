/*
 * Connects ImgPagerActivity's pager, arrow, share, favourite, download and back views to its
 * fields, and clears them again. The one-argument constructor searches the activity's whole
 * window, so the layout must already be set. The two-argument constructor searches under any given
 * view. unbind nulls every field and can run only once.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImgPagerActivity_ViewBinding implements Unbinder {
    private ImgPagerActivity target;

    @UiThread
    public ImgPagerActivity_ViewBinding(ImgPagerActivity target) {
        // The decor view is the window's root, so every view from setContentView lies under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImgPagerActivity_ViewBinding(ImgPagerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the named type, and the
        // message quotes the field.
        target.vp_qt = Utils.findRequiredViewAsType(source, R.id.vp_qt, "field 'vp_qt'", CustomViewPager.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
        target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImgPagerActivity target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_qt = null;
        target.iv_left = null;
        target.iv_right = null;
        target.iv_share = null;
        target.iv_fav = null;
        target.iv_down = null;
        target.iv_back = null;
    }
}
