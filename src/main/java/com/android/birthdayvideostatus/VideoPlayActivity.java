/*
 * Plays one video from the shared list in VdoListActivity.al_vdo and lets the user step through
 * the others, favourite them, mute sound, seek, save them to storage or share them. The index
 * c_pos picks the current entry; vdo() loads it into the player and refreshes the header and
 * favourite icon, while a horizontal strip shows the rest of the list with the current item
 * removed. A Handler polls the player every 100 ms to move the seek bar and time label, and the
 * seek listener uses isseek to pause that polling while the thumb is held. Favourites and the mute
 * choice persist through LocalData, favourites as a Gson-encoded list. Saving and sharing run
 * through two AsyncTasks that download the video into a folder named after the app and then
 * register it with MediaStore.
 */
package com.android.birthdayvideostatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index taken from the "pos" extra, default 0; it is only the starting point, after which
     * c_pos tracks the video on screen.
     */
    int position;
    /**
     * Index into VdoListActivity.al_vdo of the video now loaded; vdo(), the favourite toggle and
     * the save and share buttons all read the entry at this index.
     */
    int c_pos;
    @BindView(R.id.rv_vdogrid)
    RecyclerView rv_vdogrid;
    @BindView(R.id.bvp)
    BetterVideoPlayer bvp;
    private VdoGridadapter vdoGridadapter;
    @BindView(R.id.rl_pb)
    RelativeLayout progressBar;
    /**
     * False for the very first load so the loading overlay stays hidden while it prepares; set
     * true before each later vdo() so switching videos shows the overlay.
     */
    boolean is_loaded = false;

    VdoGridadapter.CatAdapterbigCallback callback;
    /**
     * Working copy of the master list that backs the related strip; it is rebuilt from
     * VdoListActivity.al_vdo on every switch so an item removed for the previous video comes back.
     */
    ArrayList<ModelClass> temp_al_vdo = new ArrayList<>();
    /**
     * From the "isdaily" extra; when true the next and previous buttons and the related label are
     * hidden.
     */
    boolean isdaily = false;
    boolean is_add_open = false;
    int current_pos = 0;
    boolean isLoadAd = true;

    @BindView(R.id.tv_header)
    TextView tv_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // Kept for the mute toggle, which mutes or unmutes the music stream.
        amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        position = getIntent().getIntExtra("pos", 0);
        isdaily = getIntent().getBooleanExtra("isdaily", false);

        // A single-video launch offers no way to step to neighbours.
        if (isdaily) {
            findViewById(R.id.iv_next).setVisibility(View.GONE);
            findViewById(R.id.iv_previous).setVisibility(View.GONE);
            findViewById(R.id.tv_related).setVisibility(View.GONE);
        }

        c_pos = position;
        temp_al_vdo = new ArrayList<>();
        // Filled before the adapter is created because the adapter is built around this same list.
        temp_al_vdo.addAll(VdoListActivity.al_vdo);

        // Tapping a strip item restores the full list, removes the tapped video from the strip,
        // makes it current and loads it. The loop matches on getPos(), so the strip index and the
        // master index need not be equal.
        callback = new VdoGridadapter.CatAdapterbigCallback() {
            @Override
            public void onItemClicked(int c_pos) {
                is_add_open = false;

                temp_al_vdo = new ArrayList<>();
                temp_al_vdo.addAll(VdoListActivity.al_vdo);
                vdoGridadapter.setitem(temp_al_vdo);
                for (int i = 0; i < temp_al_vdo.size(); i++) {
                    if (temp_al_vdo.get(i).getPos() == c_pos) {
                        vdoGridadapter.removeitem(i);
                        break;
                    }
                }
                // Assigned to the outer field, not the parameter of the same name, before vdo()
                // runs, because vdo() reads the outer c_pos.
                VideoPlayActivity.this.c_pos = c_pos;
                is_loaded = true;
                vdo();
                // The completion panel from the previous video would otherwise stay on top of the
                // new one.
                findViewById(R.id.ll_complete).setVisibility(View.GONE);
            }

            @Override
            public void onItemDelete(int position) {

            }
        };

        // Horizontal strip; nested scrolling is turned off so it does not fight the outer scroll.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_vdogrid.setLayoutManager(mLayoutManager);
        vdoGridadapter = new VdoGridadapter(this, temp_al_vdo, callback, false);
        rv_vdogrid.setAdapter(vdoGridadapter);
        rv_vdogrid.setNestedScrollingEnabled(false);

        // Takes the first video out of the related strip when the list holds an entry whose pos
        // matches it; if none matches, the strip keeps every item.
        for (int i = 0; i < temp_al_vdo.size(); i++) {
            if (temp_al_vdo.get(i).getPos() == position) {
                vdoGridadapter.removeitem(position);
                break;
            }
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Replay button on the completion panel: brings the seek row back, hides the panel, starts
        // the player if it stopped and rewinds to the start.
        iv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.ll_seek).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_complete).setVisibility(View.GONE);
                if (!bvp.isPlaying()) {
                    bvp.start();
                    iv_playpause.setImageResource(R.drawable.pause_92);
                }
                bvp.seekTo(0);
            }
        });

        // Favourite toggle. It reads title, url and image url from the master list at c_pos and
        // either removes the stored favourite or appends a new one, then writes the whole list
        // back.
        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = VdoListActivity.al_vdo.get(c_pos).getTitle();
                String url = VdoListActivity.al_vdo.get(c_pos).getUrl();
                String image_url = VdoListActivity.al_vdo.get(c_pos).getImage_url();
                // Removal uses favpos, which favunfav() set when it last found this title, so
                // favunfav() must have run for the current video before this tap; vdo() and
                // onResume() make sure of that.
                if (isfav) {
                    iv_fav.setImageResource(R.drawable.unfav_64);
                    al_fav.remove(favpos);
                } else {
                    isfav = true;
                    iv_fav.setImageResource(R.drawable.fav_64);
                    al_fav.add(new ModelClass(title, url, image_url));
                }
                // The entire list is re-serialized and stored under LocalData.vdo each time,
                // replacing the earlier value.
                String json = new Gson().toJson(al_fav);
                LocalData.setString(VideoPlayActivity.this, LocalData.vdo, json);
                // Reloads the list just saved, which resets isfav and favpos and sets the icon to
                // match.
                favunfav();
            }
        });

        iv_playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bvp.isPlaying()) {
                    bvp.pause();
                    iv_playpause.setImageResource(R.drawable.play_92);
                } else {
                    bvp.start();
                    iv_playpause.setImageResource(R.drawable.pause_92);
                }
            }
        });

        // Stored "0" means muted and any other value means sound on; each tap flips the stored
        // value, the icon and the mute state of the music stream.
        iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCreate has already written a value under this key, so the "0" default here
                // only comes into play if nothing was stored.
                if (LocalData.getString(VideoPlayActivity.this, LocalData.volume, "0").equals("0")) {
                    LocalData.setString(VideoPlayActivity.this, LocalData.volume, "1");
                    iv_sound.setImageResource(R.drawable.sound_64);
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    LocalData.setString(VideoPlayActivity.this, LocalData.volume, "0");
                    iv_sound.setImageResource(R.drawable.soundoff_64);
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }
        });

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for user drags and for setProgress from UpdateVideoTime alike. Seconds
                // are not zero-padded, so 65000 ms shows as "1:5".
                startTime = progress;
                tv_current.setText(String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is held, isseek stops UpdateVideoTime from overwriting the bar.
                // The actual seek happens on release.
                isseek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("", "");
                int progress = seekBar.getProgress();
                // Only a drag that started with onStartTrackingTouch moves the player, and the
                // flag is cleared first so UpdateVideoTime resumes from the new position.
                if (bvp != null && isseek) {
                    isseek = false;
                    bvp.seekTo(progress);
                }
            }
        });
        // An empty listener makes the loading overlay clickable, so taps on it are consumed
        // instead of reaching the controls underneath.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The mute choice is restored at start, with "1" (sound on) when nothing is stored.
        String string = LocalData.getString(VideoPlayActivity.this, LocalData.volume, "1");

        if (string.equals("0")) {
            iv_sound.setImageResource(R.drawable.soundoff_64);
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } else {
            iv_sound.setImageResource(R.drawable.sound_64);
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        // Writes the value back so the key always holds a value from now on.
        LocalData.setString(VideoPlayActivity.this, LocalData.volume, string);

        // Listeners are wired before the first load so the buttons work as soon as the video
        // appears.
        initclick();

        vdo();
        // Storage access is asked up front with request code 801 so that later save and share taps
        // can download straight away.
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!loadintertialads.getInstance().hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 801);
        }
    }

    /**
     * Polling loop on myHandler. While the user is not dragging, it copies the player position in
     * milliseconds into startTime, the time label and the seek bar.
     */
    private Runnable UpdateVideoTime = new Runnable() {
        public void run() {
            if (!isseek) {
                startTime = bvp.getCurrentPosition();

                tv_current.setText(String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                seek.setProgress((int) startTime);
            }
            // Reschedules itself even while isseek is set, so the loop keeps running and picks up
            // again once the drag ends; only removeCallbacks stops it.
            myHandler.postDelayed(this, 100);
        }
    };

    /**
     * Loads the video at c_pos. It resets the seek row and completion panel, installs the player
     * callbacks, sets the source with autoplay and refreshes title and favourite state. Every
     * switch goes through here.
     */
    public void vdo() {
        findViewById(R.id.ll_seek).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_complete).setVisibility(View.GONE);
        iv_playpause.setImageResource(R.drawable.pause_92);
        bvp.setCallback(new BetterVideoCallback() {
            @Override
            public void onStarted(BetterVideoPlayer player) {

            }

            @Override
            public void onPaused(BetterVideoPlayer player) {

            }

            @Override
            public void onPreparing(BetterVideoPlayer player) {
                // The first load, with is_loaded false, keeps the overlay hidden; onPrepared hides
                // it again for later loads.
                if (is_loaded) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPrepared(BetterVideoPlayer player) {
                progressBar.setVisibility(View.GONE);
                // Duration is in milliseconds and becomes the bar's max, so bar progress and
                // player position share units; for example 150000 ms gives a max of 150000 and a
                // label of "2:30".
                finalTime = player.getDuration();
                seek.setMax((int) finalTime);
                tv_total.setText(String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                // Starts the polling loop once the duration and bar max are known, replacing the
                // loop of an earlier video.
                myHandler.removeCallbacks(UpdateVideoTime);
                myHandler.postDelayed(UpdateVideoTime, 100);
            }

            @Override
            public void onBuffering(int percent) {
            }

            @Override
            public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {

            }

            @Override
            public void onCompletion(BetterVideoPlayer player) {
                // The completion panel is shown only once the bar has moved past 100 ms. A
                // completion reported before polling advanced the bar leaves the seek row in
                // place.
                if (seek.getProgress() > 100) {
                    isseek = false;
                    findViewById(R.id.ll_seek).setVisibility(View.GONE);
                    findViewById(R.id.ll_complete).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(BetterVideoPlayer player, Exception e) {

            }
        });
        // loading indicator style
        bvp.setLoadingStyle(6);
        // Clears the previous source before the new one is set, so switching videos starts from a
        // fresh player state.
        bvp.reset();
        bvp.setSource(Uri.parse(VdoListActivity.al_vdo.get(c_pos).getUrl()));
        bvp.setAutoPlay(true);
        bvp.start();
        bvp.setAutoPlay(true);
        // The player's own controls are turned off because this screen supplies its own play, seek
        // and reload buttons.
        bvp.disableControls();
        // Without looping, the end of the video reaches onCompletion, which shows the completion
        // panel.
        bvp.setLoop(false);

        // c_title must be set before favunfav(), which looks up favourites by this title.
        c_title = VdoListActivity.al_vdo.get(c_pos).getTitle();
        tv_header.setText(c_title);
        favunfav();
    }

    @Override
    protected void onDestroy() {
        // The polling loop would keep the closed screen alive.
        myHandler.removeCallbacks(UpdateVideoTime);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing here also flips the icon to play, so returning to the screen needs a tap to
        // resume.
        if (bvp != null && bvp.isPlaying()) {
            bvp.pause();
            iv_playpause.setImageResource(R.drawable.play_92);
        }
        super.onPause();
    }

    @BindView(R.id.iv_sound)
    ImageView iv_sound;

    @BindView(R.id.iv_reload)
    ImageView iv_reload;

    @BindView(R.id.iv_playpause)
    ImageView iv_playpause;

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.seek)
    SeekBar seek;

    /**
     * Positions in milliseconds, kept as double and cast to long for formatting and to int for the
     * seek bar.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Created on the thread that builds the activity, the main thread, so UpdateVideoTime can
     * touch views directly.
     */
    private Handler myHandler = new Handler();

    @BindView(R.id.iv_fav)
    ImageView iv_fav;

    /**
     * isfav tells whether the current title is among the stored favourites, and favpos gives its
     * index in al_fav. Both are set by favunfav() and used by the favourite click.
     */
    boolean isfav = false;
    String c_title = "";
    ArrayList<ModelClass> al_fav = new ArrayList<>();
    int favpos = 0;

    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.tv_total)
    TextView tv_total;

    /**
     * True from the start of a thumb drag until its release; while true, UpdateVideoTime leaves
     * the bar alone.
     */
    boolean isseek = false;

    AudioManager amanager;

    /**
     * Parses the stored favourites from LocalData.vdo into al_fav, with an empty list when nothing
     * parses. It then finds the first entry whose title matches c_title ignoring case and records
     * its index in favpos. The icon is set from the result.
     */
    public void favunfav() {
        String string = LocalData.getString(VideoPlayActivity.this, LocalData.vdo, "");
        Type type = new TypeToken<ArrayList<ModelClass>>() {
        }.getType();
        al_fav = new Gson().fromJson(string, type);
        if (al_fav == null) {
            al_fav = new ArrayList<>();
        }
        isfav = false;
        for (int i = 0; i < al_fav.size(); i++) {
            if (al_fav.get(i).getTitle().equalsIgnoreCase(c_title)) {
                favpos = i;
                isfav = true;
                break;
            }
        }
        if (isfav) {
            iv_fav.setImageResource(R.drawable.fav_64);
        } else {
            iv_fav.setImageResource(R.drawable.unfav_64);
        }
    }

    /**
     * Same lookup and icon update as favunfav(), but it leaves favpos unchanged, so it cannot
     * prepare a removal.
     */
    public void setfavunfav() {
        String string = LocalData.getString(VideoPlayActivity.this, LocalData.vdo, "");
        Type type = new TypeToken<ArrayList<ModelClass>>() {
        }.getType();
        al_fav = new Gson().fromJson(string, type);
        if (al_fav == null) {
            al_fav = new ArrayList<>();
        }
        isfav = false;
        for (int i = 0; i < al_fav.size(); i++) {
            if (al_fav.get(i).getTitle().equalsIgnoreCase(c_title)) {
                isfav = true;
                break;
            }
        }
        if (isfav) {
            iv_fav.setImageResource(R.drawable.fav_64);
        } else {
            iv_fav.setImageResource(R.drawable.unfav_64);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourites may have changed on another screen, so the icon is rechecked on every return.
        favunfav();
    }

    boolean isshare = false;
    String url = "";
    String title = "";
    String img = "";

    /**
     * Handles the buttons wired in initclick(): stepping with wrap-around, targeted sharing,
     * chooser sharing and saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previous:
                is_add_open = false;
                // Wraps to the last video; with 5 videos, previous from index 0 gives -1, which
                // becomes 4.
                c_pos = c_pos - 1;
                if (c_pos < 0) {
                    c_pos = VdoListActivity.al_vdo.size() - 1;
                }

                temp_al_vdo = new ArrayList<>();
                temp_al_vdo.addAll(VdoListActivity.al_vdo);
                vdoGridadapter.setitem(temp_al_vdo);
                for (int i = 0; i < temp_al_vdo.size(); i++) {
                    if (temp_al_vdo.get(i).getPos() == c_pos) {
                        vdoGridadapter.removeitem(i);
                        break;
                    }
                }
                is_loaded = true;
                vdo();
                break;
            case R.id.iv_next:
                is_add_open = false;

                c_pos = c_pos + 1;
                // Wraps to the first video; with 5 videos, next from index 4 gives 5, which is
                // past the last index 4, so it becomes 0.
                if (c_pos > VdoListActivity.al_vdo.size() - 1) {
                    c_pos = 0;
                }

                // The strip is rebuilt and the new current video removed, the same steps as a
                // strip tap.
                temp_al_vdo = new ArrayList<>();
                temp_al_vdo.addAll(VdoListActivity.al_vdo);
                vdoGridadapter.setitem(temp_al_vdo);
                for (int i = 0; i < temp_al_vdo.size(); i++) {
                    if (temp_al_vdo.get(i).getPos() == c_pos) {
                        vdoGridadapter.removeitem(i);
                        break;
                    }
                }
                is_loaded = true;
                vdo();
                break;

            // Three targeted-share buttons follow the same pattern: build a video/mp4 SEND intent
            // aimed at one app package, with the title as text, then download the file and attach
            // it in PostFileFromURL.
            case R.id.iv_wtsap:
                url = VdoListActivity.al_vdo.get(c_pos).getUrl();
                title = VdoListActivity.al_vdo.get(c_pos).getTitle();
                // shareIntent is a field because PostFileFromURL.onPostExecute adds the stream to
                // it later; a second share tap before the download ends replaces the intent that
                // will be sent.
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_TEXT, title);
                shareIntent.setPackage("com.whatsapp");

                new PostFileFromURL().execute(url, title);
                break;

            case R.id.iv_fb:
                url = VdoListActivity.al_vdo.get(c_pos).getUrl();
                title = VdoListActivity.al_vdo.get(c_pos).getTitle();
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_TEXT, title);
                shareIntent.setPackage("com.facebook.katana");

                new PostFileFromURL().execute(url, title);
                break;

            case R.id.iv_insta:
                url = VdoListActivity.al_vdo.get(c_pos).getUrl();
                title = VdoListActivity.al_vdo.get(c_pos).getTitle();
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_TEXT, title);
                shareIntent.setPackage("com.instagram.android");

                new PostFileFromURL().execute(url, title);
                break;

            // Chooser share: downloads through DownloadFileFromURL, which sees isshare true and
            // opens a chooser instead of showing the saved message.
            case R.id.iv_share:
                url = VdoListActivity.al_vdo.get(c_pos).getUrl();
                title = VdoListActivity.al_vdo.get(c_pos).getTitle();
                isshare = true;

                String[] permission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                // Without storage access it only asks again and does not download; the user has to
                // tap once more after granting.
                if (!loadintertialads.getInstance().hasPermissions(this, permission)) {
                    ActivityCompat.requestPermissions(this, permission, 801);
                } else {
                    new DownloadFileFromURL().execute(url, title);
                }
                break;
            // Save button: the same download with isshare false, which ends in the "Video Saved"
            // toast.
            case R.id.iv_download:
                url = VdoListActivity.al_vdo.get(c_pos).getUrl();
                title = VdoListActivity.al_vdo.get(c_pos).getTitle();
                isshare = false;
                permission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                if (!loadintertialads.getInstance().hasPermissions(this, permission)) {
                    ActivityCompat.requestPermissions(this, permission, 801);
                } else {
                    new DownloadFileFromURL().execute(url, title);
                }
                break;
        }
    }

    private void initclick() {
        findViewById(R.id.iv_previous).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        findViewById(R.id.iv_wtsap).setOnClickListener(this);
        findViewById(R.id.iv_fb).setOnClickListener(this);
        findViewById(R.id.iv_insta).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
    }

    /**
     * Builds directory/name and rejects it with an IOException unless its canonical path lies
     * inside the canonical directory, so a name such as "../x.mp4" or one that resolves through a
     * link elsewhere is refused.
     */
    private static File fileInDirectory(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator is appended before the prefix test so a sibling such as "/sd/AppX/v.mp4"
        // does not pass as inside "/sd/App".
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }


    /**
     * Downloads the current video into the app's folder on external storage while a progress
     * dialog shows, then registers it with MediaStore and either reports it saved or offers it
     * through a chooser, depending on isshare.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        File videoFile;
        boolean issaved = false;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Horizontal dialog with max 100 to match the percentages sent from doInBackground; it
            // can be dismissed with back but not by touching outside.
            pDialog = new ProgressDialog(VideoPlayActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // f_url[0] is the video URL and f_url[1] is the title used for the file name.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Folder named after the app at the root of external storage; mkdirs has no effect
                // when it already exists.
                File myDirectory = new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + getString(R.string.app_name) + File.separator);
                myDirectory.mkdirs();

                // A title that would resolve outside the folder throws here, and the catch below
                // handles it like any other download failure.
                videoFile = fileInDirectory(myDirectory, f_url[1] + ".mp4");
                issaved = false;
                // A file already saved under this title is reused without downloading again, and
                // videoFile stays set so onPostExecute still registers and shares it.
                if (videoFile.exists()) {
                    issaved = true;
                    input.close();
                    return null;
                }

                // Output stream
                OutputStream output = new FileOutputStream(videoFile);
                byte data[] = new byte[1024];
                long total = 0;
                // Copies 1 KB at a time and reports the running percentage, for example 512000
                // bytes of 1024000 gives (512000*100)/1024000 = 50.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    //Write it
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download cut short leaves no file, so it is neither reported as saved nor
                // reused later.
                if (videoFile != null) {
                    videoFile.delete();
                    videoFile = null;
                }
            }
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // A progress value that does not parse is ignored and the dialog keeps its last value.
            try {
                // setting progress percentage
                pDialog.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
            }
        }

        @SuppressLint({"WrongConstant", "ShowToast"})
        @Override
        protected void onPostExecute(String file_url) {
            // If the background step failed, videoFile is null and the resulting
            // exception ends in these catch blocks, which say so.
            try {
                try {
                    // dismiss the dialog after the file was downloaded
                    pDialog.dismiss();
                    // Inserts the file path as a MediaStore video entry so gallery apps can list
                    // it.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, videoFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                    VideoPlayActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                    // isshare, set by the button that started this task, picks between the saved
                    // message and the chooser.
                    if (videoFile.getAbsolutePath() != null && !isshare) {
                        Toast.makeText(VideoPlayActivity.this, "Video Saved In " + getString(R.string.app_name) + " Folder", Toast.LENGTH_SHORT).show();
                    } else {
                        if (videoFile.getAbsolutePath() != null) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            Uri uri = Uri.fromFile(videoFile);
                            share.setType("video/mp4");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(share, "Share Video"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoPlayActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    Intent shareIntent;


    /**
     * Same download as DownloadFileFromURL, but on success it attaches the file to the
     * package-targeted shareIntent built in onClick and starts that intent directly rather than a
     * chooser.
     */
    class PostFileFromURL extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        File videoFile;
        boolean issaved = false;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(VideoPlayActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File myDirectory = new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + getString(R.string.app_name) + File.separator);
                myDirectory.mkdirs();

                // File naming, reuse of an existing file and failure cleanup all work as in
                // DownloadFileFromURL.
                videoFile = fileInDirectory(myDirectory, f_url[1] + ".mp4");
                issaved = false;
                if (videoFile.exists()) {
                    issaved = true;
                    input.close();
                    return null;
                }

                // Output stream
                OutputStream output = new FileOutputStream(videoFile);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    //Write it
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download cut short leaves no file, so it is neither reported as saved nor
                // reused later.
                if (videoFile != null) {
                    videoFile.delete();
                    videoFile = null;
                }
            }
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            try {
                // setting progress percentage
                pDialog.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
            }
        }

        @SuppressLint({"WrongConstant", "ShowToast"})
        @Override
        protected void onPostExecute(String file_url) {
            // If doInBackground failed, videoFile is null and the inner catch shows the generic
            // error.
            try {
                try {
                    // dismiss the dialog after the file was downloaded
                    pDialog.dismiss();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, videoFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                    VideoPlayActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                    if (videoFile.getAbsolutePath() != null) {
                        // The authority is the package name plus ".provider". It has to match the
                        // FileProvider declared for this app, or getUriForFile throws and the
                        // catch below shows the error.
                        Uri photoURI = FileProvider.getUriForFile(VideoPlayActivity.this,
                                getApplicationContext().getPackageName() + ".provider", videoFile);
                        // Adds the content Uri to the intent prepared by the share button, which
                        // already carries the type, title text and target package.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        try {
                            // Starting fails when the target app is not installed; that case gets
                            // its own toast instead of the generic error.
                            VideoPlayActivity.this.startActivity(shareIntent);
                        } catch (Exception e) {
                            Toast.makeText(VideoPlayActivity.this, "Can Not Find !", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoPlayActivity.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles only request code 801, and looks only at the first result, which belongs to the
     * write permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 801:
                // A grant does nothing on its own; the user has to tap save or share again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    String[] permission = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    // After a denial it asks once more under code 802, whose result this switch
                    // does not handle, so no further request follows.
                    ActivityCompat.requestPermissions(this, permission, 802);
                }
                break;
        }
    }
}
