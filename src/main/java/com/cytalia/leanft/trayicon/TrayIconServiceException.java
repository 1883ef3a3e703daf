/*
 * Checked exception that carries an integer error code alongside its message. Constructors without
 * a code keep the GENERAL_ERROR default, which getErrorCode then returns.
 */
package com.cytalia.leanft.trayicon;

class TrayIconServiceException extends Exception {

    private static final long serialVersionUID = -3461899582505930473L;
    private int errorCode = ErrorCodes.GENERAL_ERROR;

    public int getErrorCode() {
        return errorCode;
    }

    public TrayIconServiceException(String message) {
        super(message);
    }

    public TrayIconServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;

    }

    public TrayIconServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
