/*
 * Covers the message list, which renders a chosen message into an image, and the share screen that
 * shows, shares, saves and favourites that image. share() starts the screen with the png bytes as
 * "img" plus any extra intent fields. stored() reads favourites under LocalData.favimgmsglist,
 * kept as models that hold raw image bytes. The last test also covers the storage permission
 * prompt and the home and back buttons.
 */
package com.android.birthdayvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {

    ShareMsgActivity share(Intent extras) {
        return start(ShareMsgActivity.class, new Intent(app, ShareMsgActivity.class).putExtra("img", png).putExtras(extras));
    }

    ArrayList<ModelClass> stored() {
        return LocalData.getList(app, LocalData.favimgmsglist);
    }

    @Test
    public void tapDrawsTheMessageAndOpensTheShareScreen() {
        MsgListActivity activity = start(MsgListActivity.class, new Intent(app, MsgListActivity.class));
        ListView list = activity.findViewById(R.id.lv_msg);
        // The list holds one row per entry in the birthday_msgs string array.
        assertEquals(app.getResources().getStringArray(R.array.birthday_msgs).length, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent open = next(activity);
        assertEquals(ShareMsgActivity.class.getName(), open.getComponent().getClassName());
        // The tapped message arrives as encoded image bytes. Decoding gives a 600-pixel-wide
        // bitmap whose top-centre pixel is compared with the same pixel of a blank bitmap.
        byte[] img = open.getByteArrayExtra("img");
        Bitmap bm = BitmapFactory.decodeByteArray(img, 0, img.length);
        assertEquals(600, bm.getWidth());
        assertNotSame(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).getPixel(300, 0), bm.getPixel(300, 0));
    }

    @Test
    public void showsTheImageAndSharesAndSavesIt() throws Exception {
        ShareMsgActivity activity = share(new Intent());
        // The passed png is shown as it is, 20 pixels wide.
        assertEquals(20, ((BitmapDrawable) activity.iv_sv.getDrawable()).getBitmap().getWidth());
        click(activity, R.id.iv_share);
        Intent send = next(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Sharing writes the image under Birthday Videos/Sent, and saving then writes into
        // Birthday Videos itself, so the folder must hold exactly two entries after both actions.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().contains("/Birthday Videos/Sent/IMG"));
        click(activity, R.id.iv_download);
        assertEquals("Image Saved In Birthday Videos Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Birthday Videos").list().length == 2);
    }

    @Test
    public void favouriteToggleAddsThenRemovesTheSameEntry() throws Exception {
        ShareMsgActivity activity = share(new Intent());
        click(activity, R.id.iv_fav);
        // The favourite is written asynchronously, so the test polls until the entry appears; its
        // bytes must equal the shown image.
        until(() -> stored().size() == 1);
        assertArrayEquals(png, stored().get(0).getImg());
        click(activity, R.id.iv_fav);
        until(() -> stored().isEmpty());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void openedAsFavouriteItRemovesThatEntry() throws Exception {
        LocalData.setString(app, LocalData.favimgmsglist, new Gson().toJson(Arrays.asList(
                new ModelClass(0, null, new byte[]{1}), new ModelClass(1, null, png), new ModelClass(2, null, new byte[]{3}))));
        // The png sits at index 1 while pos is 2. After the toggle, index 1 holds {3}, so the
        // removed entry is the one whose bytes match the shown image, not the one at pos.
        ShareMsgActivity activity = share(new Intent().putExtra("isfav", true).putExtra("pos", 2));
        // When opened as a favourite, the screen starts with the fav icon.
        assertEquals(R.drawable.fav_64, shadowOf(activity.iv_fav.getDrawable()).getCreatedFromResId());
        click(activity, R.id.iv_fav);
        until(() -> stored().size() == 2);
        assertArrayEquals(new byte[]{3}, stored().get(1).getImg());
    }

    @Test
    public void homeBackAndPermissionAskedAgainOnRefusalUntilNeverAskAgain() {
        // Storage is denied and a rationale is due, so the screen asks with request code 111. Each
        // refusal while a rationale is due brings a new request and a toast.
        shadowOf(app).denyPermissions(STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        ShareMsgActivity activity = share(new Intent());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        refuse(activity, 111);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(111, again.requestCode);
        assertEquals("You must accept permissions.", ShadowToast.getTextOfLatestToast());
        // Once no rationale is due, a refusal neither asks again nor shows a toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        ShadowToast.reset();
        refuse(activity, 111);
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());

        // Home restarts MainActivity as the root of a fresh task and clears the stack; back only
        // finishes this screen.
        click(activity, R.id.iv_home);
        Intent home = next(activity);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
