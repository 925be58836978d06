/*
 * Reply holder for a survey's id and title plus its questions, each with an id, text, type code
 * and options.
 */
package com.tellazo.personal.entity.customer;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

/**
 * Reply of getQuestionSurveyDetail: one survey and its questions. type is "1" single,
 * "2" multiple or "3" multiple with a typed answer (MyQuestionSurveyDetailListAdapter.QUESTION_TYPE_*).
 */
public class QuestionSurveyDetail extends BasicResponse {
	private String surveyId;
	private String title;
	private List<QuestionItems> items;

	public String getSurveyId() { return surveyId; }
	public String getTitle() { return title; }
	public List<QuestionItems> getItems() { return items; }

	/**
	 * The nested classes are static, so they can be created without an enclosing
	 * QuestionSurveyDetail.
	 */
	public static class QuestionItems {
		private String id;
		private String question;
		private String type;
		/**
		 * Null until filled; the options keep the order in which they are given.
		 */
		private List<Option> options;

		public String getId() { return id; }
		public String getQuestion() { return question; }
		public String getType() { return type; }
		public List<Option> getOptions() { return options; }
	}

	public static class Option {
		private String option;

		public String getOption() { return option; }
	}
}
