/*
 * Checked exception that only carries a message supplied by the caller.
 */
package com.cytalia.licensemanager.models.exceptions;

public class InvalidLicenseServerException extends Exception {
    public InvalidLicenseServerException(String msg){
        super(msg);
    }
}
