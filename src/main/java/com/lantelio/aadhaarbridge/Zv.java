package com.lantelio.aadhaarbridge;

/**
 * Holds the SDK's native strings. stringFromJNI gives the server's base address reversed;
 * BaseActivity turns it back before use.
 */
public class Zv {

    static {
        System.loadLibrary("zv");
    }

    public native String stringFromJNI(boolean isProd);
}
