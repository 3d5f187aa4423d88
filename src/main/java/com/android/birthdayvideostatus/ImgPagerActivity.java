/*
 * Shows full-size images from a list passed in the intent as JSON, one per ViewPager page, with
 * buttons to move between pages, mark a favourite, share or save. The current page's name and URL
 * are kept in c_imgtitle and c_imgurl, and they change on every page change. Favourites are kept
 * in LocalData as a JSON list under favimglist; favunfav reloads that list, finds the current
 * image by name and sets the icon. Share and download first fetch the current image into bm on a
 * background task. sharesave then writes it as a PNG and either registers it with MediaStore or
 * sends it to another app.
 */
package com.android.birthdayvideostatus;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImgPagerActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from the intent; the pager adapter and the page listener read this
     * same list.
     */
    ArrayList<ModelClass> al_img = new ArrayList<>();

    @BindView(R.id.vp_qt)
    CustomViewPager vp_qt;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_fav)
    ImageView iv_fav;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.iv_back)
    RelativeLayout iv_back;
    LinearLayout mAdView;
    boolean isLoadAd = true;
    /**
     * True when the current image is in al_fav. favunfav sets it together with favpos, and the fav
     * button relies on both.
     */
    boolean isfav = false;
    ArrayList<ModelClass> al_fav = new ArrayList<>();
    int favpos = 0;
    /**
     * Set from the starting page in onCreate, before favunfav first compares names.
     */
    String c_imgtitle = "", c_imgurl = "";

    /**
     * Written by a background task and read in sharesave after that task finishes; the share and
     * download tasks both use this one field.
     */
    Bitmap bm;
    Uri outputFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_pager);

        ButterKnife.bind(ImgPagerActivity.this);

        // The "array" extra must hold a JSON list of ModelClass with an entry at "pos"; pos
        // defaults to 0.
        int position = getIntent().getIntExtra("pos", 0);
        String stringData = getIntent().getStringExtra("array");
        Type type = new TypeToken<ArrayList<ModelClass>>() {
        }.getType();
        al_img = new Gson().fromJson(stringData, type);

        c_imgtitle = al_img.get(position).getImage_name();
        c_imgurl = al_img.get(position).getImage_url();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter is set before setCurrentItem, so the start page exists when it is selected.
        vp_qt.setAdapter(new ViewPagerAdapter(ImgPagerActivity.this,
                al_img));

        vp_qt.setCurrentItem(position);

        // Only onPageSelected does any work: it updates the current name and URL and checks again
        // whether that image is a favourite.
        vp_qt.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                c_imgtitle = al_img.get(i).getImage_name();
                c_imgurl = al_img.get(i).getImage_url();

                favunfav();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //isfav true ~~~ remove~~
                if (isfav) {
                    iv_fav.setImageResource(R.drawable.unfav_64);
                    // favpos comes from the last favunfav, which matched the shown image by name,
                    // so this removes that image's entry.
                    al_fav.remove(favpos);
                } else {
                    isfav = true;
                    iv_fav.setImageResource(R.drawable.fav_64);
                    int position = al_fav.size() - 1;
                    al_fav.add(new ModelClass(position, c_imgurl, c_imgtitle));
                }

                // The whole list is saved after each tap, and favunfav then reloads it, resetting
                // isfav and favpos to match what was stored.
                Gson gson = new Gson();
                String data = gson.toJson(al_fav);
                LocalData.setString(ImgPagerActivity.this, LocalData.favimglist, data);
                favunfav();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoadAd = false;
                // The progress overlay stays visible until onPostExecute hides it.
                findViewById(R.id.rl_pb).setVisibility(View.VISIBLE);

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // Uses the page that is current when the task runs, not a URL taken at
                            // tap time.
                            URL url = new URL(al_img.get(vp_qt.getCurrentItem()).getImage_url());
                            URLConnection connection = url.openConnection();
                            InputStream input = connection.getInputStream();
                            // On failure bm is cleared, so sharesave shows the error instead of
                            // sharing an earlier image.
                            bm = BitmapFactory.decodeStream(input);
                            input.close();
                        } catch (IOException e) {
                            // Log exception
                            System.out.println(e);
                            bm = null;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        findViewById(R.id.rl_pb).setVisibility(View.GONE);
                        // onPostExecute runs on the main thread, so sharesave can change views and
                        // start activities.
                        sharesave(false);
                    }
                }.execute();
            }
        });

        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoadAd = false;
                findViewById(R.id.rl_pb).setVisibility(View.VISIBLE);
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // Same fetch as the share button; only the flag passed to sharesave
                            // differs.
                            URL url = new URL(al_img.get(vp_qt.getCurrentItem()).getImage_url());
                            URLConnection connection = url.openConnection();
                            InputStream input = connection.getInputStream();
                            bm = BitmapFactory.decodeStream(input);
                            input.close();
                        } catch (IOException e) {
                            // Log exception
                            System.out.println(e);
                            bm = null;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        findViewById(R.id.rl_pb).setVisibility(View.GONE);
                        sharesave(true);
                    }
                }.execute();
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager keeps the index within the pages, so tapping left on the first page or
                // right on the last leaves the page where it is.
                vp_qt.setCurrentItem(vp_qt.getCurrentItem() - 1);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_qt.setCurrentItem(vp_qt.getCurrentItem() + 1);
            }
        });

        // Sets the fav icon for the start page, because the page listener was added after that
        // page was chosen.
        favunfav();
    }

    /**
     * Builds each page when needed, with its own ImageView loaded by Glide, and removes the page
     * when the pager drops it.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        Context context;
        private LayoutInflater inflater = null;
        private ArrayList<ModelClass> data;

        public ViewPagerAdapter(Context context, ArrayList<ModelClass> imagesArray) {
            this.context = context;
            this.data = imagesArray;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, so the layout's root must be a
            // RelativeLayout for this cast and the one in destroyItem.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.view_imgpagelist, container, false);

            ImageView iv_img = itemView.findViewById(R.id.iv_img);

            Glide.with(context).load(data.get(position).getImage_url()).into(iv_img);

            container.addView(itemView);
            // Returning the view itself is what lets isViewFromObject match it by identity.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Writes bm as a PNG under a folder named after the app on external storage. When isDownload
     * is true it adds the file to the gallery index; otherwise it offers the file to other apps.
     */
    public void sharesave(boolean isDownload) {

        try {
            File file;

            if (isDownload) {
                // Saves go to the app-name folder and shares go to its Sent subfolder, so shared
                // copies stay apart from saved ones.
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator
                        + getString(R.string.app_name)
                        + File.separator);
            } else {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator
                        + getString(R.string.app_name)
                        + File.separator
                        + "Sent"
                        + File.separator);
            }

            // mkdirs also creates missing parent folders; its result is ignored, and a failure
            // shows up when the file is opened.
            file.mkdirs();
            // The name is "IMG", then the local time in yyyyMMdd_HHmmss form, then ".png".
            String outFileName = "IMG" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";

            File pictureFile = new File(file, outFileName);
            // The authority is the package name plus ".provider", which must match a FileProvider
            // set up to cover this folder, or getUriForFile throws.
            outputFileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", pictureFile);
            try (FileOutputStream ostream = new FileOutputStream(pictureFile)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            }

            if (isDownload) {
                ContentValues values = new ContentValues();
                // Registers the file's path and type with MediaStore so gallery apps can list it.
                values.put(MediaStore.Images.Media.DATA, pictureFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Toast.makeText(ImgPagerActivity.this, "Image Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiving app reads the image through this content URI rather than through a
                // file path.
                share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                share.setType("image/png");
                startActivity(share);
            }
        } catch (Exception ignored) {
            Toast.makeText(ImgPagerActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads favourites from storage each time, so al_fav matches what was last saved. It then
     * matches the current image by name, ignoring case, and the first match sets favpos.
     */
    public void favunfav() {
        String json = LocalData.getString(ImgPagerActivity.this, LocalData.favimglist, "");
        Type type = new TypeToken<ArrayList<ModelClass>>() {
        }.getType();
        al_fav = new Gson().fromJson(json, type);

        // When nothing is stored yet, parsing gives no list, so an empty one is used instead.
        if (al_fav == null) {
            al_fav = new ArrayList<>();
        }

        // Reset before the search so that an image not found shows as not a favourite.
        isfav = false;

        for (int i = 0; i < al_fav.size(); i++) {
            if (al_fav.get(i).getImage_name().equalsIgnoreCase(c_imgtitle)) {
                favpos = i;
                isfav = true;
                break;
            }
        }

        //IF FAV
        if (isfav) {
            iv_fav.setImageResource(R.drawable.fav_64);
        } else {
            iv_fav.setImageResource(R.drawable.unfav_64);
        }
    }
}
