/*
 * Connects MainActivity's layout sections and ad container to its fields, and clears them later.
 * The one-argument constructor searches the activity's window, so it must run after the layout is
 * set. unbind nulls each field and works only once.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's root view, which contains everything the activity inflated with
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a LinearLayout, and the
        // message names the field.
        target.iv_vdo = Utils.findRequiredViewAsType(source, R.id.iv_vdo, "field 'iv_vdo'", LinearLayout.class);
        target.iv_img_quotes = Utils.findRequiredViewAsType(source, R.id.iv_img_quotes, "field 'iv_img_quotes'", LinearLayout.class);
        target.iv_msg_quotes = Utils.findRequiredViewAsType(source, R.id.iv_msg_quotes, "field 'iv_msg_quotes'", LinearLayout.class);
        target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", LinearLayout.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target is null after the first unbind, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_vdo = null;
        target.iv_img_quotes = null;
        target.iv_msg_quotes = null;
        target.iv_fav = null;
        target.adView = null;
    }
}
