/*
 * Wraps the Firebase Realtime Database for the managers; each method builds a path from a
 * top-level node name and a uid or key. Reads go through readValue, which turns one single-value
 * callback into an Observable that emits once and then completes or fails. Writes call setValue
 * and return at once. The database instance is taken once, in the constructor.
 */
package com.norretor.apps.iq_test.data.managers;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.norretor.apps.iq_test.data.models.database.TestStatus;
import com.norretor.apps.iq_test.data.models.database.User;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The app's data in the Firebase Realtime Database. Reads are Observables that emit once; writes
 * are not awaited.
 */
@Singleton
public class FirebaseDBService {
    /**
     * Top-level nodes; users and usernames together index a username both ways, uid to name and
     * name to uid.
     */
    private static final String USERS = "users";
    private static final String PUSH_TOKENS = "push_tokens";
    private static final String TESTS = "tests";
    private static final String USERNAMES = "usernames";
    private static final String QUESTION_REPORTS = "question_reports";
    private static final String RATINGS = "ratings";
    private static final String BILLS = "bills";

    // Field names of User as they are stored under users/{uid}
    private static final String USER_USERNAME = "username";
    private static final String USER_PRO = "pro";
    private static final String USER_TESTS_TAKEN = "testsTaken";
    private static final String USER_AVERAGE_SCORE = "averageScore";
    private static final String USER_MAX_SCORE = "maxScore";

    private final FirebaseDatabase database;

    @Inject
    FirebaseDBService() {
        this.database = FirebaseDatabase.getInstance();
    }

    /**
     * Emits null when no user is stored under the uid.
     */
    Observable<User> getUser(String uid) {
        return readValue(database.getReference(USERS).child(uid), User.class);
    }

    void saveUser(User user) {
        // Replaces the whole users/{uid} node, including fields written separately by
        // setUserTestScores, setUsername and saveBill.
        database.getReference(USERS).child(user.getId()).setValue(user);
    }

    void savePushToken(String uid, String token) {
        database.getReference(PUSH_TOKENS).child(uid).setValue(token);
    }

    /**
     * Emits a new unique key under the user's tests.
     */
    Observable<String> createTestId(String uid) {
        // push() generates the key on the device, so no read is needed; fromCallable defers it
        // until subscription.
        return Observable.fromCallable(() ->
                database.getReference(TESTS).child(uid).push().getKey());
    }

    void saveTestResults(String uid, String testId, TestStatus testStatus) {
        database.getReference(TESTS).child(uid).child(testId).setValue(testStatus);
    }

    void setUserTestScores(String uid, int testsTaken, int averageScore, int maxScore) {
        // Three separate writes, so a reader can briefly see some of the new scores but not the
        // others.
        final DatabaseReference user = database.getReference(USERS).child(uid);
        user.child(USER_TESTS_TAKEN).setValue(testsTaken);
        user.child(USER_AVERAGE_SCORE).setValue(averageScore);
        user.child(USER_MAX_SCORE).setValue(maxScore);
    }

    void reportQuestion(String uid, long questionId, String message) {
        final Map<String, Object> report = new HashMap<>();
        report.put("user_id", uid);
        report.put("message", message);
        // Reports are grouped by question id, each under its own push key, so repeated reports add
        // entries instead of replacing one.
        database.getReference(QUESTION_REPORTS).child(String.valueOf(questionId)).push()
                .setValue(report);
    }

    /**
     * Emits the uid of the user holding the username, or null when it is free.
     */
    Observable<String> checkUsernameValidity(String username) {
        return readValue(database.getReference(USERNAMES).child(username), String.class);
    }

    /**
     * The two writes are independent and do not consult checkUsernameValidity, and the entry for
     * any previous username is left in place.
     */
    void setUsername(String uid, String username) {
        database.getReference(USERNAMES).child(username).setValue(uid);
        database.getReference(USERS).child(uid).child(USER_USERNAME).setValue(username);
    }

    void saveRating(String uid, int rating, String message) {
        final Map<String, Object> entry = new HashMap<>();
        entry.put("rating", rating);
        entry.put("message", message);
        // One rating per user: a new submission replaces the earlier entry.
        database.getReference(RATINGS).child(uid).setValue(entry);
    }

    /**
     * Records the order and marks the stored user pro.
     */
    void saveBill(String uid, String orderId) {
        // Each order gets its own push key under bills/{uid}, and the pro flag is set again
        // whatever earlier orders exist.
        database.getReference(BILLS).child(uid).push().setValue(orderId);
        database.getReference(USERS).child(uid).child(USER_PRO).setValue(true);
    }

    /**
     * The listener is attached on subscription and fires once, so later changes in the database
     * are not emitted.
     */
    private static <T> Observable<T> readValue(DatabaseReference reference, Class<T> type) {
        return Observable.create((subscriber) ->
                reference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // getValue maps the snapshot onto the requested class, or gives null when
                        // nothing is stored there.
                        subscriber.onNext(dataSnapshot.getValue(type));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read becomes onError with an Exception that carries only the
                        // database error message.
                        subscriber.onError(new Exception(databaseError.getMessage()));
                    }
                }));
    }
}
