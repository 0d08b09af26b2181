package com.renrozo.sarcasticimages.ProjectUtils;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends a JSON request through Volley and hands the answer to the listener. With showProgress, a
 * progress dialog shows until the answer or the error arrives.
 */
public class BackendServicesCall {

    // One queue for the whole app, built on the first request.
    private static RequestQueue requestQueue;

    private Context context;
    private OnHandleServiceListener listener;
    private ProgressDialog progressDialog;

    public BackendServicesCall(Context context, OnHandleServiceListener listener, boolean showProgress) {
        this.context = context;
        this.listener = listener;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
    }

    /**
     * A GET when body is null, else a POST of body. key and strUrl are handed back unchanged with
     * the response.
     */
    public void GetJsonObjectRequest(String url, final Enums.RequestCode requestCode, JSONObject body, final Request.Priority priority, final String key, final String strUrl) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        int method = body == null ? Request.Method.GET : Request.Method.POST;
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgress();
                listener.OnJsonObjectResponse(response, requestCode, key, strUrl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                listener.OnErrorResponse(error);
            }
        }) {
            @Override
            public Priority getPriority() {
                return priority;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
