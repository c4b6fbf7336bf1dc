/*
 * Posts usage reports as form fields to a fixed address through Volley, from one instance kept in
 * a static field. newInstance must run before getInstance, which throws otherwise. Country and
 * device are stored on that instance and read again each time a request's fields are built.
 * postData sends only when an active network is reported, and both the response and error handlers
 * ignore the result, so a failed post is simply dropped.
 */
package buta.com.ghostringtone.report;

import android.content.Context;
import android.net.ConnectivityManager;

import buta.com.ghostringtone.MainAppliction;
import buta.com.ghostringtone.Utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SendReport {
    private static final String REPORT_URL = "http://reports.example/";

    private static final String KEY_SEND_STYLE = "style";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_DEVICE = "device";

    /**
     * Defaults that are sent until setCountry and setDevice are called.
     */
    private String mCountry = "OT";
    private String mDevice = "emulater";

    private static SendReport mInstance;
    private Context mContext;

    private SendReport(Context ct) {
        mContext = ct;
    }

    public void setCountry(String curCountry) {
        mCountry = curCountry;
    }

    public void setDevice(String device) {
        mDevice = device;
    }

    /**
     * Each call replaces the stored instance, so country and device set on an earlier one are
     * lost.
     */
    public static void newInstance(Context ct) {
        mInstance = new SendReport(ct);
    }

    public static SendReport getInstance() {
        if (mInstance == null) throw new RuntimeException("Sendreport is null");
        return mInstance;
    }

    public void postData(final ReportModel report) {
        if (isNetworkConnected()) {
            sendReport(report);
        }
    }

    private void posttest(final ReportModel repost) {
       Utils.LOG("repost: "+repost.content());
    }

    private void sendReport(final ReportModel report) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REPORT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
              },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){

           // Volley calls this when it encodes the body, so the time stamp and the current country
           // and device come from that moment, not from when postData ran; the content gets the
           // prefix "Time: ", the formatted time and " --- ".
           protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put(KEY_SEND_STYLE, report.style());
                params.put(KEY_APP_NAME, "Ghost Ringtone");
                params.put(KEY_COUNTRY, mCountry);
                params.put(KEY_CONTENT, "Time: "+ getTime() +" --- "+report.content());
                params.put(KEY_DEVICE, mDevice);
                return params;
            }
        };

        // Reports share the app's one queue with the ringtone lists.
        MainAppliction.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Only checks that some network is active, not that it reaches the server;
     * getActiveNetworkInfo returns null when none is.
     */
    private boolean isNetworkConnected() {
        return ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    private String getTime() {
       return convertToDate(System.currentTimeMillis());
    }

    private String convertToDate(long valu) {
        Date date = new Date(valu);
        // Uses the device's default time zone and a 24-hour clock.
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df2.format(date);
    }


}
