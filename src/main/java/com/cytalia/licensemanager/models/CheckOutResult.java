/*
 * Outcome of a checkout attempt: a status from the nested enum, plus an error code and a message
 * for the caller to report.
 */
package com.cytalia.licensemanager.models;

public class CheckOutResult {
    public enum CheckOutStatus {
        Successfull,
        ServerIsNotAvailable,
        LicenseIsNotAvailable,
        NoStartupLicense,
        CustomError
    }

    private CheckOutStatus status;
    private int errorCode;
    private String customMessage;

    /**
     * Only the status decides success, so a Successfull status with a nonzero errorCode still
     * returns true.
     */
    public boolean Successfull(){
         return status == CheckOutStatus.Successfull;
    }

    /**
     * Arguments come in the order status, message, code, which differs from the order of the field
     * declarations.
     */
    public CheckOutResult(CheckOutStatus status, String customMessage, int errorCode) {
        this.status = status;
        this.customMessage = customMessage;
        this.errorCode = errorCode;
    }

    public CheckOutStatus getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCustomMessage() {
        return customMessage;
    }
}
