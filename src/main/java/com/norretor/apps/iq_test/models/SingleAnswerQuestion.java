/*
 * Question that allows at most one marked option. markOption unmarks the previous choice before
 * marking the new one, and currentMarkedOptionId records the choice, with -1 meaning none.
 */
package com.norretor.apps.iq_test.models;

import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SingleAnswerQuestion extends BaseQuestion {
    /**
     * Sentinel for "nothing marked". An option whose id is -1 could not be told apart from no
     * choice.
     */
    private static final int DEFAULT_MARKED_OPTION = -1;

    private long currentMarkedOptionId;

    public SingleAnswerQuestion(long id, String text, String explanation, String imageUrl, int difficulty, LinkedHashMap<Long, Option> options, int answerCount) {
        super(id, text, explanation, imageUrl, difficulty, options, answerCount);
        currentMarkedOptionId = DEFAULT_MARKED_OPTION;
    }

    /**
     * Builds a fresh list on every call, holding zero or one id.
     */
    @Override
    protected List<Long> getSelectedOptionIds() {
        List<Long> optionIds = new ArrayList<>();
        if (currentMarkedOptionId != DEFAULT_MARKED_OPTION) {
            optionIds.add(currentMarkedOptionId);
        }
        return optionIds;
    }

    /**
     * An id that is not in the map is still stored in currentMarkedOptionId and is logged and
     * tracked. Afterwards isAnswered is true, but isCorrectlyAnswered is false because the lookup
     * finds nothing.
     */
    @Override
    public void markOption(long optionId) {
        // Unmark currently marked Option
        if (currentMarkedOptionId != DEFAULT_MARKED_OPTION) {
            Option o = getOptionsMap().get(currentMarkedOptionId);
            if (o != null) o.unmark();
        }
        // Now mark received Option
        currentMarkedOptionId = optionId;
        Option o = getOptionsMap().get(currentMarkedOptionId);
        if (o != null) o.mark();
        else {
            String err = "invalid option ID " + currentMarkedOptionId + " in markOption()";
            Logger.d(SingleAnswerQuestion.class.getSimpleName(), err);
            AppTracker.trackException(new Throwable(err));
        }
    }

    /**
     * The lookup with -1 or an unknown id returns null, which yields false.
     */
    @Override
    public boolean isCorrectlyAnswered() {
        boolean isCorrect = false;
        Option o = getOptionsMap().get(currentMarkedOptionId);
        if (o != null && o.isAnswer()) isCorrect = true;
        return isCorrect;
    }

    /**
     * Looks only at the stored id, not at whether that id matched an option.
     */
    @Override
    public boolean isAnswered() {
        return currentMarkedOptionId != DEFAULT_MARKED_OPTION;
    }
}
