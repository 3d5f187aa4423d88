/*
 * Base class for the Robolectric tests. Before each test it starts a MockWebServer that answers
 * auth, list, .mp4 and .png paths, points ApiClient1 at it, clears static and cached state, grants
 * storage permissions and gives every media file a 5 s duration. Helpers start activities, drive
 * the main looper, click views, lay out RecyclerView rows, fake a permission refusal and read
 * started intents. Subclasses change listBody or cut to vary what the backend returns.
 */
package com.android.birthdayvideostatus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.birthdayvideostatus.Rest.ApiClient1;
import com.android.birthdayvideostatus.Rest.ModelClass;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's host for the tests: a MockWebServer as the backend (auth, list and media files),
 * storage permissions granted, every played video 5 s long.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Order matters: refuse sends its denial results in this same order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * A new server for each test instance, shut down in tearDownHost.
     */
    final MockWebServer server = new MockWebServer();
    final Application app = RuntimeEnvironment.getApplication();
    /** The list reply; null answers 500. */
    String listBody;
    /** Videos are cut off halfway while set. */
    volatile boolean cut;
    /**
     * Bytes of a 20 by 20 PNG built in setUpHost; the server returns them for every .png path.
     */
    byte[] png;

    @Before
    public void setUpHost() throws Exception {
        Bitmap bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        // Routes by request path; the dispatcher runs on the server's thread, so cut is volatile.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The same fixed device details for every auth call.
                if (path.startsWith("/auth")) {
                    return new MockResponse().setBody("{\"Userdetail\":{\"user_id\":\"7\",\"device_tocken\":\"tok\","
                            + "\"device_type\":\"android\",\"country\":\"india\",\"date\":\"2026-12-16\"}}");
                } else if (path.startsWith("/list")) {
                    // Read on each request, so a test may change listBody after setup.
                    return listBody == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(listBody);
                } else if (path.endsWith(".mp4")) {
                    // Sent in 4-byte chunks, so a disconnect during the body lands partway through
                    // the file.
                    MockResponse video = new MockResponse().setChunkedBody("video bytes of " + path, 4);
                    return cut ? video.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : video;
                } else if (path.endsWith(".png")) {
                    return new MockResponse().setBody(new Buffer().write(png));
                }
                // Any other path returns 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Built after start, so the record URLs carry the server's port. The default reply holds
        // records a, b and c.
        listBody = "{\"Record\":[" + record("a") + "," + record("b") + "," + record("c") + "]}";
        // getClient reads BASE_URL on every call, so the app's later requests go to this server.
        ApiClient1.BASE_URL = server.url("/").toString();
        // The static list outlives a single test and has to be emptied here.
        VdoListActivity.al_vdo.clear();
        shadowOf(app).grantPermissions(STORAGE);
        // Every media source reports 5000 ms as its duration, so players can reach the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // FileProvider keeps its roots for the process; each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDownHost() throws Exception {
        // Frees the port for the next test.
        server.shutdown();
    }

    /**
     * One list record in the backend's format. For example, record("a") has videoid and videoname
     * a, with imageurl and videourl pointing at /a.png and /a.mp4 on this server.
     */
    String record(String name) {
        return "{\"videoid\":\"" + name + "\",\"imageurl\":\"" + server.url("/" + name + ".png")
                + "\",\"videoname\":\"" + name + "\",\"videourl\":\"" + server.url("/" + name + ".mp4") + "\"}";
    }

    /** Videos a, b, c from the server, as VdoListActivity lists them. */
    void videos() {
        // Sets each pos to the index the video takes, 0 to 2, matching how VdoListActivity fills
        // the static list.
        for (String name : new String[]{"a", "b", "c"}) {
            ModelClass mi = new ModelClass(name, server.url("/" + name + ".mp4").toString(), server.url("/" + name + ".png").toString());
            mi.setPos(VdoListActivity.al_vdo.size());
            VdoListActivity.al_vdo.add(mi);
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; the idle then runs anything those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until done, for replies and background tasks, 10 s at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // After 10 s it gives up without failing, leaving the caller's assertions to report the
        // problem.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass runs tasks posted by the last step.
        shadowOf(getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static View row(RecyclerView rv, int position, int id) {
        // Gives the list a fixed 1000 by 4000 px size, so the rows are laid out and have view
        // holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        // Throws if the row at that position has not been laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The user refuses the storage permissions, answered as the framework answers the request. */
    static void refuse(Activity activity, int requestCode) {
        // The extras use the framework's own keys, with both permissions denied.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Delivers the result through the framework's permission-request path, so the activity's
        // onRequestPermissionsResult receives it.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, result);
    }

    static Intent next(Activity activity) {
        // Removes and returns the oldest started intent not yet read, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
