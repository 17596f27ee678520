/*
 * Receives permission results: a request code, the permission names and their matching grant
 * codes.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IRequestPermissionsResult extends ISDK{
    void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
