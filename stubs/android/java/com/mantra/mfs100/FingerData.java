// Stand-in for the fingerprint scanner SDK's capture holder (package com.mantra.mfs100; the SDK
// and its scanner can't be had here). MFS100.AutoCapture fills it.
package com.mantra.mfs100;

public class FingerData {

    private byte[] fingerImage = new byte[0];
    private byte[] isoTemplate = new byte[0];

    public FingerData() {
    }

    /**
     * The captured finger image as BMP file bytes.
     */
    public byte[] FingerImage() {
        return fingerImage;
    }

    /**
     * The captured finger's minutiae template in the ISO/IEC 19794-2 record format.
     */
    public byte[] ISOTemplate() {
        return isoTemplate;
    }

    void setCapture(byte[] fingerImage, byte[] isoTemplate) {
        this.fingerImage = fingerImage;
        this.isoTemplate = isoTemplate;
    }
}
