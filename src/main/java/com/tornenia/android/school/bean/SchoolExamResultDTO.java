/*
 * Gson-mapped exam result: accuracy, grade level, mastery percent, score, question coverage, total
 * time spent and the exam id, each under a short JSON key. It has plain accessors only, and every
 * field is a wrapper type or a String, so each can be null.
 */
package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolExamResultDTO implements Serializable {

	private static final long serialVersionUID = -8735519981699768787L;

	/**
	 * Accuracy, mastery and coverage are Double values, and nothing here fixes their range or
	 * scale.
	 */
	@SerializedName("a")
	private Double accuracy;
	
	@SerializedName("gl")
	private String gradeLevel;

	@SerializedName("mp")
	private Double masterPercent;
	
	/**
	 * The score is held as a String, not a number, so any arithmetic on it needs parsing first.
	 */
	@SerializedName("s")
	private String pageScore;
	
	@SerializedName("qc")
	private Double questionCovered;
	
	/**
	 * It uses the key "ct", the same key as the per-answer costTime in SchoolExamAnswerDTO, but
	 * this field holds the total.
	 */
	@SerializedName("ct")
	private Integer totalCostTime;
	
	/**
	 * This key is "eId", while SchoolExamDetail and SchoolExamRequestDTO map the user-exam id
	 * under "euId".
	 */
	@SerializedName("eId")
	private Integer userExamId;

	public Double getAccuracy() {
		return accuracy;
	}

	public String getGradeLevel() {
		return gradeLevel;
	}

	public Double getMasterPercent() {
		return masterPercent;
	}

	public String getPageScore() {
		return pageScore;
	}

	public Double getQuestionCovered() {
		return questionCovered;
	}

	public Integer getTotalCostTime() {
		return totalCostTime;
	}

	public Integer getUserExamId() {
		return userExamId;
	}

	public void setAccuracy(Double accuracy) {
		this.accuracy = accuracy;
	}

	public void setGradeLevel(String gradeLevel) {
		this.gradeLevel = gradeLevel;
	}

	public void setMasterPercent(Double masterPercent) {
		this.masterPercent = masterPercent;
	}

	public void setPageScore(String pageScore) {
		this.pageScore = pageScore;
	}

	public void setQuestionCovered(Double questionCovered) {
		this.questionCovered = questionCovered;
	}

	public void setTotalCostTime(Integer totalCostTime) {
		this.totalCostTime = totalCostTime;
	}

	public void setUserExamId(Integer userExamId) {
		this.userExamId = userExamId;
	}
	
	

}
