// Stand-in for AppLovin MAX's MaxError: the code and message of a failed ad load or display.
package com.applovin.mediation;

import androidx.annotation.NonNull;

public class MaxError {

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
