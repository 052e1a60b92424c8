/*
 * Checks sign-up input (name, email, password and its confirmation), then submits it to the
 * sign-up endpoint and reports progress to a weakly held listener. performSignUp reports every
 * failing field separately. Only when all four pass and the listener is still set does it signal
 * the start and send the request on an IO thread. The response or error arrives on the main thread
 * through onEmailSignUpResponseFetched or onEmailSignUpError, and errors also go to the app
 * tracker. Age is sent as given, with no check.
 */
package com.norretor.apps.iq_test.login.helpers;

import android.text.TextUtils;

import com.norretor.apps.iq_test.login.models.EmailSignUpFields;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.network.RetrofitServiceFactory;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailSignUpHelper {

    private static final String TAG = "EmailSignUpHelper";
    /**
     * Weak, so a pending request does not keep the listener in memory; destroy sets it to null.
     */
    private WeakReference<SignUpHelperListener> listenerReference;

    public EmailSignUpHelper(SignUpHelperListener listener){
        this.listenerReference = new WeakReference<>(listener);
    }

    public void performSignUp(String name, String email, String password, String confirmPassword, int age){

        // The name needs two or more characters: "Al" passes and "A" fails.
        boolean isNameValid = !TextUtils.isEmpty(name) && name.length() >= 2;
        boolean isEmailValid = Utils.isEmailValid(email);
        boolean isPasswordValid = !TextUtils.isEmpty(password) && password.length() >= 6;
        // The confirmation must be non-empty and exactly equal to the password, case included. It
        // is compared even when the password is too short, so "abc" with "abc" passes here but
        // still fails the password check.
        boolean isConfirmPasswordValid = !TextUtils.isEmpty(confirmPassword)
                && confirmPassword.equals(password);

        // Up to four invalid callbacks can fire in one call, in the order name, email, password,
        // confirmation.
        if (!isNameValid && Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onInvalidSignUpName(name);
        }
        if (!isEmailValid && Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onInvalidSignUpEmail(email);
        }
        if (!isPasswordValid && Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onInvalidSignUpPassword(password);
        }
        if (!isConfirmPasswordValid && Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onInvalidConfirmPassword(password, confirmPassword);
        }

        // One failing field is enough to block the request, even after that field has had its own
        // callback.
        boolean isValidForApi = isNameValid && isEmailValid && isPasswordValid
                && isConfirmPasswordValid;

        // Nothing is sent if the listener has gone, even when every field is valid.
        if (isValidForApi && Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onEmailSignUpStarted();

            // Age goes through unchecked, and the map also carries the EMAIL login type inherited
            // through EmailLoginFields.
            EmailSignUpFields signUpFields = new EmailSignUpFields(name, email, password, age);
            HashMap<String, String> fieldsMap = signUpFields.getFieldsMap();

            Logger.d(TAG, "Performing email sign up");
            // The request runs on an IO thread and both outcomes are delivered on the main thread.
            RetrofitServiceFactory.getNetworkInterface()
                    .performSignUp(fieldsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginResponse -> onEmailSignUpResponseFetched(loginResponse),
                            throwable -> onEmailSignUpError(throwable));
        }
    }

    private void onEmailSignUpResponseFetched(LoginResponse response){
        Logger.d(TAG, "Email sign up response fetched");
        if (Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onEmailSignUpResponseFetched(response);
        }
    }

    /**
     * The exception is tracked whether or not a listener is still set.
     */
    private void onEmailSignUpError(Throwable throwable){
        Logger.d(TAG, "Email sign up failed with an exception");
        AppTracker.getInstance().trackException(throwable);
        if (Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.get().onEmailSignUpFailed(throwable);
        }
    }

    /**
     * Clears the referent and then drops the reference itself.
     */
    public void destroy(){
        if (Utils.isWeakReferenceSet(listenerReference)){
            listenerReference.clear();
        }
        listenerReference = null;
    }

    public interface SignUpHelperListener {
        void onInvalidSignUpName(String name);
        void onInvalidSignUpEmail(String email);
        void onInvalidSignUpPassword(String password);
        void onInvalidConfirmPassword(String password, String confirmPassword);
        void onEmailSignUpStarted();
        void onEmailSignUpResponseFetched(LoginResponse loginResponse);
        void onEmailSignUpFailed(Throwable throwable);
    }
}
