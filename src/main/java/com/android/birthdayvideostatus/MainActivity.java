/*
 * Home screen: ButterKnife binds four tiles from activity_main, and each tap opens one section.
 * The video tile also passes the list's title as an extra.
 */
package com.android.birthdayvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Home menu: one tile for each part of the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.iv_vdo)
    LinearLayout iv_vdo;
    @BindView(R.id.iv_img_quotes)
    LinearLayout iv_img_quotes;
    @BindView(R.id.iv_msg_quotes)
    LinearLayout iv_msg_quotes;
    @BindView(R.id.iv_fav)
    LinearLayout iv_fav;
    @BindView(R.id.adView)
    LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because binding looks up the ids in the layout that is
        // already set.
        ButterKnife.bind(this);

        iv_vdo.setOnClickListener(view -> {
            Intent in = new Intent(MainActivity.this, VdoListActivity.class);
            // VdoListActivity receives the heading to show in its "title" extra.
            in.putExtra("title", "Birthday Videos");
            startActivity(in);
        });
        iv_img_quotes.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, ImgListActivity.class)));
        iv_msg_quotes.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, MsgListActivity.class)));
        iv_fav.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, FavActivity.class)));
    }
}
