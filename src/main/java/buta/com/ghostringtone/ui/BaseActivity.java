/*
 * Base for the app's screens: it fixes portrait orientation with no title bar, lets the subclass
 * set its content in afterOnCreate, then shows and loads a banner ad if the layout has the ad
 * container and a network is up. On each resume the ad is reloaded, on pause it is paused, and on
 * finish and destroy it is destroyed; if the network is gone at resume, the container is hidden.
 */
package buta.com.ghostringtone.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {
    private AdView mAdView = null;
    private View mLayoutAd = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content is set, which is why
        // afterOnCreate, where subclasses call setContentView, runs after this.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initAds looks up the ad container in the subclass's layout, so it has to follow
        // afterOnCreate.
        afterOnCreate(savedInstanceState);
        initAds();
    }

    private void initAds() {
        mLayoutAd = findViewById(R.id.layout_gms_ads);
        if(mLayoutAd != null && Utils.isNetworkConnected(this)){
            mLayoutAd.setVisibility(View.VISIBLE);
            mAdView = mLayoutAd.findViewById(R.id.ad_detail);
            mAdView.loadAd(buildAdRequest());
        }
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing true loads a fresh ad on every resume instead of resuming the old one.
        resumeAdv(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAdv();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishAvd();
    }

    public void finish() {
        super.finish();
        finishAvd();
    }


    protected abstract void afterOnCreate(Bundle savedInstanceState);

    private void pauseAdv() {
        if(mAdView != null) mAdView.pause();
    }

    private void finishAvd() {
        if(mAdView!= null) mAdView.destroy();
    }

    public void back() {
        super.onBackPressed();
    }

    /**
     * mAdView is only set when the container existed and a network was up in onCreate, so a screen
     * created offline keeps its ad hidden on every later resume.
     */
    private void resumeAdv(boolean reloadAdv) {
        if(mAdView != null && Utils.isNetworkConnected(this)) {
                mLayoutAd.setVisibility(View.VISIBLE);
                if(reloadAdv) mAdView.loadAd(buildAdRequest());
                else mAdView.resume();
        } else {
            if(mLayoutAd!= null) mLayoutAd.setVisibility(View.GONE);
        }
    }
}
