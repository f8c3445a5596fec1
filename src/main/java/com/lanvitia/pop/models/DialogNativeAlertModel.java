/*
 * Mutable key and value string pair whose public fields both start as empty strings.
 */
package com.lanvitia.pop.models;

public class DialogNativeAlertModel {
    public String key = "";
    public String values = "";
}
