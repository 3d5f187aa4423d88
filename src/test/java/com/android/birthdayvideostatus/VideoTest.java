/*
 * Tests the video list and the player against the mock server. list() opens the list with a title
 * and waits for its progress bar to be hidden. play() seeds the videos through videos() and opens
 * the player at a position. related() reads the titles in the player's strip, which holds every
 * video except the current one. The other tests cover request credentials, bad replies, playback
 * controls, the sound setting, favourites under LocalData.vdo, downloads and sharing, using
 * listBody and cut to change the server's replies.
 */
package com.android.birthdayvideostatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class VideoTest extends AppTest {

    VdoListActivity list() throws InterruptedException {
        VdoListActivity activity = start(VdoListActivity.class, new Intent(app, VdoListActivity.class).putExtra("title", "Birthday Videos"));
        // The bar turns GONE after both success and failure, so this wait ends in either case. A
        // reply that fails to parse leaves the bar visible, which is why that test does not use
        // list().
        until(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * The videos are seeded before the start because the player picks its video by the pos extra.
     */
    VideoPlayActivity play(int pos) {
        videos();
        return start(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class).putExtra("pos", pos));
    }

    static List<String> related(VideoPlayActivity activity) {
        // The grid adapter's List field holds the related models, mapped here to their titles.
        return ((VdoGridadapter) activity.rv_vdogrid.getAdapter()).List.stream().map(ModelClass::getTitle).collect(Collectors.toList());
    }

    static String header(VideoPlayActivity activity) {
        return activity.tv_header.getText().toString();
    }

    ArrayList<ModelClass> stored(String key) {
        return LocalData.getList(app, key);
    }

    @Test
    public void listRegistersThenShowsVideosInTwoColumns() throws Exception {
        VdoListActivity activity = list();
        assertEquals("Birthday Videos", activity.tv_header.getText().toString());
        assertEquals(2, ((GridLayoutManager) activity.rv_vdolist.getLayoutManager()).getSpanCount());
        assertEquals(3, activity.rv_vdolist.getAdapter().getItemCount());
        assertEquals("b", ((TextView) row(activity.rv_vdolist, 1, R.id.tv_title)).getText().toString());
        // Loading the list stores the token and user id that go into the list request's query.
        assertEquals("tok", deviceinfo.device_id);
        assertEquals("7", deviceinfo.user_id);
    }

    @Test
    public void eachCallSendsTheDaysCredentialsInLatinDigits() throws Exception {
        // The list loads under ar-EG as the default locale, and finally restores the old default
        // so later tests are unaffected. The expected day is formatted with Locale.US, so the app
        // must send Latin digits.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("ar-EG"));
            list();
        } finally {
            Locale.setDefault(locale);
        }
        String day = new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date());
        // Two calls arrive in order: auth with category birthday and the "a" credentials, then
        // list with the token, user id and the "b" credentials.
        RecordedRequest auth = server.takeRequest();
        assertTrue(auth.getPath().startsWith("/auth?") && auth.getPath().contains("category=birthday"));
        assertEquals("Basic " + Base64.getEncoder().encodeToString(("videostatus" + day + "a:secret" + day + "a").getBytes()),
                auth.getHeader("Authorization"));
        RecordedRequest all = server.takeRequest();
        assertEquals("/list?device_tocken=tok&user_id=7&category=birthday", all.getPath());
        assertEquals("Basic " + Base64.getEncoder().encodeToString(("videostatus" + day + "b:secret" + day + "b").getBytes()),
                all.getHeader("Authorization"));
    }

    @Test
    public void listReplyThatDoesNotParseShowsItsError() throws Exception {
        // The reply names its array Records, not Record, so parsing fails. The JSON error message
        // is toasted and the progress bar stays visible.
        listBody = "{\"Records\":[]}";
        VdoListActivity activity = start(VdoListActivity.class, new Intent(app, VdoListActivity.class).putExtra("title", "t"));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No value for Record", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void listFailureOrRefusalHidesTheProgressAndSaysSo() throws Exception {
        // With a null list body the reply is refused, and with the server shut down no reply
        // comes. Both cases must hide the progress bar and show the generic error.
        listBody = null;
        VdoListActivity refused = list();
        assertEquals(View.GONE, refused.progressBar.getVisibility());
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        server.shutdown();
        VdoListActivity offline = list();
        assertEquals(View.GONE, offline.progressBar.getVisibility());
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapPlaysTheVideoAndBackAndHomeGoBack() throws Exception {
        VdoListActivity activity = list();
        row(activity.rv_vdolist, 2, R.id.iv_vdo).performClick();
        Intent open = next(activity);
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        // The tapped position is passed on, and isdaily must be false; the default of true in this
        // lookup would fail the check if the extra were missing.
        assertEquals(2, open.getIntExtra("pos", -1));
        assertFalse(open.getBooleanExtra("isdaily", true));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
        VdoListActivity other = list();
        click(other, R.id.iv_home);
        assertTrue(other.isFinishing());
    }

    @Test
    public void playerPlaysTheChosenVideoWithTheOthersAsRelated() {
        VideoPlayActivity activity = play(1);
        assertEquals("b", header(activity));
        // The chosen video starts playing without a tap, and the related strip scrolls
        // horizontally.
        assertTrue(activity.bvp.isPlaying());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) activity.rv_vdogrid.getLayoutManager()).getOrientation());
        assertEquals(Arrays.asList("a", "c"), related(activity));
    }

    @Test
    public void playPauseReplaySeekBarAndCompletionPanel() {
        VideoPlayActivity activity = play(0);
        // The seek bar's maximum is the duration in milliseconds. The labels show minutes and
        // seconds without padding, so 5000 ms reads "0:5", and 2100 ms of play reads "0:2".
        assertEquals(5000, activity.seek.getMax());
        assertEquals("0:5", activity.tv_total.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:2", activity.tv_current.getText().toString());
        click(activity, R.id.iv_playpause);
        assertFalse(activity.bvp.isPlaying());
        click(activity, R.id.iv_playpause);
        assertTrue(activity.bvp.isPlaying());
        // Replay seeks back to the start. Then 5500 ms passes the 5000 ms end, which shows the
        // completion panel and hides the seek row.
        click(activity, R.id.iv_reload);
        assertTrue(activity.bvp.getCurrentPosition() < 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_complete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_seek).getVisibility());
    }

    /** Progress polls of the player waiting on the main looper. */
    static int polls() throws Exception {
        // Walks the pending messages through the queue's private head field and each message's
        // next link. It counts those whose callback class name starts with VideoPlayActivity's,
        // which includes its nested and anonymous Runnables.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message m = (Message) head.get(getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(VideoPlayActivity.class.getName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void oneProgressPollPerPlayerAndNoneOnceClosed() throws Exception {
        videos();
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("pos", 0)).setup();
        shadowOf(getMainLooper()).idle();
        // Switching to the next video and back must leave exactly one progress poll queued, and
        // destroying the player must leave none.
        click(player.get(), R.id.iv_next);
        click(player.get(), R.id.iv_previous);
        assertEquals(1, polls());
        player.pause().stop().destroy();
        assertEquals(0, polls());
    }

    @Test
    public void nextAndPreviousWrapAroundAndRelatedTapPlaysIt() {
        // From the last video, next wraps to "a", and previous from "a" wraps to "c". The related
        // list keeps the original order minus the current video, so row 1 for "c" is "b".
        VideoPlayActivity activity = play(2);
        click(activity, R.id.iv_next);
        assertEquals("a", header(activity));
        assertEquals(Arrays.asList("b", "c"), related(activity));
        click(activity, R.id.iv_previous);
        assertEquals("c", header(activity));
        assertEquals(Arrays.asList("a", "b"), related(activity));
        row(activity.rv_vdogrid, 1, R.id.rl_base).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("b", header(activity));
        assertEquals(Arrays.asList("a", "c"), related(activity));
        assertTrue(activity.bvp.isPlaying());
    }

    @Test
    public void soundToggleIsKeptAndMutesMusic() {
        VideoPlayActivity activity = play(0);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The sound state is stored as the string "1" or "0" under LocalData.volume, and toggling
        // it mutes or unmutes the music stream.
        assertEquals("1", LocalData.getString(app, LocalData.volume, null));
        click(activity, R.id.iv_sound);
        assertEquals("0", LocalData.getString(app, LocalData.volume, null));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(activity, R.id.iv_sound);
        assertEquals("1", LocalData.getString(app, LocalData.volume, null));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void favouriteToggleIsKeptUnderVdo() {
        VideoPlayActivity activity = play(1);
        click(activity, R.id.iv_fav);
        assertTrue(activity.isfav);
        // The stored favourite records the video's title and its URL on the mock server.
        assertEquals("b", stored(LocalData.vdo).get(0).getTitle());
        assertEquals(server.url("/b.mp4").toString(), stored(LocalData.vdo).get(0).getUrl());
        click(activity, R.id.iv_fav);
        assertFalse(activity.isfav);
        assertTrue(stored(LocalData.vdo).isEmpty());
    }

    @Test
    public void favouriteIsMatchedByTitle() {
        // Stored title "B" makes video "b" a favourite, so titles are matched without regard to
        // case. Toggling off removes only that entry, and the next video "c" is not a favourite.
        LocalData.setString(app, LocalData.vdo, new Gson().toJson(Arrays.asList(new ModelClass("x", "u", "i"), new ModelClass("B", "u", "i"))));
        VideoPlayActivity activity = play(1);
        assertTrue(activity.isfav);
        click(activity, R.id.iv_fav);
        assertEquals(Arrays.asList("x"), stored(LocalData.vdo).stream().map(ModelClass::getTitle).collect(Collectors.toList()));
        click(activity, R.id.iv_next);
        assertFalse(activity.isfav);
    }

    @Test
    public void downloadSavesTheVideoInTheAppFolder() throws Exception {
        VideoPlayActivity activity = play(1);
        click(activity, R.id.iv_download);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video Saved In Birthday Videos Folder", ShadowToast.getTextOfLatestToast());
        // The saved file takes the URL's last path segment as its name and holds the body the
        // server sent for /b.mp4. The media store insert records its absolute path in the DATA
        // column.
        File saved = new File(Environment.getExternalStorageDirectory(), "Birthday Videos/b.mp4");
        assertEquals("video bytes of /b.mp4", new String(Files.readAllBytes(saved.toPath())));
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void downloadWithoutPermissionAsksFirst() throws Exception {
        // Storage is denied and the first prompt is refused, so download asks again with code 801.
        // After a wait and an idle there is still no toast and no file.
        shadowOf(app).denyPermissions(STORAGE);
        VideoPlayActivity activity = play(1);
        refuse(activity, 801);
        click(activity, R.id.iv_download);
        assertEquals(801, shadowOf(activity).getLastRequestedPermission().requestCode);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Birthday Videos/b.mp4").exists());
    }

    @Test
    public void cutShortDownloadIsNeitherSavedSharedNorReused() throws Exception {
        VideoPlayActivity activity = play(1);
        File saved = new File(Environment.getExternalStorageDirectory(), "Birthday Videos/b.mp4");
        // With cut set, the download ends early. The screen reports the error and keeps no file,
        // and a later share fetches again instead of reusing a partial file. Once cut is cleared,
        // the share downloads the full file.
        cut = true;
        click(activity, R.id.iv_download);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        ShadowToast.reset();
        click(activity, R.id.iv_insta);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        assertFalse(saved.exists());
        cut = false;
        click(activity, R.id.iv_insta);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("video bytes of /b.mp4", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void shareOffersTheChooserThenDownloadOnlySaves() throws Exception {
        VideoPlayActivity activity = play(0);
        click(activity, R.id.iv_share);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Share wraps the send intent in a chooser titled "Share Video" and points at the file in
        // Birthday Videos. A download after that only toasts and starts no activity.
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/Birthday Videos/a.mp4"));
        click(activity, R.id.iv_download);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video Saved In Birthday Videos Folder", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void socialShareSendsToThatAppOrSaysItIsMissing() throws Exception {
        VideoPlayActivity activity = play(0);
        // With activity checks on, the iv_wtsap target has no handler, so the screen reports it is
        // missing. With checks off, iv_insta sends to the asserted package through the app's file
        // provider.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.iv_wtsap);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can Not Find !", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        click(activity, R.id.iv_insta);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = next(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.vs.birthdayvideostatus.provider", stream.getScheme() + "://" + stream.getAuthority());
    }
}
