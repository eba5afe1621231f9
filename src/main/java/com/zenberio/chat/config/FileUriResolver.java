/*
 * resolvePath passes the context and uri straight to FileUtils.getPath and returns its result
 * unchanged.
 */
package com.zenberio.chat.config;

import android.content.Context;
import android.net.Uri;

import com.zenberio.chat.utils.FileUtils;

/**
 * File path of a picked image: the same job as FileUtils.getPath.
 */
public class FileUriResolver {

    public static String resolvePath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
