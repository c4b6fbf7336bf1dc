/*
 * Keeps one shared MediaPlayer that plays one Ringtone at a time and mirrors its state onto the
 * ProgressBar and ImageView the caller passes in. play first runs beforePlay, which returns the
 * previous ringtone's views and status to normal, resets if audio is still playing, then stores
 * the new ringtone, views and path. play then prepares the source, starts it, notifies
 * OnPlayRingStateListener and starts a progress loop that reposts itself on a Handler. pause,
 * pauseResume, restore and stop switch the Ringtone status, the icon and the isPlay flag. When
 * playback completes, the completion listener calls reset, which drops the ringtone and its views.
 */
package buta.com.ghostringtone;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import buta.com.ghostringtone.listener.EventListener;
import buta.com.ghostringtone.model.Ringtone;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThePlayer {

    /**
     * Created on the first getInstances call without any lock. The Handler field is bound to the
     * Looper of the thread that makes that call, so it must come from a Looper thread such as the
     * main thread.
     */
    private static ThePlayer instances;

    private Ringtone ringPlaying;

    private MediaPlayer mPlayer;

    private String path;

    private final int MAX_LISTEN = 5;

    private ProgressBar progressBarTiming;

    private ImageView imgIconStatus;

    private Context context;

    private int playConter = 0;

    /**
     * -1 means no position. reset sets it back to -1, and getPos and getRowID both return it.
     */
    private long currentPos = -1;

    private List<EventListener<Ringtone>> playEventListeners = new ArrayList<>();

    private final Handler handler = new Handler();

    /**
     * Set in play after prepare. Used as the divisor when the current position is turned into a
     * percentage.
     */
    private int mediaFileLengthInMilliseconds;

    private AsyncTask<Void, Void, Void> task;

    /**
     * Set true after a successful start and on every pauseResume call, and set false by restore
     * and stop. pause leaves it unchanged, so isPlaying still returns true while paused.
     */
    private boolean isPlay = false;

    public void setOnPlayRingStateListener(OnPlayRingStateListener onPlayRingStateListener) {
        this.onPlayRingStateListener = onPlayRingStateListener;
    }

    private OnPlayRingStateListener onPlayRingStateListener;

    public void setContext(Context context) {
        this.context = context;
    }

    public static ThePlayer getInstances() {
        if (instances == null) {
            instances = new ThePlayer();
        }
        return instances;
    }

    /**
     * Sends onStop before reset, so the listener runs while ringPlaying and the views are still
     * set.
     */
    private MediaPlayer.OnCompletionListener playerDoneListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (onPlayRingStateListener != null) {
                onPlayRingStateListener.onStop();
            }
            reset();
        }
    };

    public boolean isPlaying() {
        return isPlay;
    }

    public void reset() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayer.stop();
        }
        // restore must run while progressBarTiming and imgIconStatus are still set. Otherwise the
        // old views would keep the playing icon and the visible bar.
        restore();
        ringPlaying = null;
        progressBarTiming = null;
        imgIconStatus = null;
        indexLoading = -1;
        currentPos = -1;
    }

    public void activePhoneStateListener(Context context) {

    }

    public long getPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public long getRowID() {
        return getPos();
    }

    Runnable progressUpdater;

    /**
     * The completion listener is registered once here, and the same MediaPlayer is reused for
     * every ringtone.
     */
    private ThePlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(playerDoneListener);
    }

    /**
     * -1 means nothing is loading. reset and a failed play both set it back to -1.
     */
    private Integer indexLoading = -1;

    public Integer getIndexLoading() {
        return indexLoading;
    }

    public void setIndexLoading(Integer indexLoading) {
        this.indexLoading = indexLoading;
    }

    /**
     * If the player was playing, reset nulls the views, so a null argument leaves them null.
     * Otherwise a null argument keeps the views from the previous call. The calling thread sleeps
     * 100 ms after the reset.
     */
    private void beforePlay(Ringtone ring, ProgressBar proBar, ImageView imgIconStatus, Context newContext) {
        restore();
        this.context = newContext;
        if (mPlayer.isPlaying()) {
            if (task != null) {
                task.cancel(true);
            }
            reset();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (proBar != null) {
            progressBarTiming = proBar;
        }
        if (imgIconStatus != null) {
            this.imgIconStatus = imgIconStatus;
        }
        this.ringPlaying = ring;
        this.path = ring.url();
    }

    /**
     * Synchronized so two calls cannot interleave the reset, setDataSource and prepare steps. If
     * an offline file is missing, no source is set and prepare throws. Any failure only resets
     * indexLoading, and isPlay stays false from beforePlay.
     */
    public synchronized void play(Ringtone ringtone, Context activityContext, ProgressBar proBar, ImageView imgIconStatus) {
        beforePlay(ringtone, proBar, imgIconStatus, activityContext);
        try {
            // Puts the MediaPlayer back in its idle state, so setDataSource is allowed whatever
            // state the last ringtone left it in.
            mPlayer.reset();
            if (ringtone.isOnline()) {
                mPlayer.setDataSource(path);
            } else {
                File file = new File(path);
                if (file.exists()) {
                    mPlayer.setDataSource(context, Uri.parse(file.getPath()));
                }
            }
            mPlayer.prepare();
            mediaFileLengthInMilliseconds = mPlayer.getDuration();
            mPlayer.start();
            if (onPlayRingStateListener != null) {
                onPlayRingStateListener.onStart();
            }
            this.isPlay = true;
            setImageBackground(Ringtone.Status.PLAY);
            showProgressbar(progressBarTiming);
            primarySeekBarProgressUpdater();
        } catch (Exception e) {
            setIndexLoading(-1);
        }
    }


    /**
     * Sends onPause and shows the pause icon. pauseResume decides which way to switch by checking
     * mPlayer.isPlaying, not isPlay.
     */
    public void pause() {
        playConter--;
        if (ringPlaying != null) {
            ringPlaying.status(Ringtone.Status.PAUSE);
        }
        mPlayer.pause();
        if (onPlayRingStateListener != null) {
            onPlayRingStateListener.onPause();
        }
        setImageBackground(Ringtone.Status.PAUSE);
    }

    /**
     * Resuming continues from the paused position and restarts the progress loop, but it does not
     * send onStart.
     */
    public void pauseResume() {
        isPlay = true;
        if (mPlayer.isPlaying()) {
            pause();
        } else {
            playConter++;
            if (ringPlaying != null) {
                ringPlaying.status(Ringtone.Status.PLAY);
            }
            mPlayer.start();
            primarySeekBarProgressUpdater();
            setImageBackground(Ringtone.Status.PLAY);
        }
    }

    /**
     * Changes only the flag, the views and the ringtone status. The MediaPlayer is left as it is,
     * and stop below does the same.
     */
    public void restore() {
        isPlay = false;
        hideProgressBar(progressBarTiming);
        setImageBackground(Ringtone.Status.NORMAL);
        if (ringPlaying != null) {
            ringPlaying.status(Ringtone.Status.NORMAL);
        }
    }

    public void stop() {
        isPlay = false;
        hideProgressBar(progressBarTiming);
        setImageBackground(Ringtone.Status.NORMAL);
        if (ringPlaying != null) {
            ringPlaying.status(Ringtone.Status.NORMAL);
        }
    }

    /**
     * Replaces both views even with null, so later status and progress updates go to the new
     * views.
     */
    public void setChangeView(ProgressBar barTiming, ImageView imgIcon) {
        this.imgIconStatus = imgIcon;
        this.progressBarTiming = barTiming;
    }

    /**
     * Percentage is position / duration * 100: at 4500 ms of 18000 ms, 0.25 * 100 = 25. The loop
     * reposts itself only while the MediaPlayer is playing, so it ends on the first tick after a
     * pause or completion.
     */
    private void primarySeekBarProgressUpdater() {
        if (progressBarTiming != null) {
            int valueProgress = (int) (((float) mPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100);
            progressBarTiming.setProgress(valueProgress);
        }
        if (mPlayer.isPlaying()) {
            // One RunnableRingTone is created and then reused for every repost.
            if (progressUpdater == null) {
                progressUpdater = new RunnableRingTone(this);
            }
            handler.postDelayed(progressUpdater, 1);
        }
    }

    private void showProgressbar(ProgressBar progress) {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            Utils.LOG("devlog: show progress on the player");
        } else {
            Utils.LOG("devlog: progress is null");
        }
    }

    private void hideProgressBar(ProgressBar progress) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
            Utils.LOG("devlog: hide progress on the player");
        } else {
            Utils.LOG("devlog: progress is null");
        }
    }

    /**
     * Any status other than PAUSE or PLAY, null included, gets the normal icon.
     */
    public void setImageBackground(Ringtone.Status status) {
        if (imgIconStatus != null) {
            int resource;
            if (Ringtone.Status.PAUSE.equals(status)) {
                resource = R.drawable.icon_pause;
            } else if (Ringtone.Status.PLAY.equals(status)) {
                resource = R.drawable.icon_playing;
            } else {
                resource = R.drawable.icon_normal;
            }
            imgIconStatus.setBackgroundResource(resource);
        }
    }

    public void addPlayEventListener(EventListener<Ringtone> playRingtone) {
        playEventListeners.add(playRingtone);
    }

    /**
     * Each run calls primarySeekBarProgressUpdater again, which posts this runnable again while
     * audio plays.
     */
    private static class RunnableRingTone implements Runnable {
        private WeakReference<ThePlayer> mmWeak;
        private ThePlayer mmThePlayer;

        public RunnableRingTone(ThePlayer thePlayer) {
            mmWeak = new WeakReference<>(thePlayer);
            mmThePlayer = mmWeak.get();
        }

        @Override
        public void run() {

            mmThePlayer.primarySeekBarProgressUpdater();
        }
    }

    /**
     * onStart is sent after a successful play, onPause from pause, and onStop when playback
     * completes.
     */
    public interface OnPlayRingStateListener {
        void onStart();

        void onStop();

        void onPause();
    }
}
