/*
 * Shows a list of images in a RecyclerView and passes every tap to a CatAdapterbigCallback from
 * the host. Each row has download, share and favourite buttons. onCreateViewHolder inflates a row
 * whose views SingleItemRowHolder binds, and onBindViewHolder fills that row from the ModelClass
 * at its position and wires its click listeners. The host owns list changes: setitem replaces the
 * list and removeitem drops one entry, and each is followed by a full refresh.
 */
package com.android.birthdayvideostatus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class ImgListAdapter extends RecyclerView.Adapter<ImgListAdapter.SingleItemRowHolder> {

    /**
     * Read by getItemCount and by every click listener; the constructor keeps the caller's list
     * itself, while setitem swaps in a copy.
     */
    ArrayList<ModelClass> List = new ArrayList<>();

    private LayoutInflater inflater = null;
    Context context;
    /**
     * Holds only the most recently bound model; the click listeners read List by position instead,
     * so they don't depend on it.
     */
    ModelClass mi;
    CatAdapterbigCallback callback;
    /**
     * Chooses the third button's icon: when true it shows the model's favourite state, and when
     * false it shows a delete icon.
     */
    boolean isfav = false;
    /**
     * Set by download and share taps to the tapped row's position; nothing in this class reads it.
     */
    int current_pos = 0;
    boolean isLoadAd = true;

    public ImgListAdapter(Activity context, ArrayList<ModelClass> List, CatAdapterbigCallback callback, boolean isfav) {
        this.List = List;
        this.context = context;
        this.isfav = isfav;
        this.callback = callback;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_imglist, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        // Any exception while binding is printed, and the row is left partly filled rather than
        // crashing the list.
        try {
            mi = List.get(position);

            if (isfav) {
                if (mi.isIsfav()) {
                    holder.iv_fav.setImageResource(R.drawable.fav_64);
                } else {
                    holder.iv_fav.setImageResource(R.drawable.unfav_64);
                }
            } else {
                holder.iv_fav.setImageResource(R.drawable.delete);
            }

            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, so it can differ from the row's
                    // current adapter position.
                    // Passes the model's own pos, which can differ from the adapter position.
                    int pos = List.get(position).getPos();
                    callback.onItemClicked(position, List, pos);
                }
            });


            // skipMemoryCache makes Glide load the bitmap again instead of reusing one held in
            // memory, and the placeholder shows until the bitmap arrives.
            Glide.with(context).load(mi.getImage_url()).asBitmap()
                    .centerCrop().skipMemoryCache(true)
                    .placeholder(R.drawable.piclist_icon_default)
                    .into(new BitmapImageViewTarget(holder.iv_img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            // dpToPx(0) is round(0 × density) = 0, so the corners stay square; a
                            // larger dp would round them.
                            circularBitmapDrawable.setCornerRadius(dpToPx(0));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.iv_img.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.iv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current_pos != position) {
                        current_pos = position;
                    }
                    callback.onDownload(position, List.get(position).getImage_url());
                }
            });

            holder.iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFav(position, List);
                }
            });

            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current_pos != position) {
                        current_pos = position;
                    }
                    callback.onShare(position, List.get(position).getImage_url());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (null != List ? List.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.iv_down)
        ImageView iv_down;
        @BindView(R.id.iv_share)
        ImageView iv_share;
        @BindView(R.id.iv_fav)
        ImageView iv_fav;

        public SingleItemRowHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Uses the context passed to the constructor, so the result follows that context's display
     * metrics.
     */
    public int dpToPx(int dp) {
        // Scale comes from the display density. At density 2, 4 dp gives 8 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * Implemented by the host. Each method gets the row's bind-time position, and onItemClicked
     * and onFav also get the whole list.
     */
    public interface CatAdapterbigCallback {
        void onItemClicked(int position, ArrayList<ModelClass> List, int pos);

        void onDownload(final int position, String url);

        void onShare(final int position, String url);

        void onFav(final int position, ArrayList<ModelClass> List);
    }

    /**
     * Copies the given entries into a new list, so later edits to the caller's list don't show
     * until setitem is called again.
     */
    public void setitem(ArrayList<ModelClass> List) {
        this.List = new ArrayList<>();
        this.List.addAll(List);
        notifyDataSetChanged();
    }

    /**
     * position must be within the list, since ArrayList.remove throws otherwise;
     * notifyDataSetChanged then redraws every row instead of animating one removal.
     */
    public void removeitem(int position) {
        this.List.remove(position);
        notifyDataSetChanged();
    }
}
