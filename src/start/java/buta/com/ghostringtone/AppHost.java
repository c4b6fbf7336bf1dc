/*
 * The host's part of running the app under Robolectric, shared by the start (AppStart) and the
 * tests: the stub server of stubs/server, with the JVM's HTTP proxy pointed at it, the device's
 * media store (stubs/device), and the app's start from the manifest's launcher, as Android starts it.
 */
package buta.com.ghostringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {
    private static final List<String> SERVER_LINES = Collections.synchronizedList(new ArrayList<String>());
    private static Process server;
    private static MediaStoreFake mediaStore;

    private AppHost() {
    }

    /**
     * Starts stubs/server/StubServer.java once on a free loopback port and points the JVM's HTTP
     * proxy at it, so the app's own URLs reach it. Its output lines collect in serverLines().
     */
    public static synchronized void startServer() throws IOException {
        if (server != null) return;
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        if (first == null || !first.contains("listening on 127.0.0.1:")) {
            throw new IOException("the stub server did not start: " + first);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", first.substring(first.lastIndexOf(':') + 1));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) SERVER_LINES.add(line);
            } catch (IOException e) {
                SERVER_LINES.add("stub server output lost: " + e);
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public static List<String> serverLines() {
        synchronized (SERVER_LINES) {
            return new ArrayList<>(SERVER_LINES);
        }
    }

    /** The device's media store that the last launch registered, with what the app inserted. */
    public static MediaStoreFake mediaStore() {
        return mediaStore;
    }

    /**
     * Registers the device's media store, then starts the manifest's launcher activity and, once it
     * has finished, the activity it opened, which is returned once it shows the first tab's list.
     */
    public static Activity launch() throws ClassNotFoundException {
        mediaStore = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final ActivityController<? extends Activity> start = Robolectric.buildActivity(activityClass(launcher), launcher).setup();
        idleUntil(() -> start.get().isFinishing());
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        start.pause();
        final Activity opened = Robolectric.buildActivity(activityClass(next), next).setup().get();
        start.stop().destroy();
        idleUntil(() -> shownList(opened) != null);
        return opened;
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * Runs the main looper, with its clock, until done holds; threads and the stub server work
     * meanwhile. Fails after about ten seconds.
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for the app");
    }

    /** Every view of that class under root, in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), type));
        }
        return found;
    }

    /** The ringtone list of the tab on screen, once it shows rows; else null. */
    public static RecyclerView shownList(Activity activity) {
        for (RecyclerView list : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.isShown() && list.getGlobalVisibleRect(new Rect()) && list.getChildCount() > 0) {
                return list;
            }
        }
        return null;
    }
}
