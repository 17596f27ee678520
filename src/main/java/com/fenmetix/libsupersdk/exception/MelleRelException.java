/*
 * An exception that carries a numeric error code and a message. getMessage puts both in front of
 * the superclass message.
 */
package com.fenmetix.libsupersdk.exception;

public class MelleRelException extends Exception {

    private static final long serialVersionUID = 1L;

    private Integer errorNo = 0;
    private String errorMsg = "";

    public MelleRelException(Integer errorNo, String errorMsg) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

    public MelleRelException(Integer errorNo, String errorMsg, Throwable ex) {
        super(errorMsg, ex);
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

    @Override
    public String getMessage() {
        // With the two-argument constructor, super's message is null, so the text ends in null,
        // for example "ErrorNo:10007 ErrorMsg:fail null".
        return "ErrorNo:" + errorNo + " ErrorMsg:" + errorMsg + " " + super.getMessage();
    }
}
