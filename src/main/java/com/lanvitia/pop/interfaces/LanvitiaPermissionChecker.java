/*
 * Callback with a single no-argument method, onPermissionSuccess, for implementers to run.
 */
package com.lanvitia.pop.interfaces;

public interface LanvitiaPermissionChecker {
    void onPermissionSuccess();
}
