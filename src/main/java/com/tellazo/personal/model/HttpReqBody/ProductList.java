/*
 * Holds one product's rating inside an evaluation: product and question ids, a star count and tag
 * fields, all as strings, with plain accessors and a toString that prints every field.
 */
package com.tellazo.personal.model.HttpReqBody;

public class ProductList {

	private String productId;
	private String productQuestionId;
	/**
	 * Star count kept as a string; no range or number check is made here.
	 */
	private String productNumStatrs;
	private String productTag;
	private String productTagNum;
	private String productTagText;
	public void setProductId(String productId){
		this.productId = productId;
	}
	public String getProductId(){
		return this.productId;
	}
	public void setProductQuestionId(String productQuestionId){
		this.productQuestionId = productQuestionId;
	}
	public String getProductQuestionId(){
		return this.productQuestionId;
	}
	public void setProductNumStatrs(String productNumStatrs){
		this.productNumStatrs = productNumStatrs;
	}
	public String getProductNumStatrs(){
		return this.productNumStatrs;
	}
	public void setProductTag(String productTag){
		this.productTag = productTag;
	}
	public String getProductTag(){
		return this.productTag;
	}
	public void setProductTagNum(String productTagNum){
		this.productTagNum = productTagNum;
	}
	public String getProductTagNum(){
		return this.productTagNum;
	}
	public void setProductTagText(String productTagText){
		this.productTagText = productTagText;
	}
	public String getProductTagText(){
		return this.productTagText;
	}

	/**
	 * Wraps each value in single quotes, so a null field prints as productId='null'.
	 */
	@Override
	public String toString() {
		// SubmitEvaluation.toString reaches this through List.toString, giving for example
		// productList=[ProductList{productId='p1', ...}].
		return "ProductList{" +
				"productId='" + productId + '\'' +
				", productQuestionId='" + productQuestionId + '\'' +
				", productNumStatrs='" + productNumStatrs + '\'' +
				", productTag='" + productTag + '\'' +
				", productTagNum='" + productTagNum + '\'' +
				", productTagText='" + productTagText + '\'' +
				'}';
	}
}
