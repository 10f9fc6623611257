// Stand-in for PictureSelector (com.luck.picture.lib, an image picker library; no served version holds the
// members the app calls): openGallery(...).forResult(code) opens the system image picker, and
// obtainMultipleResult(data) turns the picked image into a LocalMedia with a readable file and, when crop
// was asked for, a centred square crop of cropWH written into the picture cache dir.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    // The options of the last forResult; the picker's result intent carries only the image.
    static Context appContext;
    static boolean enableCrop;
    static int cropWidth;
    static int cropHeight;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null || appContext == null) {
            return result;
        }
        File cacheDir = new File(PictureFileUtils.getDiskCacheDir(appContext));
        cacheDir.mkdirs();
        String path = uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            File copy = new File(cacheDir, "picked_" + System.currentTimeMillis());
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                return result;
            }
            path = copy.getPath();
        }
        result.add(new LocalMedia(path, enableCrop ? crop(path, cacheDir) : null));
        return result;
    }

    private static String crop(String path, File cacheDir) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, cropWidth > 0 ? cropWidth : side, cropHeight > 0 ? cropHeight : side, true);
        File cut = new File(cacheDir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(cut)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return cut.getPath();
    }
}
