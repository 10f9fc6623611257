/*
 * Tests the avatar flow started by showImagePickerView: the storage permission check, the system
 * image picker, cropping, storing the image under the app's files directory, and reporting success
 * or failure to the script. Part of the flow completes later than a single idle of the main
 * looper, so the tests poll the logged scripts with await. In both outcome tests the start event
 * is expected to be logged.
 */
package net.brilano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZShowAvatarTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The script sent when the upload starts.
     */
    private static final String START = "ZenSDK.onNativeEvent(\"firebase.upload.avatar\", {});";

    /**
     * When granted is true, the permission is given before the picker is requested, so the game
     * opens the picker at once; otherwise the game has to ask for the permission first.
     */
    private static GameActivity start(boolean granted) {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        ZShowNativeBridge.showImagePickerView("me");
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The system picker returns a 300x200 gallery image as a content: uri. */
    private static void pickImage(GameActivity activity) {
        // Answers the picker the game just opened with a real JPEG registered at a content uri, as
        // a gallery would.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 300 by 200 bitmap makes the game decode and crop an image that is not square.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, and returns the event's script, or null
     * if it never arrives.
     */
    private static String await(String event) throws InterruptedException {
        for (int i = 0; i < 500 && JsEvents.last(event) == null; i++) {
            Thread.sleep(10);
        }
        return JsEvents.last(event);
    }

    private static File stored(Activity activity) {
        // Where the game stores the avatar for the user id me passed to showImagePickerView.
        return new File(activity.getFilesDir(), "storage/cashshow/images/avatar/me.jpg");
    }

    @Test
    public void pickedImageIsCroppedAndUploadedAsTheAvatar() throws Exception {
        GameActivity activity = start(true);
        pickImage(activity);
        String success = await("firebase.upload.avatar.success");
        File stored = stored(activity);
        assertEquals("ZenSDK.onNativeEvent(\"firebase.upload.avatar.success\", {\"url\":\"" + Uri.fromFile(stored) + "\"});", success);
        // The start event must be logged before the success event.
        assertTrue(JsEvents.scripts().indexOf(START) < JsEvents.scripts().indexOf(success));
        Bitmap avatar = BitmapFactory.decodeFile(stored.getPath());
        // The 300x200 picture comes out square at 100x100, so it is both cropped and scaled.
        assertEquals("100x100", avatar.getWidth() + "x" + avatar.getHeight());
    }

    @Test
    public void failedUploadIsReported() throws Exception {
        GameActivity activity = start(true);
        // A directory at the file's own path makes the write fail, which must produce the failed
        // event and no success event.
        assertTrue(stored(activity).mkdirs()); // the target cannot be written
        pickImage(activity);
        assertEquals("ZenSDK.onNativeEvent(\"firebase.upload.avatar.failed\", {});", await("firebase.upload.avatar.failed"));
        assertTrue(JsEvents.scripts().contains(START));
        assertNull(JsEvents.last("firebase.upload.avatar.success"));
    }

    @Test
    public void grantOpensPickerAndCancelledPickSendsNothing() {
        GameActivity activity = start(false);
        // Without the permission, the only activity started is the permission request; no picker
        // follows until the request is answered.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The grant is fed to the activity directly, as the system would deliver it, and the
        // picker opens in response.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is a GET_CONTENT request for any image type, started with the picture
        // library's choose request code.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/* " + PictureConfig.CHOOSE_REQUEST,
                picker.intent.getAction() + " " + picker.intent.getType() + " " + picker.requestCode);

        // Counting scripts before the cancelled result lets the test check that nothing is sent
        // after it.
        int before = JsEvents.scripts().size();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), JsEvents.scripts().subList(before, JsEvents.scripts().size()));
    }
}
