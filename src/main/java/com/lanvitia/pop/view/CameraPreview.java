package com.lanvitia.pop.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;

import java.util.List;

/**
 * Live camera preview for CameraActivity. The camera (front when asked for and present, else the
 * back one) is opened when the surface is created and released when it is destroyed, so a preview
 * that is removed, hidden or paused never keeps the camera.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public enum LayoutMode {
        /**
         * The whole camera picture is shown, as large as fits in the parent, centred.
         */
        FitToParent
    }

    public interface PreviewReadyCallback {
        void onPreviewReady();

        void onPreviewStop();

        /**
         * targetWidth and targetHeight are the wanted photo size in the orientation of jpeg, which
         * is not yet rotated (see getRotationAngle); 0 when no size is set.
         */
        void onPictureTaken(byte[] jpeg, int targetWidth, int targetHeight);
    }

    private final Activity mActivity;
    private final LayoutMode mLayoutMode;
    private int mCameraId = 0;
    private boolean mFrontFacing = false;
    private int mCameraOrientation = 0;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private int mRotationAngle = 0;
    private PreviewReadyCallback mPreviewReadyCallback;

    public CameraPreview(Activity activity, boolean isFront, LayoutMode layoutMode) {
        super(activity);
        mActivity = activity;
        mLayoutMode = layoutMode;
        int facing = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                mCameraId = i;
                break;
            }
        }
        if (numberOfCameras > 0) {
            Camera.getCameraInfo(mCameraId, cameraInfo);
            mFrontFacing = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            mCameraOrientation = cameraInfo.orientation;
        }
        getHolder().addCallback(this);
    }

    public void setOnPreviewReady(PreviewReadyCallback previewReadyCallback) {
        mPreviewReadyCallback = previewReadyCallback;
    }

    /**
     * True when the front camera is in use: its preview is mirrored.
     */
    public boolean isFrontFacing() {
        return mFrontFacing;
    }

    /**
     * Clockwise degrees by which the preview is turned to show upright on this screen; the same
     * turn makes a back-camera photo upright, while a front-camera photo needs the opposite turn
     * (the preview being its mirror image).
     */
    public int getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * Layout params for a RelativeLayout child of the same size and place as this preview.
     */
    public ViewGroup.LayoutParams getMainLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * Takes a photo; the preview stops until refreshCamera. The JPEG goes to onPictureTaken with
     * the image size set for the job (LanvitiaConstant.IMAGE_WIDTH/IMAGE_HEIGHT).
     */
    public void captureImage() {
        if (mCamera == null) {
            return;
        }
        if (mPreviewReadyCallback != null) {
            mPreviewReadyCallback.onPreviewStop();
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                int targetWidth = LanvitiaPreferenceManager.getInteger(LanvitiaConstant.IMAGE_WIDTH, 0);
                int targetHeight = LanvitiaPreferenceManager.getInteger(LanvitiaConstant.IMAGE_HEIGHT, 0);
                // The photo is turned by the rotation angle afterwards, so at 90 or 270 degrees
                // its width becomes the height.
                if (mRotationAngle == 90 || mRotationAngle == 270) {
                    int width = targetWidth;
                    targetWidth = targetHeight;
                    targetHeight = width;
                }
                if (mPreviewReadyCallback != null) {
                    mPreviewReadyCallback.onPictureTaken(data, targetWidth, targetHeight);
                }
            }
        });
    }

    /**
     * (Re)starts the preview, for example after a photo was taken.
     */
    public void refreshCamera() {
        // The camera is open only while the surface exists (surfaceCreated to surfaceDestroyed).
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // The preview was not running.
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            if (mPreviewReadyCallback != null) {
                mPreviewReadyCallback.onPreviewReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // No camera, camera in use by another app, or no surface.
            e.printStackTrace();
            releaseCamera();
            return;
        }
        mRotationAngle = calculateRotationAngle();
        mCamera.setDisplayOrientation(mRotationAngle);

        Camera.Parameters parameters = mCamera.getParameters();
        mPreviewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        Camera.Size pictureSize = choosePictureSize(parameters.getSupportedPictureSizes(), mPreviewSize);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
        // Measure again with the preview's aspect ratio.
        requestLayout();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        if (mPreviewReadyCallback != null) {
            mPreviewReadyCallback.onPreviewStop();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mLayoutMode == LayoutMode.FitToParent && mPreviewSize != null && width > 0 && height > 0) {
            int previewWidth = mPreviewSize.width;
            int previewHeight = mPreviewSize.height;
            if (mRotationAngle == 90 || mRotationAngle == 270) {
                previewWidth = mPreviewSize.height;
                previewHeight = mPreviewSize.width;
            }
            float scale = Math.min((float) width / previewWidth, (float) height / previewHeight);
            width = Math.round(previewWidth * scale);
            height = Math.round(previewHeight * scale);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The camera turn that shows the preview upright for the current screen rotation, as
     * Camera.setDisplayOrientation describes it.
     */
    private int calculateRotationAngle() {
        // Surface.ROTATION_0 .. ROTATION_270 are 0 .. 3.
        int degrees = mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (mFrontFacing) {
            return (360 - (mCameraOrientation + degrees) % 360) % 360;
        } else {
            return (mCameraOrientation - degrees + 360) % 360;
        }
    }

    /**
     * The preview size whose aspect ratio is nearest the parent's (seen in the camera's
     * orientation); the largest of those when several are equally near.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        View parent = (View) getParent();
        int width = parent != null ? parent.getWidth() : 0;
        int height = parent != null ? parent.getHeight() : 0;
        if (mRotationAngle == 90 || mRotationAngle == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        Camera.Size best = sizes.get(0);
        if (width == 0 || height == 0) {
            for (Camera.Size size : sizes) {
                if (size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
            return best;
        }
        double targetRatio = (double) width / height;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - targetRatio);
            if (diff < bestDiff - 0.001
                    || (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    /**
     * The largest picture size with the preview's aspect ratio, so the photo frames what the
     * preview showed; the largest of all when none has it.
     */
    private Camera.Size choosePictureSize(List<Camera.Size> sizes, Camera.Size previewSize) {
        double previewRatio = (double) previewSize.width / previewSize.height;
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (Math.abs((double) size.width / size.height - previewRatio) <= 0.01
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }
}
