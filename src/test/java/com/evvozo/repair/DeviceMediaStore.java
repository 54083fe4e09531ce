package com.evvozo.repair;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as far as a camera request needs it: when an app hands a file:// EXTRA_OUTPUT to the
 * camera, Android asks the media store to scan the file first (MediaStore.scanFile) and sends the camera the Uri
 * the scan gives back. Here the scan gives back the file's own Uri, so the camera writes that file.
 * The gallery's pictures (the files of {@link #pictures}, newest first) answer queries of the images table.
 */
public class DeviceMediaStore extends ContentProvider {
    /** Paths of the pictures on the device, newest first. */
    public static final List<String> pictures = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if (arg != null) out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (String path : pictures) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.Images.Media.DATA.equals(projection[i])) row[i] = path;
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
