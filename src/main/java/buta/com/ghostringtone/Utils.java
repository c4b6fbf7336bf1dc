/*
 * Static helpers for logging, locale, network checks and, above all, copying a ringtone's audio
 * into a named .mp3 file. copyRing picks a target directory: external NewRingTones/<type folder>
 * when storage is mounted, otherwise the app cache dir. It builds the name with buildName, deletes
 * any old file with that name and hands off to writeMp3file. writeMp3file picks its input from the
 * ringtone url: an asset path, a cache: key resolved through dirCache, an online URL fetched over
 * HTTP, or a plain local file. It then streams that input into the target, and buildPath creates
 * any missing directories on the way.
 */
package buta.com.ghostringtone;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import buta.com.ghostringtone.enum_app.SET_TYPE;
import buta.com.ghostringtone.model.Ringtone;
import buta.com.ghostringtone.request.HttpRequestApps;
import buta.com.ghostringtone.ui.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * A url starting with this prefix names a file in the mp3 cache folder. The file name is the
     * url with the prefix removed.
     */
    private static final String CACHE_KEY = "cache:";

    public static final int REQUEST_CODE_CHOOSE_CONTACT = 1;
    public static void LOG(String message){
    }

    public static String getCountry(Context context) {
        // Returns an empty string when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isEmty(String... strs) {
        // True for null, for no arguments, or for exactly one blank argument after trim. Two or
        // more arguments always give false, and a single null argument throws
        // NullPointerException.
        return strs == null || strs.length == 0 || (strs.length == 1 && strs[0].trim().length() == 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; its connection state is not checked further.
        return cm.getActiveNetworkInfo() != null;
    }

    private static File fileMp3(Context context, String nameFile) {
        return new File(dirCache(context, DIR_MP3), nameFile);
    }
    /**
     * Mounted storage gives <external>/Android/data/<MainActivity's package>/files/<folder>.
     * Otherwise it gives <cacheDir>/files/<folder>.
     */
    private static File dirCache(Context context, String folder) {
        File root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//sdcard
            String packName = MainActivity.class.getPackage().getName();
            root = buildPath(
                    Environment.getExternalStorageDirectory(),
                    DIR_ANDROID, DIR_DATA,
                    packName,
                    DIR_FILES,
                    folder
            );
        } else {
            // Internal storage
            root = buildPath(context.getCacheDir(), DIR_FILES, folder);
        }

        return root;
    }
    /**
     * Appends the segments one by one and calls mkdirs for each missing level. The result of
     * mkdirs is ignored, so the returned File may not exist. A null base gives null.
     */
    private static File buildPath(File base, String... segments) {
        File cur = base;
        for (String segment : segments) {
            if (cur == null) {
                break;
            }
            cur = new File(cur, segment);
            if (cur.exists() == false) {
                cur.mkdirs();
            }
        }
        return cur;
    }
    /**
     * Returns null when no input can be opened or the copy throws.
     */
    public static File copyRing(Context c, final Ringtone info, SET_TYPE type) {
        final File dirRingtones;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File myringDir = buildPath(Environment.getExternalStorageDirectory(), "NewRingTones");
            dirRingtones = new File(myringDir, type.getFolder());
        } else {
            dirRingtones = c.getCacheDir();
        }

        if (dirRingtones.exists() == false) {
            dirRingtones.mkdirs();
        }
        String nameFile = buildName(info, type);

        File path = new File(dirRingtones, nameFile);
        //Xóa đi file cũ
        if (path.exists()) {
            // writeMp3file copies only when the target does not exist, so removing it here forces
            // fresh data.
            path.delete();
        }

        return writeMp3file(c, info, dirRingtones, nameFile);
    }
    private static String buildName(Ringtone info, SET_TYPE type) {
        String nameFile;
        if (type == SET_TYPE.CONTACT) {
            nameFile = SET_TYPE.CONTACT.name();
        } else {
            nameFile = type.getFolder();
        }
        String path = info.url();
        if (path.startsWith(rootAssets)) {
            nameFile += info.url().replace(rootAssets + "audio/", "");
        }
        int posLast = path.indexOf("/");
        if (posLast >= 0) {
            path = path.substring(path.lastIndexOf("/") + 1);
        }
        int maxLength = 6;
        if (path.length() > maxLength) {
            path = path.substring(path.length() - maxLength);
        }
        if (path.indexOf(".mp3") > 0) {
            path = path.substring(0, path.indexOf(".mp3"));
        }
        nameFile = nameFile + path + ".mp3";
        return "tp_" + nameFile.replace(" ", "_").toLowerCase();
    }
    private static File writeMp3file(Context c, final Ringtone info, final File dirRingtones, final String nameFile) {
        File result = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            String url = info.url();
            File f = new File(dirRingtones, nameFile);
            result = f;
            if (!f.exists()) {
                f.createNewFile();
                //tạo file đuôi mp3
                if (url.indexOf(rootAssets) >= 0) {
                    // AssetManager.open needs a path relative to the assets root, such as
                    // audio/x.mp3.
                    url = url.replace(rootAssets, "");
                    AssetManager assetManager = c.getAssets();
                    in = assetManager.open(url);
                } else if (url.indexOf(CACHE_KEY) == 0) {
                    in = new FileInputStream(fileMp3(c, url.replace(CACHE_KEY, "")));
                } else if (info.isOnline()) {
                    in = HttpRequestApps.sendGetInputStream(url);
                } else {
                    // A plain local path is used only when the file exists. Otherwise in stays
                    // null.
                    File fileMp3 = new File(url);
                    if (fileMp3.exists()) {
                        in = new FileInputStream(fileMp3);
                    }
                }

                if (in != null) {
                    out = new FileOutputStream(f);
                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.flush();
                    out.close();
                    // Setting out to null means the catch block will not close it a second time.
                    out = null;
                    in.close();
                    in = null;
                    return new File(dirRingtones, nameFile);
                } else {
                    // No input was found, so the empty file created above is removed.
                    try {
                        File file = new File(dirRingtones, nameFile);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    result = null;
                }
            }
        } catch (Exception ex) {
            // A copy that failed part way still closes both streams.
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
            result = null;
        }
        return result;
    }
    /**
     * Directory names used by dirCache to build the external path.
     */
    private static final String DIR_ANDROID = "Android", DIR_DATA = "data", DIR_FILES = "files";
    private static final String DIR_MP3 = "mp3";

    // path root for asset folder url
    private static final String rootAssets = "file:///android_asset/";
    
    public static Animation getAnimation(Context context, int animID) {
        return AnimationUtils.loadAnimation(context, animID);
    }
}
