/*
 * Connects a row holder's four image fields to their views and later disconnects them. The
 * constructor looks up each id under the given row view and assigns it, and unbind clears the
 * fields so the holder stops holding those views.
 */
package com.android.birthdayvideostatus;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImgListAdapter$SingleItemRowHolder_ViewBinding implements Unbinder {
    private ImgListAdapter.SingleItemRowHolder target;

    @UiThread
    public ImgListAdapter$SingleItemRowHolder_ViewBinding(ImgListAdapter.SingleItemRowHolder target, View source) {
        this.target = target;

        // Each lookup needs the view to exist and to be an ImageView; otherwise it throws, with
        // the quoted field text in the message.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImgListAdapter.SingleItemRowHolder target = this.target;
        // Only the first unbind succeeds; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
        target.iv_down = null;
        target.iv_share = null;
        target.iv_fav = null;
    }
}
