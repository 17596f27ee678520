package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;

/**
 * A failed result carrying one ErrorAction and its message.
 */
public class ErrorInfo extends AResData {
    public ErrorInfo(ErrorAction error, String msg) {
        // Marked failed before the error is set, so every new ErrorInfo starts out failed.
        fail();
        setError(error, msg);
    }
}
