/*
 * Decides the first real screen at launch. When a connection exists it requests
 * ProjectMethods.MainUrl, reads category names and thumbnail URLs from the returned array and, if
 * any were found, starts HomeScreenActivity with them. No connection, an error, a missing array or
 * an empty result all lead instead to DownloadListActivity, with a toast. Every exit path finishes
 * the splash so it does not stay on the back stack.
 */
package com.renrozo.sarcasticimages.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.renrozo.sarcasticimages.ProjectUtils.BackendServicesCall;
import com.renrozo.sarcasticimages.ProjectUtils.Enums;
import com.renrozo.sarcasticimages.ProjectUtils.OnHandleServiceListener;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.model.NavigationCategories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity implements OnHandleServiceListener {
    ImageView splashImage;
    /**
     * Filled only by the response handler and handed to the home screen; it is created once in
     * onCreate before the request is made.
     */
    private ArrayList<NavigationCategories> navigationCategories;
    private OnHandleServiceListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Window features must be requested before content is set, so these calls come ahead
            // of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_screen);

            splashImage = (ImageView) findViewById(R.id.Id_SplashImage);

            // requestPermissions returns at once, so the network check and request below run
            // without waiting for the user's answer.
            checkPermission();
            listener = this;
            navigationCategories = new ArrayList<NavigationCategories>();

            // Offline, the home screen is skipped and the downloads list opens directly.
            if (ProjectMethods.haveNetworkConnection(SplashScreenActivity.this)) {
                // Requests the main URL with Headers as the key; the response handler reads each
                // category name from that key.
                new BackendServicesCall(SplashScreenActivity.this, listener, false).GetJsonObjectRequest(ProjectMethods.MainUrl, Enums.RequestCode.Headers, null, Request.Priority.HIGH, "Headers", "");
            } else {
                Toast.makeText(SplashScreenActivity.this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SplashScreenActivity.this, DownloadListActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String key, String strUrl) {
        if (requestCode == Enums.RequestCode.Headers) {
            JSONArray jsonArray = null;
            try {

                // The array's name comes from a string resource, so changing that resource changes
                // which array is read.
                jsonArray = response.getJSONArray(getResources().getString(R.string.JsonFileName));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = null;
                    try {
                        c = jsonArray.getJSONObject(i);
                        NavigationCategories categories = new NavigationCategories();

                        // With key Headers, an element's name is its Headers field and its
                        // thumbnail its HeadersThumbs field; empty names are dropped, and an
                        // element missing either field is skipped by the inner catch.
                        String categoryname = c.getString(key);
                        if (!categoryname.equalsIgnoreCase("")) {
                            String categoryImage = c.getString(key + "Thumbs");
                            categories.setCategoryName(categoryname);
                            categories.setImageUrl(categoryImage);
                            navigationCategories.add(categories);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // With no categories, or no array, the splash falls back as on a failed request.
                if (navigationCategories.size() > 0) {
                    Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                    // The list goes as a Serializable extra under FILES_TO_SEND, and finish keeps
                    // the splash off the back stack.
                    intent.putExtra("FILES_TO_SEND", navigationCategories);
                    startActivity(intent);
                    finish();
                } else {
                    OnErrorResponse(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing array takes the same fallback path as a failed request.
                OnErrorResponse(null);
            }
        }
    }

    /**
     * The error argument is never read, so the response handler can pass null; each call shows a
     * toast, opens the downloads list and finishes the splash.
     */
    @Override
    public void OnErrorResponse(VolleyError error) {
        Toast.makeText(SplashScreenActivity.this, "Something went wrong..!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(SplashScreenActivity.this, DownloadListActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests the listed permissions under code 100 when any of the checked ones is
            // denied; on versions before API 23 nothing is asked.
            if (checkSelfPermission(Manifest.permission.SET_WALLPAPER) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.SET_WALLPAPER_HINTS) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.SET_WALLPAPER_HINTS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts denied entries in the code 100 answer; one or more opens managed dialog 0, and an
        // empty result array, as after a cancelled request, shows nothing.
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
}
