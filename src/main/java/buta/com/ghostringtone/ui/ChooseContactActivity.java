/*
 * Reads the ringtone's Uri from the starting intent and asks the system contact picker for one
 * contact. When the picker returns, it writes the ringtone Uri into that contact's CUSTOM_RINGTONE
 * column through the content resolver. It then toasts success or error and finishes, whatever the
 * outcome.
 */
package buta.com.ghostringtone.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.Utils;

/**
 * Started with ACTION_EDIT on a ringtone's Uri: lets the user pick a contact with the system
 * picker, makes the ringtone that contact's ringtone, tells the result and finishes.
 */
public class ChooseContactActivity extends Activity {
    private Uri mRingtoneUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Uri is read again on every creation from the kept intent, so it is still there after
        // the activity is recreated.
        mRingtoneUri = getIntent().getData();
        // Only the first creation opens the picker, and a recreated activity still gets the
        // picker's result, so the user is not asked twice.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    Utils.REQUEST_CODE_CHOOSE_CONTACT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left alone, and the activity keeps running.
        if (requestCode != Utils.REQUEST_CODE_CHOOSE_CONTACT) return;
        boolean done = false;
        // A cancelled pick, or a result with no contact Uri, leaves done false, so the error toast
        // shows and nothing is written.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mRingtoneUri.toString());
                // update returns the number of rows changed, and zero also counts as failure.
                done = getContentResolver().update(data.getData(), values, null, null) > 0;
            } catch (Exception e) {
                // Any exception from the update is logged and falls through to the error toast, so
                // the activity still finishes.
                Utils.LOG("contact ringtone: " + e.getMessage());
            }
        }
        Toast.makeText(this, done ? R.string.default_contact_success : R.string.default_contact_error,
                Toast.LENGTH_SHORT).show();
        finish();
    }
}
