/*
 * Holds the status, debug_data and message fields shared by server responses; the checks compare
 * status exactly and case-sensitively, so a null status passes neither.
 */
package com.norretor.apps.iq_test.network;

public class BaseResponse {

    public String status;
    public String debug_data;
    public String message;

    public boolean isResponseOK() {
        return "OK".equals(status);
    }

    public boolean isResponseServerError() {
        return isStatusServerError(status);
    }

    public static boolean isStatusServerError(String status) {
        return "SERVER_ERROR".equals(status);
    }

}
