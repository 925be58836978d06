/*
 * Collects one order evaluation: user, milkman, party and order ids, a service rating block, free
 * text, a list of per-product ratings and a logistics rating block. Every value except the product
 * list is a string, so star counts and tag counts are neither parsed nor range-checked here.
 * Fields are filled through setters and read back through getters; toString renders only part of
 * the state.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.util.List;

public class SubmitEvaluation {

	private String userLoginId;
	private String milkmanName;
	private String partyId;
	private String orderId;
	private String surveyQuestionId;
	/**
	 * Service rating block: question id, star count, tag, tag count and tag text, all read
	 * together with surveyQuestionId above.
	 */
	private String serviceNumStars;
	private String serviceTag;
	private String serviceTagNum;
	/**
	 * Its accessors follow the same spelling, setSericeTagText and getSericeTagText, so renaming
	 * the field means renaming them and their callers.
	 */
	private String sericeTagText;
	private String evaluationText;
	/**
	 * One ProductList entry per rated product.
	 */
	private List<ProductList> productList;
	/**
	 * Logistics rating block, mirroring the service one field for field: question id, star count,
	 * tag, tag count and tag text.
	 */
	private String logisticsSurveyQuestionId;
	private String logisticsServiceNumStars;
	private String logisticsServiceTag;
	private String logisticsServiceTagNum;
	private String logisticsServiceTagText;


	public void setUserLoginId(String userLoginId){
		this.userLoginId = userLoginId;
	}
	public String getUserLoginId(){
		return this.userLoginId;
	}
	public void setMilkmanName(String milkmanName){
		this.milkmanName = milkmanName;
	}
	public String getMilkmanName(){
		return this.milkmanName;
	}
	public void setPartyId(String partyId){
		this.partyId = partyId;
	}
	public String getPartyId(){
		return this.partyId;
	}
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}
	public String getOrderId(){
		return this.orderId;
	}
	public void setSurveyQuestionId(String surveyQuestionId){
		this.surveyQuestionId = surveyQuestionId;
	}
	public String getSurveyQuestionId(){
		return this.surveyQuestionId;
	}
	public void setServiceNumStars(String serviceNumStars){
		this.serviceNumStars = serviceNumStars;
	}
	public String getServiceNumStars(){
		return this.serviceNumStars;
	}
	public void setServiceTag(String serviceTag){
		this.serviceTag = serviceTag;
	}
	public String getServiceTag(){
		return this.serviceTag;
	}
	public void setServiceTagNum(String serviceTagNum){
		this.serviceTagNum = serviceTagNum;
	}
	public String getServiceTagNum(){
		return this.serviceTagNum;
	}
	public void setSericeTagText(String sericeTagText){
		this.sericeTagText = sericeTagText;
	}
	public String getSericeTagText(){
		return this.sericeTagText;
	}
	public void setEvaluationText(String evaluationText){
		this.evaluationText = evaluationText;
	}
	public String getEvaluationText(){
		return this.evaluationText;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so entries added to that list later
	 * also appear in getProductList and toString.
	 */
	public void setProductList(List<ProductList> productList){
		this.productList = productList;
	}
	public List<ProductList> getProductList(){
		return this.productList;
	}

	public String getLogisticsSurveyQuestionId() {
		return logisticsSurveyQuestionId;
	}

	public void setLogisticsSurveyQuestionId(String logisticsSurveyQuestionId) {
		this.logisticsSurveyQuestionId = logisticsSurveyQuestionId;
	}

	public String getLogisticsServiceNumStars() {
		return logisticsServiceNumStars;
	}

	public void setLogisticsServiceNumStars(String logisticsServiceNumStars) {
		this.logisticsServiceNumStars = logisticsServiceNumStars;
	}

	public String getLogisticsServiceTag() {
		return logisticsServiceTag;
	}

	public void setLogisticsServiceTag(String logisticsServiceTag) {
		this.logisticsServiceTag = logisticsServiceTag;
	}

	public String getLogisticsServiceTagNum() {
		return logisticsServiceTagNum;
	}

	public void setLogisticsServiceTagNum(String logisticsServiceTagNum) {
		this.logisticsServiceTagNum = logisticsServiceTagNum;
	}

	public String getLogisticsServiceTagText() {
		return logisticsServiceTagText;
	}

	public void setLogisticsServiceTagText(String logisticsServiceTagText) {
		this.logisticsServiceTagText = logisticsServiceTagText;
	}

	/**
	 * Prints fields in declaration order up to productList; the five logistics fields are not
	 * included, so two objects that differ only in logistics ratings print the same text.
	 */
	@Override
	public String toString() {
		// productList goes through List.toString, which calls ProductList.toString on each entry;
		// a null list prints as productList=null.
		return "SubmitEvaluation{" +
				"userLoginId='" + userLoginId + '\'' +
				", milkmanName='" + milkmanName + '\'' +
				", partyId='" + partyId + '\'' +
				", orderId='" + orderId + '\'' +
				", surveyQuestionId='" + surveyQuestionId + '\'' +
				", serviceNumStars='" + serviceNumStars + '\'' +
				", serviceTag='" + serviceTag + '\'' +
				", serviceTagNum='" + serviceTagNum + '\'' +
				", sericeTagText='" + sericeTagText + '\'' +
				", evaluationText='" + evaluationText + '\'' +
				", productList=" + productList +
				'}';
	}
}
