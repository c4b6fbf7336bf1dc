/*
 * Five tab pages, each pairing a zero-based position with its display title, plus a lookup from a
 * position back to its page.
 */
package buta.com.ghostringtone.enum_app;

public enum PageEnum {
    NEW(0, "Ghost"),
    NEW2(1, "Scary laugh"),
    NEW3(2, "Screams"),
    NEW4(3, "Scary footsteps"),
    NEW5(4, "Howl");

    private String title;
    private int mPos;

    PageEnum(int pos, String title) {
        this.title = title;
        this.mPos = pos;
    }

    public String getTitle() {
        return title;
    }

    public int getPos() {
        return mPos;
    }

    /**
     * Linear scan over the values; a position no page holds, such as 7, yields NEW.
     */
    public static PageEnum getPageFolowPos(int pos) {
        for (PageEnum pe : PageEnum.values()) {
            if (pe.mPos == pos)
                return pe;
        }
        return PageEnum.NEW;
    }
}
