/*
 * Fetches a JSON document for one actor and lists that actor's dialog entries in a vertical list.
 * onCreate reads the actor name and URL from the launch extras, uses the name as the title and,
 * when a connection exists, starts a request through BackendServicesCall with this activity as the
 * callback. OnJsonObjectResponse turns each element of the Actors array into a MusicDetails item
 * whose field names are built from the key, binds the list to a PlayMusicAdapter, or shows a toast
 * when nothing was kept. Permission handling, up and back follow the same pattern as the other
 * screens.
 */
package com.renrozo.sarcasticimages.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.renrozo.sarcasticimages.ProjectUtils.BackendServicesCall;
import com.renrozo.sarcasticimages.ProjectUtils.Enums;
import com.renrozo.sarcasticimages.ProjectUtils.OnHandleServiceListener;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.adapter.PlayMusicAdapter;
import com.renrozo.sarcasticimages.model.MusicDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayMusicActivity extends AppCompatActivity implements OnHandleServiceListener {
    /**
     * Holds this activity as the callback handed to BackendServicesCall; it is assigned in
     * onCreate before the request is made.
     */
    private OnHandleServiceListener listener;
    private RecyclerView PLayMusicRecyclerview;
    private PlayMusicAdapter playMusicAdapter;

    /**
     * Rebuilt on every matching response, so a repeated response replaces the list rather than
     * appending to it.
     */
    private ArrayList<MusicDetails> musicDetailsArrayList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_playmusic);
            listener = this;
            // requestPermissions returns at once, so the network request below starts without
            // waiting for the user's answer.
            checkPermission();

            // Extras are required: a launch without them throws at getString and the outer catch
            // prints it, leaving the screen with no title and no list.
            Bundle bundle = getIntent().getExtras();
            String strActorName = bundle.getString("ActorName");
            String strMainUrl = bundle.getString("MainUrl");

            musicDetailsArrayList = new ArrayList<MusicDetails>();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The actor name is placed inside the HTML font markup as given, so any markup in
                // the name is also rendered by Html.fromHtml.
                setTitle(Html.fromHtml("<font face=\"times new roman\" size:10px color='#ffffff'>" + strActorName + "</font>"));
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.my_gradient_drawable));
            }

            PLayMusicRecyclerview = (RecyclerView) findViewById(R.id.Id_MainRecyclerView);

            // Without a connection only a toast is shown and the list stays empty; nothing here
            // retries later.
            if (ProjectMethods.haveNetworkConnection(PlayMusicActivity.this)) {
                // The actor name is sent as the key argument; OnJsonObjectResponse builds its
                // field names from the key parameter it receives.
                new BackendServicesCall(PlayMusicActivity.this, listener, true).GetJsonObjectRequest(strMainUrl, Enums.RequestCode.MoreAppsReq, null, Request.Priority.HIGH, strActorName, "");
            } else {
                Toast.makeText(PlayMusicActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String key, String strUrl) {
        // Responses with any other request code are ignored.
        if (requestCode == Enums.RequestCode.MoreAppsReq) {
            musicDetailsArrayList = new ArrayList<MusicDetails>();
            JSONArray contacts = null;
            try {

                // A missing Actors array jumps to the outer catch, leaving the list empty so the
                // toast below is shown.
                contacts = response.getJSONArray("Actors");
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = null;
                    try {
                        c = contacts.getJSONObject(i);
                        MusicDetails musicDetails = new MusicDetails();
                        // Field names come from the key: with key Hero an element is read through
                        // HeroDialog and HeroImage. An element lacking the dialog field throws,
                        // and the inner catch skips just that element while the loop goes on.
                        String audio = c.getString(key + "Dialog");

                        // Elements with an empty dialog string are dropped; every kept item gets
                        // the key as its actor name, so all rows carry the same name.
                        if (!audio.equalsIgnoreCase("")) {
                            musicDetails.setActorName(key);
                            musicDetails.setMusicFile(c.getString(key + "Dialog"));
                            musicDetails.setActorImage(c.getString(key + "Image"));
                            musicDetailsArrayList.add(musicDetails);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (musicDetailsArrayList.size() > 0) {
                playMusicAdapter = new PlayMusicAdapter(musicDetailsArrayList, PlayMusicActivity.this);
                // A vertical list, one row per kept element, in array order.
                LinearLayoutManager linerLayoutManager = new LinearLayoutManager(PlayMusicActivity.this);
                PLayMusicRecyclerview.setLayoutManager(linerLayoutManager);
                PLayMusicRecyclerview.setHasFixedSize(true);
                PLayMusicRecyclerview.setItemAnimator(new DefaultItemAnimator());
                PLayMusicRecyclerview.setAdapter(playMusicAdapter);
                playMusicAdapter.notifyDataSetChanged();
            } else {
                ProjectMethods.DisplayToast(PlayMusicActivity.this);
            }
        }
    }

    @Override
    public void OnErrorResponse(VolleyError error) {
        // A failed request shows the same toast as an empty result; the list is left as it was.
        ProjectMethods.DisplayToast(PlayMusicActivity.this);
    }

    /**
     * Scales dp by the screen density and rounds: 8 dp at density 2.0 gives 16 px, and 3 dp at
     * density 1.5 gives 4.5, which rounds to 5.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 100);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 100 results are counted; one or more denied entries opens managed dialog 0,
        // while an empty result array shows nothing.
        if (requestCode == 100) {
            int grantResultsCount = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    grantResultsCount++;
                }
            }
            if (grantResultsCount > 0) {
                showDialog(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; finishing closes the
            // screen and true marks the event handled.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);

        }
        return retValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
