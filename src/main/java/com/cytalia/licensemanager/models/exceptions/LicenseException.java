/*
 * Checked license error that either wraps a plain message or copies the error details out of an
 * AutopassJException.
 */
package com.cytalia.licensemanager.models.exceptions;

import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

public class LicenseException extends Exception {
    private String customeMessage;
    private String errMessage;
    private int errCode;
    /**
     * Chooses the getMessage format; only the AutopassJException constructor sets it.
     */
    private boolean fromAutopass = false;

    public LicenseException(String msg){
        this.customeMessage = msg;
    }

    public LicenseException(AutopassJException ex){
        ErrorDetails autopassJErrorDetails = ex.getAutopassJErrorDetails();

        this.customeMessage = autopassJErrorDetails.getCustomMessage();
        this.errMessage = autopassJErrorDetails.getErrorMessage();
        this.errCode = autopassJErrorDetails.getErrorCode();
        fromAutopass = true;
    }

    /**
     * Neither constructor passes text to Exception, so this override is the only source of the
     * message. For example, code 12, message "timeout" and custom text "retry" give "ErrorCode:
     * 12; ErrorMessage: timeout; Custom message: retry".
     */
    @Override
    public String getMessage() {
        if (fromAutopass) {
            return String.format("ErrorCode: %1d; ErrorMessage: %2s; Custom message: %3s", errCode, errMessage, customeMessage);
        }
        else {
            return this.customeMessage;
        }
    }
}
