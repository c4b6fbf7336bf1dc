/*
 * Checks the first page's reload panel. Offline, the page starts with the panel shown. A reload
 * click swaps it for the spinner and then, still offline, brings it back. Once online, a reload
 * fetches the list from the stub server. A failed list request from a down server also ends with
 * the panel shown and the spinner hidden.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import buta.com.ghostringtone.ui.MainActivity;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void offlineShowsTheReloadPanelWhichLoadsTheListOnceOnline() throws Exception {
        AppHost.startServer();
        // Going offline before the activity is built makes the first page start with the reload
        // panel.
        TestSupport.online(false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = firstPage(main);
        View reload = page.findViewById(R.id.layout_reload);
        View spinner = page.findViewById(R.id.progress_loading2);
        assertEquals(View.VISIBLE, reload.getVisibility());

        page.findViewById(R.id.btn_reload).performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Two seconds on the main looper's clock: still offline, so the panel returns and the
        // spinner hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        TestSupport.online(true);
        page.findViewById(R.id.btn_reload).performClick();
        // At 1.9 s the spinner still shows, and only afterwards does the list arrive from the stub
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppHost.idleUntil(() -> AppHost.shownList(main) != null);
        assertEquals(Arrays.asList("Ghost moan", "Ghost whisper"), TestSupport.names(main));
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void aListRequestThatFailsShowsTheReloadPanel() throws Exception {
        AppHost.startServer();
        // The try/finally brings the server back up even when an assertion fails, so later tests
        // are not affected.
        TestSupport.serverDown(true);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final View page = firstPage(main);
            // The wait ends when the failed request has shown the panel; the spinner must then be
            // hidden.
            AppHost.idleUntil(() -> page.findViewById(R.id.layout_reload).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.progress_loading2).getVisibility());
        } finally {
            TestSupport.serverDown(false);
        }
    }

    private static View firstPage(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // getPage(0) is the first tab's fragment, and its view holds the panel, spinner and
        // button.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView();
    }
}
