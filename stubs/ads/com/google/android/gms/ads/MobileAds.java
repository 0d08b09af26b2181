// Stand-in for the Google Mobile Ads SDK (an outside ad service that is not rebuilt here):
// only the members the app calls. No ad ever loads, so every action the app defers to an ad runs
// directly.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
