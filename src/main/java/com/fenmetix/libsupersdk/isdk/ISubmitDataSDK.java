/*
 * SDK capability that accepts submitted data as one map from string keys to string values.
 */
package com.fenmetix.libsupersdk.isdk;

import java.util.Map;

public interface ISubmitDataSDK extends ISDK {
    void submitData(Map<String, String> submitData);
}
