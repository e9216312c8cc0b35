/*
 * Pairs an int code with an ErrorContainer held under the name success, so a list of
 * ServerErrorMessages can arrive in that field. code is primitive and reads 0 until set.
 */
package com.zalnezo.esar.io.model;

public class ChangeEmailResponse {

    private int code;
    private ErrorContainer success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ErrorContainer getSuccess() {
        return success;
    }

    public void setSuccess(ErrorContainer success) {
        this.success = success;
    }

}
