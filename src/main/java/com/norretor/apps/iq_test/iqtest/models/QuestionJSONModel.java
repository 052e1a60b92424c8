/*
 * Gson target for one question, as QuestionFactory uses it: field names, snake case included,
 * match the JSON keys, and the factory turns each model into a SingleAnswerQuestion or
 * MultipleAnswerQuestion by counting its options flagged as answers.
 */
package com.norretor.apps.iq_test.iqtest.models;

import java.util.ArrayList;

public class QuestionJSONModel {
	private long id;
	private String text;
	private String explanation;
	private String image_url;
	private int difficulty;

	private ArrayList<OptionJSONModel> options;

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getImageUrl() {
		return image_url;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public ArrayList<OptionJSONModel> getOptions() {
		return options;
	}

	public class OptionJSONModel {
		private long id;
		private String text;
		private String image_url;
		/**
		 * QuestionFactory treats exactly 1 as a correct option, and any other value as not an
		 * answer.
		 */
		private int is_answer;

		public long getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public String getImageUrl() {
			return image_url;
		}

		public int getIsAnswer() {
			return is_answer;
		}
	}
}
