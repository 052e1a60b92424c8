/*
 * Checks three things: how QuestionFactory turns a JSON array into SingleAnswerQuestion or
 * MultipleAnswerQuestion objects, how markOption changes marks and correctness for each type, and
 * what TestDataHolder counts over a marked list. Every test parses the JSON constant again, so
 * marks made in one test never reach another. The helpers ids and marks read options back in their
 * parsed order for comparison.
 */
package com.norretor.apps.iq_test.models;

import com.norretor.apps.iq_test.iqtest.models.QuestionFactory;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** QuestionFactory, the single- and multiple-answer rules, and what TestDataHolder counts of them. */
public class QuestionRulesTest {
    /**
     * Single quotes are swapped for double quotes to keep the literal readable. Question 1 has one
     * answer, question 2 has two, and question 3 has none, which the first test expects to become
     * a single-answer question.
     */
    private static final String JSON = ("["
            + "{'id':1,'difficulty':1,'options':[{'id':11,'is_answer':0},{'id':12,'is_answer':1},{'id':13,'is_answer':0}]},"
            + "{'id':2,'difficulty':2,'options':[{'id':21,'is_answer':1},{'id':22,'is_answer':0},{'id':23,'is_answer':1}]},"
            + "{'id':3,'difficulty':3,'options':[{'id':31,'is_answer':0},{'id':32,'is_answer':0}]}]").replace('\'', '"');

    @Test
    public void factoryPicksTheTypeByTheNumberOfAnswers() {
        List<BaseQuestion> questions = QuestionFactory.getQuestions(JSON);
        assertTrue(questions.get(0) instanceof SingleAnswerQuestion);
        assertTrue(questions.get(1) instanceof MultipleAnswerQuestion);
        assertEquals(2, questions.get(1).getAnswerCount());
        assertTrue(questions.get(2) instanceof SingleAnswerQuestion);
        assertEquals(Arrays.asList(21L, 22L, 23L), ids(questions.get(1)));
    }

    @Test
    public void singleAnswerKeepsOneMarkAndIsRightOnlyOnTheAnswer() {
        BaseQuestion question = QuestionFactory.getQuestions(JSON).get(0);
        assertFalse(question.isAnswered());
        question.markOption(12);
        question.markOption(11);
        // After marking 12 and then 11, only 11 stays marked and the answer is wrong. marks gives
        // "[true, false, false", and the correctness flag and the closing bracket are appended to
        // it.
        assertEquals("[true, false, false, false]", marks(question) + ", " + question.isCorrectlyAnswered() + "]");
        // Marking the answer moves the single mark back to 12, and the status then lists only that
        // id.
        question.markOption(12);
        assertTrue(question.isCorrectlyAnswered());
        assertEquals(Arrays.asList(12L), question.getQuestionStatus().getSelectedOptionIds());
    }

    @Test
    public void multipleAnswerTogglesAndIsRightOnlyWithExactlyTheAnswers() {
        BaseQuestion question = QuestionFactory.getQuestions(JSON).get(1);
        // Question 2's answers are 21 and 23. Each markOption toggles one option, and correctness
        // needs the marked set to equal the answers exactly.
        question.markOption(21);
        assertTrue(question.isAnswered() && !question.isCorrectlyAnswered());
        question.markOption(23);
        assertTrue(question.isCorrectlyAnswered());
        // Adding the non-answer 22 makes it wrong; marking 22 again unmarks it and restores
        // correctness.
        question.markOption(22);
        assertFalse(question.isCorrectlyAnswered());
        question.markOption(22);
        assertTrue(question.isCorrectlyAnswered());
        // Unmarking both answers leaves nothing marked, so the question counts as unanswered
        // again.
        question.markOption(21);
        question.markOption(23);
        assertEquals("[false, false, false]", marks(question) + "]");
        assertFalse(question.isAnswered());
    }

    @Test
    public void holderCountsAnsweredUnansweredAndRightQuestions() {
        List<BaseQuestion> questions = QuestionFactory.getQuestions(JSON);
        questions.get(0).markOption(12);
        questions.get(1).markOption(21);
        // Question 1 holds its answer, question 2 holds only one of its two answers, and question
        // 3 is untouched. That gives 2 answered, 1 unanswered and 1 correct.
        TestDataHolder holder = new TestDataHolder("test", 600000, questions);
        assertEquals(2, holder.getAnsweredQuestionCount());
        assertEquals(1, holder.getUnansweredQuestionsCount());
        assertEquals(1, holder.getCorrectlyAnsweredQuestionsCount());
        List<BaseQuestion.QuestionStatus> statuses = holder.getTestStatus();
        assertEquals(3, statuses.size());
        assertTrue(statuses.get(0).isCorrectlyAnswered && !statuses.get(1).isCorrectlyAnswered);
        assertEquals(2, statuses.get(1).difficulty);
    }

    private static List<Long> ids(BaseQuestion question) {
        Long[] ids = new Long[question.getOptions().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = question.getOptions().get(i).getId();
        }
        return Arrays.asList(ids);
    }

    /** "[marked, marked, ..." for each option in order. */
    private static String marks(BaseQuestion question) {
        StringBuilder marks = new StringBuilder("[");
        for (Option option : question.getOptions()) {
            // The separator is added only once the builder holds more than "[", so the first value
            // has none.
            marks.append(marks.length() > 1 ? ", " : "").append(option.isMarked());
        }
        return marks.toString();
    }
}
