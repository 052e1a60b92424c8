// Stand-in for the Facebook Android SDK's GraphRequest: a /me request answered from the signed-in account (id, email, age_range).
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK, which sends /me to the Graph API over the network, executeAndWait answers at
 * once from the token's own fields and leaves out any field it does not know.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers the asked "fields" the account has; fields it lacks are left out. */
    public GraphResponse executeAndWait() {
        JSONObject me = null;
        if (accessToken != null) {
            me = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id").split(",")) {
                    switch (field.trim()) {
                        case "id":
                            me.put("id", accessToken.userId);
                            break;
                        case "email":
                            if (accessToken.email != null) {
                                me.put("email", accessToken.email);
                            }
                            break;
                        case "age_range":
                            if (accessToken.minAge != null) {
                                me.put("age_range", new JSONObject().put("min", accessToken.minAge.intValue()));
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        GraphResponse response = new GraphResponse(me);
        if (callback != null) {
            callback.onCompleted(me, response);
        }
        return response;
    }
}
