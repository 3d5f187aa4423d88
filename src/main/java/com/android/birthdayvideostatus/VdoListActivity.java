/*
 * Lists the videos of one category in a two-column grid and opens the player for a tapped entry.
 * Loading takes two chained network calls. The first sends the device's Android ID and returns
 * user details, which then feed the second call that returns the video records. Each call carries
 * a Basic auth header built from the current date, so its value changes daily. Results land in the
 * static al_vdo list, which the adapter holds by reference, so notifying the adapter after
 * refilling the list is enough to redraw.
 */
package com.android.birthdayvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.birthdayvideostatus.Rest.ApiClient1;
import com.android.birthdayvideostatus.Rest.ApiInterface;
import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VdoListActivity extends AppCompatActivity {

    @BindView(R.id.rv_vdolist)
    RecyclerView rv_vdolist;

    @BindView(R.id.tv_header)
    TextView tv_header;

    @BindView(R.id.rl_pb)
    RelativeLayout progressBar;

    private VdoListadapter vdoListadapter;
    /**
     * Static, so the list outlives this screen and is the same object the adapter below holds. It
     * is cleared only when a successful list response arrives.
     */
    static ArrayList<ModelClass> al_vdo = new ArrayList<>();

    /**
     * Never set true in this class, so the player always receives false here.
     */
    boolean isdaily = false;

    boolean isLoadAd = false;

    LinearLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdo_list);
        ButterKnife.bind(this);


        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_vdolist.setLayoutManager(gridLayoutManager);
        // The trailing false hides the delete icon on every card.
        vdoListadapter = new VdoListadapter(this, al_vdo, new VdoListadapter.CatAdapterbigCallback() {
            @Override
            public void onItemClicked(int position) {


                Intent open = new Intent(VdoListActivity.this, VideoPlayActivity.class);
                // This is the adapter position. It equals the entry's index in the Record array,
                // since entries are added in array order.
                open.putExtra("pos", position);
                open.putExtra("isdaily", isdaily);
                startActivity(open);

            }

            @Override
            public void onItemDelete(int position) {

            }
        }, false);
        rv_vdolist.setAdapter(vdoListadapter);

        // getExtras() returns null when the intent carries no extras, so starting this screen
        // without a title extra throws here.
        String title = getIntent().getExtras().getString("title");
        tv_header.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Stays shown until the list loads or a request fails.
        progressBar.setVisibility(View.VISIBLE);


        getvdo();

    }

    public void getvdo() {
        // Sent as the device identifier in the first call.
        final String Android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ApiInterface apiService =
                ApiClient1.getClient().create(ApiInterface.class);


        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy", Locale.US);


        // The credentials change daily. The date is eight Latin digits (day, month, four-digit
        // year) in the device's default time zone. The trailing a differs from the b used for the
        // list call.
        String username = "videostatus" + df.format(currentTime) + "a";
        String password = "secret" + df.format(currentTime) + "a";
        String authToken = username + ":" + password;
        // NO_WRAP keeps the Base64 text on one line, as an HTTP header value needs.
        final String base = "Basic " + Base64.encodeToString(authToken.getBytes(), Base64.NO_WRAP);

        // The call runs asynchronously. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they touch views directly.
        Call call = apiService.getAuth(Android_id, "android", "india", "birthday", "YOUR_AUTH_API_KEY", base);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {

                    ApiInterface apiService =
                            ApiClient1.getClient().create(ApiInterface.class);

                    ModelClass mi = new ModelClass();


                    try {
                        // The body is turned back into JSON text with Gson and then read with
                        // org.json. Userdetail is read as a string and parsed a second time.
                        String resobj = new Gson().toJson(response.body());

                        JSONObject object1 = new JSONObject(resobj);
                        String userdetail = object1.getString("Userdetail");
                        JSONObject object = new JSONObject(userdetail);


                        mi.setUser_id(object.getString("user_id"));
                        mi.setDevice_tocken(object.getString("device_tocken"));
                        mi.setDevice_type(object.getString("device_type"));
                        mi.setCountry(object.getString("country"));
                        mi.setDate(object.getString("date"));


                        // Kept in public static fields of deviceinfo, where any class can read
                        // them.
                        deviceinfo.device_id = mi.getDevice_tocken();
                        deviceinfo.user_id = mi.getUser_id();


                    } catch (Exception e) {
                    }


                    // A parse failure above is swallowed, so the list call still goes out with
                    // whatever fields of mi were set before it. The date is read again here, so
                    // across midnight the two calls can carry different days.
                    Date currentTime = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + currentTime);
                    SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy", Locale.US);

                    String username = "videostatus" + df.format(currentTime) + "b";
                    String password = "secret" + df.format(currentTime) + "b";
                    String authToken = username + ":" + password;
                    final String base = "Basic " + Base64.encodeToString(authToken.getBytes(), Base64.NO_WRAP);


                    // The device token and user id from the first response identify the caller.
                    Call listCall = apiService.getAll(mi.getDevice_tocken(), mi.getUser_id(), "birthday", "YOUR_LIST_API_KEY", base);
                    listCall.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {

                            if (response.isSuccessful()) {
                                // Cleared only after a successful response, so a failed reload
                                // keeps the previous entries.
                                al_vdo.clear();
                                try {
                                    String resobj = new Gson().toJson(response.body());

                                    JSONObject object1 = new JSONObject(resobj);
                                    JSONArray array = object1.getJSONArray("Record");
                                    // pos is set to the array index, so it matches the adapter
                                    // position in this list.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject ob = array.getJSONObject(i);

                                        ModelClass mi = new ModelClass();

                                        mi.setVideo_id(ob.getString("videoid"));
                                        mi.setImage_url(ob.getString("imageurl"));
                                        mi.setTitle(ob.getString("videoname"));
                                        mi.setUrl(ob.getString("videourl"));
                                        mi.setPos(i);

                                        al_vdo.add(mi);
                                    }

                                    // One notify covers the whole refill, since the adapter holds
                                    // this same list object.
                                    vdoListadapter.notifyDataSetChanged();

                                    progressBar.setVisibility(View.GONE);

                                } catch (Exception e) {
                                    // A parse error shows the exception message and leaves the
                                    // progress bar as it is.
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }


                            } else {
                                failed();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            failed();
                        }
                    });

                } else {
                    failed();
                }
            }

            // The list request is never sent after a failure here.
            @Override
            public void onFailure(Call call, Throwable t) {
                failed();
            }
        });
    }

    /**
     * A request that failed or was refused hides the progress bar and says so.
     */
    void failed() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "Error occured. Please try again later.", Toast.LENGTH_LONG).show();
    }
}
