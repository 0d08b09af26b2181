package com.renrozo.sarcasticimages.ProjectUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the outcome of a BackendServicesCall request, with the code, key and strUrl the request
 * was made with.
 */
public interface OnHandleServiceListener {

    void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String key, String strUrl);

    void OnErrorResponse(VolleyError error);
}
