/*
 * Question that allows several options to be marked at once. markOption toggles an option on or
 * off, and the ids of marked options are kept in markedOptionIds in the order they were marked.
 */
package com.norretor.apps.iq_test.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MultipleAnswerQuestion extends BaseQuestion {
    /**
     * Holds each id at most once, because a second mark of the same id removes it instead of
     * adding it again.
     */
    private ArrayList<Long> markedOptionIds;

    public MultipleAnswerQuestion(long id, String text, String explanation, String imageUrl, int difficulty, LinkedHashMap<Long, Option> options, int answerCount) {
        super(id, text, explanation, imageUrl, difficulty, options, answerCount);
        markedOptionIds = new ArrayList<>();
    }

    @Override
    protected List<Long> getSelectedOptionIds() {
        return markedOptionIds;
    }

    /**
     * optionId must be a key of the options map; otherwise the lookup returns null and isMarked()
     * throws a NullPointerException. The boxed Long is passed to remove, so the value is removed,
     * not an index.
     */
    @Override
    public void markOption(long optionId) {
        Option o = getOptionsMap().get(optionId);
        if (o.isMarked()) {
            o.unmark();
            markedOptionIds.remove(optionId);
        } else {
            o.mark();
            markedOptionIds.add(optionId);
        }
    }

    /**
     * Correct only when the number marked equals answerCount and every marked option is an answer.
     * With answerCount 2, marking answers 3 and 7 gives true, while marking only 3, or 3 plus a
     * non-answer, gives false.
     */
    @Override
    public boolean isCorrectlyAnswered() {
        boolean isCorrect = true;
        LinkedHashMap<Long, Option> optionsMap = getOptionsMap();
        if (markedOptionIds.size() == getAnswerCount()) {
            for (int i = 0; i < markedOptionIds.size(); i++) {
                long id = markedOptionIds.get(i);
                if (!optionsMap.get(id).isAnswer()) {
                    isCorrect = false;
                    break;
                }
            }
        } else isCorrect = false;
        return isCorrect;
    }

    @Override
    public boolean isAnswered() {
        return markedOptionIds.size() > 0;
    }
}
