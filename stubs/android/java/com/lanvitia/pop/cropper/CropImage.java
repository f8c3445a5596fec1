// Stand-in for the image cropper library the app carried as a locally modified copy (not served
// here). Only the members the app calls: the image/PDF pick chooser with camera capture, the temp
// output file, the crop screen builder (CropImageActivity) and its result.
package com.lanvitia.pop.cropper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lanvitia.pop.utils.NativeUtils;

import java.io.File;

public final class CropImage {

    static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_PADDING_RATIO = "CROP_IMAGE_EXTRA_PADDING_RATIO";
    static final String EXTRA_MULTI_TOUCH = "CROP_IMAGE_EXTRA_MULTI_TOUCH";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    /**
     * Authority of the FileProvider through which the camera app writes the captured photo. The
     * manifest declares it with the paths in res/xml/cropper_file_paths.xml.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".cropper.fileprovider";

    private CropImage() {
    }

    public static void startPickImageActivity(Activity activity) {
        startPickImageActivity(activity, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Opens a chooser of the documents/gallery pickers for images and PDFs, with the camera
     * offered as well. The camera writes its photo to the capture file in the cache dir.
     */
    public static void startPickImageActivity(Activity activity, int requestCode) {
        Uri captureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, getCaptureFile(activity));
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        captureIntent.setClipData(ClipData.newRawUri("", captureUri));
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(NativeUtils.getFileChooserIntent(), "Select source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * A picker returns the chosen document as the result's data Uri. The camera returns none, so
     * then the result is the capture file it wrote (a file: Uri).
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return Uri.fromFile(getCaptureFile(context));
    }

    /**
     * A writable file that the callers copy a picked PDF into before its upload, as a file: Uri.
     */
    public static Uri getTempOutputUri(Context context) {
        return Uri.fromFile(new File(getCropperDir(context), "document.pdf"));
    }

    /**
     * The file the crop screen writes the cropped JPEG to, as a file: Uri.
     */
    static Uri getCropOutputUri(Context context) {
        return Uri.fromFile(new File(getCropperDir(context), "cropped.jpg"));
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop screen's result from the data Intent of onActivityResult, or null when there is
     * none (the crop was cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    static Intent getResultIntent(Uri uri, Exception error) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_URI, uri);
        intent.putExtra(EXTRA_RESULT_ERROR, error);
        return intent;
    }

    private static File getCaptureFile(Context context) {
        return new File(getCropperDir(context), "capture.jpg");
    }

    private static File getCropperDir(Context context) {
        File dir = new File(context.getCacheDir(), "cropper");
        dir.mkdirs();
        return dir;
    }

    /**
     * Options of the crop screen, started with start(...).
     */
    public static final class ActivityBuilder {

        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.OFF;
        private float initialCropWindowPaddingRatio = 0.1f;
        private boolean multiTouchEnabled = false;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * The part of the image's width and height left out on each side of the first crop
         * window: 0 selects the whole image.
         */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float initialCropWindowPaddingRatio) {
            this.initialCropWindowPaddingRatio = initialCropWindowPaddingRatio;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            this.multiTouchEnabled = multiTouchEnabled;
            return this;
        }

        public void start(Activity activity) {
            start(activity, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            intent.putExtra(EXTRA_PADDING_RATIO, initialCropWindowPaddingRatio);
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouchEnabled);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The crop screen's result: the cropped JPEG as a file: Uri, or the error that stopped it.
     */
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
