package buta.com.ghostringtone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import buta.com.ghostringtone.adapter.ListRingtoneAdapter;
import buta.com.ghostringtone.model.Ringtone;
import buta.com.ghostringtone.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the tests share beyond AppHost. */
final class TestSupport {
    private static String stubPort;

    private TestSupport() {
    }

    /** The app started from its launcher against the stub server, with the first tab's list in. */
    static MainActivity launchMain() throws Exception {
        AppHost.startServer();
        return (MainActivity) AppHost.launch();
    }

    /** The ringtone names of the tab on screen. */
    static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = AppHost.shownList(main);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_ring)).getText().toString());
        }
        return names;
    }

    /** A list of these ringtones on the main screen's adapter, laid out. */
    static RecyclerView listOf(MainActivity main, Ringtone... ringtones) {
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new ListRingtoneAdapter(null, main, Arrays.asList(ringtones)));
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list;
    }

    /** A report line the stub server printed after its first `from` lines. */
    static String findReport(int from, String text) {
        List<String> lines = AppHost.serverLines();
        for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
            if (line.contains(text)) return line;
        }
        return null;
    }

    static String waitForReport(int from, String text) {
        AppHost.idleUntil(() -> findReport(from, text) != null);
        return findReport(from, text);
    }

    static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** While down, the JVM's HTTP proxy points at a closed loopback port, so every request fails. */
    static void serverDown(boolean down) throws IOException {
        if (down) {
            stubPort = System.getProperty("http.proxyPort");
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
        } else {
            System.setProperty("http.proxyPort", stubPort);
        }
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
