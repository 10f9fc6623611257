// Stand-in for PictureSelector's file helpers (see com.luck.picture.lib.PictureSelector): the picture cache
// dir where picked copies and crops are written.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    public static String getDiskCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture").getPath();
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(getDiskCacheDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
