/*
 * Stand-in for a part of the device: its MediaStore (authority "media"). Robolectric's own media
 * provider refuses the `_data` column that the app inserts ("Mutation of _data is not allowed"),
 * so AppHost registers this one for the app before the launcher starts. It keeps what is inserted
 * and answers each insert with a new row Uri.
 */
package buta.com.ghostringtone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreFake extends ContentProvider {
    final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mp3";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
