package com.evvozo.personal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store as a gallery pick needs it: a picked image's row gives its file path (DATA). */
public class GalleryStore extends ContentProvider {
    /** Paths of the pictures on the device; the row number of the picked Uri selects one. */
    static final List<String> pictures = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        String path = pictures.get(Integer.parseInt(uri.getLastPathSegment()));
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (MediaStore.Images.Media.DATA.equals(projection[i])) row[i] = path;
        }
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
