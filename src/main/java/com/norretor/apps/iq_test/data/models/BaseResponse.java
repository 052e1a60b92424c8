/*
 * Common reply fields from the server. The checks compare the status string exactly, so a null
 * status or one with different letter case counts as neither OK nor server error.
 */
package com.norretor.apps.iq_test.data.models;

public class BaseResponse {

    public String status;
    public String message;
    public String debug_data;


    public boolean isResponseOK(){
        return "OK".equals(status);
    }

    public boolean isResponseServerError(){
        return isStatusServerError(status);
    }

    public static boolean isStatusServerError(String status){
        return "SERVER_ERROR".equals(status);
    }

}
