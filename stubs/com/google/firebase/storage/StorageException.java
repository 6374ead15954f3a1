// Stand-in for Firebase Storage's StorageException.
package com.google.firebase.storage;

/**
 * Only two of Firebase's storage error codes are defined here.
 */
public class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    private final int errorCode;

    StorageException(int errorCode) {
        super("storage error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
