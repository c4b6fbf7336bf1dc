package buta.com.ghostringtone;

import android.app.Application;

import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.report.SendReport;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. It readies the process-wide report sender and preferences before any activity
 * runs, and holds the one Volley queue that the ringtone lists and the reports use.
 */
public class MainAppliction extends Application {
    private static MainAppliction mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Built before anything can send, so the start task's thread and the main thread share it
        // with no lock.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        SendReport.newInstance(this);
        PreferenApp.newInstance(this);
    }

    public static MainAppliction getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
