/*
 * Gson-mapped exam header: name, id, maximum cost, number of questions, rule text, start and end
 * times, and the books the exam covers. Most fields use short JSON keys.
 * ExamDtoConverter.toReadingTestDTO reads the id, maxCost, examName, questionNum, bookList and
 * rule but not the two times.
 */
package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolExamDTO implements Serializable {

	private static final long serialVersionUID = -8735519981699768787L;

	/**
	 * Each element becomes a SimpleBookDTO in the converter, and a null element stays null.
	 */
	@SerializedName("bk")
	private List<SchoolExamBookDTO> bookList;
	
	/**
	 * The start and end times are Long values kept as they arrive. The converter copies neither of
	 * them.
	 */
	@SerializedName("et")
	private Long endTime;
	
	@SerializedName("n")
	private String examName;
	
	private Integer id;
	
	/**
	 * The converter copies this value into ReadingTestDTO's answerMaxCost.
	 */
	@SerializedName("mc")
	private Integer maxCost;
	
	@SerializedName("qn")
	private Integer questionNum;
	
	/**
	 * The converter passes the rule text through setmRule.
	 */
	@SerializedName("ru")
	private String rule;
	
	@SerializedName("st")
	private Long startTime;

	public List<SchoolExamBookDTO> getBookList() {
		return bookList;
	}

	public Long getEndTime() {
		return endTime;
	}

	public String getExamName() {
		return examName;
	}

	public Integer getId() {
		return id;
	}

	public Integer getMaxCost() {
		return maxCost;
	}

	public Integer getQuestionNum() {
		return questionNum;
	}

	public String getRule() {
		return rule;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setBookList(List<SchoolExamBookDTO> bookList) {
		this.bookList = bookList;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMaxCost(Integer maxCost) {
		this.maxCost = maxCost;
	}

	public void setQuestionNum(Integer questionNum) {
		this.questionNum = questionNum;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	
	
}
