// Stand-in for the crop view of the image cropper library the app carried (not served here): shows
// a bitmap with a rectangular crop window that is dragged to move it, dragged at an edge or corner
// to resize it, and pinched to scale it when multi-touch is on.
package com.lanvitia.pop.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CropImageView extends View {

    /**
     * Whether the crop window shows the lines that split it in thirds.
     */
    public enum Guidelines {
        OFF,
        ON
    }

    private static final float TOUCH_RADIUS_DP = 24;
    private static final float MIN_CROP_DP = 40;

    private Bitmap bitmap;
    /**
     * The crop window in bitmap pixels.
     */
    private final RectF cropRect = new RectF();
    private final RectF imageRect = new RectF();
    private final RectF viewCropRect = new RectF();
    private Guidelines guidelines = Guidelines.OFF;
    private float initialCropWindowPaddingRatio;
    private boolean multiTouchEnabled;

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    private boolean moving, dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStrokeWidth(density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleCropWindow(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setInitialCropWindowPaddingRatio(float initialCropWindowPaddingRatio) {
        this.initialCropWindowPaddingRatio = initialCropWindowPaddingRatio;
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    /**
     * Shows the bitmap with the crop window inset from its sides by the padding ratio.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float padX = bitmap.getWidth() * initialCropWindowPaddingRatio;
        float padY = bitmap.getHeight() * initialCropWindowPaddingRatio;
        cropRect.set(padX, padY, bitmap.getWidth() - padX, bitmap.getHeight() - padY);
        invalidate();
    }

    /**
     * The part of the bitmap inside the crop window.
     */
    public Bitmap getCroppedImage() {
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(cropRect.right)));
        int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(cropRect.bottom)));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * The bitmap is fitted inside the view and centred. Returns the bitmap-to-view scale.
     */
    private float layoutImage() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = layoutImage();
        canvas.drawBitmap(bitmap, null, imageRect, null);
        viewCropRect.set(imageRect.left + cropRect.left * scale, imageRect.top + cropRect.top * scale,
                imageRect.left + cropRect.right * scale, imageRect.top + cropRect.bottom * scale);
        // The image outside the crop window is dimmed.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, viewCropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, viewCropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, viewCropRect.top, viewCropRect.left, viewCropRect.bottom, dimPaint);
        canvas.drawRect(viewCropRect.right, viewCropRect.top, imageRect.right, viewCropRect.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            float thirdWidth = viewCropRect.width() / 3;
            float thirdHeight = viewCropRect.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(viewCropRect.left + thirdWidth * i, viewCropRect.top, viewCropRect.left + thirdWidth * i, viewCropRect.bottom, guidelinePaint);
                canvas.drawLine(viewCropRect.left, viewCropRect.top + thirdHeight * i, viewCropRect.right, viewCropRect.top + thirdHeight * i, guidelinePaint);
            }
        }
        canvas.drawRect(viewCropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (multiTouchEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        float scale = layoutImage();
        // Touch points in bitmap pixels.
        float x = (event.getX() - imageRect.left) / scale;
        float y = (event.getY() - imageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float radius = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density / scale;
                boolean inY = y > cropRect.top - radius && y < cropRect.bottom + radius;
                boolean inX = x > cropRect.left - radius && x < cropRect.right + radius;
                // When the window is small both sides may be in reach: the nearer one is taken.
                dragLeft = inY && Math.abs(x - cropRect.left) < radius && Math.abs(x - cropRect.left) <= Math.abs(x - cropRect.right);
                dragRight = inY && !dragLeft && Math.abs(x - cropRect.right) < radius;
                dragTop = inX && Math.abs(y - cropRect.top) < radius && Math.abs(y - cropRect.top) <= Math.abs(y - cropRect.bottom);
                dragBottom = inX && !dragTop && Math.abs(y - cropRect.bottom) < radius;
                moving = !dragLeft && !dragRight && !dragTop && !dragBottom && cropRect.contains(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A pinch is handled by the scale detector only.
                    return true;
                }
                float min = Math.min(MIN_CROP_DP * getResources().getDisplayMetrics().density / scale, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                if (moving) {
                    float dx = Math.max(-cropRect.left, Math.min(x - lastX, bitmap.getWidth() - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(y - lastY, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    if (dragLeft) {
                        cropRect.left = Math.max(0, Math.min(x, cropRect.right - min));
                    }
                    if (dragRight) {
                        cropRect.right = Math.min(bitmap.getWidth(), Math.max(x, cropRect.left + min));
                    }
                    if (dragTop) {
                        cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - min));
                    }
                    if (dragBottom) {
                        cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(y, cropRect.top + min));
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the one-finger drag.
                moving = dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Scales the crop window about its centre, kept inside the bitmap.
     */
    private void scaleCropWindow(float factor) {
        float width = Math.max(1, Math.min(cropRect.width() * factor, bitmap.getWidth()));
        float height = Math.max(1, Math.min(cropRect.height() * factor, bitmap.getHeight()));
        float left = Math.max(0, Math.min(cropRect.centerX() - width / 2, bitmap.getWidth() - width));
        float top = Math.max(0, Math.min(cropRect.centerY() - height / 2, bitmap.getHeight() - height));
        cropRect.set(left, top, left + width, top + height);
        invalidate();
    }
}
