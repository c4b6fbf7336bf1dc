/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads), which no registry here
 * serves. It carries nothing: BaseActivity only builds one and hands it to AdView.loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
