// Stand-in for the fingerprint scanner SDK's device class (package com.mantra.mfs100; the SDK and
// its USB scanner can't be had here). It simulates one scanner that is plugged in once the app
// context is set: it reports the attach, initialises without a licence key (a key is never
// accepted), and on AutoCapture waits for a simulated finger and returns its image (a BMP drawn
// with android.graphics, one solid shape) and an ISO/IEC 19794-2 minutiae template. Return codes:
// 0 for success, negative codes with a message from GetErrorMsg.
package com.mantra.mfs100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class MFS100 {

    private static final int E_NO_DEVICE = -1301;
    private static final int E_NOT_INITIALIZED = -1302;
    private static final int E_CAPTURE_TIMEOUT = -1303;
    private static final int E_CAPTURE_STOPPED = -1304;
    private static final int E_KEY_MISMATCH = -1322;

    /**
     * USB ids the simulated scanner reports: a scanner whose firmware is already loaded.
     */
    private static final int VENDOR_ID = 11279;
    private static final int PRODUCT_ID = 4101;

    /**
     * How long the simulated finger takes to be placed on the scanner.
     */
    private static final int FINGER_PLACE_MS = 800;
    private static final int IMAGE_WIDTH = 256;
    private static final int IMAGE_HEIGHT = 360;
    /**
     * 500 dpi, in pixels per centimetre as the template records it.
     */
    private static final int RESOLUTION_PPCM = 197;

    private final MFS100Event event;
    private final Random random = new Random();
    private volatile boolean attached = false;
    private volatile boolean initialized = false;
    private volatile boolean stopCapture = false;

    public MFS100(MFS100Event event) {
        this.event = event;
    }

    /**
     * The simulated scanner is plugged in: the attach is reported on the main thread, with the USB
     * permission granted.
     */
    public void SetApplicationContext(Context context) {
        attached = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    event.OnDeviceAttached(VENDOR_ID, PRODUCT_ID, true);
                }
            }
        });
    }

    public int LoadFirmware() {
        if (!attached) {
            return E_NO_DEVICE;
        }
        // The simulated scanner already runs its firmware.
        return 0;
    }

    public int Init() {
        return Init("");
    }

    /**
     * The simulated scanner is a public one: it initialises without a key, and a key is refused
     * with E_KEY_MISMATCH because no key belongs to it.
     */
    public int Init(String key) {
        if (!attached) {
            return E_NO_DEVICE;
        }
        if (key != null && !key.isEmpty()) {
            return E_KEY_MISMATCH;
        }
        initialized = true;
        return 0;
    }

    public int UnInit() {
        if (!attached) {
            return E_NO_DEVICE;
        }
        stopCapture = true;
        initialized = false;
        return 0;
    }

    public void Dispose() {
        UnInit();
        attached = false;
    }

    /**
     * Waits for the simulated finger, then fills fingerData with its image and template. Returns
     * E_CAPTURE_TIMEOUT when timeout (ms, 0 for none) ends first and E_CAPTURE_STOPPED after
     * StopAutoCapture or UnInit. The third argument changes nothing for the simulated scanner.
     */
    public int AutoCapture(FingerData fingerData, int timeout, boolean detectFinger) {
        if (!attached) {
            return E_NO_DEVICE;
        }
        if (!initialized) {
            return E_NOT_INITIALIZED;
        }
        stopCapture = false;
        long start = System.currentTimeMillis();
        long elapsed = 0;
        while (elapsed < FINGER_PLACE_MS) {
            if (stopCapture) {
                return E_CAPTURE_STOPPED;
            }
            if (timeout > 0 && elapsed >= timeout) {
                return E_CAPTURE_TIMEOUT;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return E_CAPTURE_STOPPED;
            }
            elapsed = System.currentTimeMillis() - start;
        }
        if (stopCapture) {
            return E_CAPTURE_STOPPED;
        }
        capture(fingerData);
        return 0;
    }

    public int StopAutoCapture() {
        stopCapture = true;
        return 0;
    }

    public String GetErrorMsg(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Success";
            case E_NO_DEVICE:
                return "No fingerprint scanner connected";
            case E_NOT_INITIALIZED:
                return "Fingerprint scanner not initialized";
            case E_CAPTURE_TIMEOUT:
                return "Capture timeout";
            case E_CAPTURE_STOPPED:
                return "Capture stopped";
            case E_KEY_MISMATCH:
                return "Key mismatch: the scanner does not take this key";
            default:
                return "Unknown error " + errorCode;
        }
    }

    /**
     * The simulated finger pad is an oval that lands a little differently each time; its
     * minutiae are points inside it.
     */
    private void capture(FingerData fingerData) {
        float centerX = IMAGE_WIDTH / 2f + random.nextInt(41) - 20;
        float centerY = IMAGE_HEIGHT / 2f + random.nextInt(41) - 20;
        float radiusX = 90, radiusY = 130;

        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY), paint);

        // ISO/IEC 19794-2 finger minutiae record: a 24-byte record header, one 4-byte finger view
        // header, 6 bytes per minutia and a 2-byte extended data length (none). Big-endian.
        int count = 20 + random.nextInt(21);
        int length = 24 + 4 + 6 * count + 2;
        ByteBuffer template = ByteBuffer.allocate(length);
        template.put(new byte[]{'F', 'M', 'R', 0, ' ', '2', '0', 0});
        template.putInt(length);
        template.putShort((short) 0);
        template.putShort((short) IMAGE_WIDTH).putShort((short) IMAGE_HEIGHT);
        template.putShort((short) RESOLUTION_PPCM).putShort((short) RESOLUTION_PPCM);
        template.put((byte) 1).put((byte) 0);
        // Finger position unknown, view 0 of a live-scan plain impression, finger quality.
        template.put((byte) 0).put((byte) 0).put((byte) (60 + random.nextInt(41))).put((byte) count);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double distance = Math.sqrt(random.nextDouble()) * 0.9;
            int x = (int) (centerX + radiusX * distance * Math.cos(angle));
            int y = (int) (centerY + radiusY * distance * Math.sin(angle));
            // Type in the top 2 bits: 1 ridge ending, 2 bifurcation.
            int type = random.nextBoolean() ? 1 : 2;
            template.putShort((short) ((type << 14) | x)).putShort((short) y);
            template.put((byte) random.nextInt(256)).put((byte) (40 + random.nextInt(61)));
        }
        template.putShort((short) 0);

        fingerData.setCapture(toBmp(bitmap), template.array());
    }

    /**
     * A 24-bit uncompressed BMP file of the bitmap: bottom-up rows of blue, green, red bytes.
     */
    private static byte[] toBmp(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = (width * 3 + 3) & ~3;
        int size = 54 + rowSize * height;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer bmp = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54);
        // 500 dpi is 19685 pixels per metre.
        bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(rowSize * height).putInt(19685).putInt(19685).putInt(0).putInt(0);
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                bmp.put((byte) Color.blue(pixel)).put((byte) Color.green(pixel)).put((byte) Color.red(pixel));
            }
            for (int i = width * 3; i < rowSize; i++) {
                bmp.put((byte) 0);
            }
        }
        return bmp.array();
    }
}
