/*
 * Tests the image quote list and pager screens against a mock web server that serves three images,
 * covering favourite state, saving, sharing and paging. The helpers open the list and wait for its
 * three items, or start the pager with a JSON array of image models and a start position. Other
 * helpers seed or read the favourite list kept under LocalData.favimglist. Favourites written by
 * one screen are read back by the other, so several tests check both the stored names and each
 * screen's icon. Saved files are found on external storage by their IMG prefix.
 */
package com.android.birthdayvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ImageQuotesTest extends AppTest {

    /**
     * The images arrive asynchronously from the server, so this waits until al_img holds three
     * models; reading it earlier could see an empty or partial list.
     */
    ImgListActivity images() throws InterruptedException {
        ImgListActivity activity = start(ImgListActivity.class, new Intent(app, ImgListActivity.class));
        until(() -> activity.al_img.size() == 3);
        return activity;
    }

    /**
     * Each name becomes a model whose image URL is "/name.png" on the mock server, so pos 1 with
     * "a", "b" opens the pager on "b". The array goes in as a Gson JSON string, the same form the
     * list screen sends when a row is tapped.
     */
    ImgPagerActivity pager(int pos, String... names) {
        List<ModelClass> array = Arrays.stream(names).map(name -> new ModelClass(0, server.url("/" + name + ".png").toString(), name))
                .collect(Collectors.toList());
        return start(ImgPagerActivity.class, new Intent(app, ImgPagerActivity.class).putExtra("array", new Gson().toJson(array)).putExtra("pos", pos));
    }

    /**
     * Overwrites the stored favourites with models built from the names, each with id -1 and the
     * URL form that pager() uses; calling it with no names stores an empty JSON array.
     */
    void favourites(String... names) {
        LocalData.setString(app, LocalData.favimglist, new Gson().toJson(Arrays.stream(names)
                .map(name -> new ModelClass(-1, server.url("/" + name + ".png").toString(), name)).collect(Collectors.toList())));
    }

    /**
     * Returns only the image names of the stored favourites, in stored order, so assertions
     * compare plain string lists.
     */
    List<String> stored() {
        return LocalData.getList(app, LocalData.favimglist).stream().map(ModelClass::getImage_name).collect(Collectors.toList());
    }

    /**
     * Returns the drawable resource the view's image was created from, which lets tests tell the
     * fav, unfav and delete icons apart.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * With exactly one IMG file it returns that name; otherwise it returns the whole array as
     * text, so a failing assertion shows what was found.
     */
    static String saved(String folder) {
        String[] files = new File(Environment.getExternalStorageDirectory(), folder).list((dir, name) -> name.startsWith("IMG"));
        return files.length == 1 ? files[0] : Arrays.toString(files);
    }

    @Test
    public void listsTheBackendsImagesWithTheirFavouriteState() throws Exception {
        deviceinfo.device_id = "tok";
        deviceinfo.user_id = "7";
        // Stored favourite "B" marks the second backend image as favourite, so names are matched
        // without regard to case; the expected states are false, true, false.
        favourites("B");
        ImgListActivity activity = images();
        assertEquals(Arrays.asList(false, true, false), activity.al_img.stream().map(ModelClass::isIsfav).collect(Collectors.toList()));
        assertEquals(R.drawable.fav_64, icon((ImageView) row(findList(activity), 1, R.id.iv_fav)));
        assertEquals(R.drawable.unfav_64, icon((ImageView) row(findList(activity), 0, R.id.iv_fav)));
        // The first recorded request is the list call, and its query carries the token, the user
        // id set above and the image category.
        RecordedRequest all = server.takeRequest();
        assertEquals("/list?device_tocken=tok&user_id=7&category=image", all.getPath());
        // The credentials embed the current day as ddMMyyyy in both the user and the password, so
        // they change daily; they are sent Base64-encoded as HTTP Basic auth.
        String day = new SimpleDateFormat("ddMMyyyy").format(new Date());
        assertEquals("Basic " + Base64.getEncoder().encodeToString(("videostatus" + day + "b:secret" + day + "b").getBytes()),
                all.getHeader("Authorization"));
    }

    static RecyclerView findList(ImgListActivity activity) {
        return activity.findViewById(R.id.rv_imglist);
    }

    @Test
    public void rowDownloadSavesInTheAppFolder() throws Exception {
        ImgListActivity activity = images();
        row(findList(activity), 0, R.id.iv_down).performClick();
        // The save finishes asynchronously, so the test waits for the toast before it looks for
        // the file.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Saved In Birthday Videos Folder", ShadowToast.getTextOfLatestToast());
        String file = saved("Birthday Videos");
        // The name must be IMG, eight digits, an underscore, six digits and .png. The save is also
        // registered in the media store's external images table.
        assertTrue(file, file.matches("IMG\\d{8}_\\d{6}\\.png"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void rowShareSendsThePngFromTheSentFolder() throws Exception {
        ImgListActivity activity = images();
        row(findList(activity), 1, R.id.iv_share).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vs.birthdayvideostatus.provider", stream.getAuthority());
        // The stream URI comes from the app's file provider and must end in the one IMG file
        // written to the Sent subfolder.
        assertTrue(stream.getPath().endsWith("/Sent/" + saved("Birthday Videos/Sent")));
    }

    @Test
    public void rowFavouriteToggleIsStoredAsThePagerStoresIt() throws Exception {
        ImgListActivity activity = images();
        // Toggling row 2 stores its name and flags its model. A pager opened afterwards on the
        // same image reads the stored entry and starts as favourite. The second click removes the
        // entry, leaving an empty list.
        row(findList(activity), 2, R.id.iv_fav).performClick();
        assertEquals(Arrays.asList("c"), stored());
        assertTrue(activity.al_img.get(2).isIsfav());
        ImgPagerActivity pager = pager(0, "c");
        assertTrue(pager.isfav);
        row(findList(activity), 2, R.id.iv_fav).performClick();
        assertEquals(Arrays.asList(), stored());
        assertFalse(activity.al_img.get(2).isIsfav());
    }

    @Test
    public void tapOpensThePagerAtThatImage() throws Exception {
        ImgListActivity activity = images();
        row(findList(activity), 1, R.id.iv_img).performClick();
        Intent open = next(activity);
        assertEquals(ImgPagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pos", -1));
        // The pager receives the whole list as JSON plus the tapped position, so it can page
        // through all three images from there.
        ArrayList<ModelClass> array = new Gson().fromJson(open.getStringExtra("array"), new TypeToken<ArrayList<ModelClass>>() {
        }.getType());
        assertEquals(Arrays.asList("a", "b", "c"), array.stream().map(ModelClass::getImage_name).collect(Collectors.toList()));
    }

    @Test
    public void favouritesListDeletesTheEntry() {
        favourites("a", "b");
        // With isfav set, the list shows the stored favourites instead of server results, and each
        // row's favourite button becomes a delete icon.
        ImgListActivity activity = start(ImgListActivity.class, new Intent(app, ImgListActivity.class).putExtra("isfav", true));
        assertEquals(2, findList(activity).getAdapter().getItemCount());
        ImageView delete = (ImageView) row(findList(activity), 0, R.id.iv_fav);
        assertEquals(R.drawable.delete, icon(delete));
        // Deleting row 0 removes "a" from both storage and the adapter, leaving only "b".
        delete.performClick();
        assertEquals(Arrays.asList("b"), stored());
        assertEquals(1, findList(activity).getAdapter().getItemCount());
    }

    @Test
    public void favouriteMadeInThePagerShowsInTheListOnReturn() throws Exception {
        ActivityController<ImgListActivity> list = Robolectric.buildActivity(ImgListActivity.class).setup();
        until(() -> list.get().al_img.size() == 3);
        // The list is paused while the pager changes storage and then resumed, which checks that
        // it rereads favourites on resume.
        list.pause();
        click(pager(1, "a", "b"), R.id.iv_fav);
        list.resume();
        assertTrue(list.get().al_img.get(1).isIsfav());
    }

    @Test
    public void pagerStartsAtPosAndLeftRightStopAtTheEnds() {
        ImgPagerActivity activity = pager(1, "a", "b", "c");
        assertEquals(1, activity.vp_qt.getCurrentItem());
        // Two left clicks from page 1 stop at 0, and three right clicks from 0 stop at 2 rather
        // than wrapping; the title follows the page.
        click(activity, R.id.iv_left);
        click(activity, R.id.iv_left);
        assertEquals(0, activity.vp_qt.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.iv_right);
        }
        assertEquals(2, activity.vp_qt.getCurrentItem());
        assertEquals("c", activity.c_imgtitle);
    }

    @Test
    public void pagerFavouriteToggleIconFollowsThePage() {
        ImgPagerActivity activity = pager(0, "a", "b");
        click(activity, R.id.iv_fav);
        assertEquals(Arrays.asList("a"), stored());
        assertEquals(R.drawable.fav_64, icon(activity.iv_fav));
        // The favourite icon is re-evaluated on each page change, so moving to "b" shows unfav and
        // moving back to "a" shows fav again.
        click(activity, R.id.iv_right);
        assertEquals(R.drawable.unfav_64, icon(activity.iv_fav));
        click(activity, R.id.iv_left);
        assertEquals(R.drawable.fav_64, icon(activity.iv_fav));
        click(activity, R.id.iv_fav);
        assertEquals(Arrays.asList(), stored());
    }

    @Test
    public void pagerSavesAndSharesThePageShown() throws Exception {
        ImgPagerActivity activity = pager(0, "a", "b");
        click(activity, R.id.iv_down);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Saved In Birthday Videos Folder", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.iv_share);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = next(activity);
        assertEquals("image/png", share.getType());
        // Sharing writes the shown page into a Sent folder under an IMG name before sending its
        // URI.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().contains("/Sent/IMG"));
    }

    @Test
    public void pagerSaysSoWhenTheImageCannotBeFetchedEvenAfterAnEarlierShare() throws Exception {
        ImgPagerActivity activity = pager(0, "a");
        // A successful share is followed by a server shutdown, so the second share must fetch
        // again. It fails with the error toast and starts no activity, which shows the earlier
        // share does not let it go ahead.
        click(activity, R.id.iv_share);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity);
        server.shutdown();
        click(activity, R.id.iv_share);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }
}
