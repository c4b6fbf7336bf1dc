/*
 * Splash screen that fades in the logo while a background task records the country and device id
 * and sends an install or open report. It moves to MainActivity only after both the animation and
 * the task end: each calls doFinishStart, and the first of those calls only clears the waiting
 * flag. On the first run a device id made from the current time is saved in preferences and an
 * install report is sent; later runs reuse the id and report a running open count.
 */
package buta.com.ghostringtone.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.Utils;
import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.report.ReportModel;
import buta.com.ghostringtone.report.SendReport;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StartActivity extends BaseActivity {
    /**
     * Both completion callbacks run on the UI thread, so this flag needs no locking.
     */
    private boolean waiting = true;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);

        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
        // AsyncTasks on the serial default executor.
        new TaskStart(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        ImageView logo = findViewById(R.id.sta_logo);
        Animation ani = Utils.getAnimation(getApplicationContext(), R.anim.anim_alpha);
        startAni(logo, ani);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doFinishStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startAni(final View v, final Animation aniMove) {
        v.setVisibility(View.VISIBLE);
        v.startAnimation(aniMove);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The first finish call opens MainActivity before this activity closes; later calls, such as
     * the start task ending after back was pressed, do nothing.
     */
    @Override
    public void finish() {
        if (isFinishing()) return;
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        // The intent is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        super.finish();
    }

    // Finishes only once both the logo animation and the start task are done
    private void doFinishStart() {
        if (waiting) waiting = false;
        else finish();
    }

    private class TaskStart extends AsyncTask<Void, Void, Void> {
        private WeakReference<StartActivity> mmWeak;
        /**
         * Taken from the weak reference at construction, this strong reference keeps the activity
         * reachable until the task ends.
         */
        private StartActivity mmStart;

        TaskStart(StartActivity start) {
            mmWeak = new WeakReference<StartActivity>(start);
            mmStart = mmWeak.get();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // doStart runs on a background thread, and SendReport.newInstance must already have
            // run or getInstance throws.
            mmStart.doStart();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            doFinishStart();

        }
    }

    private void doStart() {
        SendReport.getInstance().setCountry(Utils.getCountry(getApplicationContext()));
        String device = PreferenApp.getInstance().getString("keydevice", "default");
        // The saved value "default" means no device id is stored yet, which marks a first run.
        if (device.equals("default")) {
            // The device id is the moment of install, formatted as a date-time string.
            String newdevice = convertToDate(System.currentTimeMillis());
            PreferenApp.getInstance().putValue("keydevice", newdevice);
            SendReport.getInstance().setDevice(newdevice);
            SendReport.getInstance().postData(new ReportModel("009", "New user install this app"));
        } else {
            SendReport.getInstance().setDevice(device);
            SendReport.getInstance().postData(new ReportModel("000","Open this app : "+coutOpen()));
        }
    }

    private int coutOpen() {
        // Example: a stored 4 becomes 5, is saved and returned, giving "Open this app : 5"; the
        // install run never counts, so the second launch reports 1.
        int count = PreferenApp.getInstance().getInteger("countopen_app", 0) + 1;
        PreferenApp.getInstance().putValue("countopen_app", count);
        return count;
    }

    private String convertToDate(long valu) {
        Date date = new Date(valu);
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df2.format(date);
    }
}
