package com.norretor.apps.iq_test.iqtest.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.models.MultipleAnswerQuestion;
import com.norretor.apps.iq_test.models.Option;
import com.norretor.apps.iq_test.models.SingleAnswerQuestion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QuestionFactory {
	/**
	 * Parses JSON to get {@code List} of {@code BaseQuestion} subclasses
	 * 
	 * @param json
	 *            JSON string for questions
	 * @return {@code List} of questions
	 */
	public static List<BaseQuestion> getQuestions(final String json) {
		// The anonymous TypeToken subclass keeps the element type, which erasure would otherwise
		// drop, so Gson builds QuestionJSONModel items rather than plain maps.
		Type type = new TypeToken<ArrayList<QuestionJSONModel>>() {
		}.getType();
		// The JSON must be a top-level array of question objects.
		ArrayList<QuestionJSONModel> questionsJSON = new Gson().fromJson(
				json, type);
		return getQuestions(questionsJSON);
	}
	
	/**
	 * 
	 * Creates the question of type {@code SingleAnswerQuestion} or type {@code MultipleAnswerQuestion}
	 * depending on the count of answers in the question.
	 * 
	 * @param questionsJSON {@code List} of the model class {@code QuestionJSONModel} to create list of questions
	 * 
	 * @return List of {@code BaseQuestion} subclasses.
	 */
	public static List<BaseQuestion> getQuestions(final List<QuestionJSONModel> questionsJSON) {

		ArrayList<BaseQuestion> questions = new ArrayList<BaseQuestion>();

		// Output order matches input order, one question per model.
		for (QuestionJSONModel question : questionsJSON) {
			questions.add(getQuestion(question));
		}

		return questions;
	}
	
	/**
	 * Returns the question by parsing {@code QuestionJSONModel}
	 * @param questionJSON Model parsed from JSON(Gson)
	 * @return {@code BaseQuestion} instance of subclasses {@code MultipleAnswerQuestion} or {@code SingleAnswerQuestion}
	 */
	private static BaseQuestion getQuestion(QuestionJSONModel questionJSON) {
		// LinkedHashMap keeps options in JSON order. A duplicate id replaces the earlier option's
		// value but keeps its original slot.
		LinkedHashMap<Long, Option> optionsMap = new LinkedHashMap<Long, Option>();
		int answerCount = 0;
		ArrayList<QuestionJSONModel.OptionJSONModel> optionsJSON = questionJSON.getOptions();
		
		for (QuestionJSONModel.OptionJSONModel optionJSONModel : optionsJSON) {
			Option option = new Option(optionJSONModel.getId(),
					optionJSONModel.getText(), optionJSONModel.getImageUrl(),
					optionJSONModel.getIsAnswer() == 1);
			optionsMap.put(option.getId(), option);

			// Counted per JSON option, so a duplicated answer id is counted twice even though the
			// map holds it once.
			if (option.isAnswer()) {
				answerCount++;
			}
		}

		// Two or more correct options give a MultipleAnswerQuestion. One or zero give a
		// SingleAnswerQuestion. BasePagerAdapter uses the same "> 1" rule to pick the option
		// layout.
		return (answerCount > 1) ? new MultipleAnswerQuestion(
				questionJSON.getId(), questionJSON.getText(),
				questionJSON.getExplanation(), questionJSON.getImageUrl(), 
				questionJSON.getDifficulty(), optionsMap,
				answerCount) : new SingleAnswerQuestion(questionJSON.getId(),
				questionJSON.getText(), questionJSON.getExplanation(),
				questionJSON.getImageUrl(),
				questionJSON.getDifficulty(), optionsMap,
				answerCount);
	}
}
