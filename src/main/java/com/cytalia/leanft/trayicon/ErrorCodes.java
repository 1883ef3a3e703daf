/*
 * Status codes sent in error responses; a successful response uses status 0.
 */
package com.cytalia.leanft.trayicon;

class ErrorCodes {

    static final int MESSAGE_TYPE_NOT_SUPPORTED = -102;

    static final int GENERAL_ERROR = -110;

}
