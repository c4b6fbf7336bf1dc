/*
 * Stand-in for the ad service's AdView (com.google.android.gms.ads), which no registry here
 * serves. It is not the ad service: it loads and shows no ad, and only lets the app's code run.
 * A plain View that a layout can hold, with the calls that BaseActivity makes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
