/*
 * Gson-mapped request body that pairs a user-exam id ("euId") with the set of submitted answers
 * ("egp").
 */
package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Set;

public class SchoolExamRequestDTO implements Serializable {

	private static final long serialVersionUID = -8735519981699768787L;

	@SerializedName("euId")
	private Integer userExamId;
	
	/**
	 * Because SchoolExamAnswerDTO defines equals and hashCode by question id alone, a hash-based
	 * Set does not add a second answer for a question id it already holds.
	 */
	@SerializedName("egp")
	private Set<SchoolExamAnswerDTO> userQuestionAnswers;

	
	public Integer getUserExamId() {
		return userExamId;
	}

	public Set<SchoolExamAnswerDTO> getUserQuestionAnswers() {
		return userQuestionAnswers;
	}

	public void setUserExamId(Integer userExamId) {
		this.userExamId = userExamId;
	}

	public void setUserQuestionAnswers(Set<SchoolExamAnswerDTO> userQuestionAnswers) {
		this.userQuestionAnswers = userQuestionAnswers;
	}

	
	
	
}
