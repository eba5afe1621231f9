/*
 * Makes sure a folder path exists, and resolves a picture Uri to a file path either from its file
 * scheme or through a MediaStore DATA query. The other methods are aliases of these two.
 */
package com.zenberio.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture folders and the file paths behind picture URIs.
 */
public class FileUtils {

    /** Creates the folder when it is missing and returns its path. */
    public static String getFileDir(String dirPath) {
        // The mkdirs result is ignored, so the path is returned whether it already existed, was
        // created, or could not be made.
        new File(dirPath).mkdirs();
        return dirPath;
    }

    public static String getOrCreateDir(String dirPath) {
        return getFileDir(dirPath);
    }

    public static String makeDir(String dirPath) {
        return getFileDir(dirPath);
    }

    /** The file path of a file:// URI or of a media content:// URI; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file is queried for the DATA column. The result is null when the
        // provider returns no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The finally block closes the cursor on both return paths.
            cursor.close();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
