package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.iqtest.models.QuestionsResponse;
import com.norretor.apps.iq_test.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** evaluate(): the time bonus from the test's duration in seconds, the user's new average and best score. */
@RunWith(RobolectricTestRunner.class)
public class IQTestManagerTest {

    @Test
    public void evaluateGivesTheBonusInSecondsAndRaisesTheBestScore() {
        User user = TestSupport.signedIn("ada", 2, 10, 10, false);
        UserManager userManager = new UserManager(new PreferencesManager(MainApplication.getInstance()));
        IQTestManager manager = new IQTestManager(userManager, null, new FirebaseDBService());
        manager.initializeTestData(Utils.createObjectFromJSON("{\"testDuration\":600,\"questions\":[]}",
                QuestionsResponse.class)).toBlocking().single();

        // 72 of the 600 seconds left: 12 points (the full 20 if the duration were taken in milliseconds).
        assertEquals(12, manager.evaluate(528).toBlocking().single().getScore());

        // Average (2 * 10 + 12) / 3 = 10.67, rounded; the best score rises to 12.
        User saved = TestSupport.dbValue("users/" + user.getId(), User.class);
        assertEquals("3 11 12", saved.getTestsTaken() + " " + saved.getAverageScore() + " " + saved.getMaxScore());
        assertEquals("3 11 12", userManager.getProfile().getTestsTaken() + " "
                + userManager.getProfile().getAverageScore() + " " + userManager.getProfile().getMaxScore());
    }
}
