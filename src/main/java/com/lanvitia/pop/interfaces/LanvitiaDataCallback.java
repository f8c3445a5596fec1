/*
 * Result callback where onSuccess receives an access id string and onFailure receives a message.
 */
package com.lanvitia.pop.interfaces;

public interface LanvitiaDataCallback {
    void onSuccess(String accessId);

    void onFailure(String message);
}
