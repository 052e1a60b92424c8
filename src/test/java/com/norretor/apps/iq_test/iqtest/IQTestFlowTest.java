/*
 * Walks a signed-in user through a whole IQ test in MainActivity. The test is set up from the Home
 * tab, answered on the question pager against the timer, then submitted. The result modal and what
 * follows it are checked: stored statistics, leaderboard, ad, share, answer review, question
 * report and rating. launch builds the activity and must come first; startTest then opens the test
 * and sets the test field, which answer, submit and modal read. Time moves only through advance on
 * the main looper's clock. startedIntents drains the started intents, so each call returns only
 * what was started since the last drain.
 */
package com.norretor.apps.iq_test.iqtest;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.home.fragments.HomeFragment;
import com.norretor.apps.iq_test.iqtest.fragments.AnswersFragment;
import com.norretor.apps.iq_test.iqtest.fragments.IQTestFragment;
import com.norretor.apps.iq_test.iqtest.views.TimerView;
import com.norretor.apps.iq_test.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 13: a signed-in user sets up a test from the Home tab, takes it, and goes on from the
 * result modal; the backend serves the 21+ test (9 questions, 10 minutes).
 */
@RunWith(RobolectricTestRunner.class)
public class IQTestFlowTest {
    /**
     * Leaderboard id whose best score is read through the Games leaderboard API after a submit.
     */
    private static final String LEADERBOARD = "leaderboard-top-scorers";
    /** The right options of the served test, question by question. */
    private static final long[][] RIGHT = {{41}, {101, 103}, {113}, {121}, {133}, {142, 144}, {153}, {163}, {172}};

    /**
     * Set by launch and used by the tests that pause, stop or destroy the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of the running test fragment, set by startTest; the helpers below search it for
     * the pager, timer, submit button and result modal.
     */
    private View test;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Run here as well as after each test, so a score left by an earlier test in the same JVM
        // can't satisfy getBestScore.
        clearBestScores();
    }

    /** The Play Games stand-in keeps best scores for the JVM: each test starts and ends without any. */
    @After
    public void clearBestScores() throws Exception {
        // BEST_SCORES is a private static map on Games, so it is read with get(null) and emptied.
        Field bestScores = Games.class.getDeclaredField("BEST_SCORES");
        bestScores.setAccessible(true);
        ((Map<?, ?>) bestScores.get(null)).clear();
    }

    @Test
    public void job8_takeIqTestSetsUpTheTestAndStartOpensIt() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        activity.findViewById(R.id.take_iq_test).performClick();
        // Right after the tap the dialog shows only the set-up message; the instructions replace
        // it once the test has loaded.
        assertEquals("[Setting up your test…]", TestSupport.visibleTexts(dialogView()).toString());

        TestSupport.idleUntil(() -> showing(R.id.start_test), 10000);
        // Nine questions and ten minutes match the 21+ test the backend serves.
        assertTrue(text(dialogView()).contains("You have 10 minutes to answer 9 questions."));
        dialogView().findViewById(R.id.start_test).performClick();
        idle();

        // Start closes the dialog and makes the test fragment active, opening on question 1.
        assertTrue(activity.getActiveFragment() instanceof IQTestFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String screen = text(activity.getActiveFragment().getView());
        assertTrue(screen.contains("Question 1 How many corners does the shape in the picture have?"));
    }

    /** The backend refuses a negative age (HTTP 400). */
    @Test
    public void job8_failedSetUpOffersRetry() {
        User user = TestSupport.signedIn("ada", 2, 100, 110, false);
        // A birth year one past the current year gives a negative age.
        User unborn = User.newBuilder(user).withYearOfBirth(Calendar.getInstance().get(Calendar.YEAR) + 1).build();
        // The changed user is written both to the cached "user" preference and to the database, so
        // both give the same birth year.
        prefs().edit().putString("user", Utils.stringify(unborn)).commit();
        FirebaseDatabase.getInstance().getReference("users/" + user.getId()).setValue(unborn);
        launch();
        activity.findViewById(R.id.take_iq_test).performClick();
        // The dialog closes when set-up fails; the error and its Retry action then show on the
        // activity's window.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);

        View screen = activity.getWindow().getDecorView();
        assertTrue(text(screen).contains("Could not reach the server. Check your connection. Retry"));
        // Retry runs set-up again with the same message; the age is still negative, so it fails
        // again and the user stays on Home.
        TestSupport.click(screen, "Retry");
        assertEquals("[Setting up your test…]", TestSupport.visibleTexts(dialogView()).toString());
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertTrue(activity.getActiveFragment() instanceof HomeFragment);
    }

    /** Leaving the app while the test is set up: the set-up's result, coming later, crashes nothing. */
    @Test
    public void job8_leavingDuringSetUpDropsItsResult() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        activity.findViewById(R.id.take_iq_test).performClick();
        // The activity is gone before set-up can answer.
        controller.pause().stop().destroy();

        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Main-thread crashes go into a list instead of the usual handler, so a late result
        // touching the destroyed activity shows up in the assertion below.
        main.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // The set-up, when it isn't cancelled, is done well within three seconds.
            IQTestManager manager = MainApplication.getInstance().getApplicationComponent().iqTestManager();
            long end = System.currentTimeMillis() + 3000;
            // Waits until the manager reports a loaded test or three seconds pass, whichever comes
            // first.
            TestSupport.idleUntil(() -> manager.isTestInitialized() || System.currentTimeMillis() > end, 5000);
            long settled = System.currentTimeMillis() + 300;
            // 300 more milliseconds let any work posted by that result run too.
            TestSupport.idleUntil(() -> System.currentTimeMillis() > settled, 1000);
        } finally {
            // Restored in finally, so later tests get the original handler even if a wait throws.
            main.setUncaughtExceptionHandler(handler);
        }
        // An empty list prints as "[]", so any collected crash fails here with its text.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void job9_takeTheTest() {
        User user = TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        ViewPager pager = test.findViewById(R.id.viewpager);

        // Option 41 is the right answer to question 1, as RIGHT[0] lists.
        answer(0, 41);
        assertTrue(text(activity.getWindow().getDecorView()).contains("Swipe left for the next question"));
        advance(500);
        View first = page(pager, 0);
        assertEquals(color(R.color.status_answered),
                ((GradientDrawable) first.findViewById(R.id.question_status).getBackground()).getColor().getDefaultColor());
        // Question 1 takes a single answer: tapping 42 unchecks 41.
        answer(0, 42);
        assertFalse(checked(first, 41));
        assertTrue(checked(first, 42));
        // Back to the right answer, so question 1 counts as correct.
        answer(0, 41);

        // Question 2 takes several answers: the second tap on 103 unchecks it while 101 stays
        // checked.
        answer(1, 101, 103, 103);
        assertTrue(checked(page(pager, 1), 101));
        assertFalse(checked(page(pager, 1), 103));
        answer(1, 103);
        assertTrue(checked(page(pager, 1), 103));

        activity.onBackPressed();
        assertTrue(text(dialogView()).contains("Your test is not finished. Do you want to quit it?"));
        // The negative button keeps the test running.
        dialogView().findViewById(R.id.button_negative).performClick();

        // After 585 of 600 seconds the clock shows 14 or 15 seconds left, depending on where the
        // tick lands, and is still green; at 592, with 7 to 9 left, it is red.
        runTimerFor(585);
        assertTrue(timer().matches("00:1[45]"));
        assertEquals(color(R.color.timer_green), timerText().getCurrentTextColor());
        runTimerFor(592);
        assertTrue(timer().matches("00:0[789]"));
        assertEquals(color(R.color.timer_red), timerText().getCurrentTextColor());

        test.findViewById(R.id.submit).performClick();
        // Two of nine questions are answered, so 7 remain; the positive button submits anyway.
        assertTrue(text(dialogView()).contains("7 questions are still unanswered."));
        dialogView().findViewById(R.id.button_positive).performClick();
        TestSupport.idleUntil(() -> test.findViewById(R.id.modal_result).isShown(), 10000);

        // 22.5 for the two right answers and 8 seconds left: 24 (the time in milliseconds gives 43).
        assertEquals("[2 of 9 answers correct, Your IQ is 24 (CAN IMPROVE) in the 7th percentile, "
                + "You scored higher than 7% of people, Share, View answers, Finish]", modal().toString());
        User saved = TestSupport.dbValue("users/" + user.getId(), User.class);
        // The user had 2 tests at average 100 and best 110; adding 24 gives 3 tests, average (200
        // + 24) / 3 = 74.67 rounded to 75, and a best still at 110.
        assertEquals("3 75 110", saved.getTestsTaken() + " " + saved.getAverageScore() + " " + saved.getMaxScore());
        JsonObject tests = TestSupport.dbValue("tests/" + user.getId(), JsonObject.class);
        // The single result sits under a key not known in advance, so the first key is taken.
        JsonObject status = tests.get(tests.keySet().iterator().next()).getAsJsonObject();
        assertEquals(1, tests.size());
        assertEquals(24, status.get("score").getAsInt());
        assertEquals("CAN IMPROVE", status.get("category").getAsString());
    }

    @Test
    public void job9_timerExpiryLeadsToTheResultsAndBackAsksBeforeLeaving() {
        TestSupport.signedIn("ada", 0, 0, 0, false);
        launch();
        startTest();
        // Ten minutes of clock time, the whole test, ends the countdown.
        advance(600_000);
        Dialog expired = ShadowDialog.getLatestDialog();
        // The expiry dialog can't be dismissed, so the user must go on to the results.
        assertTrue(expired.isShowing() && !shadowOf(expired).isCancelable());
        assertTrue(text(dialogView()).contains("Time is up The time for this test has run out."));
        dialogView().findViewById(R.id.button_positive).performClick();
        TestSupport.idleUntil(() -> test.findViewById(R.id.modal_result).isShown(), 10000);
        // No time left, so no time bonus.
        assertTrue(modal().contains("Your IQ is 0 (CAN IMPROVE) in the 0th percentile"));

        // Back on the result modal asks before leaving; the positive button returns to Home once a
        // second of clock time has run.
        activity.onBackPressed();
        assertTrue(text(dialogView()).contains("Do you want to leave your results?"));
        dialogView().findViewById(R.id.button_positive).performClick();
        advance(1000);
        assertTrue(activity.getActiveFragment() instanceof HomeFragment);
    }

    @Test
    public void job10_scoreGoesToTheLeaderboardAndAnAdFollows() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        // All nine questions right give 125, inside 120 to 149, MODERATELY GIFTED.
        answerAll();
        submit();
        assertTrue(modal().contains("Your IQ is 125 (MODERATELY GIFTED) in the 67th percentile"));
        // The new score is sent to the leaderboard and becomes its best.
        assertEquals(Long.valueOf(125), Games.Leaderboards.getBestScore(LEADERBOARD));
        assertTrue(adShown());
    }

    @Test
    public void job10_proUsersSeeNoAd() {
        // The final true makes a pro user; with no answers and nearly all the time left the score
        // is 20, the full time bonus.
        TestSupport.signedIn("ada", 2, 100, 110, true);
        launch();
        startTest();
        submit();
        assertEquals(Long.valueOf(20), Games.Leaderboards.getBestScore(LEADERBOARD));
        assertFalse(adShown());
    }

    /** Back from the background the player is signed out of Play Games: the score waits for the sign-in. */
    @Test
    public void job10_scoreIsSubmittedAfterPlayGamesSignIn() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        // After the stop Play Games is signed out, so the score must wait for a new sign-in; the
        // 20 still reaches the leaderboard.
        controller.pause().stop();
        submit();
        assertEquals(Long.valueOf(20), Games.Leaderboards.getBestScore(LEADERBOARD));
    }

    @Test
    public void job11_shareOpensAChooserWithTheScore() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        submit();
        // Drains the intents started so far, such as an ad, so that get(0) below is the share
        // chooser.
        startedIntents();
        test.findViewById(R.id.share_button).performClick();

        Intent chooser = startedIntents().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 20 in this IQ Test!"));
    }

    @Test
    public void job12_reviewAnswersAndReportAQuestion() {
        User user = TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        // Question 1 gets a wrong answer (42); question 2 gets one right option (101) and one
        // wrong one (102).
        answer(0, 42);
        answer(1, 101, 102);
        submit();
        test.findViewById(R.id.view_answers).performClick();
        idle();

        assertTrue(activity.getActiveFragment() instanceof AnswersFragment);
        View answers = activity.getActiveFragment().getView();
        assertEquals("0 2 0", text(answers.findViewById(R.id.score)));
        ViewPager pager = answers.findViewById(R.id.viewpager);
        int green = color(R.color.option_bg_green);
        int red = color(R.color.option_bg_red);
        // Right options are green whether tapped or not (103 was never tapped), tapped wrong ones
        // are red, and an untapped wrong option reads as colour 0.
        assertEquals(green, background(page(pager, 0), 41));
        assertEquals(red, background(page(pager, 0), 42));
        assertEquals(0, background(page(pager, 0), 43));
        assertEquals(green, background(page(pager, 1), 101));
        assertEquals(red, background(page(pager, 1), 102));
        assertEquals(green, background(page(pager, 1), 103));

        answers.findViewById(R.id.explanation).performClick();
        assertTrue(text(dialogView()).contains("The shape is a circle: one smooth curve with no corners."));
        // After the explanation's negative button, the latest dialog holds the report form.
        dialogView().findViewById(R.id.button_negative).performClick();
        View report = dialogView();
        // Reporting with an empty comment shows an error and writes nothing.
        report.findViewById(R.id.report_question).performClick();
        assertTrue(text(report).contains("Please describe the problem"));
        assertNull(TestSupport.dbValue("question_reports/4", JsonObject.class));
        ((TextInputLayout) report.findViewById(R.id.report_question_comments)).getEditText()
                .setText("The picture shows no circle");
        // With a comment the report is saved under question_reports/4 with the message and the
        // user id, and the dialog closes.
        report.findViewById(R.id.report_question).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        JsonObject reports = TestSupport.dbValue("question_reports/4", JsonObject.class);
        JsonObject saved = reports.get(reports.keySet().iterator().next()).getAsJsonObject();
        assertEquals("The picture shows no circle", saved.get("message").getAsString());
        assertEquals(user.getId(), saved.get("user_id").getAsString());
    }

    @Test
    public void job13_finishAsksForARatingAfterAHighScore() {
        User user = TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        answerAll();
        submit();
        // Clears the ad and other earlier intents, so only what Finish starts is checked below.
        startedIntents();
        test.findViewById(R.id.finish_test).performClick();
        // 600 ms of clock time lets the return to Home and the rating dialog take place.
        advance(600);

        assertTrue(activity.getActiveFragment() instanceof HomeFragment);
        View rating = dialogView();
        // Positive with no stars only shows the prompt and keeps the dialog open.
        rating.findViewById(R.id.button_positive).performClick();
        assertTrue(text(rating).contains("Please pick a number of stars"));
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        // Four stars open the app's store page and save 4 both in preferences and under ratings in
        // the database.
        rating.findViewById(R.id.button_positive).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> opened = new ArrayList<>();
        for (Intent intent : startedIntents()) {
            opened.add(String.valueOf(intent.getData()));
        }
        assertTrue(opened.contains("market://details?id=com.norretor.apps.iq_test"));
        assertEquals(4, prefs().getInt("app_rating", 0));
        assertEquals(4, TestSupport.dbValue("ratings/" + user.getId() + "/rating", Integer.class).intValue());
    }

    @Test
    public void job13_noRatingDialogBelow90OrOnceRated() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch();
        startTest();
        // No answers score 20, below 90, so Finish asks for no rating.
        submit();
        finishWithoutRatingDialog();

        // A stored app_rating marks the user as having rated, so even a score of 125 asks for
        // nothing.
        prefs().edit().putInt("app_rating", 2).commit();
        // After Finish, Home is active again in the same activity, so startTest can open a second
        // test.
        startTest();
        answerAll();
        submit();
        finishWithoutRatingDialog();
    }

    private void finishWithoutRatingDialog() {
        test.findViewById(R.id.finish_test).performClick();
        advance(1000);
        assertTrue(activity.getActiveFragment() instanceof HomeFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("iq_test_preferences", 0);
    }

    private void launch() {
        // Builds the activity through create, start and resume, keeping the controller for later
        // lifecycle steps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Home tab, take_iq_test, Start in the instructions. */
    private void startTest() {
        activity.findViewById(R.id.take_iq_test).performClick();
        TestSupport.idleUntil(() -> showing(R.id.start_test), 10000);
        dialogView().findViewById(R.id.start_test).performClick();
        idle();
        // The active fragment is now the test; its root view is kept in test for the helpers.
        test = activity.getActiveFragment().getView();
    }

    /** Clicks the option rows of the question at the position, as the user does. */
    private void answer(int position, long... optionIds) {
        ViewPager pager = test.findViewById(R.id.viewpager);
        // false jumps without a smooth scroll; the idle lets the pager build the page before it is
        // searched.
        pager.setCurrentItem(position, false);
        idle();
        for (long id : optionIds) {
            // Option rows carry their id as a Long tag, which findViewWithTag matches by equals;
            // the long loop value is boxed to Long here.
            page(pager, position).findViewWithTag(id).performClick();
        }
        idle();
    }

    private void answerAll() {
        // Each question gets exactly its RIGHT options, so every answer is correct.
        for (int i = 0; i < RIGHT.length; i++) {
            answer(i, RIGHT[i]);
        }
    }

    /** Submit, confirmed, until the result modal shows. */
    private void submit() {
        test.findViewById(R.id.submit).performClick();
        // The positive button confirms the submit dialog, which shows whether or not questions are
        // left unanswered.
        dialogView().findViewById(R.id.button_positive).performClick();
        TestSupport.idleUntil(() -> test.findViewById(R.id.modal_result).isShown(), 10000);
    }

    private List<String> modal() {
        return TestSupport.visibleTexts(test.findViewById(R.id.modal_result));
    }

    private static View page(ViewPager pager, int position) {
        // The pager holds only the pages it has built, whose child order need not follow position,
        // so the page is found by its "Question n" label; an unbuilt page fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.question_no)).getText().equals("Question " + (position + 1))) {
                return page;
            }
        }
        throw new AssertionError("no page for question " + (position + 1));
    }

    private static boolean checked(View page, long optionId) {
        // The check state is on the row's child with id button, not on the row.
        return ((CompoundButton) page.findViewWithTag(optionId).findViewById(R.id.button)).isChecked();
    }

    private static int background(View page, long optionId) {
        // Only a ColorDrawable background can be read this way; any other background type fails
        // the cast.
        return ((ColorDrawable) page.findViewWithTag(optionId).getBackground()).getColor();
    }

    /** Runs the clock until the countdown has ticked that many seconds. */
    private void runTimerFor(long seconds) {
        TimerView timer = test.findViewById(R.id.timer);
        // Steps of 250 ms, so the elapsed count can pass the target by less than one step.
        while (timer.getSecondsElapsed() < seconds) {
            advance(250);
        }
    }

    private TextView timerText() {
        // The minute field carries the timer colour checked in job9.
        return test.findViewById(R.id.timer).findViewById(R.id.minute);
    }

    private String timer() {
        View timer = test.findViewById(R.id.timer);
        return ((TextView) timer.findViewById(R.id.minute)).getText() + ":"
                + ((TextView) timer.findViewById(R.id.second)).getText();
    }

    private boolean adShown() {
        // Drains the started intents while looking, so a later startedIntents call won't see them.
        for (Intent intent : startedIntents()) {
            if (InterstitialAd.ACTION_SHOW_INTERSTITIAL.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private List<Intent> startedIntents() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns and gives null once none are left,
        // so the loop empties the queue.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
    }

    private int color(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    private static boolean showing(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks for null, since no dialog may have been shown yet.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    private static View dialogView() {
        // The decor view covers the whole dialog window, so buttons and texts anywhere in it are
        // found.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View view) {
        // Visible texts are joined by single spaces, which is why the contains checks above read
        // as one sentence.
        return String.join(" ", TestSupport.visibleTexts(view));
    }

    private static void idle() {
        TestSupport.idleUntil(() -> true, 0);
    }

    /** Moves the clock on, running what falls due (the countdown, animations, delayed posts). */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
