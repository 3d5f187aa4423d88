/*
 * Lists image quotes in one of two modes, chosen by the "isfav" extra. In normal mode getimg
 * fetches the backend's image list; in favourites mode the rows are the stored favimglist. Each
 * onResume goes through showfavs, which reloads favourites and re-marks every row by name, so
 * changes made in the pager show up. The adapter calls back into this activity for taps,
 * downloads, shares and favourite toggles. Downloads and shares both run save, which fetches the
 * bitmap in the background and then writes a PNG to external storage.
 */
package com.android.birthdayvideostatus;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.birthdayvideostatus.Rest.ApiClient1;
import com.android.birthdayvideostatus.Rest.ApiInterface;
import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's image quotes, each with download, share and favourite buttons; with the extra
 * "isfav", the favourite images with delete buttons instead.
 */
public class ImgListActivity extends AppCompatActivity implements ImgListAdapter.CatAdapterbigCallback {

    /**
     * The adapter's rows: backend records in normal mode, or the stored favourites in favourites
     * mode.
     */
    ArrayList<ModelClass> al_img = new ArrayList<>();
    ImgListAdapter adapter;
    boolean isfav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_list);
        // Defaults to normal mode when the extra is absent.
        isfav = getIntent().getBooleanExtra("isfav", false);

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        RecyclerView rv_imglist = findViewById(R.id.rv_imglist);
        rv_imglist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's isfav=false is its delete mode.
        adapter = new ImgListAdapter(this, al_img, this, !isfav);
        rv_imglist.setAdapter(adapter);

        // The favourites mode makes no network call; onResume fills the rows.
        if (!isfav) {
            getimg();
        }
    }

    /**
     * Favourites made or removed in the pager show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showfavs();
    }

    /**
     * Marks each row's favourite state from favimglist; the favourites list is reloaded whole.
     */
    void showfavs() {
        // Read fresh from storage each time, because other screens change it.
        ArrayList<ModelClass> al_fav = LocalData.getList(this, LocalData.favimglist);
        if (isfav) {
            al_img.clear();
            al_img.addAll(al_fav);
        }
        // Matching is by image name, so a backend row counts as a favourite when any stored entry
        // has its name.
        for (ModelClass mi : al_img) {
            mi.setIsfav(favindex(al_fav, mi.getImage_name()) >= 0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the first entry whose name equals the given one, ignoring case, or -1
     * if none does. For example, with stored names A and b, looking up a returns 0 and looking up
     * c returns -1.
     */
    static int favindex(ArrayList<ModelClass> al_fav, String name) {
        for (int i = 0; i < al_fav.size(); i++) {
            if (al_fav.get(i).getImage_name().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lists category "image" with the ids VdoListActivity registered and the day's "b" credentials.
     */
    public void getimg() {
        // The credentials embed the current day as ddMMyyyy digits, so they change every day.
        String day = new SimpleDateFormat("ddMMyyyy", Locale.US).format(Calendar.getInstance().getTime());
        String authToken = "videostatus" + day + "b:secret" + day + "b";
        // NO_WRAP keeps the encoded credentials on one line, as a header value has to be.
        String base = "Basic " + Base64.encodeToString(authToken.getBytes(), Base64.NO_WRAP);

        ApiInterface apiService = ApiClient1.getClient().create(ApiInterface.class);
        // ApiClient1 posts replies on the main thread, so the callbacks below can touch the list
        // and adapter directly.
        apiService.getAll(deviceinfo.device_id, deviceinfo.user_id, "image", "YOUR_LIST_API_KEY", base).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A missing body or Record field throws here and ends in the toast with the
                    // exception's message.
                    JsonArray array = response.body().getAsJsonArray("Record");
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject ob = array.get(i).getAsJsonObject();
                        // Each record gets its index in the reply as pos, its imageurl as the URL
                        // and its videoname as the name that favourites match on. The rows are
                        // appended, not replacing what is already there.
                        al_img.add(new ModelClass(i, ob.get("imageurl").getAsString(), ob.get("videoname").getAsString()));
                    }
                    // Marks the new rows that are already favourites and refreshes the list.
                    showfavs();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures leave the list as it was and only show a toast.
                Toast.makeText(getApplicationContext(), "Error occured. Please try again later.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClicked(int position, ArrayList<ModelClass> List, int pos) {
        Intent in = new Intent(this, ImgPagerActivity.class);
        // The whole list travels to the pager as JSON, together with the tapped index.
        in.putExtra("array", new Gson().toJson(List));
        in.putExtra("pos", position);
        startActivity(in);
    }

    @Override
    public void onDownload(int position, String url) {
        save(url, true);
    }

    @Override
    public void onShare(int position, String url) {
        save(url, false);
    }

    /**
     * Toggles the row in favimglist; in the favourites list it deletes the row.
     */
    @Override
    public void onFav(int position, ArrayList<ModelClass> List) {
        // Loaded from storage here rather than kept in memory, so toggles made on other screens
        // are not overwritten.
        ArrayList<ModelClass> al_fav = LocalData.getList(this, LocalData.favimglist);
        ModelClass mi = List.get(position);
        int favpos = favindex(al_fav, mi.getImage_name());
        // The same name present means the tap removes it; otherwise the row is added.
        if (favpos >= 0) {
            al_fav.remove(favpos);
        } else {
            al_fav.add(new ModelClass(al_fav.size() - 1, mi.getImage_url(), mi.getImage_name()));
        }
        LocalData.setString(this, LocalData.favimglist, new Gson().toJson(al_fav));
        // In the favourites list, a toggle can only remove, so the row leaves the screen instead
        // of changing its mark.
        if (isfav) {
            adapter.removeitem(position);
        } else {
            // favpos < 0 means the row was just added, so it is now marked as a favourite.
            mi.setIsfav(favpos < 0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the image, then saves it to the app's folder (download) or its Sent folder (share).
     */
    void save(String url, boolean isDownload) {
        // The fetch runs off the main thread; onPostExecute then writes the file and starts the
        // share on the main thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // The stream is closed by try-with-resources. Any failure returns null, which
                // makes compress below throw and shows the error toast.
                try (InputStream input = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(input);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bm) {
                try {
                    // The folder is external storage / app name, with a Sent subfolder for shares.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator
                            + getString(R.string.app_name) + File.separator + (isDownload ? "" : "Sent" + File.separator));
                    file.mkdirs();
                    // The file name is the current time to the second, for example IMG followed by
                    // yyyyMMdd_HHmmss and .png.
                    File pictureFile = new File(file, "IMG" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime()) + ".png");
                    // The FileProvider URI is only used by the share branch. The authority is the
                    // package name plus .provider and has to match the provider the app declares.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", pictureFile);
                    try (FileOutputStream ostream = new FileOutputStream(pictureFile)) {
                        bm.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    }
                    if (isDownload) {
                        ContentValues values = new ContentValues();
                        // Inserting the file path in the media store lets gallery apps list the
                        // download.
                        values.put(MediaStore.Images.Media.DATA, pictureFile.getAbsolutePath());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Toast.makeText(ImgListActivity.this, "Image Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.setType("image/png");
                        // Lets the receiving app read the file through the provider URI without
                        // storage permission of its own.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(share);
                    }
                } catch (Exception e) {
                    // Any failure in writing, registering or sharing ends here with a generic
                    // toast.
                    Toast.makeText(ImgListActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
