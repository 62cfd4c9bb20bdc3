// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): the option
// types and the crop result the app uses. No cropping view is shown.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/** Holds the crop options and the crop result type. */
public final class CropImageView {

    /**
     * Cannot be created here; the library's CropImageView is a View for layouts.
     */
    private CropImageView() {
    }

    /** When the crop window shows guidelines; recorded only, since no crop window is shown. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** Shape of the crop window; the written image is always the rectangle around it. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** Outcome of a crop: the source image, the written image, or the error that stopped it. */
    public static class CropResult {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        /** The cropped image, or null when the crop failed. */
        public Uri getUri() {
            return uri;
        }

        /** The failure, or null when the crop succeeded. */
        public Exception getError() {
            return error;
        }
    }
}
