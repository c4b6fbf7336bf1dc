/*
 * Taps the buttons in a ringtone row's popup and follows what happens next. A copy is inserted
 * into MediaStoreFake, the system default setting points at the new row, a toast appears and a
 * report is posted. Further tests cover a failed download, a missing local file, a download that
 * is remembered in preferences, and a tap that waits for permissions before it is replayed. Most
 * tests open the popup on the first row of the launched list, whose ringtone is served from
 * data/1.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import buta.com.ghostringtone.model.Ringtone;
import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {
    /**
     * Most tests grant this permission first, so a tap does not stop at a permission request.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void phoneSmsAndAlarmCopyInsertAndSetTheDefault() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        View row = openPopup(TestSupport.launchMain());
        MediaStoreFake media = AppHost.mediaStore();
        // The four arrays run in parallel: index i pairs a button with the MediaStore flag column
        // it must set, the system setting it must change and its success toast.
        int[] buttons = {R.id.phone, R.id.sms, R.id.alarm};
        String[] columns = {"is_ringtone", "is_notification", "is_alarm"};
        String[] defaults = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        int[] toasts = {R.string.default_ringtone_success, R.string.default_notification_success, R.string.default_alarm_success};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh mark for each tap, so each round waits for its own style=018 report.
            int mark = AppHost.serverLines().size();
            row.findViewById(buttons[i]).performClick();
            waitForToast(toasts[i]);
            // MediaStoreFake keeps inserts in order, and each round adds one, so round i reads
            // insert i.
            ContentValues values = media.inserted.get(i);
            assertEquals(true, values.getAsBoolean(columns[i]));
            // Exactly one value in the insert may be Boolean true: a phone tap must not also mark
            // the copy as a notification or alarm.
            assertEquals(1, values.valueSet().stream().filter(v -> Boolean.TRUE.equals(v.getValue())).count());
            // The inserted _data path must hold the same bytes as the file the stub server serves
            // for the first row.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/1/ghost_moan.mp3")),
                    Files.readAllBytes(Paths.get(values.getAsString(MediaStore.MediaColumns.DATA))));
            String set = setting(defaults[i]);
            // MediaStoreFake returns the id inserted.size(), so the row from round i ends in
            // /audio/media/(i+1). For example, sms in round 1 gives media/2.
            assertTrue(set, set.endsWith("/audio/media/" + (i + 1)));
            TestSupport.waitForReport(mark, "style=018");
        }
    }

    @Test
    public void twoQuickTapsEachSetTheirOwnCopy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        View row = openPopup(TestSupport.launchMain());
        row.findViewById(R.id.phone).performClick();
        row.findViewById(R.id.sms).performClick();
        // Both taps are made before any waiting, so the second cannot reuse or overwrite the first
        // one's copy. The phone tap inserts first and gets id 1, the sms tap gets id 2.
        AppHost.idleUntil(() -> setting(Settings.System.RINGTONE) != null && setting(Settings.System.NOTIFICATION_SOUND) != null);
        assertTrue(setting(Settings.System.RINGTONE).endsWith("/audio/media/1"));
        assertTrue(setting(Settings.System.NOTIFICATION_SOUND).endsWith("/audio/media/2"));
    }

    @Test
    public void anOnlineCopyThatFailsShowsTheError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        View row = openPopup(TestSupport.launchMain());
        // Routes HTTP through a closed port, so downloading the online ringtone fails. The finally
        // block restores the proxy so later tests can reach the stub server again.
        TestSupport.serverDown(true);
        try {
            row.findViewById(R.id.phone).performClick();
            waitForToast(R.string.default_ringtone_error);
        } finally {
            TestSupport.serverDown(false);
        }
        // The failed copy must leave the media store untouched.
        assertTrue(AppHost.mediaStore().inserted.isEmpty());
    }

    @Test
    public void aLocalRingtoneThatIsGoneShowsTheErrorAndIsReported() throws Exception {
        // This test builds the activity directly rather than through launchMain, so the stub
        // server is started here for the report.
        AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An offline ringtone whose path does not exist, so copying it finds no source.
        Ringtone gone = Ringtone.newRingTone().title("Gone").url("/no/such/gone.mp3").isOnline(false);
        // listOf lays out a separate list on MainActivity's adapter holding only this ringtone.
        View row = TestSupport.listOf(main, gone).getChildAt(0);
        int mark = AppHost.serverLines().size();
        row.findViewById(R.id.alarm).performClick();
        // The error toast is asserted right after the click, with no idling, before waiting for
        // the style=019 report.
        assertEquals(main.getString(R.string.default_alarm_error), ShadowToast.getTextOfLatestToast());
        TestSupport.waitForReport(mark, "style=019");
    }

    @Test
    public void downloadCopiesAndRemembersTheLocalCopy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With storage mounted, the download goes under the NewRingTones/Download folder instead
        // of the cache folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openPopup(TestSupport.launchMain()).findViewById(R.id.download).performClick();
        waitForToast(R.string.download_success);
        String copy = AppHost.mediaStore().inserted.get(0).getAsString(MediaStore.MediaColumns.DATA);
        assertTrue(copy, copy.endsWith("/NewRingTones/Download/tp_downloadan.mp3") && new File(copy).isFile());
        // Downloads are remembered as JSON strings in the "RINGTONE_CACHE_DATA" string set. The
        // one entry must point at the local copy and be marked offline.
        Set<String> cache = PreferenApp.getInstance().getStringSet("RINGTONE_CACHE_DATA", new HashSet<String>());
        assertEquals(1, cache.size());
        String entry = cache.iterator().next();
        assertTrue(entry, entry.contains("\"title\":\"Ghost moan\",\"url\":\"" + copy + "\",\"online\":false"));
    }

    @Test
    public void withoutTheRightsTheTapAsksAndIsReplayedOnceAllAreGranted() throws Exception {
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Sets the write-settings app op to errored, so the app lacks the right to change system
        // settings until the op is set to allowed.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app, AppOpsManager.MODE_ERRORED);
        MainActivity main = TestSupport.launchMain();
        MediaStoreFake media = AppHost.mediaStore();
        ShadowActivity screen = shadowOf(main);
        openPopup(main).findViewById(R.id.phone).performClick();
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        // The tap first asks only for the storage permission, and nothing is inserted yet.
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must start no activity asking for write-settings. The loop drains every started
        // activity and checks each one.
        for (ShadowActivity.IntentForResult started; (started = screen.getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.getAction());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once storage is granted, the app opens the write-settings screen for its own package.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app, settings.intent.getDataString());
        // Cancelling while the op is still errored must neither insert a copy nor show a toast.
        screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(media.inserted.isEmpty());
        assertNull(ShadowToast.getLatestToast());

        // With the op allowed, an OK result replays the original phone tap, which then succeeds
        // once.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app, AppOpsManager.MODE_ALLOWED);
        screen.receiveResult(settings.intent, Activity.RESULT_OK, null);
        waitForToast(R.string.default_ringtone_success);
        assertEquals(1, media.inserted.size());
    }

    /**
     * The ringtone buttons live in the row itself, so the row is returned after btn_taget is
     * tapped to open the popup.
     */
    private static View openPopup(MainActivity main) {
        View row = AppHost.shownList(main).getChildAt(0);
        row.findViewById(R.id.btn_taget).performClick();
        return row;
    }

    private static String setting(String name) {
        // Returns null while the setting has never been written, which lets idleUntil poll on it.
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), name);
    }

    private static void waitForToast(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        // Idles the main looper until the latest toast shows this exact text.
        AppHost.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
