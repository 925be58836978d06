/*
 * Response holding a list of survey question entries, with a getter and setter for the list.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.customer.QuestionSurvey;
import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResGetQeustionSurveyList extends BasicResponse {
	/**
	 * Read from the JSON key "items"; it stays null if that key is absent.
	 */
	@SerializedName("items")
	private List<QuestionSurvey> questionList;

	public List<QuestionSurvey> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<QuestionSurvey> questionList) {
		this.questionList = questionList;
	}
}
