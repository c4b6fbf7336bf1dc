/*
 * Opens and closes the row popup with each row's arrow button and checks the popup's visibility
 * and the arrow's drawable. Only one popup is open at a time.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import buta.com.ghostringtone.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Test
    public void theArrowOpensOnePopupAtATimeAndClosesIt() throws Exception {
        MainActivity main = TestSupport.launchMain();
        RecyclerView list = AppHost.shownList(main);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);

        first.findViewById(R.id.btn_taget).performClick();
        assertPopup(first, View.VISIBLE, R.drawable.taget_up);
        // Opening the second row's popup closes the first one and turns its arrow back down.
        second.findViewById(R.id.btn_taget).performClick();
        assertPopup(first, View.GONE, R.drawable.taget_down);
        assertPopup(second, View.VISIBLE, R.drawable.taget_up);
        // Tapping the arrow of the open popup again closes it.
        second.findViewById(R.id.btn_taget).performClick();
        assertPopup(second, View.GONE, R.drawable.taget_down);
    }

    private static void assertPopup(View row, int visibility, int arrow) {
        assertEquals(visibility, row.findViewById(R.id.layout_show_popup).getVisibility());
        // The arrow points up while its popup shows and down while it is hidden.
        assertEquals(arrow, TestSupport.resId(((ImageView) row.findViewById(R.id.btn_taget)).getDrawable()));
    }
}
