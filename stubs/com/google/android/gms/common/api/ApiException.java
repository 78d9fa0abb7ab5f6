// Stand-in for Google Play services' ApiException, which no registry here serves: a plain
// exception with a message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
