/*
 * Plain JUnit checks, with no Robolectric runner, of the lookup from page position to PageEnum and
 * of parsing text into Ringtone.Status.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;

import buta.com.ghostringtone.enum_app.PageEnum;
import buta.com.ghostringtone.model.Ringtone;

import org.junit.Test;

public class RulesTest {

    @Test
    public void aPagePositionWithNoPageFallsBackToTheFirst() {
        assertEquals(PageEnum.NEW3, PageEnum.getPageFolowPos(2));
        // Positions 5 and -1 map to no page, so both fall back to NEW.
        assertEquals(PageEnum.NEW, PageEnum.getPageFolowPos(5));
        assertEquals(PageEnum.NEW, PageEnum.getPageFolowPos(-1));
    }

    @Test
    public void statusTextIgnoresCaseAndUnknownTextIsNormal() {
        assertEquals(Ringtone.Status.PLAY, Ringtone.Status.getStatus("play"));
        assertEquals(Ringtone.Status.PAUSE, Ringtone.Status.getStatus("PAUSE"));
        assertEquals(Ringtone.Status.NORMAL, Ringtone.Status.getStatus("stopped"));
        // Null text gives NORMAL as well, and the call does not throw.
        assertEquals(Ringtone.Status.NORMAL, Ringtone.Status.getStatus(null));
    }
}
