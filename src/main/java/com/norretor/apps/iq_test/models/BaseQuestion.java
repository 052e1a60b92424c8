/*
 * Models a quiz question whose answer options sit in an insertion-ordered map keyed by option id.
 * Subclasses decide how marking works by implementing markOption, getSelectedOptionIds, isAnswered
 * and isCorrectlyAnswered against the shared map from getOptionsMap. getQuestionStatus combines
 * those results into a QuestionStatus snapshot for reporting.
 */
package com.norretor.apps.iq_test.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseQuestion
{
    private long id;
    private String text;
    private String imageUrl;
    private String explanation;
    private int answerCount;
    private int difficulty;
    /**
     * LinkedHashMap keeps options in the order they were inserted, so getOptions and toString list
     * them in that order. Subclasses look options up by id here.
     */
    private LinkedHashMap<Long, Option> options;

    public BaseQuestion(long id, String text, String explanation, String imageUrl, int difficulty, LinkedHashMap<Long, Option> options, int answerCount)
    {
        this.id = id;
        this.text = text;
        this.explanation = explanation;
        this.imageUrl = imageUrl;
        this.difficulty = difficulty;
        this.options = options;
        this.answerCount = answerCount;
    }

    public long getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public String getExplanation()
    {
        return explanation;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    /**
     * True only when the URL is non-null and holds at least one non-whitespace character; "  "
     * counts as no image.
     */
    public boolean hasImage()    {
        if(imageUrl != null && imageUrl.trim().length() > 0) return true;
        return false;
    }

    public int getDifficulty()
    {
        return difficulty;
    }

    public int getAnswerCount()
    {
        return answerCount;
    }

    /**
     * Subclasses return the ids the user currently has marked, or an empty list when nothing is
     * marked.
     */
    protected abstract List<Long> getSelectedOptionIds();

    /**
     * Returns the live map, not a copy, so subclasses change the marked state of the same Option
     * objects that callers see.
     */
    protected LinkedHashMap<Long, Option> getOptionsMap()
    {
        return options;
    }

    /**
     * New list in map order. Removing items from it does not touch the map, but its Option objects
     * are the ones held by the map.
     */
    public ArrayList<Option> getOptions()
    {
        return new ArrayList<>(options.values());
    }

    public abstract void markOption(long optionId);

    public abstract boolean isCorrectlyAnswered();

    public abstract boolean isAnswered();

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Id - ").append(id);
        stringBuilder.append("\nText - ").append(text);
        stringBuilder.append("\nImage URL - ").append(imageUrl);
        stringBuilder.append("\nDifficulty - ").append(difficulty);
        stringBuilder.append("\nAnswer count - ").append(answerCount);
        stringBuilder.append("\nOptions - ").append(options.toString());
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * Filled in from the subclass's current marks. For MultipleAnswerQuestion the id list is its
     * live list, so later marking shows up in earlier statuses.
     */
    public QuestionStatus getQuestionStatus()
    {
        return new QuestionStatus(
                id,
                difficulty,
                getSelectedOptionIds(),
                isCorrectlyAnswered()
        );
    }

    /**
     * Per-question result row with the id, difficulty, selected ids and correctness. Only the
     * outer class can build one, because the constructor is private.
     */
    public static class QuestionStatus
    {
        private long questionId;
        public int difficulty;
        private List<Long> selectedOptionIds;
        public boolean isCorrectlyAnswered;

        private QuestionStatus(long questionId, int difficulty, List<Long> selectedOptionIds, boolean isCorrectlyAnswered)
        {
            this.questionId = questionId;
            this.difficulty = difficulty;
            this.selectedOptionIds = selectedOptionIds;
            this.isCorrectlyAnswered = isCorrectlyAnswered;
        }

        public long getQuestionId()
        {
            return questionId;
        }

        public int getDifficulty()
        {
            return difficulty;
        }

        public List<Long> getSelectedOptionIds()
        {
            return selectedOptionIds;
        }

        public boolean getIsCorrectlyAnswered()
        {
            return isCorrectlyAnswered;
        }
    }
}
