/*
 * Drives the rate dialog that MainActivity's back press opens. The tests click through its panels
 * and check which one is visible, what it stores under "click_rate_app", which report styles the
 * stub server prints and whether the activity finishes. Each test first records how many server
 * lines already exist, so report lookups only see lines printed after that mark.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import buta.com.ghostringtone.reference.PreferenApp;
import buta.com.ghostringtone.report.ReportModel;
import buta.com.ghostringtone.report.SendReport;
import buta.com.ghostringtone.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate dialog as MainActivity's back shows it. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * The dialog's four panels; assertShown expects exactly one of them VISIBLE and every other
     * GONE.
     */
    private static final int[] PANELS = {R.id.layout_doyoulike, R.id.layout_report, R.id.layout_dorate, R.id.layout_thankyou};
    private MainActivity main;
    private AlertDialog dialog;
    private int mark;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Lines printed before this count belong to earlier work, so waitForReport and findReport
        // only search the lines after it.
        mark = AppHost.serverLines().size();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Takes the dialog that the back press just showed; click and assertShown look up every
        // view inside it.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertShown(R.id.layout_doyoulike);
    }

    @Test
    public void likingLeadsToTheStorePage() {
        click(R.id.btn_doyoulike_yes);
        assertShown(R.id.layout_dorate);
        assertTrue(PreferenApp.getInstance().getBoolean("click_rate_app", false));
        // Blocks until a style=001 report line shows up after the mark.
        TestSupport.waitForReport(mark, "style=001");
        click(R.id.btn_dorate_rate);
        TestSupport.waitForReport(mark, "style=005");
        // The rate button must start the store's market page for this package before the activity
        // finishes.
        assertEquals(Uri.parse("market://details?id=buta.com.ghostringtone"), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStoresFalseAndLeaves() {
        click(R.id.btn_doyoulike_yes);
        click(R.id.btn_dorate_late);
        TestSupport.waitForReport(mark, "style=006");
        // The default here is true, so reading false proves that false was stored and not merely
        // left unset.
        assertEquals(false, PreferenApp.getInstance().getBoolean("click_rate_app", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void dislikingSendsTheUsersMessageThenThanks() {
        click(R.id.btn_doyoulike_no);
        assertShown(R.id.layout_report);
        assertTrue(PreferenApp.getInstance().getBoolean("click_rate_app", false));
        TestSupport.waitForReport(mark, "style=002");
        ((EditText) dialog.findViewById(R.id.edt_report)).setText("Too scary");
        click(R.id.btn_report_report);
        assertShown(R.id.layout_thankyou);
        // The stub server ends the content field with " |", so this checks that the typed text
        // closes the report's content.
        assertTrue(TestSupport.waitForReport(mark, "style=003").contains("--- Message from user: Too scary |"));
        click(R.id.btn_thank_ok);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anEmptyMessageSendsNothingButThanks() {
        click(R.id.btn_doyoulike_no);
        click(R.id.btn_report_report);
        assertShown(R.id.layout_thankyou);
        // Posts a style=900 report so the test has a later line to wait for before it checks that
        // no style=003 line was printed.
        SendReport.getInstance().postData(new ReportModel("900", "after"));
        TestSupport.waitForReport(mark, "style=900");
        assertNull(TestSupport.findReport(mark, "style=003"));
    }

    private void click(int button) {
        dialog.findViewById(button).performClick();
    }

    private void assertShown(int panel) {
        for (int id : PANELS) {
            // For example, with panel R.id.layout_report the second id must be VISIBLE and the
            // other three GONE.
            assertEquals(id == panel ? View.VISIBLE : View.GONE, dialog.findViewById(id).getVisibility());
        }
    }
}
