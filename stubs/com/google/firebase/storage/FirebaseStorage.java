// Stand-in for Firebase Storage (a cloud file store, not served): a small working replacement that keeps
// each bucket ("gs://<bucket>") in the folder files/storage/<bucket> of the app, so an upload is a file copy.
package com.google.firebase.storage;

import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private long maxUploadRetryTimeMillis;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    // Kept for the caller; a local copy either works or fails at once, so nothing is retried.
    public void setMaxUploadRetryTimeMillis(long millis) {
        maxUploadRetryTimeMillis = millis;
    }

    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("Not a gs:// url: " + url);
        }
        // The app context comes from the running game activity (the engine's context).
        File bucket = new File(Cocos2dxActivity.getContext().getFilesDir(), "storage/" + uri.getAuthority());
        return new StorageReference(new File(bucket, uri.getPath()));
    }
}
