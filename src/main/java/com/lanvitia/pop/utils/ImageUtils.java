/*
 * Static helpers that show images in ImageViews and move image data between Uris, Files and
 * Bitmaps. Both load methods follow one rule: a string ending in ".pdf" gets a fixed drawable, and
 * anything else goes to the image loader and display options held on the LanvitiaApplication
 * instance. getMimeType, convertUriToFile and convertContentUriToFile turn a Uri into a type
 * string or a file on disk. getTempFileDirectory picks a storage folder by API level, and
 * convertBitmapToFile writes a compressed JPEG to the activity's cache directory. The copy and
 * write helpers print their errors instead of throwing them.
 */
package com.lanvitia.pop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class ImageUtils {

    /**
     * The ".pdf" check is case-sensitive, so "scan.PDF" goes to the image loader instead of
     * getting the PDF icon; image must not be null because endsWith is called on it.
     */
    public static void loadRoundImage(final Activity activity, final ImageView imageView, String image) {
        // The cast fails with ClassCastException unless the app's Application class is
        // LanvitiaApplication.
        LanvitiaApplication application = (LanvitiaApplication) activity.getApplication();
        if (image.endsWith(".pdf")) {
            imageView.setImageResource(R.drawable.upload_pdf_icon);
        } else {
            application.imageLoader.displayImage(image,
                    imageView,
                    application.options_round,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(
                                String imageUri,
                                View view) {
                        }

                        @Override
                        public void onLoadingFailed(
                                String imageUri,
                                View view,
                                FailReason failReason) {
                        }

                        // Only this callback does anything, so on failure or cancel the view keeps
                        // whatever options_round put there.
                        @Override
                        public void onLoadingComplete(
                                String imageUri,
                                View view,
                                Bitmap loadedImage) {
                            // The cast relies on the loader passing back the same ImageView it was
                            // given; CENTER scaling and adjusted bounds are applied before the
                            // bitmap is set.
                            ImageView iv = (ImageView) view;
                            iv.setScaleType(ImageView.ScaleType.CENTER);
                            iv.setAdjustViewBounds(true);
                            iv.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(
                                String imageUri,
                                View view) {
                        }

                    }
            );
        }
    }

    /**
     * Same PDF rule as loadRoundImage, but uses application.options and lets the loader set the
     * bitmap itself, with no listener.
     */
    public static void loadImage(final Activity activity, final ImageView imageView, String image) {
        LanvitiaApplication application = (LanvitiaApplication) activity.getApplication();
        if (image.endsWith(".pdf")) {
            imageView.setImageResource(R.drawable.upload_pdf_icon);
        } else {
            application.imageLoader.displayImage(image,
                    imageView,
                    application.options
            );
        }
    }

    /**
     * The scheme test ignores case; a content Uri is resolved by its provider, and any other Uri
     * is typed from its path's extension, giving null when the extension is unknown.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            // Keep only letters, digits and the characters _ . - ( ) %
            String loadedFileUri = uri.getPath().replaceAll("[^a-zA-Z_0-9\\.\\-\\(\\)\\%]", "");
            // The filter above also drops slashes and spaces, so "/sdcard/My Photo.jpg" becomes
            // "sdcardMyPhoto.jpg" and "jpg" is looked up; characters outside the kept set can make
            // getFileExtensionFromUrl return an empty extension.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(loadedFileUri);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        return mimeType;
    }

    public static File convertUriToFile(Uri uri) {
        // java.io.File(URI) accepts only an absolute "file:" URI, so a content Uri throws
        // IllegalArgumentException here.
        return new File(URI.create(uri.toString()));
    }

    public static long getFileLengthInKb(File file) {
        if (file.exists()) {
            // Integer division truncates: 1500 bytes gives 1 and 1000 bytes gives 0, the same
            // result as a missing file.
            return file.length() / 1024;
        }
        return 0;
    }

    /**
     * fileUri must be a "file:" Uri. The same fileUri is returned whether or not the copy
     * succeeded, and each stream is closed in its own try, so a failed close does not skip the
     * other.
     */
    public static Uri convertContentUriToFile(Activity activity, Uri contentUri, Uri fileUri) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = activity.getContentResolver().openInputStream(contentUri);
            os = new FileOutputStream(new File(URI.create(fileUri.toString())));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                // Only length bytes are written because the last read usually fills just part of
                // the 1024-byte buffer.
                os.write(buffer, 0, length);
            }
            System.out.println("Done!");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileUri;
    }

    public static File getTempFileDirectory(Context context) {
        // When the check is true, the path is Downloads/<app_name>/temp in public storage; neither
        // branch creates the directory.
        if (NativeUtils.isGreaterThanAndroid10Api29()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_name) + "/temp");
        } else {
            return context.getExternalCacheDir();
        }
    }

    public static String convertBitmapToFile(Activity activity, Bitmap bitmap, String filename) {
        String absoluteFileName = "";
        try {
            // createTempFile adds a unique part between filename and ".jpeg". If it fails, the
            // name stays "", opening "" below throws, and the method returns "".
            absoluteFileName = File.createTempFile(filename, ".jpeg", activity.getCacheDir()).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //convert bitmap to file
        try {
            FileOutputStream out = new FileOutputStream(absoluteFileName);
            try {
                // Quality 30 on the 0 to 100 JPEG scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            absoluteFileName = "";
            e.printStackTrace();
        }
        return absoluteFileName;
    }

}
