/*
 * Stand-in for the edmodo image cropper's CropImage (the library is not served here). start()
 * asks the system for an image (ACTION_GET_CONTENT, image/*) under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult() crops the returned image to the largest
 * centred rectangle of the builder's aspect ratio, saves it as a PNG in the app's cache and gives
 * its file Uri, or the error that stopped it. The stand-in has no crop screen of its own.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** The request under way: set by start(), read when its result comes back. */
    private static Context context;
    private static ActivityBuilder request;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || data.getData() == null || context == null) {
            return new ActivityResult(null, new IllegalStateException("No image was picked"));
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IOException("Not an image: " + data.getData());
            }
            int width = source.getWidth();
            int height = source.getHeight();
            if (request.fixAspectRatio) {
                if ((long) width * request.aspectRatioY > (long) height * request.aspectRatioX) {
                    width = (int) Math.max(1, (long) height * request.aspectRatioX / request.aspectRatioY);
                } else {
                    height = (int) Math.max(1, (long) width * request.aspectRatioY / request.aspectRatioX);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            File file = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return new ActivityResult(Uri.fromFile(file), null);
        } catch (IOException | RuntimeException e) {
            return new ActivityResult(null, e);
        }
    }

    public static final class ActivityBuilder {
        private boolean fixAspectRatio;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** Sets the ratio and fixes the crop to it. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder setTouchRadius(float touchRadius) {
            return this;
        }

        public void start(Activity activity) {
            context = activity.getApplicationContext();
            request = this;
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(pick, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
