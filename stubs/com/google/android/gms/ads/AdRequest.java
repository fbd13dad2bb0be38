// Stand-in for Google Mobile Ads, which is not served here: no ad is ever loaded or shown.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
