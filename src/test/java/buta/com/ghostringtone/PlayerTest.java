/*
 * Plays the first row's ringtone with Robolectric's media player, giving every track 3000 ms.
 * Tapping the name plays and pauses, the left icon resumes, and the status icon and progress bar
 * follow. The main looper's clock drives the progress, and the end of the track resets the row.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import buta.com.ghostringtone.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void tappingARowPlaysPausesResumesAndTheEndResetsIt() throws Exception {
        // Robolectric's ShadowMediaPlayer stands in for the audio device: every track lasts 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = TestSupport.launchMain();
        View row = AppHost.shownList(main).getChildAt(0);
        View name = row.findViewById(R.id.name_ring);
        ImageView icon = (ImageView) row.findViewById(R.id.icon_list_ringtone_status);
        ProgressBar bar = (ProgressBar) row.findViewById(R.id.progressBarTimeRingDetail);

        // The first tap on the name starts playing, showing the playing icon and the progress bar.
        name.performClick();
        assertEquals(R.drawable.icon_playing, TestSupport.resId(icon.getBackground()));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1500 of 3000 ms the bar reads 50, the share played in percent.
        assertEquals(50, bar.getProgress());

        // A second tap on the name pauses, and the left icon then resumes.
        name.performClick();
        assertEquals(R.drawable.icon_pause, TestSupport.resId(icon.getBackground()));
        row.findViewById(R.id.layout_icon_left).performClick();
        assertEquals(R.drawable.icon_playing, TestSupport.resId(icon.getBackground()));

        // The track ends after 2 s more, since it had 1500 ms left, so the row returns to the
        // normal icon and hides the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.icon_normal, TestSupport.resId(icon.getBackground()));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
