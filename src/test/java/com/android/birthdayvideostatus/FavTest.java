/*
 * Tests the favourites screen against stored data seeded through LocalData: three videos x, y, z
 * and two message images. They cover deleting and playing a video, opening a message image and the
 * favourite images, and the reload in onResume after unfavouriting on the player and share
 * screens. Pause and resume are driven through an ActivityController, so the reload runs at a
 * known point.
 */
package com.android.birthdayvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavTest extends AppTest {

    /**
     * The second message image is drawn by MsgListActivity.draw, so its bytes can be compared
     * later.
     */
    void favourites() {
        LocalData.setString(app, LocalData.vdo, new Gson().toJson(Arrays.asList("x", "y", "z").stream()
                .map(name -> new ModelClass(name, server.url("/" + name + ".mp4").toString(), server.url("/" + name + ".png").toString()))
                .collect(Collectors.toList())));
        LocalData.setString(app, LocalData.favimgmsglist, new Gson().toJson(Arrays.asList(
                new ModelClass(0, null, png), new ModelClass(1, null, MsgListActivity.draw("Happy Birthday!")))));
    }

    /**
     * Titles of the stored favourite videos, in stored order.
     */
    List<String> stored() {
        return LocalData.getList(app, LocalData.vdo).stream().map(ModelClass::getTitle).collect(Collectors.toList());
    }

    static RecyclerView videos(FavActivity activity) {
        return activity.findViewById(R.id.rv_vdo);
    }

    @Test
    public void favouriteVideosDeleteAndPlay() {
        favourites();
        FavActivity activity = start(FavActivity.class, new Intent(app, FavActivity.class));
        assertEquals(3, videos(activity).getAdapter().getItemCount());
        // Rows on this screen show a delete button.
        assertEquals(View.VISIBLE, row(videos(activity), 0, R.id.iv_delete).getVisibility());
        // Deleting row 0 removes x from the screen and from storage.
        row(videos(activity), 0, R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("y", "z"), stored());
        assertEquals(2, videos(activity).getAdapter().getItemCount());

        // Row 1 is now z; the tap should send pos 1 and copy y and z into the player's list.
        row(videos(activity), 1, R.id.iv_vdo).performClick();
        Intent play = next(activity);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals(Arrays.asList("y", "z"), VdoListActivity.al_vdo.stream().map(ModelClass::getTitle).collect(Collectors.toList()));
        // The click handler renumbers pos to match the new indexes.
        assertEquals(1, VdoListActivity.al_vdo.get(1).getPos());
        VideoPlayActivity player = start(VideoPlayActivity.class, play);
        assertEquals("z", VideoTest.header(player));
        // The player shows z, and the related list holds only the other favourite, y.
        assertEquals(Arrays.asList("y"), VideoTest.related(player));
    }

    @Test
    public void favouriteMessageImagesOpenTheShareScreenAsFavourite() {
        favourites();
        FavActivity activity = start(FavActivity.class, new Intent(app, FavActivity.class));
        LinearLayout images = activity.findViewById(R.id.ll_msg);
        assertEquals(2, images.getChildCount());
        // Child 1 is the second image, so the one-based pos extra is 2.
        images.getChildAt(1).performClick();
        Intent open = next(activity);
        assertEquals(ShareMsgActivity.class.getName(), open.getComponent().getClassName());
        // draw gives the same bytes for the same text here, so the extra can be compared with a
        // fresh drawing.
        assertArrayEquals(MsgListActivity.draw("Happy Birthday!"), open.getByteArrayExtra("img"));
        assertTrue(open.getBooleanExtra("isfav", false));
        assertEquals(2, open.getIntExtra("pos", -1));
    }

    @Test
    public void favouriteImagesOpenTheImageListAsFavourites() {
        // No seeding is needed: the link works even with no favourite images.
        FavActivity activity = start(FavActivity.class, new Intent(app, FavActivity.class));
        click(activity, R.id.tv_img);
        Intent open = next(activity);
        assertEquals(ImgListActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isfav", false));
    }

    @Test
    public void unfavouritesMadeInThePlayerAndShareScreenAreGoneOnReturn() throws Exception {
        favourites();
        // A controller lets the test pause and resume the screen around visits to other screens.
        ActivityController<FavActivity> fav = Robolectric.buildActivity(FavActivity.class).setup();
        // Opens the player on z, the third row.
        row(videos(fav.get()), 2, R.id.iv_vdo).performClick();
        fav.pause();
        // Unfavouriting in the player removes z from stored favourites.
        click(start(VideoPlayActivity.class, next(fav.get())), R.id.iv_fav);
        // Resuming triggers the reload, so only x and y remain.
        fav.resume();
        assertEquals(Arrays.asList("x", "y"), stored());
        assertEquals(2, videos(fav.get()).getAdapter().getItemCount());

        ((LinearLayout) fav.get().findViewById(R.id.ll_msg)).getChildAt(0).performClick();
        fav.pause();
        click(start(ShareMsgActivity.class, next(fav.get())), R.id.iv_fav);
        // Polls until the stored message list no longer holds id 0 before resuming.
        until(() -> !LocalData.getString(app, LocalData.favimgmsglist, "").contains("\"id\":0"));
        fav.resume();
        // The reload leaves only the other message image.
        assertEquals(1, ((LinearLayout) fav.get().findViewById(R.id.ll_msg)).getChildCount());
    }
}
