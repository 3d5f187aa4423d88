/*
 * Runs the launch screen: buttons that open MainActivity, share the app's store link and open its
 * store page for rating, plus a three-column grid of other apps that open their links when tapped.
 * onCreate binds the views, requests storage permissions, attaches the adapter and only then fills
 * the shared appList, because prepareAppData notifies that adapter. The back key is intercepted to
 * show a confirm-exit dialog that leads to ExitActivity.
 */
package com.android.birthdayvideostatus;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {

    @BindView(R.id.tvStart)
    LinearLayout tvStart;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivRate)
    ImageView ivRate;
    @BindView(R.id.rlAppList)
    RecyclerView rlAppList;

    /**
     * Shared with MoviesAdapter by reference, so adding entries here changes what the grid shows
     * once the adapter is notified.
     */
    ArrayList<AppModel> appList = new ArrayList<>();
    AlertDialog alertDialog;
    MoviesAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ButterKnife.bind(this);

        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Storage permissions are requested under code 101, the same code
        // onRequestPermissionsResult checks.
        if (!loadintertialads.hasPermissions(this, perm)) {
            ActivityCompat.requestPermissions(this, perm, 101);
        }

        tvStart.setOnClickListener(view -> {
            Intent in = new Intent(StartActivity.this, MainActivity.class);
            startActivity(in);
        });

        ivShare.setOnClickListener(view -> {
            String shareBody = "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        });

        ivRate.setOnClickListener(view -> {
            // The market: scheme opens the store app directly; when no app handles it, the catch
            // falls back to the same page over http in a browser.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });

        mAdapter = new MoviesAdapter(appList);
        // With 3 columns, the six entries added by prepareAppData fill two rows.
        rlAppList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rlAppList.setAdapter(mAdapter);

        // Must follow setAdapter, since prepareAppData calls notifyDataSetChanged on mAdapter and
        // would fail on a null adapter.
        prepareAppData();
    }

    /**
     * Binds each AppModel to a grid cell showing its name and image; tapping a cell opens its link
     * with ACTION_VIEW.
     */
    public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

        private ArrayList<AppModel> apps;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivImage;
            public TextView tvText;

            public MyViewHolder(View view) {
                super(view);
                ivImage = view.findViewById(R.id.ivImage);
                tvText = view.findViewById(R.id.tvText);
            }
        }


        public MoviesAdapter(ArrayList<AppModel> apps) {
            this.apps = apps;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final AppModel app = apps.get(position);
            holder.tvText.setText(app.getName());
            // Tying the load to the activity lets Glide cancel it when the activity is destroyed.
            Glide.with(StartActivity.this)
                    .load(app.getImage())
                    .into(holder.ivImage);
            holder.itemView.setOnClickListener(view -> {
                try {
                    String link = app.getLink();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(link));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Keep asking until the storage permission is granted, unless the user chose not to be
        // asked again
        if (requestCode == 101
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            ActivityCompat.requestPermissions(this, perm, 101);
        }
    }

    /**
     * Replaces the back key with an exit confirmation: Yes opens ExitActivity and finishes this
     * activity, No just closes the dialog. It returns true for every key code, so no key event
     * reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            View convertView = inflater.inflate(R.layout.exitdialog, null);

            TextView txt = convertView.findViewById(R.id.txt);
            TextView txtNo = convertView.findViewById(R.id.txtNo);
            TextView txtYes = convertView.findViewById(R.id.txtYes);
            txt.setText("Do you want to exit application ?");
            txtYes.setText("Yes");
            txtNo.setText("No");

            CardView no = convertView.findViewById(R.id.no);
            CardView yes = convertView.findViewById(R.id.yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listeners read the alertDialog field when clicked, which is after it is
                    // assigned below, so the field holds the dialog being shown.
                    alertDialog.dismiss();
                    Intent intent = new Intent(StartActivity.this, ExitActivity.class);
                    startActivity(intent);
                    finish();

                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            builder.setView(convertView);
            alertDialog = builder.create();

            // Touches outside the dialog do not close it, so the user must pick Yes or No.
            alertDialog.setCanceledOnTouchOutside(false);

            try {
                // A transparent window background lets the custom layout's own shape show instead
                // of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Appends six fixed entries, each a name, store link and local drawable, to appList and
     * refreshes the grid. Calling it again would add duplicates, since the list is never cleared.
     */
    private void prepareAppData() {
        AppModel app = new AppModel("VIP Tool: Get Real Followers & Likes, Freer Tool",
                "https://play.google.com/store/apps/details?id=com.increasefollowersfortiktok.freesupportviptiktoktool", R.drawable.adlogo1);
        appList.add(app);

        app = new AppModel("Selfie Camera for iphone 11 Pro - OS 13 Camera",
                "https://play.google.com/store/apps/details?id=com.vshdcamera.cameraforios13", R.drawable.adlogo2);
        appList.add(app);

        app = new AppModel("New Year Video Maker With Music",
                "https://play.google.com/store/apps/details?id=com.vsnewyearcelebration.newyearvideosongmaker", R.drawable.adlogo3);
        appList.add(app);

        app = new AppModel("New Year Video Status 2019: New Year Status",
                "https://play.google.com/store/apps/details?id=com.vsnewyearstatusmaker.newyearvideostatus", R.drawable.adlogo4);
        appList.add(app);

        app = new AppModel("New Year Countdown 2020",
                "https://play.google.com/store/apps/details?id=com.vscountdownbegin.newyearcountdown", R.drawable.adlogo5);
        appList.add(app);


        app = new AppModel("Good Morning Video Status - GM Status",
                "https://play.google.com/store/apps/details?id=com.vs.goodmorningvideostatus", R.drawable.adlogo6);
        appList.add(app);

        mAdapter.notifyDataSetChanged();
    }

}
