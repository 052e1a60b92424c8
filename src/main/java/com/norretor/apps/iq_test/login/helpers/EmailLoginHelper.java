/*
 * Checks an email and password on the device, then sends a login request and reports each step to
 * a listener that is held only weakly. performLogin reports each invalid field on its own. When
 * both fields pass, it signals the start and submits the fields on an IO thread. The response or
 * error comes back on the main thread through onEmailLoginResponseFetched or onEmailLoginError,
 * which forward it to the listener if it is still set. destroy drops the listener reference.
 */
package com.norretor.apps.iq_test.login.helpers;

import android.text.TextUtils;

import com.norretor.apps.iq_test.login.models.EmailLoginFields;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.network.RetrofitServiceFactory;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailLoginHelper {

    private static final String TAG = "EmailLoginHelper";
    /**
     * Weak, so a pending request does not keep the listener in memory; destroy sets it to null.
     */
    private WeakReference<EmailLoginListener> listenerWeakReference;

    public EmailLoginHelper(EmailLoginListener listener){
        this.listenerWeakReference = new WeakReference<>(listener);
    }

    public void performLogin(String email, String password){
        boolean isEmailValid = Utils.isEmailValid(email);
        // The password needs six or more characters, so "abc12" (5 characters) fails and triggers
        // onInvalidPassword.
        boolean isPasswordValid = !TextUtils.isEmpty(password) && password.length() >= 6;

        // The two checks run independently, so a bad email and a short password each get their own
        // callback in the same call.
        if (!isEmailValid && Utils.isWeakReferenceSet(listenerWeakReference)){
            listenerWeakReference.get().onInvalidEmail(email);
        }

        if (!isPasswordValid && Utils.isWeakReferenceSet(listenerWeakReference)){
            listenerWeakReference.get().onInvalidPassword(password);
        }

        // The request is sent only while the listener is still set, so valid input sends nothing
        // once the listener is gone.
        if (isEmailValid && isPasswordValid && Utils.isWeakReferenceSet(listenerWeakReference)){
            listenerWeakReference.get().onEmailLoginStarted(email);

            EmailLoginFields emailFields = new EmailLoginFields(email, password);
            // The fields travel as a string map built by BaseLoginFields, which also carries the
            // login type.
            HashMap<String, String> fieldsMap = emailFields.getFieldsMap();

            Logger.d(TAG, "Performing email login");
            // The call runs on an IO thread and both outcomes arrive on the main thread, where
            // listener methods run.
            RetrofitServiceFactory.getNetworkInterface()
                    .performLogin(fieldsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginResponse -> onEmailLoginResponseFetched(loginResponse),
                        throwable -> onEmailLoginError(throwable));
        }
    }

    private void onEmailLoginResponseFetched(LoginResponse loginResponse){
        Logger.d(TAG, "Email login response fetched");
        if (Utils.isWeakReferenceSet(listenerWeakReference)){
            listenerWeakReference.get().onEmailLoginResponseFetched(loginResponse);
        }
    }

    /**
     * The exception is tracked before the listener check, so it is recorded even when no listener
     * is left.
     */
    private void onEmailLoginError(Throwable throwable){
        Logger.d(TAG, "Email login failed with exception");
        AppTracker.getInstance().trackException(throwable);
        if (Utils.isWeakReferenceSet(listenerWeakReference)){
            listenerWeakReference.get().onEmailLoginFailed(throwable);
        }
    }

    /**
     * Clears the referent and then drops the reference itself.
     */
    public void destroy(){
        if (Utils.isWeakReferenceSet(listenerWeakReference)){
            listenerWeakReference.clear();
        }
        listenerWeakReference = null;
    }

    public interface EmailLoginListener {
        void onEmailLoginStarted(String email);
        void onInvalidEmail(String email);
        void onInvalidPassword(String password);
        void onEmailLoginResponseFetched(LoginResponse loginResponse);
        void onEmailLoginFailed(Throwable throwable);
    }
}
