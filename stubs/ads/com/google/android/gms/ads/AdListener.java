// Stand-in for the Google Mobile Ads SDK's listener: since no ad loads, none of its calls come.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
