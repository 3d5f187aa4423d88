/*
 * Shows videos as cards with a rounded thumbnail and a shadowed title, and reports thumbnail taps
 * and delete taps to a callback with the adapter position. The list given to the constructor is
 * held by reference, so the caller refills it and calls notifyDataSetChanged to update the cards.
 * The isfav flag decides whether each card shows its delete icon. Thumbnails load through Glide
 * with full disk caching and are wrapped in a rounded drawable whose radius scales with display
 * density.
 */
package com.android.birthdayvideostatus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class VdoListadapter extends RecyclerView.Adapter<VdoListadapter.SingleItemRowHolder> {



    private LayoutInflater inflater;
    /**
     * Updated on each bind. The listeners use the captured position instead of this field.
     */
    ModelClass mi;
    ArrayList<ModelClass> List = new ArrayList<>();
    boolean isLoadAd = true;
    Context context;
    CatAdapterbigCallback callback;

    boolean isfav;

    public VdoListadapter(Activity context, ArrayList<ModelClass> al_vdo, CatAdapterbigCallback callback, boolean isfav) {

        // Holds the caller's list rather than a copy, so changes the caller makes show after
        // notifyDataSetChanged.
        this.List = al_vdo;
        this.context = context;

        this.callback = callback;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isfav = isfav;

    }



    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vdolist, parent, false);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        try {
            // Errors while binding, such as a position past the end of the list, are caught and
            // printed, leaving the recycled card's old content.
            mi = List.get(position);
            if (isfav) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {

                holder.iv_delete.setVisibility(View.GONE);
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemDelete(position);
                }
            });
            // Only the thumbnail gets a click listener in this method.
            holder.iv_vdo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClicked(position);
                }
            });

            Glide.with(context)
                    .load(mi.getImage_url())
                    .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(holder.iv_vdo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                            // At density 2, 15 dp gives a 30 px corner radius.
                            circularBitmapDrawable.setCornerRadius(dpToPx(15));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.iv_vdo.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.tv_title.setText(mi.getTitle());
            // Radius 1 with zero offset draws a thin black outline around the title text.
            holder.tv_title.setShadowLayer(1.0f, 0.0f, 0.0f, Color.BLACK);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (null != List ? List.size() : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_vdo)
        ImageView iv_vdo;

        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.rl_img)
        RelativeLayout rl_img;

        @BindView(R.id.fl_ad)
        FrameLayout fl_ad;


        public SingleItemRowHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel. At density 1.5, 15 dp
     * gives 22.5, which rounds to 23.
     */
    public int dpToPx(int dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return Math.round(px);
    }

    /**
     * Both methods receive the adapter position captured at bind time.
     */
    public interface CatAdapterbigCallback {
        void onItemClicked(int position);

        void onItemDelete(int position);
    }

}
