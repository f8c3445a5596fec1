// Stand-in for the fingerprint scanner SDK's device event listener (package com.mantra.mfs100; the
// SDK and its scanner can't be had here). Only the callbacks the app implements with @Override.
package com.mantra.mfs100;

public interface MFS100Event {

    /**
     * A scanner with this USB vendor and product id was plugged in.
     */
    void OnDeviceAttached(int vid, int pid, boolean hasPermission);

    void OnDeviceDetached();

    void OnHostCheckFailed(String err);
}
