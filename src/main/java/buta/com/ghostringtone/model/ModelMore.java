package buta.com.ghostringtone.model;

/**
 * One row of the more-apps list: its title, its icon (a drawable id) and the package of the app it
 * opens in the store.
 */
public class ModelMore {
    private String mTitle;
    private int mIdIcon;
    private String mPackageName;

    public ModelMore(String title, int idIcon, String packageName) {
        this.mTitle = title;
        this.mIdIcon = idIcon;
        this.mPackageName = packageName;
    }

    public String getTile() {
        return mTitle;
    }

    public int getIdIcon() {
        return mIdIcon;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
