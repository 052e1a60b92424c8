/*
 * Tracks whether someone is signed in, which needs both a cached app User held by UserManager and
 * a live Firebase Auth session, and publishes that state on a BehaviorSubject. The constructor
 * refreshes the cached user from the database when a session exists, or emits false. A Google or
 * Facebook login signs in to Firebase, stores the resulting UID in preferences, then calls
 * LoginManager.login with any push token saved earlier, caches the returned User and emits true. A
 * push token that arrives while signed out is kept in preferences until that login. Logout clears
 * the Firebase session, the cached user and the rating preference, then emits false.
 */
package com.norretor.apps.iq_test.data.managers;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.login.models.FacebookLoginFields;
import com.norretor.apps.iq_test.login.models.GoogleLoginFields;
import com.norretor.apps.iq_test.login.models.SocialLoginFields;
import com.norretor.apps.iq_test.models.Profile;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Manager responsible for handling the session of the user.<br>
 * Use this manager to login, logout or to retrieve the current user.
 */
@Singleton
public class SessionManager {
    private final static String TAG = "SessionManager";

    /**
     * PREF_UID is written after each successful Firebase sign-in; PREF_PUSH_TOKEN holds a token
     * received while signed out so login() can send it.
     */
    private static final String PREF_UID = "firebase_uid";
    private static final String PREF_PUSH_TOKEN = "fcmToken";

    private final FirebaseAuth firebaseAuth;
    private final PreferencesManager preferencesManager;
    private final FirebaseDBService dbService;
    private final LoginManager loginManager;
    private final UserManager userManager;

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so screens that subscribe
     * after the constructor's check still get the current state.
     */
    @NonNull
    private final BehaviorSubject<Boolean> isUserLoggedInStream = BehaviorSubject.create();

    @Inject
    SessionManager(LoginManager loginManager,
                   UserManager userManager,
                   PreferencesManager preferencesManager,
                   FirebaseDBService dbService) {
        this.loginManager = loginManager;
        this.userManager = userManager;
        this.preferencesManager = preferencesManager;
        this.dbService = dbService;
        this.firebaseAuth = FirebaseAuth.getInstance();
        // Runs during construction so the stream gets its first value as soon as the manager
        // exists.
        updateUserData();
    }

    public Observable<Boolean> getUserLoggedInStream() {
        return isUserLoggedInStream.asObservable();
    }

    /**
     * Both parts must be present: a Firebase session without a cached User, or the reverse, counts
     * as logged out.
     */
    public boolean isUserLoggedIn() {
        return userManager.getUser() != null && firebaseAuth.getCurrentUser() != null;
    }

    public boolean isUserLoggedIn(String id) {
        // The short-circuit keeps getCurrentUser() from being dereferenced when there is no
        // Firebase session.
        return isUserLoggedIn() && firebaseAuth.getCurrentUser().getUid().equals(id);
    }

    public Observable<Boolean> loginWithGoogle(GoogleLoginFields loginFields, String idToken) {
        final AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // flatMap runs the app login only after Firebase sign-in emits a UID; an auth error ends
        // the stream before login is called.
        return performFirebaseAuth(credential).flatMap(uid -> login(uid, loginFields));
    }

    public Observable<Boolean> loginWithFacebook(FacebookLoginFields loginFields, String token) {
        final AuthCredential credential = FacebookAuthProvider.getCredential(token);
        return performFirebaseAuth(credential).flatMap(uid -> login(uid, loginFields));
    }

    public Observable<Boolean> registerPushToken(String token) {
        // Null or blank tokens are reported as false without being stored.
        if (token == null || token.trim().isEmpty()) {
            return Observable.just(false);
        }

        // A token that arrives before sign-in is saved and later sent by login(); false here means
        // not registered yet.
        if (!isUserLoggedIn()) {
            preferencesManager.put(PREF_PUSH_TOKEN, token);
            return Observable.just(false);
        }

        // The backend result is discarded; any emission maps to true.
        return loginManager.registerPushToken(userManager.getUserId(), token).map(i -> true);
    }

    public String getLoginType() {
        return userManager.getUserLoginType();
    }

    public Profile getUserProfile() {
        return userManager.getProfile();
    }

    public boolean isUsernameDefined() {
        // Requires a cached user, so call it only while isUserLoggedIn() is true.
        final String username = userManager.getUser().getUsername();
        return username != null && username.trim().length() > 0;
    }

    public Observable<Boolean> defineUsername(String username) {
        // The emitted value is treated as the UID that owns the name. Null (unused) or the current
        // user's ID makes the name valid, and only then is it saved.
        return dbService.checkUsernameValidity(username)
                .map(uid -> uid == null || uid.equals(userManager.getUserId()))
                .doOnNext(isUsernameValid -> onUsernameValidityFetched(isUsernameValid, username));
    }

    public void logout() {
        firebaseAuth.signOut();
        userManager.setUser(null);
        preferencesManager.put("app_rating", 0);
        // The stream is updated last, so subscribers reacting to false see Firebase, the cache and
        // preferences already cleared.
        isUserLoggedInStream.onNext(false);
    }

    private void updateUserData() {
        if (isUserLoggedIn()) {
            // The fetch runs on the io scheduler and results arrive on the main thread, where
            // onUserFetched updates the cache and stream.
            dbService.getUser(userManager.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUserFetched, throwable -> {
                        AppTracker.trackException(throwable);
                        // A failed refresh still reports logged in, because the cached user and
                        // the Firebase session are unchanged.
                        isUserLoggedInStream.onNext(true);
                    });
        } else {
            isUserLoggedInStream.onNext(false);
        }
    }

    private Observable<String> performFirebaseAuth(AuthCredential credential) {
        // Wraps the callback-based Firebase Task; each subscription starts a new sign-in. Later
        // steps, including saving the UID and the login call, are moved to the io scheduler.
        return Observable.<String>create(subscriber -> {
            firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener(task -> onFirebaseAuthCompleted(task, subscriber))
                    .addOnFailureListener(subscriber::onError);
        }).observeOn(Schedulers.io())
                .doOnNext(uid -> preferencesManager.put(PREF_UID, uid));
    }

    private void onFirebaseAuthCompleted(Task<AuthResult> task,
                                         Subscriber<? super String> subscriber) {
        if (task.isSuccessful()) {
            // On success the UID is read from FirebaseAuth's current user, which the sign-in has
            // just set.
            FirebaseUser currentUser = firebaseAuth.getCurrentUser();
            final String uid = currentUser.getUid();
            Logger.d(TAG, "Firebase auth completed successfully for UID " + uid);
            subscriber.onNext(uid);
        } else {
            Logger.e(TAG, "Firebase auth failed");
            subscriber.onError(task.getException());
        }
        subscriber.onCompleted();
    }

    private Observable<Boolean> login(String uid, SocialLoginFields loginFields) {
        final String pushToken = preferencesManager.getString(PREF_PUSH_TOKEN);
        // The returned User is cached and the stream updated before the result is mapped to true.
        return loginManager.login(uid, loginFields, pushToken)
                .doOnNext(this::onUserFetched)
                .map(user -> true);
    }

    /**
     * Shared by the refresh and login paths; it emits true only for a non-null user.
     */
    final void onUserFetched(User user) {
        userManager.setUser(user);
        isUserLoggedInStream.onNext(user != null);
    }

    private void onUsernameValidityFetched(Boolean isUsernameValid, String username) {
        // An invalid name leaves both the cache and the database unchanged; a valid one updates
        // the local copy first, then the database.
        if (isUsernameValid) {
            userManager.setUsername(username);
            dbService.setUsername(userManager.getUserId(), username);
        }
    }

}
