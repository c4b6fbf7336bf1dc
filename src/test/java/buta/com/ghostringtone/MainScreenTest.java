/*
 * Checks the main screen's parts under Robolectric. These are the tab titles and the lists the
 * stub server fills, the loading row for a null entry, and the ad area's response to the network.
 * The rate dialog on back and the more-apps row's store link are checked too. Tests that need the
 * server go through TestSupport.launchMain, while the others build MainActivity directly.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import buta.com.ghostringtone.model.Ringtone;
import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsAreThePagesAndTabNListsTheServersTypeNPlusOne() throws Exception {
        final MainActivity main = TestSupport.launchMain();
        List<String> titles = new ArrayList<>();
        for (TextView tab : AppHost.views(main.findViewById(R.id.viewpagertab), TextView.class)) {
            titles.add(tab.getText().toString());
        }
        // One title per PageEnum value, in position order.
        assertEquals(Arrays.asList("Ghost", "Scary laugh", "Screams", "Scary footsteps", "Howl"), titles);
        assertEquals(Arrays.asList("Ghost moan", "Ghost whisper"), TestSupport.names(main));
        // The loading spinner of the first page is hidden once its rows show.
        assertEquals(View.GONE, AppHost.shownList(main).getRootView().findViewById(R.id.progress_loading2).getVisibility());

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Switching to the fourth tab loads its own list from the server, so the test waits until
        // those names replace the first tab's.
        AppHost.idleUntil(() -> TestSupport.names(main).equals(Arrays.asList("Fast steps", "Slow steps")));
    }

    @Test
    public void aNullEntryShowsALoadingRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A list holding only one null entry: that entry becomes a row with an indeterminate
        // progress bar instead of a ringtone.
        RecyclerView list = TestSupport.listOf(main, (Ringtone) null);
        assertTrue(((ProgressBar) list.getChildAt(0).findViewById(R.id.progressBar1)).isIndeterminate());
    }

    @Test
    public void adAreaShowsOnlineAndIsGoneOffline() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View ads = controller.get().findViewById(R.id.layout_gms_ads);
        assertEquals(View.VISIBLE, ads.getVisibility());
        TestSupport.online(false);
        // Going offline then pausing and resuming makes the activity check the network again and
        // hide the ads.
        controller.pause().resume();
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void backShowsTheRateDialogUntilItIsAnswered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While click_rate_app is unset, back shows the rate dialog and leaves the activity
        // running.
        main.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
        // With the flag stored, the same back finishes the activity.
        PreferenApp.getInstance().putValue("click_rate_app", true);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreAppRowOpensItsStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView more = (ListView) main.findViewById(R.id.lv_more_app);
        // The row is built from the adapter at position 0 and passed to performItemClick, so
        // onItemClick reads its tag.
        View row = more.getAdapter().getView(0, null, more);
        assertEquals("Ghost Ringtone", ((TextView) row.findViewById(R.id.title_more_app)).getText().toString());
        assertEquals(R.drawable.logo, TestSupport.resId(((ImageView) row.findViewById(R.id.icon_more_app)).getDrawable()));
        more.performItemClick(row, 0, 0);
        // The click opens the store's details page for the first row's package.
        assertEquals(Uri.parse("market://details?id=buta.com.ghostringtone"), shadowOf(main).getNextStartedActivity().getData());
    }
}
