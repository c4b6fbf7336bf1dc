/*
 * Pairs each setting outcome with two string resource ids, the success message first and the error
 * message second.
 */
package buta.com.ghostringtone.enum_app;

import buta.com.ghostringtone.R;

public enum TOAST_SMS {
    RINGTONE(R.string.default_ringtone_success, R.string.default_ringtone_error),
    NOTIFICATION(R.string.default_notification_success, R.string.default_notification_error),
    ALARM(R.string.default_alarm_success, R.string.default_alarm_error),
    CONTACT(R.string.default_contact_success, R.string.default_contact_error),
    DOWNLOAD(R.string.download_success, R.string.download_error);

    private int ok;
    private int nok;

    /**
     * Argument order matters: swapping the two would show error text on success and success text
     * on failure.
     */
    TOAST_SMS(int OK, int NOK) {
        this.ok = OK;
        this.nok = NOK;
    }

    public int getNok() {
        return nok;
    }

    public int getOk() {
        return ok;
    }
}
