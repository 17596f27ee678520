package com.fenmetix.libsupersdk.isdk;

/**
 * Receives every user and pay event: msgCode is a UserAction or PayAction code, jsonData its
 * payload.
 */
public interface ISDKListener {
    /**
     * Pay codes run from 2001 to 2005; PayAction.valueOf maps one back.
     */
    void onCallback(int msgCode, String jsonData);
}
