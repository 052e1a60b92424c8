package com.norretor.apps.iq_test;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.utils.Utils;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the backend, the main looper, a signed-in user, the texts on screen. */
public final class TestSupport {

    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the stand-in backend on the port production_url names, once per JVM. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(8089);
            } catch (BindException alreadyRunning) {
                throw new IllegalStateException("port 8089 is taken by another backend", alreadyRunning);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        backend.setFeatureGates(null);
        return backend;
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Leaves the process-wide stand-ins (auth, database) as a new install finds them. */
    public static void signedOut() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("/").setValue(null);
    }

    /**
     * Signs a Google user in the way a finished sign-in leaves it: the Firebase user and the stored
     * user, also saved in the database. Call before the app first asks for its SessionManager.
     */
    public static User signedIn(String username, int testsTaken, int averageScore, int maxScore, boolean pro) {
        signedOut();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-" + username, null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = User.newBuilder(uid).withLoginType("GOOGLE").withEmail("ada@example.com").withName("Ada Tester")
                .withUsername(username).withYearOfBirth(1990).withTestsTaken(testsTaken)
                .withAverageScore(averageScore).withMaxScore(maxScore).withIsPro(pro).build();
        MainApplication.getInstance().getSharedPreferences("iq_test_preferences", 0).edit()
                .putString("user", Utils.stringify(user)).commit();
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(user);
        return user;
    }

    /** Clicks the views under the view whose text is the given one. */
    public static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The screen finishes within the time and has started MainActivity. */
    public static void assertOpensHome(Activity activity, long timeoutMillis) {
        idleUntil(activity::isFinishing, timeoutMillis);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Home screen's tab fragment of the type. */
    public static <T> T homeTab(MainActivity activity, Class<T> type) {
        for (android.support.v4.app.Fragment tab : activity.getActiveFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the visible TextViews in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Has the backend serve these feature gates (latest_version_code, min_version_code, ad_frequency;
     * null: its settings file), then creates the app's FeatureManager and waits until it is ready.
     */
    public static void featureGates(JsonObject gates) {
        backend().setFeatureGates(gates);
        AtomicBoolean ready = new AtomicBoolean();
        MainApplication.getInstance().getApplicationComponent().featureManager()
                .getFeatureManagerReadyStream().subscribe(ready::set);
        idleUntil(ready::get, 10000);
    }

    public static JsonObject gates(int latestVersionCode, int minVersionCode, int adFrequency) {
        JsonObject gates = new JsonObject();
        gates.addProperty("latest_version_code", latestVersionCode);
        gates.addProperty("min_version_code", minVersionCode);
        gates.addProperty("ad_frequency", adFrequency);
        return gates;
    }

    /** The value stored at the path of the in-memory database, or null. */
    public static <T> T dbValue(String path, Class<T> type) {
        List<T> value = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.add(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                fail(error.getMessage());
            }
        });
        idleUntil(() -> !value.isEmpty(), 1000);
        return value.get(0);
    }
}
