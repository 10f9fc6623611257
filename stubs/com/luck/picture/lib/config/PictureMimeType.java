// Stand-in for PictureSelector's media kinds (see com.luck.picture.lib.PictureSelector): images only.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
