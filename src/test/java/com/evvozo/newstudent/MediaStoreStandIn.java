package com.evvozo.newstudent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's media store, as far as the camera and gallery steps need it: a picture file gets a
 * content address (MediaStore.scanFile, which Android applies to a capture request's file output), the
 * address answers its DATA column (the file's path) and opens the file.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final Map<Uri, File> FILES = new HashMap<>();

    /** Installs the media store for the current test. */
    public static void install() {
        FILES.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** The content address of a picture file, as the media store gives it. */
    public static Uri add(File file) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (FILES.size() + 1));
        FILES.put(uri, file);
        return uri;
    }

    /** The file behind a content address (a file address is its own file). */
    public static File file(Uri uri) {
        return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : FILES.get(uri);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            // the file's path comes as the argument (or as EXTRA_STREAM in the extras)
            String path = arg != null ? arg : ((Uri) extras.getParcelable(Intent.EXTRA_STREAM)).getPath();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File f = FILES.get(uri);
        MatrixCursor c = new MatrixCursor(projection);
        if (f != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? f.getAbsolutePath() : null;
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = FILES.get(uri);
        if (f == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
