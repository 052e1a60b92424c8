package com.norretor.apps.iq_test.login.helpers;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.login.dependencies.LoginComponent;
import com.norretor.apps.iq_test.login.models.FacebookLoginFields;
import com.norretor.apps.iq_test.login.models.FacebookMeFields;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Helper class that is responsible for taking of FacebookValidation management. It starts the
 * Facebook's authentication flow, obtains the access tokens and calls the IQ Test REST API to
 * sign in a user using their Facebook account.
 */
public class FacebookLoginHelper {
  private static final String TAG = "FacebookHelper";
  private static final String FACEBOOK_PARAM_FIELDS = "fields";
  private static final String FACEBOOK_FIELD_AGE_RANGE = "age_range";
  private static final String FACEBOOK_AGE_RANGE_MIN = "min";
  private static final String FACEBOOK_PERMISSION_PROFILE = "public_profile";
  private static final String FACEBOOK_PERMISSION_EMAIL = "email";

  @Inject
  SessionManager sessionManager;

  private ProfileTracker fbProfileTracker;
  private CallbackManager fbCallbackManager;
  private BaseFragment fragment;
  private Subscription facebookLoginSubscription;

  private LoginResult loginResult;
  private boolean signedInWithFacebook;

  /**
   * Held weakly so the helper does not keep the listener alive; every notification checks the
   * reference first and drops the event if it has been cleared.
   */
  private WeakReference<FacebookHelperListener> listenerReference;

  /**
   * A listener interface that notifies the subscriber about various events in the Facebook
   * authentication flow that occurred.
   */
  public interface FacebookHelperListener {

    /**
     * Called when Facebook validation is successful and we use the return data to authenticate
     * with the server.
     *
     * @param facebookDisplayName The display name of the user returned from Facebook.
     */
    void onFacebookValidationSuccessful(String facebookDisplayName);

    /**
     * Called when Facebook validation fails at the initial stage.
     */
    void onFacebookValidationFailed();

    /**
     * Called when firing API request to IQ Test to log in the user using Facebook access token is
     * completed successfully.
     */
    void onFacebookLoginCompleted();

    /**
     * Called when the firing API request to IQ Test to log in the user using Facebook access token
     * completes with a server-side failure.
     */
    void onFacebookLoginCompletedWithFailure();

    /**
     * Called when the firing API request to IQ Test to log in the user using Facebook access token
     * completes with an exception.
     *
     * @param throwable The exception wrapped in a Throwable instance, whenever
     *                  the exception object is not null.
     */
    void onFacebookLoginFailed(Throwable throwable);
  }

  public FacebookLoginHelper(final LoginComponent loginComponent,
                             BaseFragment fragment,
                             FacebookHelperListener listener) {
    loginComponent.inject(this);
    this.fragment = fragment;
    listenerReference = new WeakReference<>(listener);
    // The SDK is initialised before any LoginManager or CallbackManager use, with the application
    // context so no activity is retained.
    FacebookSdk.sdkInitialize(fragment.getActivityReference().getApplicationContext());
    // Clears any earlier Facebook session so each helper starts from a fresh login.
    LoginManager.getInstance().logOut();
    fbCallbackManager = CallbackManager.Factory.create();
    // Both this callback and the profile tracker below lead to onFacebookValidationSuccessful,
    // because the current profile may still be null when onSuccess fires and only arrives later
    // through the tracker.
    LoginManager.getInstance().registerCallback(
        fbCallbackManager, new FacebookCallback<LoginResult>() {
          @Override
          public void onSuccess(LoginResult loginResult) {
            FacebookLoginHelper.this.loginResult = loginResult;
            onFacebookValidationSuccessful(Profile.getCurrentProfile());
          }

          @Override
          public void onCancel() {
            onFacebookValidationFailed();
          }

          @Override
          public void onError(FacebookException error) {
            onFacebookValidationFailed();
          }
        });
    // Started after logOut, so it does not see that logout's profile change; a null profile is
    // ignored anyway.
    fbProfileTracker = new ProfileTracker() {
      @Override
      protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        onFacebookValidationSuccessful(currentProfile);
      }
    };
    fbProfileTracker.startTracking();
  }

  /**
   * Call this method when you have handled Facebook login button Click
   */
  public void performFacebookValidation() {
    LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(
        FACEBOOK_PERMISSION_PROFILE, FACEBOOK_PERMISSION_EMAIL));
  }

  /**
   * Pass the result of activity start of Facebook OAuth to the manager so that it can process it.
   *
   * @see Activity#onActivityResult(int, int, Intent)
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Returns true only when the result belonged to the Facebook flow.
    return fbCallbackManager.onActivityResult(requestCode, resultCode, intent);
  }

  /**
   * Method which is called when Facebook login is successful
   *
   * @param facebookProfile The Facebook Profile object that has details of the user's profile.
   */
  private void onFacebookValidationSuccessful(Profile facebookProfile) {
    // Set once and never reset here, so the backend login runs at most once per helper even though
    // two paths call in.
    if (signedInWithFacebook) {
      Logger.d(TAG, "Already signed in with Facebook, aborting!");
    } else if (facebookProfile == null) {
      Logger.d(TAG, "Facebook profile null, ignoring!");
    } else if (loginResult == null) {
      Logger.d(TAG, "LoginResult is null, ignoring");
    } else {
      signedInWithFacebook = true;
      Logger.d(TAG, "Facebook validation successful");
      if (Utils.isWeakReferenceSet(listenerReference)) {
        listenerReference.get().onFacebookValidationSuccessful(facebookProfile.getName());
      }

      loginWithFacebook(facebookProfile, loginResult.getAccessToken().getToken());
    }
  }

  /**
   * Called when Facebook validation fails.
   */
  private void onFacebookValidationFailed() {
    Logger.e(TAG, "Facebook validation failed!");
    if (Utils.isWeakReferenceSet(listenerReference)) {
      listenerReference.get().onFacebookValidationFailed();
    }
  }

  /**
   * Triggers sign-in by first calling the Facebook API and then the IQ Test API with the
   * Facebook profile.
   */
  private void loginWithFacebook(final Profile facebookProfile, final String facebookToken) {
    Logger.d(TAG, "Logging in to IQ Test backend with Facebook");

    // The Graph request blocks, so the whole chain runs on the io scheduler and results come back
    // on the main thread. The subscription is kept so destroy can cancel it.
    facebookLoginSubscription = getFacebookMinAge()
        .map(facebookMeFields -> buildFacebookLoginFields(facebookProfile, facebookMeFields))
        .flatMap(facebookLoginFields ->
            sessionManager.loginWithFacebook(facebookLoginFields, facebookToken))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(loginSuccessful -> onLoginCompleted(loginSuccessful), throwable ->
            onLoginError(throwable));
  }

  /**
   * Fetch the minimum age and the email that are specified on the user's profile from the
   * Facebook Graph API
   *
   * @return The minimum age and email as returned by the Facebook Graph API
   */
  private Observable<FacebookMeFields> getFacebookMinAge() {
    // Deferred because Observable.just evaluates its argument at once; without defer the blocking
    // call would run on the calling thread when the chain is built.
    return Observable.defer(() -> Observable.just(callGraphApiForMinAge()));
  }

  private FacebookMeFields callGraphApiForMinAge() {
    Logger.d(TAG, "Calling Graph API for age");
    GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
        null);
    Bundle parameters = new Bundle();
    parameters.putString(FACEBOOK_PARAM_FIELDS, FACEBOOK_FIELD_AGE_RANGE +
        "," + FACEBOOK_PERMISSION_EMAIL);
    graphRequest.setParameters(parameters);
    // Defaults kept for a field that is missing: age 0, and no email, so the Facebook id becomes
    // the identifier.
    int minimumAge = 0;
    String email = null;
    try {
      GraphResponse response = graphRequest.executeAndWait();
      JSONObject responseObject = response.getJSONObject();
      // For a response holding "age_range":{"min":21}, minimumAge becomes 21. The email is read
      // first, so it is kept when the age range is absent; without an email it stays null.
      email = responseObject.optString(FACEBOOK_PERMISSION_EMAIL, null);
      minimumAge = responseObject.getJSONObject(FACEBOOK_FIELD_AGE_RANGE)
          .getInt(FACEBOOK_AGE_RANGE_MIN);
    } catch (JSONException e) {
      Logger.e(TAG, "Error while fetching minAge and email - " + e.getMessage());
    }

    return new FacebookMeFields(minimumAge, email);
  }

  /**
   * To be called when the Facebook Login completes.
   *
   * @param loginSuccessful whether or not the Facebook login succeeded.
   */
  final void onLoginCompleted(boolean loginSuccessful) {
    Logger.d(TAG, "Facebook login completed");

    if (Utils.isWeakReferenceSet(listenerReference)) {
      if (loginSuccessful) {
        listenerReference.get().onFacebookLoginCompleted();
      } else {
        listenerReference.get().onFacebookLoginCompletedWithFailure();
      }
    }
  }

  /**
   * To be called when there is an error in signing in
   */
  final void onLoginError(Throwable throwable) {
    Logger.d(TAG, "Facebook login failed with exception");
    // The exception is tracked even when no listener is left to notify.
    AppTracker.trackException(throwable);
    if (Utils.isWeakReferenceSet(listenerReference)) {
      listenerReference.get().onFacebookLoginFailed(throwable);
    }
  }

  /**
   * After this call the helper must not be reused; onActivityResult would dereference the nulled
   * callback manager.
   */
  public void destroy() {
    if (fbProfileTracker != null && fbProfileTracker.isTracking()) {
      fbProfileTracker.stopTracking();
    }
    if (Utils.isWeakReferenceSet(listenerReference)) {
      listenerReference.clear();
    }
    if (facebookLoginSubscription != null) {
      // Cancels a login still in flight so no listener call arrives after destruction.
      facebookLoginSubscription.unsubscribe();
    }
    listenerReference = null;
    fragment = null;
    fbProfileTracker = null;
    loginResult = null;
    fbCallbackManager = null;
  }

  /**
   * Builds the LoginFields object for the Facebook login call
   */
  private FacebookLoginFields buildFacebookLoginFields(Profile facebookProfile, FacebookMeFields
      facebookMeFields) {
    // We need a unique identifier for the user everytime. Since email field is optional in FB, to
    // have a unique identifier in the backend for storing, we revert back to Facebook IDs for
    // storing in case Email API permissions have not been granted
    String uniqueIdentifier = facebookMeFields.email != null ? facebookMeFields.email : facebookProfile
        .getId();
    // The picture URI is requested at 320 by 480.
    return new FacebookLoginFields(uniqueIdentifier, facebookProfile.getId(),
        facebookProfile.getName(), facebookProfile.getProfilePictureUri(320, 480).toString(),
        facebookMeFields.age);
  }
}
