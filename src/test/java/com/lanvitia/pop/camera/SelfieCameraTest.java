/*
 * Tests the selfie path: tapping the image field's upload row starts CameraActivity for a result,
 * which opens the front camera; capture and submit return a photo, the form then starts
 * CropImageActivity, and the cropped image is uploaded and saved as the answer of field 10901. The
 * CameraSensor shadow replaces Camera.takePicture so that the picture callback receives a real
 * JPEG. setUp registers a back and a front camera and grants the permissions; openDocumentsForm
 * logs in through the OTP screen and walks to the form. Robolectric only records the starts, so
 * next and startedForResult take them off the queue, the tests build each activity by hand and
 * feed every result back to the form.
 */
package com.lanvitia.pop.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.lanvitia.pop.AppDriver;
import com.lanvitia.pop.CandidateLoginActivity;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.DummyActivity;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.NameVerificationDialog;
import com.lanvitia.pop.PopLandingActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.cropper.CropImageActivity;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.view.CameraPreview;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Selfie: the upload row of an upload_image field opens the in-app camera on the front
 * camera; the photo taken is returned, cropped and uploaded as the field's answer. Lakshmi Rao
 * (9000022222) has request 5010, whose form "Documents and references" holds such a field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelfieCameraTest.CameraSensor.class)
public class SelfieCameraTest {
    /**
     * Used both to log in and to fetch the login OTP from the server.
     */
    private static final String PHONE = "9000022222";
    /**
     * Camera ids registered in setUp; the selfie test expects FRONT to be the last camera opened.
     */
    private static final int BACK = 0;
    private static final int FRONT = 1;

    /** The camera device: its picture callback gets a JPEG of the picture size set (Robolectric's gives no bytes). */
    @Implements(Camera.class)
    public static class CameraSensor extends ShadowCamera {
        /**
         * The shadowed Camera itself, so the picture size the app set in its parameters can be
         * read.
         */
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The frame has the exact picture size the app chose, in one flat colour, compressed
            // as JPEG at quality 90. The shutter callback runs first when given, the raw callback
            // is never called, and the JPEG callback gets the bytes.
            Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(200, 160, 120));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (shutter != null) shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.freshServer();
        // A phone with a back camera and a front camera, the front one mounted turned by 270 degrees.
        ShadowCamera.clearCameraInfo();
        addCamera(BACK, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(FRONT, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Granting these up front keeps camera and upload steps from stopping at permission
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Logs Lakshmi in, continues her request and opens the form "Documents and references". */
    private ContentActivity openDocumentsForm() {
        CandidateLoginActivity login = Robolectric.buildActivity(CandidateLoginActivity.class).setup().get();
        TextView country = login.findViewById(R.id.tv_select_country);
        // The phone number is typed only once the country field shows a value.
        AppDriver.waitUntil(() -> country.length() > 0);
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(PHONE);
        login.findViewById(R.id.tv_continue).performClick();
        Activity otpScreen = next(Activity.class);
        String otp = server.lastOtpFor(PHONE);
        int[] boxes = {R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4};
        // The four-digit OTP goes one digit per box; no button is tapped afterwards, and the wait
        // for MainActivity follows.
        for (int i = 0; i < 4; i++) ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        MainActivity home = next(MainActivity.class);
        RecyclerView rows = home.findViewById(R.id.recyclerView_job);
        AppDriver.waitUntil(() -> rows.getChildCount() > 0);
        // The first job row is continued; this candidate's list is expected to hold request 5010
        // there.
        rows.getChildAt(0).findViewById(R.id.tv_continue).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NameVerificationDialog
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        if (ShadowDialog.getLatestDialog() instanceof NameVerificationDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        }
        // Here the landing page is required every time: next waits until one is started.
        next(PopLandingActivity.class).findViewById(R.id.tv_continue).performClick();
        DummyActivity steps = next(DummyActivity.class);
        ViewPager pager = steps.findViewById(R.id.viewPager);
        // The same page walk as in the other tests: each page is made current and given 150 ms so
        // its fragment exists, then matched by POSITION and title. With no match the loop ends in
        // the AssertionError below.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppDriver.settle(Duration.ofMillis(150));
            for (Fragment f : steps.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getArguments().getInt("POSITION") == i
                        && ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString().equals("Documents and references")) {
                    f.getView().findViewById(R.id.tv_continue).performClick();
                    ContentActivity form = next(ContentActivity.class);
                    AppDriver.waitUntil(() -> ((ViewGroup) form.findViewById(R.id.linear_dynamic)).getChildCount() > 0);
                    return form;
                }
            }
        }
        throw new AssertionError("no documents form");
    }

    /** Creates the next activity of the type the app starts, passing over other starts (permission screens). */
    private static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        // Each queued start is popped; those without a component or of another type are dropped.
        // With a queue of a permission request and then MainActivity, asking for MainActivity
        // drops the first and builds the second with its intent, running the full lifecycle
        // through setup.
        AppDriver.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.isAssignableFrom(classOf(i))) started[0] = i;
            return started[0] != null;
        });
        return type.cast(Robolectric.buildActivity(classOf(started[0]).asSubclass(Activity.class), started[0]).setup().get());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // An intent naming a class that cannot be loaded fails the test with an
            // AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next start for a result the screen made of an activity of the type. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Starts for a result of other activities are dropped while waiting, so a later call only
        // sees what the screen started afterwards.
        AppDriver.waitUntil(() -> {
            ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
            if (i != null && i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(type.getName())) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    /** Taps the form's one upload row, the Aadhaar card photo; returns the camera start the page made. */
    private static ShadowActivity.IntentForResult tapPhotoRow(ContentActivity form) {
        View row = null;
        // getTouchables holds only views that can take a touch; the last one with the upload id is
        // kept, and row stays null if there is none.
        for (View v : form.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.relative_upload_click) row = v;
        }
        row.performClick();
        return startedForResult(form, CameraActivity.class);
    }

    /** The window gives the preview its surface, as Android does once the preview is laid out. */
    private static void showPreview(CameraActivity camera) {
        // The preview is the first child of rl_main. Its callbacks get surfaceCreated and then
        // surfaceChanged with the preview's size; the callback list is copied because a callback
        // may add or remove callbacks while it runs.
        CameraPreview preview = (CameraPreview) ((RelativeLayout) camera.findViewById(R.id.rl_main)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
    }

    private static String photoAnswer(Activity form) {
        // Reads the local database copy of field 10901 and returns the answer of its first entry.
        return DBHelper.getFieldGivenID(form, "10901").get(0).getAnswerValue();
    }

    @Test
    public void aSelfieTakenWithTheFrontCameraIsCroppedAndUploaded() {
        ContentActivity form = openDocumentsForm();
        ShadowActivity.IntentForResult cameraStart = tapPhotoRow(form);
        // The camera must be started for a result with request code 111, and the result below is
        // sent back under that start.
        assertEquals(111, cameraStart.requestCode);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraStart.intent).setup().get();
        showPreview(camera);
        // The camera is opened only once the surface exists, so this check follows showPreview.
        assertEquals(FRONT, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.ll_capture).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_camera_image).getVisibility());
        camera.findViewById(R.id.ll_submit).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera's result is handed to the form by hand; the form reacts by starting the
        // cropper.
        shadowOf(form).receiveResult(cameraStart.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        ShadowActivity.IntentForResult cropStart = startedForResult(form, CropImageActivity.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        crop.findViewById(R.id.crop_image_button).performClick();
        // The crop result is forwarded with whatever code and intent the cropper set.
        shadowOf(form).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        AppDriver.waitUntil(() -> !photoAnswer(form).isEmpty());
        JsonArray uploads = server.store().list("uploads");
        // The newest upload record holds the file path; the saved answer must be that path's full
        // server URL.
        String url = uploads.get(uploads.size() - 1).getAsJsonObject().get("Url").getAsString();
        assertEquals(server.url(url), photoAnswer(form));
        // The sensor's landscape picture is turned upright for the front camera: the upload is portrait.
        byte[] uploaded = server.store().file(url.substring("files/".length())).bytes;
        // Decodes the uploaded bytes; the assert message gives the size as width x height when it
        // fails.
        Bitmap photo = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertTrue(photo.getWidth() + "x" + photo.getHeight(), photo.getHeight() > photo.getWidth());
    }

    /** Capture does nothing before the preview runs; backing out of the camera uploads nothing. */
    @Test
    public void leavingTheCameraWithoutAPhotoChangesNothing() {
        ContentActivity form = openDocumentsForm();
        int uploads = server.store().list("uploads").size();
        ShadowActivity.IntentForResult cameraStart = tapPhotoRow(form);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraStart.intent).setup().get();

        // Without showPreview the camera was never opened, so capture leaves the submit button
        // GONE.
        camera.findViewById(R.id.ll_capture).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.ll_submit).getVisibility());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        // The back press result is passed on as the camera set it, exactly as the form would
        // receive it.
        shadowOf(form).receiveResult(cameraStart.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        AppDriver.settle(Duration.ofMillis(300));
        // After 300 ms for any late work, every remaining start for a result is drained, and none
        // may carry request code 203.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(form).getNextStartedActivityForResult()) != null; ) {
            assertTrue(i.intent.toString(), i.requestCode != 203);
        }
        // Neither the local answer nor the server's upload list may change.
        assertEquals("", photoAnswer(form));
        assertEquals(uploads, server.store().list("uploads").size());
    }
}
