/*
 * Static helpers for a plain HTTP GET: sendGetInputStream opens a connection and hands back its
 * body stream, and getString reads such a stream line by line into one string and then closes it.
 */
package buta.com.ghostringtone.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestApps {
    private static final String TAG = "ParseJson";


    public static String getString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, so a body "a\nb" comes back as "a\nb\n"; on
                // a read error the error is logged and the text read so far is returned.
                sb.append(line + "\n");
            }

        } catch (IOException e) {
            Log.e("Error: ", TAG, e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("Error: ", TAG, e);
            }
        }
        return sb.toString();
    }

    public static InputStream sendGetInputStream(String urlgetdata) throws Exception {
        URL url = new URL(urlgetdata);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();
        // The caller owns the returned stream and must close it, as getString does; a status of
        // 400 or above makes getInputStream throw.
        return urlConnection.getInputStream();
    }


}
