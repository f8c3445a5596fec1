// Stand-in for the crop screen of the image cropper library the app carried (not served here).
// Shows the image that CropImage.activity(uri).start(...) names in a CropImageView; "Crop" writes
// the cropped part as a JPEG to CropImage.getCropOutputUri and returns RESULT_OK with its file:
// Uri. A failure returns CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.lanvitia.pop.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanvitia.pop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class CropImageActivity extends Activity {

    /**
     * The picked image is decoded at a power-of-two sample size that keeps both sides within this.
     */
    private static final int MAX_IMAGE_SIZE = 2048;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.crop_image_view);
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) getIntent().getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(guidelines);
        }
        cropImageView.setInitialCropWindowPaddingRatio(getIntent().getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0));
        cropImageView.setMultiTouchEnabled(getIntent().getBooleanExtra(CropImage.EXTRA_MULTI_TOUCH, false));
        try {
            cropImageView.setImageBitmap(decodeImage((Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE)));
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        findViewById(R.id.crop_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndFinish();
            }
        });
    }

    private Bitmap decodeImage(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_IMAGE_SIZE || options.outHeight / options.inSampleSize > MAX_IMAGE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + uri);
        }
        return bitmap;
    }

    private void cropAndFinish() {
        Uri outputUri = CropImage.getCropOutputUri(this);
        try (OutputStream out = new FileOutputStream(new File(URI.create(outputUri.toString())))) {
            if (!cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Failed to write the cropped image");
            }
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, CropImage.getResultIntent(outputUri, null));
        finish();
    }

    private void finishWithError(Exception error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, CropImage.getResultIntent(null, error));
        finish();
    }
}
