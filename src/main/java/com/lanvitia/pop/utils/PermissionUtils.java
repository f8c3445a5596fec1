package com.lanvitia.pop.utils;

import android.Manifest;
import android.os.Build;

public class PermissionUtils {

    /**
     * The camera plus the storage/media permissions for picking and saving files. Only permissions
     * that can be granted on the running version are listed, because NativeUtils reports success
     * only when every entry is granted: from API 33 the storage permissions are never granted and
     * READ_MEDIA_IMAGES replaces them, and the manifest limits WRITE_EXTERNAL_STORAGE to API 28.
     */
    public static String[] getCameraAndUploadPermission() {
        if (NativeUtils.isGreaterThanEqualToAndroid13Api33()) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }
}
