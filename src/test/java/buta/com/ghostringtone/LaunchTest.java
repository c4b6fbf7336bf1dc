/*
 * Launches the app twice through TestSupport. The test reads the device key it stored and the open
 * count, and waits for the stub server to log the matching report after each launch.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import buta.com.ghostringtone.reference.PreferenApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchStoresTheDeviceAndLaterLaunchesCountTheOpens() throws Exception {
        // Only server lines after this mark are searched, so the report from the earlier launch
        // cannot satisfy the wait.
        int mark = AppHost.serverLines().size();
        TestSupport.launchMain();
        String device = PreferenApp.getInstance().getString("keydevice", "default");
        // The first launch must replace the default device value, and the reports carry that same
        // value.
        assertNotEquals("default", device);
        assertTrue(TestSupport.waitForReport(mark, "style=009").endsWith("New user install this app | device=" + device));

        mark = AppHost.serverLines().size();
        TestSupport.launchMain();
        assertTrue(TestSupport.waitForReport(mark, "style=000").endsWith("Open this app : 1 | device=" + device));
        // The first launch reports the install and the second counts one open, so the stored count
        // is 1, not 2.
        assertEquals(1, PreferenApp.getInstance().getInteger("countopen_app", 0));
    }
}
