package com.lantelio.aadhaarbridge.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.lantelio.aadhaarbridge.AadhaarBridge;
import com.lantelio.aadhaarbridge.model.ReqSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * First screen of the SDK. It asks at once for the permissions the later screens use, the camera
 * for scanning the QR code and SMS for reading the OTP, then opens AadhaarInputScreen. Both only
 * save typing, so the flow goes on whatever the answer; the OTP screen asks for SMS again.
 */
public final class InitPermission extends BaseFragment {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECEIVE_SMS
    };

    private static final String ARG_ASKED = "com.khosla.sdk.fragment.InitPermission.asked";

    private AadhaarBridge activity;
    private ReqSDK reqSDK;
    private ActivityResultLauncher<String[]> permissionLauncher;

    public static InitPermission newInstance(final ReqSDK data) {
        return createWithArguments(InitPermission.class, data);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (AadhaarBridge) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqSDK = getArguments().getParcelable(ARG_EXTRA);

        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(final Map<String, Boolean> result) {
                        showInputScreen();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        // After a recreation the pending request's answer still arrives through the launcher, so
        // the request is made only the first time.
        if (getArguments().getBoolean(ARG_ASKED, false)) {
            return;
        }
        getArguments().putBoolean(ARG_ASKED, true);

        final List<String> missing = new ArrayList<>();
        for (final String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (missing.isEmpty()) {
            showInputScreen();
        } else {
            permissionLauncher.launch(missing.toArray(new String[0]));
        }
    }

    private void showInputScreen() {
        activity.loadFragment(AadhaarInputScreen.newInstance(reqSDK));
    }
}
