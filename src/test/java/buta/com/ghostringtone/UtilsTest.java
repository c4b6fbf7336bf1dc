/*
 * Calls Utils.copyRing with each SET_TYPE and several sources: a URL served by the stub server, a
 * "cache:" key, an offline file path, and sources that don't exist. The tests check the copy's
 * folder, its name and its bytes. The expected names are "tp_" plus the type word plus the
 * source's last six characters, which are then checked for ".mp3".
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import buta.com.ghostringtone.enum_app.SET_TYPE;
import buta.com.ghostringtone.model.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Utils.copyRing with external storage not mounted, so copies go to the cache folder. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Reaches the stub server through the proxy. The file is wolf_howl.mp3 from data/5, and its
     * last six characters are "wl.mp3".
     */
    private static final String HOWL = "http://ringtones.example/mp3/wolf_howl.mp3";
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void copiesAreNamedAfterTheTypeAndTheUrlsLastSixCharacters() throws Exception {
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/5/wolf_howl.mp3"));
        // Indexed by SET_TYPE ordinal, so this array must follow the enum's declaration order. For
        // example, RINGTONE with "wl.mp3" gives "tp_ringtoneswl.mp3".
        String[] names = {"tp_ringtoneswl.mp3", "tp_notificationswl.mp3", "tp_alarmswl.mp3", "tp_contactwl.mp3", "tp_downloadwl.mp3"};
        for (SET_TYPE type : SET_TYPE.values()) {
            File copy = Utils.copyRing(app, Ringtone.newRingTone().url(HOWL), type);
            assertEquals(new File(app.getCacheDir(), names[type.ordinal()]), copy);
            // Every type's copy holds the exact bytes the stub server serves.
            assertArrayEquals(served, Files.readAllBytes(copy.toPath()));
        }
        // Six characters that start with ".mp3" keep it.
        File odd = new File(Files.createTempDirectory("tones").toFile(), "song.mp3ab");
        // Writes real mp3 bytes under a name ending ".mp3ab". Its last six characters are
        // ".mp3ab", which becomes "tp_ringtones.mp3ab.mp3".
        Files.write(odd.toPath(), served);
        Ringtone local = Ringtone.newRingTone().url(odd.getPath()).isOnline(false);
        assertEquals("tp_ringtones.mp3ab.mp3", Utils.copyRing(app, local, SET_TYPE.RINGTONE).getName());
    }

    @Test
    public void aCacheKeyReadsTheMp3CacheAndAnOfflineUrlAPath() throws Exception {
        // A "cache:" key is read from the files/mp3 folder under the app's cache folder.
        File cached = new File(app.getCacheDir(), "files/mp3/scream.mp3");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "cached".getBytes(StandardCharsets.UTF_8));
        File copy = Utils.copyRing(app, Ringtone.newRingTone().url("cache:scream.mp3"), SET_TYPE.ALARM);
        // The last six characters of "cache:scream.mp3" are "am.mp3", which gives
        // "tp_alarmsam.mp3".
        assertEquals("tp_alarmsam.mp3", copy.getName());
        assertEquals("cached", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        File local = File.createTempFile("local", ".mp3");
        Files.write(local.toPath(), "local".getBytes(StandardCharsets.UTF_8));
        // An offline ringtone's url is read as a plain file path.
        copy = Utils.copyRing(app, Ringtone.newRingTone().url(local.getPath()).isOnline(false), SET_TYPE.RINGTONE);
        assertEquals("local", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withoutASourceThereIsNoCopy() {
        // A missing asset, a URL the stub server answers with 404, and a missing local path each
        // give null instead of a file.
        assertNull(Utils.copyRing(app, Ringtone.newRingTone().url("file:///android_asset/audio/none.mp3"), SET_TYPE.RINGTONE));
        assertNull(Utils.copyRing(app, Ringtone.newRingTone().url("http://ringtones.example/mp3/none.mp3"), SET_TYPE.RINGTONE));
        assertNull(Utils.copyRing(app, Ringtone.newRingTone().url("/no/such/gone.mp3").isOnline(false), SET_TYPE.RINGTONE));
        assertFalse(new File(app.getCacheDir(), "tp_ringtonesgone.mp3").exists());
    }
}
