/*
 * Drives ChooseContactActivity under Robolectric with a ringtone Uri as its data. Setup checks
 * that the contact picker was started with the right action and request code. Each test then feeds
 * the picker a result through the shadow activity. It reads the content resolver's recorded update
 * statements and the latest toast, and checks that the activity is finishing.
 */
package buta.com.ghostringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import buta.com.ghostringtone.ui.ChooseContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactTest {
    /**
     * Passed as the intent's data; this string is what must land in CUSTOM_RINGTONE.
     */
    private static final Uri RINGTONE = Uri.parse("content://media/external/audio/media/7");
    private ChooseContactActivity activity;
    private ShadowActivity.IntentForResult picker;

    @Before
    public void setUp() {
        // setup takes onCreate through a null saved state, so the picker is started.
        activity = Robolectric.buildActivity(ChooseContactActivity.class, new Intent(Intent.ACTION_EDIT, RINGTONE)).setup().get();
        // The captured picker request is what receiveResult later answers.
        picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(Utils.REQUEST_CODE_CHOOSE_CONTACT, picker.requestCode);
    }

    @Test
    public void thePickedContactGetsTheRingtone() {
        Uri contact = Uri.parse("content://com.android.contacts/contacts/lookup/abc/5");
        // receiveResult routes the answer to onActivityResult under the picker's request code,
        // here with a contact Uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        // Robolectric's content resolver records the update instead of running it, and the success
        // toast that follows shows it counted as a changed row.
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(RINGTONE.toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(activity.getString(R.string.default_contact_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPickedContactShowsTheError() {
        // A cancelled pick with null data must reach neither the resolver nor the success path.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(activity.getContentResolver()).getUpdateStatements().isEmpty());
        assertEquals(activity.getString(R.string.default_contact_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
