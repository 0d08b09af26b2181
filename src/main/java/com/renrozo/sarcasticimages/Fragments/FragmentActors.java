/*
 * Fetches a JSON list of actors from a fixed remote URL, turns its entries into ActorsDetails and
 * shows them shuffled in a two-column grid; tapping a cell opens PlayMusicActivity for that actor.
 * onCreateView creates an empty list, starts the request through BackendServicesCall with this
 * fragment as listener, and attaches the tap handler. OnJsonObjectResponse later replaces the list
 * and builds the adapter. The tap handler reads the same list field by position, and it matches
 * what the grid shows because the adapter is given that list after shuffling.
 */
package com.renrozo.sarcasticimages.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.activity.PlayMusicActivity;
import com.renrozo.sarcasticimages.adapter.FragmentActorsAdapter;
import com.renrozo.sarcasticimages.model.ActorsDetails;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActors extends Fragment implements OnHandleServiceListener {


    /**
     * Also passed to PlayMusicActivity, so the next screen can request the same document.
     */
    public static String MainUrl = "https://script.googleusercontent.com/macros/echo?user_content_key=ukKlDCOr-PLdLHoqHVooUs2PCZ8dYCHEvYNerZOkWzf-Mt961BrNMHJ8-4XWBINsJWlzuyh_r93FGL-3t6YVHYFIMmxDePJQOJmA1Yb3SEsKFZqtv3DaNYcMrmhZHmUMWojr9NvTBuBLhyHCd5hHa1ZsYSbt7G4nMhEEDL32U4DxjO7V7yvmJPXJTBuCiTGh3rUPjpYM_V0PJJG7TIaKp2msyRNezKlvDw_F1RiNzfYvfKIsQ7Os4JRht-E3HpdIdWhzaWzXir0csawa4-fqzm_AeYdY_9FzHpx5mwbhvqA&lib=MbpKbbfePtAVndrs259dhPT7ROjQYJ8yx";
    private View view;
    Context activity;
    private OnHandleServiceListener listener;


    private RecyclerView MainRecyclerView;

    private FragmentActorsAdapter dashBoardAdapter;

    private ArrayList<ActorsDetails> actorsDetailsArrayList;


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

        // Gives OnJsonObjectResponse a non-null list to size-check when a response carries a
        // different request code.
        actorsDetailsArrayList = new ArrayList<>();

        MainRecyclerView = (RecyclerView) view.findViewById(R.id.Id_MainRecyclerView);

        FetchImages();
        MainRecyclerViewItemClick();


        return view;
    }


    private void FetchImages() {

        // With no connection only a toast appears and the grid stays empty; nothing retries the
        // request.
        if (ProjectMethods.haveNetworkConnection(getActivity())) {


            BackendServicesCall backendServicesCall = new BackendServicesCall(getActivity(), listener, true);
            // The "Actors" passed here is what OnJsonObjectResponse gets as key; it then
            // reads each item's "Actors", "ActorsThumbs" and "ActorsLanguage" fields.
            backendServicesCall.GetJsonObjectRequest(MainUrl, Enums.RequestCode.Actors, null, Request.Priority.HIGH, "Actors", "");

        } else {

            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void MainRecyclerViewItemClick() {

        try {
            // The touch listener is attached before any data exists; each position it reports
            // indexes into whatever list the latest response stored.
            MainRecyclerView.addOnItemTouchListener(new FragmentActorsAdapter.RecyclerTouchListener(getActivity(), new FragmentActorsAdapter.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    Intent i = new Intent(getActivity(), PlayMusicActivity.class);
                    // The actor's name is sent with the source URL and the array name "Actors",
                    // which tells the next screen which document and array to read.
                    i.putExtra("ActorName", actorsDetailsArrayList.get(position).getActorName());
                    i.putExtra("MainUrl", MainUrl);
                    i.putExtra("JsonarrayName", "Actors");
                    startActivity(i);
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String key, String strUrl) {
        if (requestCode == Enums.RequestCode.Actors) {
            // A fresh list for each response means a repeated response replaces the cells instead
            // of appending duplicates.
            actorsDetailsArrayList = new ArrayList<>();
            JSONArray jSonArray;
            try {
                jSonArray = response.getJSONArray("Actors");
                int slidersize = jSonArray.length();
                for (int y = 0; y < slidersize; y++) {
                    // Each entry has its own try, so an entry that lacks one of the three fields
                    // is skipped while the rest still load.
                    try {
                        JSONObject obj = jSonArray.getJSONObject(y);
                        ActorsDetails details = new ActorsDetails();
                        String url = obj.getString(key);
                        // Entries with an empty name are dropped. For example,
                        // {"Actors":"","ActorsThumbs":"a.jpg"} adds nothing, while a non-empty
                        // name with its Thumbs and Language fields adds one ActorsDetails.
                        if (!url.equalsIgnoreCase("")) {
                            details.setActorUImage(obj.getString(key + "Thumbs"));
                            details.setActorLanguage(obj.getString(key + "Language"));
                            details.setActorName(url);
                            actorsDetailsArrayList.add(details);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The list still holds its earlier value here, so the size check below decides whether
            // the grid is rebuilt.
            Toast.makeText(getActivity(), "No Data Found.!", Toast.LENGTH_LONG).show();
        }

        // With no usable entries, the grid keeps whatever adapter it had before, or none.
        if (actorsDetailsArrayList.size() > 0) {

            Collections.shuffle(actorsDetailsArrayList);
            dashBoardAdapter = new FragmentActorsAdapter(getActivity(), actorsDetailsArrayList);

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

}
