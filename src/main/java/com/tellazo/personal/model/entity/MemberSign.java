/*
 * Serializable snapshot of sign-in and level progress: current, old and next grade, several growth
 * values, a tip, a note, a serialSign value and a sign date. The growth values are strings, so any
 * arithmetic on them, such as progress between levels, needs the caller to parse them first.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

public class MemberSign implements Serializable{
	private String gradeNote;
	private String nextGrowns;// 下一等级一共需要成长值
	private String serialSign;
	private String oldGrade;
	private String lastGrowns;// 距离上一个等级成长值
	private String tip;
	private String grown;
	/**
	 * signDate is the only numeric field. As a primitive long it reads 0 until setSignDate runs.
	 */
	private long signDate;
	/**
	 * growns, grown, lastGrowns and nextGrowns are separate strings. Nothing here keeps them
	 * consistent with each other or with grade and nextGrade.
	 */
	private String growns;
	private String grade;
	private String nextGrade;// 下一个会员等级

	public void setSerialSign(String serialSign) {
		this.serialSign = serialSign;
	}

	public String getSerialSign() {
		return serialSign;
	}

	public void setGrowns(String growns) {
		this.growns = growns;
	}

	public String getGrowns() {
		return growns;
	}

	public void setOldGrade(String oldGrade) {
		this.oldGrade = oldGrade;
	}

	public String getOldGrade() {
		return oldGrade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade() {
		return grade;
	}

	public void setLastGrowns(String lastGrowns) {
		this.lastGrowns = lastGrowns;
	}

	public String getLastGrowns() {
		return lastGrowns;
	}

	public void setNextGrowns(String nextGrowns) {
		this.nextGrowns = nextGrowns;
	}

	public String getNextGrowns() {
		return nextGrowns;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTip() {
		return tip;
	}

	public void setGrown(String grown) {
		this.grown = grown;
	}

	public String getGrown() {
		return grown;
	}

	public void setSignDate(long signDate) {
		this.signDate = signDate;
	}

	public long getSignDate() {
		return signDate;
	}

	public void setGradeNote(String gradeNote) {
		this.gradeNote = gradeNote;
	}

	public String getGradeNote() {
		return gradeNote;
	}

	public void setNextGrade(String nextGrade) {
		this.nextGrade = nextGrade;
	}

	public String getNextGrade() {
		return nextGrade;
	}
}
