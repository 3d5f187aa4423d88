/*
 * Shows a greeting image passed in as PNG-style bytes and lets the user save it, share it, or
 * toggle it as a favourite. onCreate decodes the "img" extra into the shared bitmap field, and
 * both save and share go through sharesave, which writes that bitmap to external storage first.
 * The favourite toggle reads a JSON list of ModelClass entries from LocalData on a background
 * thread, then adds or removes the current image on the UI thread and writes the list back. The
 * isfav and favbmppos fields carry the toggle state between clicks.
 */
package com.android.birthdayvideostatus;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShareMsgActivity extends AppCompatActivity {

    /**
     * Content URI of the most recently written file, set by sharesave before the file is written.
     */
    Uri outputFileUri;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_sv)
    ImageView iv_sv;
    @BindView(R.id.iv_fav)
    ImageView iv_fav;
    @BindView(R.id.tv_header)
    TextView tv_header;
    @BindView(R.id.rl_pb)
    RelativeLayout rl_pb;
    /**
     * Bitmap that sharesave writes out; decoded from the intent bytes in onCreate and replaced by
     * LongOperation when that task runs.
     */
    Bitmap bm;
    /**
     * Raw image bytes from the intent, kept so a favourite entry can store them unchanged.
     */
    byte[] byteArray;
    static final int REQUEST_PERMISSION_KEY = 111;

    String msg = "";
    boolean is_add_open_msg = false;
    ArrayList<ModelClass> al_fav = new ArrayList<>();
    boolean isfav = false;
    /**
     * Index of this image in the stored favourites list, used by favunfavimg to remove it.
     */
    int favbmppos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_msg);

        ButterKnife.bind(this);

        findViewById(R.id.iv_home).setOnClickListener(view -> {
            Intent in = new Intent(ShareMsgActivity.this, MainActivity.class);
            // Clearing the task makes MainActivity the only activity left, so Back from there will
            // not return here.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        });

        // The caller must supply the "img" extra; without it byteArray is null and reading its
        // length throws.
        byteArray = getIntent().getByteArrayExtra("img");
        bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        if (getIntent().getExtras().containsKey("isfav")) {
            // The "pos" extra is 1-based, so pos 3 becomes index 2, and a missing pos defaults to
            // 1, giving index 0.
            favbmppos = getIntent().getIntExtra("pos", 1) - 1;
            isfav = true;
            iv_fav.setImageResource(R.drawable.fav_64);
        } else {
            isfav = false;
            iv_fav.setImageResource(R.drawable.unfav_64);
        }

        iv_sv.setImageBitmap(bm);

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());

        iv_share.setOnClickListener(view -> sharesave(false));

        iv_download.setOnClickListener(view -> sharesave(true));

        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Both storage permissions are requested under REQUEST_PERMISSION_KEY when the helper
        // reports they are not yet held; the result comes back in onRequestPermissionsResult.
        if (!loadintertialads.hasPermissions(this, perm)) {
            ActivityCompat.requestPermissions(ShareMsgActivity.this, perm, REQUEST_PERMISSION_KEY);
        }

        iv_fav.setOnClickListener(view -> favunfavimg());

    }

    /**
     * Writes bm as a PNG and then either registers it with the media store (isLocaldir true) or
     * hands it to a share chooser (false). Saved images go in a folder named after the app, shared
     * ones in its "Sent" subfolder. Any failure, including a folder that could not be created or a
     * path the FileProvider does not cover, lands in the catch block and shows one error toast.
     */
    public void sharesave(boolean isLocaldir) {

        try {
            File file;
            if (isLocaldir) {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + getString(R.string.app_name) + File.separator);
            } else {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + getString(R.string.app_name) + File.separator + "Sent" + File.separator);
            }
            // The return value is ignored; if the folder does not exist afterwards, opening the
            // output stream throws and the catch block reports it.
            file.mkdirs();

            // Names are only unique to the second, so two saves within the same second target the
            // same file and the later write replaces the earlier one.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File outFile = new File(file, "IMG" + timeStamp + ".png");
            // The authority must match the provider declared for this package; getUriForFile
            // throws if outFile lies outside the provider's configured paths.
            outputFileUri = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", outFile);

            FileOutputStream outStream = new FileOutputStream(outFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

            if (isLocaldir) {

                ContentValues values = new ContentValues();
                // Recording the absolute path in the DATA column lets gallery apps list the saved
                // file.
                values.put(MediaStore.Images.Media.DATA, outFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

                ShareMsgActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Toast.makeText(ShareMsgActivity.this, "Image Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
            } else {

                Intent in = new Intent(Intent.ACTION_SEND);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiving app reads the file through the FileProvider content URI rather
                // than the raw file path.
                in.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                in.setType("image/png");
                startActivity(in);
            }

        } catch (Exception e) {
            Toast.makeText(ShareMsgActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Keep asking until the storage permission is granted, unless the user chose not to be
        // asked again
        if (requestCode == REQUEST_PERMISSION_KEY
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The first grant result checked above belongs to WRITE_EXTERNAL_STORAGE because it is
            // first in this array.
            String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            ActivityCompat.requestPermissions(this, perm, REQUEST_PERMISSION_KEY);
            Toast.makeText(ShareMsgActivity.this, "You must accept permissions.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles the current image in the stored favourites. The progress overlay stays visible from
     * the start of the read until the new list has been saved.
     */
    public void favunfavimg() {
        // An empty listener still makes the overlay clickable, so taps do not reach the buttons
        // behind it while the task runs.
        findViewById(R.id.rl_pb).setOnClickListener(view -> {

        });
        findViewById(R.id.rl_pb).setVisibility(View.VISIBLE);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String myfav = LocalData.getString(ShareMsgActivity.this, LocalData.favimgmsglist, "");
                Type type = new TypeToken<ArrayList<ModelClass>>() {
                }.getType();
                Gson gson = new Gson();
                // The stored list is reloaded on every toggle, so changes made elsewhere since the
                // last click are picked up before editing.
                al_fav = gson.fromJson(myfav, type);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // A null parse result, such as when nothing has been stored yet, becomes an empty
                // list so add and remove can work.
                if (al_fav == null)
                    al_fav = new ArrayList<>();

                if (!isfav) {
                    isfav = true;
                    // The first argument is the list size before adding, which equals the index
                    // the new entry takes; with 2 stored entries the new one gets 2 and favbmppos
                    // becomes 2.
                    al_fav.add(new ModelClass(al_fav.size(), null, byteArray));
                    iv_fav.setImageResource(R.drawable.fav_64);
                    favbmppos = al_fav.size() - 1;

                } else {
                    isfav = false;
                    // Removal is by index, so it relies on favbmppos still pointing at this image
                    // in the freshly reloaded list.
                    al_fav.remove(favbmppos);
                    iv_fav.setImageResource(R.drawable.unfav_64);
                }

                Gson gson = new Gson();
                String json = gson.toJson(al_fav);
                LocalData.setString(ShareMsgActivity.this, LocalData.favimgmsglist, json);

                findViewById(R.id.rl_pb).setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Downloads an image from a fixed URL into bm off the UI thread, then shares it through
     * sharesave(false) on the UI thread. When the connection or decode fails the error is only
     * printed, and sharesave still runs with whatever bm holds.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL("http://i.imgur.com/DvpvklR.png");

                try {
                    BufferedInputStream bis = new BufferedInputStream(url.openConnection().getInputStream());
                    bm = BitmapFactory.decodeStream(bis);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            sharesave(false);
        }

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
