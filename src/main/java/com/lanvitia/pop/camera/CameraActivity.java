/*
 * Runs a capture-and-confirm camera screen whose result is the path of a saved image. initViews
 * asks for the camera permission, and once it is granted, initSetup puts a fresh CameraPreview
 * into rl_main. That preview's ready and stop callbacks allow or block the capture button through
 * safeToTakePicture. onPictureTaken decodes the shot into mCameraData and shows a transformed copy
 * for review, while submit transforms mCameraData again, writes it to a file and returns the path
 * under FILE_URL with RESULT_OK. Retake, the camera switch and a resume after a pause each rebuild
 * or refresh the preview.
 */
package com.lanvitia.pop.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvitia.pop.LanvitiaActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.view.CameraPreview;

public class CameraActivity extends LanvitiaActivity implements CameraPreview.PreviewReadyCallback {
    CameraPreview mPreview;
    LinearLayout ll_capture, ll_retake, ll_submit;
    ImageView iv_camera_image, iv_human_image;
    LinearLayout ll_rotate;

    RelativeLayout rl_main;
    /**
     * These flags are static, so they outlive this activity instance. isResume turns true on pause
     * and is reset in initViews, so onResume rebuilds the preview only after a pause, not on the
     * first resume after onCreate.
     */
    private static boolean isPermission = false;
    private static boolean isResume = false;
    /**
     * Read from the IS_FRONT extra and flipped by the rotate button. Each initSetup builds the
     * preview with its current value.
     */
    boolean isFront = false;
    private final int INTENT_PERMISSION_CAMERA = 101;
    /**
     * Set true by onPreviewReady and false by onPreviewStop. Capture taps while it is false do
     * nothing.
     */
    private boolean safeToTakePicture = false;
    /**
     * Size of mCameraData after any downscale. Both branches of onPictureTaken set it to the
     * bitmap's own size, so both createBitmap calls cover the whole image.
     */
    int resizeWidth = 0, resizeHeight = 0;
    Bitmap mCameraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        isFront = getIntent().getBooleanExtra("IS_FRONT", false);
        initViews();
    }

    @Override
    public void onPreviewReady() {
        safeToTakePicture = true;
    }


    @Override
    public void onPreviewStop() {
        safeToTakePicture = false;
    }


    @Override
    public void onPictureTaken(byte[] bytes, int targetWidth, int targetHeight) {
        mCameraData = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Downscales only when the decoded image is larger than the target in both width and
        // height. For example, a 4000x3000 shot with a 1920x1080 target becomes exactly 1920x1080.
        // With a 0x0 target, or a 1000x3000 shot against the same target, the decoded size is
        // kept.
        if (targetWidth > 0 && targetHeight > 0 && mCameraData.getWidth() > targetWidth &&
                mCameraData.getHeight() > targetHeight) {
            mCameraData = Bitmap.createScaledBitmap(mCameraData, targetWidth, targetHeight, true);
            resizeWidth = targetWidth;
            resizeHeight = targetHeight;
        } else {
            resizeWidth = mCameraData.getWidth();
            resizeHeight = mCameraData.getHeight();
        }
        Bitmap newImage;
        Matrix matrix = new Matrix();
        // This transform is for display only: it mirrors horizontally when isFrontFacing() is true,
        // then rotates by the preview angle. mCameraData itself stays unrotated.
        if (mPreview != null) {
            if (mPreview.isFrontFacing()) {
                matrix.preScale(-1.0f, 1.0f);
            }
            matrix.postRotate(mPreview.getRotationAngle());
        }
        NativeUtils.ErrorLog("Image Size", resizeWidth + " " + mCameraData.getHeight());
        newImage = Bitmap.createBitmap(mCameraData, 0, 0, resizeWidth, resizeHeight, matrix, true);
        // Swaps the live preview for the still, so the user can retake or submit.
        rl_main.setVisibility(View.INVISIBLE);
        iv_camera_image.setVisibility(View.VISIBLE);
        iv_human_image.setVisibility(View.INVISIBLE);
        ll_rotate.setVisibility(View.GONE);
        iv_camera_image.setImageBitmap(newImage);
    }


    private void saveImageAndRedirect(){
        if (mCameraData!=null){
            Bitmap newImage;
            // The saved file gets its own transform from the unrotated mCameraData. There is no
            // mirroring, and when isFrontFacing() is true the angle is negated.
            Matrix matrix = new Matrix();
            if (mPreview != null) {
                // Matches the review image's layout to the preview's main layout params before the
                // file is written.
                iv_camera_image.setLayoutParams(mPreview.getMainLayoutParams());
                if (mPreview.isFrontFacing()) {
                    matrix.preScale(1.0f, 1.0f);
                    matrix.postRotate(-mPreview.getRotationAngle());
                } else {
                    matrix.postRotate(mPreview.getRotationAngle());
                }
            }
            newImage = Bitmap.createBitmap(mCameraData, 0, 0, resizeWidth,
                    resizeHeight, matrix, true);
            if (newImage != null) {
                // The file name carries the current time in milliseconds, so each submit writes a
                // new file.
                String imagePathString = ImageUtils.convertBitmapToFile(this, newImage, String.format("selfie_%d", System.currentTimeMillis()));
                NativeUtils.isFileAvailable(imagePathString);

                Intent resultIntent = new Intent();
                resultIntent.putExtra("FILE_URL", imagePathString);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }


    protected void initViews() {
        isResume = false;
        ll_capture = findViewById(R.id.ll_capture);
        ll_retake = findViewById(R.id.ll_retake);
        ll_submit = findViewById(R.id.ll_submit);
        iv_camera_image = findViewById(R.id.iv_camera_image);
        iv_human_image = findViewById(R.id.iv_human_image);
        ll_rotate = findViewById(R.id.ll_rotate);
        rl_main = findViewById(R.id.rl_main);
        ll_retake.setVisibility(View.INVISIBLE);
        ll_submit.setVisibility(View.GONE);
        NativeUtils.enableHelprPermission(this, new String[]{Manifest.permission.CAMERA}, INTENT_PERMISSION_CAMERA, new LanvitiaPermissionChecker() {
            @Override
            public void onPermissionSuccess() {
                isPermission = true;
                initSetup();
                // Hiding and then showing rl_main, then posting an invalidate, asks for a fresh
                // layout and redraw with the newly added preview.
                rl_main.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                rl_main.postInvalidate();
            }
        });

        ll_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons change only when capture is allowed. Retake and submit appear before
                // the picture callback arrives.
                if (safeToTakePicture) {
                    if (mPreview != null) {
                        mPreview.captureImage();
                    }
                    ll_capture.setVisibility(View.INVISIBLE);
                    ll_retake.setVisibility(View.VISIBLE);
                    ll_submit.setVisibility(View.VISIBLE);
                    ll_rotate.setVisibility(View.GONE);
                }
            }
        });
        ll_retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to the live-preview state with the capture button.
                // mCameraData is kept until the next shot replaces it.
                rl_main.setVisibility(View.VISIBLE);
                iv_camera_image.setVisibility(View.GONE);
                iv_human_image.setVisibility(View.VISIBLE);
                ll_rotate.setVisibility(View.VISIBLE);
                ll_capture.setVisibility(View.VISIBLE);
                ll_retake.setVisibility(View.INVISIBLE);
                ll_submit.setVisibility(View.GONE);
                if (mPreview!=null)
                mPreview.refreshCamera();
            }
        });
        ll_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFront) {
                    isFront = false;
                } else {
                    isFront = true;
                }
                // Switching cameras builds a whole new preview with the flipped isFront value.
                initSetup();
            }
        });
        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageAndRedirect();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case INTENT_PERMISSION_CAMERA: {
                // A denial, or an empty result from a cancelled request, closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    initSetup();
                    rl_main.setVisibility(View.GONE);
                    rl_main.setVisibility(View.VISIBLE);
                    iv_human_image.setVisibility(View.VISIBLE);
                    ll_rotate.setVisibility(View.VISIBLE);
                    rl_main.postInvalidate();
                } else {
                    finish();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPermission && isResume) {
            initSetup();
            rl_main.setVisibility(View.GONE);
            rl_main.setVisibility(View.VISIBLE);
            rl_main.postInvalidate();
            // Clears the last shot, so submit does nothing until a new picture is taken.
            mCameraData = null;
            iv_camera_image.setVisibility(View.GONE);
            iv_human_image.setVisibility(View.VISIBLE);
            ll_rotate.setVisibility(View.VISIBLE);
            ll_capture.setVisibility(View.VISIBLE);
            ll_retake.setVisibility(View.INVISIBLE);
            ll_submit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = true;
    }


    private void initSetup() {
        // Clears rl_main so it holds only the new preview, and the old CameraPreview is dropped.
        // The replacement reports readiness to this activity.
        rl_main.removeAllViews();
        rl_main.removeAllViewsInLayout();
        mPreview = new CameraPreview(CameraActivity.this, isFront, CameraPreview.LayoutMode.FitToParent);
        mPreview.setOnPreviewReady(this);
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_main.addView(mPreview, 0, previewLayoutParams);
    }
}
