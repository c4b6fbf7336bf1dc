/*
 * Kinds of sound-setting actions, each bundling a key string, a RingtoneManager media type, a
 * folder name and the toast message pair used on success or failure.
 */
package buta.com.ghostringtone.enum_app;

import android.media.RingtoneManager;

public enum SET_TYPE {
    RINGTONE("is_ringtone", RingtoneManager.TYPE_RINGTONE, "Ringtones", TOAST_SMS.RINGTONE),
    NOTIFICATION("is_notification", RingtoneManager.TYPE_NOTIFICATION, "notifications", TOAST_SMS.NOTIFICATION),
    ALARM("is_alarm", RingtoneManager.TYPE_ALARM, "alarms", TOAST_SMS.ALARM),
    /**
     * CONTACT and DOWNLOAD reuse the ringtone key and share media type 10000, which matches none
     * of the three RingtoneManager constants above.
     */
    CONTACT("is_ringtone", 10000, "Ringtones", TOAST_SMS.CONTACT),
    DOWNLOAD("is_ringtone", 10000, "Download", TOAST_SMS.DOWNLOAD);
    private String type;
    private TOAST_SMS toast_sms;
    private String folder;
    private int media_type = 0;

    SET_TYPE(String type, int media_type, String folder, TOAST_SMS toast) {
        this.type = type;
        this.media_type = media_type;
        this.toast_sms = toast;
        this.folder = folder;
    }

    public String getType() {
        return type;
    }

    public String getValueType() {
        // Drops the "is_" prefix, so "is_alarm" gives "alarm".
        return type.replace("is_", "");
    }

    public int getMediaType() {
        return media_type;
    }

    public int getNok() {
        // Both message ids come from the paired TOAST_SMS entry.
        return toast_sms.getNok();
    }

    public int getOk() {
        return toast_sms.getOk();
    }

    public String getFolder() {
        return folder;
    }
}
