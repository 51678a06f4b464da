/*
 * Callback type whose onSuccess takes a file path and does nothing with it.
 */
package com.elvivik.geoscene;

public class GetXMLCallback {
    public void onSuccess(String filepath) {
    }
}
