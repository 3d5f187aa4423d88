/*
 * Shows video entries as rows with a thumbnail, a title and an optional delete icon, and reports
 * taps through a callback interface. The list handed to the constructor is held by reference until
 * setitem replaces it with a copy; removeitem edits whichever list is current. Binding loads each
 * image with Glide into a rounded drawable. A row tap sends the entry's own pos value, while a
 * delete tap sends the adapter position.
 */
package com.android.birthdayvideostatus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class VdoGridadapter extends RecyclerView.Adapter<VdoGridadapter.SingleItemRowHolder> {


    private LayoutInflater inflater;
    /**
     * Holds only the entry of the latest bind. The listeners read from List by position instead,
     * so they do not depend on it.
     */
    ModelClass mi;
    ArrayList<ModelClass> List = new ArrayList<>();
    /**
     * Decides, for every row, whether the delete icon shows.
     */
    boolean isdel = false;
    boolean isLoadAd = true;
    Context context;
    CatAdapterbigCallback callback;

    public VdoGridadapter(Activity context, ArrayList<ModelClass> al_vdo, CatAdapterbigCallback callback, boolean isdel) {
        this.List = al_vdo;
        this.context = context;
        this.callback = callback;
        this.isdel = isdel;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Scales by the display density. At density 2, dpToPx(15) gives 30 px, and zero stays zero.
     */
    public int dpToPx(int dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return Math.round(px);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vdogrid, parent, false);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        try {
            // Any exception during binding, such as an out-of-range position, is caught below and
            // printed, leaving the row as the recycled views had it.
            mi = List.get(position);
            holder.rl_base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isLoadAd = true;
                    // Passes the entry's stored pos, not the adapter position, so the receiver
                    // gets the index the entry was given when its list was built.
                    callback.onItemClicked(List.get(position).getPos());
                }
            });
            // Only ever makes the row visible. When iscurrentclick is true, the visibility is left
            // as the recycled row had it.
            if (mi.isIscurrentclick() == false) {
                holder.rl_base.setVisibility(View.VISIBLE);
            }


            // skipMemoryCache means each bind decodes the thumbnail again rather than reusing a
            // bitmap held in memory.
            Glide.with(context)
                    .load(mi.getImage_url())
                    .asBitmap().centerCrop()
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(holder.iv_vdo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                            // A zero radius leaves square corners, while the drawable still
                            // applies anti-aliasing.
                            circularBitmapDrawable.setCornerRadius(dpToPx(0));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.iv_vdo.setImageDrawable(circularBitmapDrawable);
                        }
                    });


            if (isdel) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {

                holder.iv_delete.setVisibility(View.GONE);
            }
            // Sends the adapter position captured at bind time. The notifyDataSetChanged in
            // removeitem rebinds rows, so these captured positions are refreshed after a removal.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemDelete(position);
                }
            });
            holder.tv_title.setText(mi.getTitle());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != List ? List.size() : 0);
    }

    public void setitem(ArrayList<ModelClass> al_vdo) {

        // Copies into a fresh list, so later changes to al_vdo do not reach the adapter.
        List = new ArrayList<>();
        List.addAll(al_vdo);
        notifyDataSetChanged();

    }

    public void removeitem(int position) {
        // remove(int) shifts later entries down by one. An out-of-range position throws
        // IndexOutOfBoundsException to the caller.
        List.remove(position);
        notifyDataSetChanged();
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_vdo)
        ImageView iv_vdo;

        @BindView(R.id.iv_shadow)
        ImageView iv_shadow;

        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.rl_base)
        RelativeLayout rl_base;


        /**
         * ButterKnife.bind fills the annotated fields from the row view through the matching
         * binding class.
         */
        public SingleItemRowHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Implemented by the screen hosting the grid. onItemClicked receives the entry's pos, and
     * onItemDelete receives the adapter position.
     */
    public interface CatAdapterbigCallback {

        public void onItemClicked(int position);

        public void onItemDelete(int position);
    }
}
