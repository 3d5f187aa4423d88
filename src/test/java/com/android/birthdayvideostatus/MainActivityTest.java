/*
 * Checks that each tile on the home screen starts the expected activity: tile() opens the home
 * screen, clicks the given view, asserts the started component and returns the intent for further
 * checks.
 */
package com.android.birthdayvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    Intent tile(int id, Class<?> opens) {
        MainActivity activity = start(MainActivity.class, new Intent(app, MainActivity.class));
        click(activity, id);
        Intent in = next(activity);
        assertEquals(opens.getName(), in.getComponent().getClassName());
        return in;
    }

    @Test
    public void videosOpensTheVideoListWithTitle() {
        assertEquals("Birthday Videos", tile(R.id.iv_vdo, VdoListActivity.class).getStringExtra("title"));
    }

    @Test
    public void imageQuotesOpensTheImageList() {
        // The image list must open without the isfav extra so that it shows server images, not
        // favourites.
        assertTrue(!tile(R.id.iv_img_quotes, ImgListActivity.class).hasExtra("isfav"));
    }

    @Test
    public void messagesOpensTheMessageList() {
        tile(R.id.iv_msg_quotes, MsgListActivity.class);
    }

    @Test
    public void favouritesOpensFavourites() {
        tile(R.id.iv_fav, FavActivity.class);
    }
}
