/*
 * Shows the stored favourite videos in a two-column grid and the favourite message images in a
 * row, and links to the favourite images. Both lists are rebuilt from LocalData in onResume, so
 * changes made on the player, share or image screens appear on return. Deleting a video rewrites
 * the stored JSON at once. Before a video opens, the whole favourites list is copied into
 * VdoListActivity's static al_vdo, because the player works from that list.
 */
package com.android.birthdayvideostatus;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The favourites: videos ("vdo"), message images (favimgmsglist), and the way to the favourite
 * images. Reloaded on every return, since the other screens change them.
 */
public class FavActivity extends AppCompatActivity {

    /**
     * Backing list of the grid adapter; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    ArrayList<ModelClass> al_vdo = new ArrayList<>();
    VdoListadapter vdoListadapter;
    LinearLayout ll_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        // Opens the image list in favourites mode, where it loads favimglist instead of calling
        // the backend.
        findViewById(R.id.tv_img).setOnClickListener(view ->
                startActivity(new Intent(FavActivity.this, ImgListActivity.class).putExtra("isfav", true)));
        ll_msg = findViewById(R.id.ll_msg);

        RecyclerView rv_vdo = findViewById(R.id.rv_vdo);
        rv_vdo.setLayoutManager(new GridLayoutManager(this, 2));
        vdoListadapter = new VdoListadapter(this, al_vdo, new VdoListadapter.CatAdapterbigCallback() {
            @Override
            public void onItemClicked(int position) {
                // The player plays and pages through VdoListActivity's list, matching pos to index.
                for (int i = 0; i < al_vdo.size(); i++) {
                    al_vdo.get(i).setPos(i);
                }
                // Replaces whatever VdoListActivity last listed, so the player pages only through
                // favourites; the pos values set above line up with these indexes.
                VdoListActivity.al_vdo.clear();
                VdoListActivity.al_vdo.addAll(al_vdo);
                startActivity(new Intent(FavActivity.this, VideoPlayActivity.class).putExtra("pos", position));
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the row and then writes the whole remaining list back. For example,
                // deleting x from x, y, z stores y, z.
                al_vdo.remove(position);
                LocalData.setString(FavActivity.this, LocalData.vdo, new Gson().toJson(al_vdo));
                vdoListadapter.notifyDataSetChanged();
            }
        }, true);
        rv_vdo.setAdapter(vdoListadapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before reloading keeps repeated returns from stacking duplicate rows.
        al_vdo.clear();
        al_vdo.addAll(LocalData.getList(this, LocalData.vdo));
        vdoListadapter.notifyDataSetChanged();

        // Image views are rebuilt from scratch each time for the same reason.
        ll_msg.removeAllViews();
        ArrayList<ModelClass> al_msg = LocalData.getList(this, LocalData.favimgmsglist);
        for (int i = 0; i < al_msg.size(); i++) {
            byte[] img = al_msg.get(i).getImg();
            // The position sent on is one-based: the second image sends 2.
            int pos = i + 1;
            ImageView iv = new ImageView(this);
            iv.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
            iv.setAdjustViewBounds(true);
            // Each listener captures its own img and pos from this iteration.
            iv.setOnClickListener(view -> startActivity(new Intent(FavActivity.this, ShareMsgActivity.class)
                    .putExtra("img", img).putExtra("isfav", true).putExtra("pos", pos)));
            ll_msg.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
