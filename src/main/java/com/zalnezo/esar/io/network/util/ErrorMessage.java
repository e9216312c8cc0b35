/*
 * Pairs each API error constant with a numeric code and a display text read from app resources
 * when the enum is first loaded, and maps codes back to constants through
 * getErrorMessageEnumByErrorCode.
 */
package com.zalnezo.esar.io.network.util;

import com.zalnezo.esar.EsarApp;
import com.zalnezo.esar.R;

public enum ErrorMessage {
    /* For the API errors */

    UNHANDLED_ERROR(-1, EsarApp.getResourceString(R.string.ws_error_unexpected_key)),
    // No error, SUCCESS
    NO_ERROR(0, EsarApp.getResourceString(R.string.ws_error_no_error_key)),
	
    // Any IO error (cannot connect to server, timeout...)
    COMM_IO_ERROR(991, EsarApp.getResourceString(R.string.comm_error_io_key)),
    COMM_JSON_RESPONSE_ERROR(994, EsarApp.getResourceString(R.string.bad_response_from_server_key));

    protected int errorCode;

    protected String errorMessage;

    /**
     * Matches only -1, 991 and 994; every other code, including 0 for NO_ERROR, falls back to
     * COMM_IO_ERROR, so 500 yields COMM_IO_ERROR.
     */
    public static ErrorMessage getErrorMessageEnumByErrorCode(int _errorCode) {
        if (_errorCode == UNHANDLED_ERROR.getErrorCode()) {
            return UNHANDLED_ERROR;
        }
        if (_errorCode == COMM_IO_ERROR.getErrorCode()) {
            return COMM_IO_ERROR;
        }
        if (_errorCode == COMM_JSON_RESPONSE_ERROR.getErrorCode()) {
            return COMM_JSON_RESPONSE_ERROR;
        }
        return COMM_IO_ERROR;
    }

    private ErrorMessage(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }


    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Each constant is one shared instance, so these setters change the code or text seen by every
     * later user of that constant, including the lookup above.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
