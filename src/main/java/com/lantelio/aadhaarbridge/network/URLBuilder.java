package com.lantelio.aadhaarbridge.network;

/**
 * Supplies the server's base address for an environment.
 */
public interface URLBuilder {

    String getURL(boolean production);
}
