// Stand-in for FirebaseUI Auth's sign-in response (a sign-in service, not served): an error code carried in the
// result intent of the sign-in screen.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.ERROR_CODE";
    /** The error code of a response without error. */
    public static final int NO_ERROR = -1;
    private final int errorCode;

    public IdpResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The response held by this result intent, or null when it holds none. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ERROR_CODE)) {
            return null;
        }
        return new IdpResponse(data.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR));
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
