/*
 * SDK capability for a login driven by a map from string keys to string values.
 */
package com.fenmetix.libsupersdk.isdk;

import java.util.Map;

public interface  IOtherLogin extends ISDK {
    void otherLogin(Map<String, String> data);
}
