/*
 * Gson-mapped record of one answered question, with the time spent, the chosen answers and the
 * question id, under short JSON keys. Equality and hashing use only the question id, so a
 * hash-based Set holds at most one answer per question.
 */
package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolExamAnswerDTO implements Serializable {

	private static final long serialVersionUID = -8735519981699768787L;

	@SerializedName("ct")
	private Integer costTime;
	
	@SerializedName("ua")
	private List<String> userAnswers;
	
	@SerializedName("i")
	private Integer userQuestionId;

	@Override
	public boolean equals(Object o){
		if(o instanceof SchoolExamAnswerDTO){
			SchoolExamAnswerDTO anwser = (SchoolExamAnswerDTO)o;
			// Only the ids are compared. Two answers to the same question with different costTime
			// or userAnswers are equal.
			return anwser.getUserQuestionId().equals(userQuestionId);
		}else
			return false;
	}
	
	public Integer getCostTime() {
		return costTime;
	}

	public List<String> getUserAnswers() {
		return userAnswers;
	}

	public Integer getUserQuestionId() {
		return userQuestionId;
	}

	public void setCostTime(Integer costTime) {
		this.costTime = costTime;
	}

	public void setUserAnswers(List<String> userAnswers) {
		this.userAnswers = userAnswers;
	}

	public void setUserQuestionId(Integer userQuestionId) {
		this.userQuestionId = userQuestionId;
	}
	
	@Override
	public int hashCode(){
		// The hash is the unboxed id itself, so an answer with id 42 hashes to 42. This agrees
		// with equals, which also looks only at the id.
		return userQuestionId;
	}
	
	
}
