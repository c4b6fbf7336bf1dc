package buta.com.ghostringtone;

import android.app.Application;

import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.report.SendReport;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. It readies the process-wide report sender and preferences before any activity
 * runs, and holds the one Volley queue that the ringtone lists use.
 */
public class MainAppliction extends Application {
    private static MainAppliction mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SendReport.newInstance(this);
        PreferenApp.newInstance(this);
    }

    public static MainAppliction getInstance() {
        return mInstance;
    }

    /**
     * Created on first use.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
