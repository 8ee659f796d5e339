/*
 * Gson-mapped exam question: its answer options, confuse words, description, name, type, right
 * answers and per-user question id, all under one- to three-letter JSON keys. ExamDtoConverter
 * copies every field into an ExamQuestionDTO and rebuilds each answer option as an AnswerDTO.
 */
package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolExamQuestionDTO implements Serializable{

	private static final long serialVersionUID = -8735519981699768787L;

	/**
	 * The converter copies only the tag and desc of each option. A null entry stays null, which
	 * keeps the positions of the options after it.
	 */
	@SerializedName("a")
	private List<SchoolAnswerDTO> answers;

	@SerializedName("cws")
	private List<String> confuseWordList;

	@SerializedName("d")
	private String questionDesc;

	@SerializedName("n")
	private String questionName;

	@SerializedName("t")
	private Integer questionType;

	/**
	 * The right answers are kept as plain strings. The converter copies the list reference across
	 * without looking at its contents.
	 */
	@SerializedName("ras")
	private List<String> rightAnswers;

	/**
	 * Its JSON key, "i", is the same key SchoolExamAnswerDTO uses for userQuestionId.
	 */
	@SerializedName("i")
	private Integer userExamQuestionId;

	public List<SchoolAnswerDTO> getAnswers() {
		return answers;
	}

	public List<String> getConfuseWordList() {
		return confuseWordList;
	}

	public String getQuestionDesc() {
		return questionDesc;
	}

	public String getQuestionName() {
		return questionName;
	}

	public Integer getQuestionType() {
		return questionType;
	}

	public List<String> getRightAnswers() {
		return rightAnswers;
	}

	public Integer getUserExamQuestionId() {
		return userExamQuestionId;
	}

	public void setAnswers(List<SchoolAnswerDTO> answers) {
		this.answers = answers;
	}

	public void setConfuseWordList(List<String> confuseWordList) {
		this.confuseWordList = confuseWordList;
	}

	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = questionDesc;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public void setQuestionType(Integer questionType) {
		this.questionType = questionType;
	}

	public void setRightAnswers(List<String> rightAnswers) {
		this.rightAnswers = rightAnswers;
	}

	public void setUserExamQuestionId(Integer userExamQuestionId) {
		this.userExamQuestionId = userExamQuestionId;
	}

	

	
	
}
