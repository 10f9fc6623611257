/*
 * Uploads one local file to Firebase Storage, under a directory of the bucket whose URL comes from
 * the app config. Builder collects the file path, the directory, an optional file name and at most
 * one listener of each kind. build checks these inputs before creating the uploader. upload starts
 * the transfer and returns at once, with outcomes delivered only through whichever listeners were
 * set.
 */
package net.brilano.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.UUID;

import net.brilano.GameApplication;

public class FirebaseFileUploader {
    private String uploadFilePath;
    private String uploadFileStorageDirectory;
    private String fileName;
    private OnFailureListener onFailureListener;
    private OnSuccessListener<UploadTask.TaskSnapshot> onSuccessListener;
    private OnProgressListener<UploadTask.TaskSnapshot> onProgressListener;

    /**
     * Package-private, so code outside this package gets instances only from Builder.build, which
     * has already checked the path and directory.
     */
    FirebaseFileUploader(String uploadFilePath,
                         String uploadFileStorageDirectory,
                         String fileName,
                         OnFailureListener onFailureListener,
                         OnSuccessListener<UploadTask.TaskSnapshot> onSuccessListener,
                         OnProgressListener<UploadTask.TaskSnapshot> onProgressListener) {
        this.uploadFilePath = uploadFilePath;
        this.uploadFileStorageDirectory = uploadFileStorageDirectory;
        this.fileName = fileName;
        this.onFailureListener = onFailureListener;
        this.onSuccessListener = onSuccessListener;
        this.onProgressListener = onProgressListener;
    }

    public void upload() {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // This is set on the shared default instance, so it also applies to other uploads made
        // through that instance.
        storage.setMaxUploadRetryTimeMillis(0); // upload retry time before cancel
        StorageReference storageRef = storage.getReferenceFromUrl(GameApplication.appConfig.urlFirebaseStorage);

        Uri uploadFile = Uri.fromFile(new File(uploadFilePath));
        // With no name given, a random UUID becomes the name and is stored back into the field, so
        // calling upload again on the same instance reuses that name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString();
        }
        // build guarantees the directory ends with a separator, so plain concatenation gives a
        // child path, e.g. "chat/" + "a.png" becomes "chat/a.png".
        StorageReference uploadFileStorageRef = storageRef.child(uploadFileStorageDirectory + fileName);

        UploadTask uploadTask = uploadFileStorageRef.putFile(uploadFile);
        // Listeners are attached just after putFile starts the task; unset ones are skipped.
        if (onFailureListener != null) {
            uploadTask.addOnFailureListener(onFailureListener);
        }
        if (onSuccessListener != null) {
            uploadTask.addOnSuccessListener(onSuccessListener);
        }
        if (onProgressListener != null) {
            uploadTask.addOnProgressListener(onProgressListener);
        }
    }

    public static class Builder {
        private String uploadFilePath;
        private String uploadFileStorageDirectory;
        private String fileName;
        private OnFailureListener onFailureListener;
        private OnSuccessListener<UploadTask.TaskSnapshot> onSuccessListener;
        private OnProgressListener<UploadTask.TaskSnapshot> onProgressListener;

        public Builder setUploadFilePath(String uploadFilePath) {
            this.uploadFilePath = uploadFilePath;
            return this;
        }

        public Builder setUploadFileStorageDirectory(String uploadFileStorageDirectory) {
            this.uploadFileStorageDirectory = uploadFileStorageDirectory;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Each add method replaces any earlier listener of its kind rather than keeping both.
         */
        public Builder addOnFailureListener(OnFailureListener listener) {
            this.onFailureListener = listener;
            return this;
        }

        public Builder addOnSuccessListener(OnSuccessListener<UploadTask.TaskSnapshot> listener) {
            this.onSuccessListener = listener;
            return this;
        }

        public Builder addOnProgressListener(OnProgressListener<UploadTask.TaskSnapshot> listener) {
            this.onProgressListener = listener;
            return this;
        }

        public FirebaseFileUploader build() {
            // A missing file fails here rather than during the upload; a null path throws from the
            // File constructor.
            File file = new File(uploadFilePath);
            if (!file.exists()) {
                throw new IllegalStateException();
            }

            // The directory must be non-empty and end with File.separator, so both "" and "chat"
            // are rejected while "chat/" passes.
            if (TextUtils.isEmpty(uploadFileStorageDirectory)) {
                throw new IllegalStateException();
            } else if (!uploadFileStorageDirectory.endsWith(File.separator)) {
                throw new IllegalStateException();
            }

            return new FirebaseFileUploader(uploadFilePath,
                                            uploadFileStorageDirectory,
                                            fileName,
                                            onFailureListener,
                                            onSuccessListener,
                                            onProgressListener);
        }
    }
}
