// Stand-in for Google Mobile Ads, which is not served here: no ad is ever loaded or shown.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
