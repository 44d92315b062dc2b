/*
 * A borrow reply's message, which the detail screen shows as a toast.
 */
package com.prilano.services.model;

public class ResponseApi {

    private String message;

    public String getMessage() {
        return message;
    }
}
