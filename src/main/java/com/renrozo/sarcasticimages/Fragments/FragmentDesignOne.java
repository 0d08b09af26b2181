/*
 * Downloads a JSON list of images, keeps each entry that has a large image URL, with its
 * thumbnail, as DesignDetails, and shows them shuffled in a two-column grid. Tapping a cell opens
 * SlideshowDialogFragment on the whole list at that position. The request URL and the per-item
 * field name come from ProjectMethods, while the array name comes from the JsonFileName string
 * resource. onCreateView asks for network permissions, starts the request with this fragment as
 * listener and attaches the tap handler. OnJsonObjectResponse then replaces
 * designDetailsArrayList, which the tap handler reads.
 */
package com.renrozo.sarcasticimages.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.ProjectUtils.BackendServicesCall;
import com.renrozo.sarcasticimages.ProjectUtils.Enums;
import com.renrozo.sarcasticimages.ProjectUtils.OnHandleServiceListener;
import com.renrozo.sarcasticimages.ProjectUtils.OnRecyclerviewClickListener;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.ProjectUtils.RecyclerTouchListener;
import com.renrozo.sarcasticimages.adapter.DeatilsDesignsAdapter;
import com.renrozo.sarcasticimages.model.DesignDetails;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDesignOne extends Fragment implements OnHandleServiceListener {


    private View view;
    Context activity;
    private OnHandleServiceListener listener;


    private RecyclerView MainRecyclerView;

    private DeatilsDesignsAdapter dashBoardAdapter;

    private ArrayList<DesignDetails> designDetailsArrayList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_design_layout, container, false);

        activity = getActivity();

        listener = this;

        // Gives the size check in OnJsonObjectResponse a non-null list when a response carries
        // another request code.
        designDetailsArrayList = new ArrayList<>();

        MainRecyclerView = (RecyclerView) view.findViewById(R.id.Id_MainRecyclerView);

        // requestPermissions only asks. FetchImages runs right after it and does not wait for the
        // user's answer.
        checkPermission();

        FetchImages();
        MainRecyclerViewItemClick();


        return view;
    }


    private void FetchImages() {

        // With no connection only a toast appears and the grid stays empty; nothing retries the
        // request.
        if (ProjectMethods.haveNetworkConnection(getActivity())) {


            BackendServicesCall backendServicesCall = new BackendServicesCall(getActivity(), listener, true);
            // OnJsonObjectResponse gets ProjectMethods.JsonArryaName as key; for a value
            // "X" it reads each item's "X" and "XThumbs" fields.
            backendServicesCall.GetJsonObjectRequest(ProjectMethods.MainUrl, Enums.RequestCode.WallpaperTypes, null, Request.Priority.HIGH, ProjectMethods.JsonArryaName, "");

        } else {

            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void MainRecyclerViewItemClick() {

        try {
            // Positions reported by this listener index into whatever list the latest response
            // stored.
            MainRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, new OnRecyclerviewClickListener() {
                @Override
                public void onClick(View view, final int position) {


                    try {
                        Bundle bundle = new Bundle();
                        // The whole list and the tapped index go to the dialog as its "images" and
                        // "position" arguments. The adapter holds this same shuffled list, so the
                        // index picks the image that was tapped.
                        bundle.putSerializable("images", designDetailsArrayList);
                        bundle.putInt("position", position);

                        // show full screen dialog
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // The dialog is committed through this fragment's FragmentManager under
                        // the tag "slideshow".
                        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String key, String strUrl) {
        // An answer that arrives after the fragment left its screen has no grid to fill.
        if (!isAdded()) {
            return;
        }
        if (requestCode == Enums.RequestCode.WallpaperTypes) {
            // A fresh list for each response replaces the cells instead of appending duplicates.
            designDetailsArrayList = new ArrayList<>();
            JSONArray jSonArray;
            try {
                // The array name comes from a string resource, while each item's field names are
                // built from key.
                jSonArray = response.getJSONArray(getResources().getString(R.string.JsonFileName));
                int slidersize = jSonArray.length();
                // A single try covers the whole loop, so the first entry that fails to parse ends
                // it; entries added before that one are still shown.
                for (int y = 0; y < slidersize; y++) {
                    JSONObject obj = jSonArray.getJSONObject(y);
                    DesignDetails details = new DesignDetails();
                    String url = obj.getString(key);
                    // With key "X", the entry {"X":"big.jpg","XThumbs":"small.jpg"} becomes one
                    // DesignDetails with large image big.jpg and medium image small.jpg; an empty
                    // "X" is skipped.
                    if (!url.equalsIgnoreCase("")) {
                        details.setMediumImage(obj.getString(key + "Thumbs"));
                        details.setLargeImage(url);
                        designDetailsArrayList.add(details);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The list keeps its earlier value here, so the grid is rebuilt only if it already
            // held entries.
            ProjectMethods.DisplayToast(getActivity());
        }

        if (designDetailsArrayList.size() > 0) {
            // Logs the entry count at error level before shuffling.
            Log.e("Array Size", "" + designDetailsArrayList.size());
            Collections.shuffle(designDetailsArrayList);
            dashBoardAdapter = new DeatilsDesignsAdapter(getActivity(), designDetailsArrayList);

            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

            MainRecyclerView.setLayoutManager(mLayoutManager);
            MainRecyclerView.setHasFixedSize(true);
            MainRecyclerView.setItemAnimator(new DefaultItemAnimator());
            MainRecyclerView.setAdapter(dashBoardAdapter);

            dashBoardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnErrorResponse(VolleyError error) {

    }


    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales dp by the screen density and rounds the result; at density 2.0, 8 dp gives 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private void checkPermission() {
        // Runtime permission checks exist only from Android 6.0 (API 23), so older versions skip
        // the request.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One denied permission is enough to ask again, and all three are requested together
            // under code 100.
            if (getActivity().checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED ||
                    getActivity().checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED ||
                    getActivity().checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};
                requestPermissions(permissions, 100);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100, the one checkPermission uses, is handled; results for any other code are
        // ignored.
        switch (requestCode) {
            case 100:
                int deniedPermissionsCount = 0;
                // Grant results {granted, denied, denied} give a count of 2, so the dialog is
                // shown; a result with everything granted gives 0 and shows nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissionsCount++;
                    }
                }
                if (deniedPermissionsCount > 0) {
                    // Asks the host activity to show its managed dialog with id 0.
                    getActivity().showDialog(0);
                }
        }
    }
}
