/*
 * Ringtone record built by chained setters: each setter stores a value and returns the same
 * object, and the same-named no-argument method reads it back. Playback status is held both as an
 * enum and as a raw string, which getStatus can parse into the enum.
 */
package buta.com.ghostringtone.model;

public class Ringtone {
    public enum Status {
        PLAY, PAUSE, NORMAL;

        public static Status getStatus(String status) {
            for (Status s : Status.values()) {
                // Case-insensitive name match, so "play" gives PLAY; null or unknown text gives
                // NORMAL.
                if (s.toString().equalsIgnoreCase(status))
                    return s;
            }
            return Status.NORMAL;
        }
    }

    private String id;
    private String status;
    private String title;
    private String url;
    private String type;
    private Status status_ = Status.NORMAL;
    private boolean isOnline = true;
    private boolean isFavorite = false;

    /**
     * Private constructor makes newRingTone the only way to create an instance outside the class.
     */
    private Ringtone() {

    }

    public static Ringtone newRingTone() {
        return new Ringtone();
    }

    public Ringtone type(String type1) {
        type = type1;
        return this;
    }

    public String type() {
        return type;
    }

    public boolean favorite() {
        return isFavorite;
    }

    public Ringtone favorite(boolean favorite) {
        isFavorite = favorite;
        return this;
    }

    public Status status() {
        return status_;
    }

    public Ringtone status(Status status) {
        status_ = status;
        return this;
    }

    public String url() {
        return url;
    }

    public Ringtone url(String url1) {
        url = url1;
        return this;
    }

    public String title() {
        // Never returns null: a missing title reads as an empty string.
        return title == null ? "" : title;
    }

    public Ringtone title(String title1) {
        title = title1;
        return this;
    }

    public String id() {
        return id;
    }

    public Ringtone id(String id1) {
        id = id1;
        return this;
    }

    public Status getStatus() {
        // A non-empty raw status overrides the enum field and is stored there; otherwise the enum
        // set through status(...) is returned unchanged.
        if (status != null && !status.isEmpty()) {
            status_ = Status.getStatus(status);
        }
        return status_;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + id() +
                "\",\"title\":\"" + title() + "\",\"url\":\"" + url + "\",\"online\":" + isOnline + ",\"status\":\"" + status() + "\",\"isfavorite\":" + favorite() + "}";
    }

    @Override
    public Ringtone clone() {
        Ringtone copy = Ringtone.newRingTone().id(id).title(title).url(url).type(type)
                .status(status_).favorite(isFavorite).isOnline(isOnline);
        // Copies the raw status string too, so getStatus on the copy resolves the same way as on
        // the original.
        copy.status = status;
        return copy;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public Ringtone isOnline(boolean isOnline) {
        this.isOnline = isOnline;
        return this;
    }
}
