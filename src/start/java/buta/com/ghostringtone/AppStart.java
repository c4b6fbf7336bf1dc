/*
 * The start (see README): runs the app under Robolectric as Android starts it, against the stub
 * server, until the main screen shows the first tab's list; then prints the screen's text and the
 * server's output, and saves a picture of the screen in target/app-screen.png.
 */
package buta.com.ghostringtone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Activity main = AppHost.launch();
        AppHost.idleUntil(() -> AppHost.serverLines().size() > 0);

        View screen = main.getWindow().getDecorView();
        System.out.println("Screen text:");
        for (TextView text : AppHost.views(screen, TextView.class)) {
            if (text.length() > 0 && text.isShown() && !onOtherPage(text)) {
                System.out.println("  " + text.getText());
            }
        }
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/app-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
        System.out.println("Stub server:");
        for (String line : AppHost.serverLines()) {
            System.out.println("  " + line);
        }
    }

    /** True inside a page of a ViewPager other than the one it shows. */
    private static boolean onOtherPage(View view) {
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager) {
                return child.getLeft() != ((ViewPager) child.getParent()).getScrollX();
            }
        }
        return false;
    }
}
