/*
 * Mutable holder pairing a Fragment class with a tab title; it stores the class rather than an
 * instance, so no fragment is created here.
 */
package buta.com.ghostringtone.model;

import android.support.v4.app.Fragment;

public class ModelTab {
    private Class<? extends Fragment> mClass;
    private String mTitle;

    public ModelTab(Class<? extends Fragment> clas, String title) {
        this.mClass = clas;
        this.mTitle = title;
    }

    public Class<? extends Fragment> getmClass() {
        return mClass;
    }

    public void setmClass(Class<? extends Fragment> mClass) {
        this.mClass = mClass;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

}
