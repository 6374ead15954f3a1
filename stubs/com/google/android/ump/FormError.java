// Stand-in for UMP's FormError: the stand-in's update and forms never fail, so none is made.
package com.google.android.ump;

public class FormError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
