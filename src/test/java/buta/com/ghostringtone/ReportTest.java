/*
 * Posts reports through the SendReport singleton and reads the lines the stub server prints for
 * them. One test checks every field in the line, and the other checks that a report posted while
 * offline never arrives.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import buta.com.ghostringtone.report.ReportModel;
import buta.com.ghostringtone.report.SendReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private int mark;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Only lines printed after this count are searched.
        mark = AppHost.serverLines().size();
    }

    @Test
    public void aReportCarriesItsFieldsToTheServer() {
        SendReport.getInstance().setCountry("VN");
        SendReport.getInstance().setDevice("device-7");
        SendReport.getInstance().postData(new ReportModel("042", "hello"));
        String line = TestSupport.waitForReport(mark, "style=042");
        // The stub prints the fields in a fixed order, style, app_name, country, content and
        // device, separated by " | ". The content begins with "Time: " and a timestamp, then " ---
        // " and the message.
        assertTrue(line, line.matches("report style=042 \\| app_name=Ghost Ringtone \\| country=VN \\| "
                + "content=Time: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d --- hello \\| device=device-7"));
    }

    @Test
    public void reportsMadeOfflineAreDropped() {
        // online(false) clears the active network info, so SendReport sees no connection for style
        // 043.
        TestSupport.online(false);
        SendReport.getInstance().postData(new ReportModel("043", "offline"));
        TestSupport.online(true);
        SendReport.getInstance().postData(new ReportModel("044", "online"));
        // Waiting for 044, posted later, gives 043 the same time to appear before the test checks
        // that it never did.
        TestSupport.waitForReport(mark, "style=044");
        assertNull(TestSupport.findReport(mark, "style=043"));
    }
}
