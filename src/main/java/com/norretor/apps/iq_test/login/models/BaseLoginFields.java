/*
 * Base for request field objects: it stores the subclass's login type and turns the object's
 * fields into a string map by round-tripping it through JSON.
 */
package com.norretor.apps.iq_test.login.models;

import com.google.gson.reflect.TypeToken;
import com.norretor.apps.iq_test.core.models.UserModel;
import com.norretor.apps.iq_test.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class BaseLoginFields {

    private UserModel.LoginType login_type;

    /**
     * getLoginType runs before any subclass constructor body, so it must not read subclass fields.
     */
    public BaseLoginFields(){
        this.login_type = getLoginType();
    }

    public HashMap<String, String> getFieldsMap(){
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        return Utils.createObjectFromJSON(Utils.stringify(this), type);
    }

    public abstract UserModel.LoginType getLoginType();
}
