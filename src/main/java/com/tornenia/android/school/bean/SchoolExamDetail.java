/*
 * Gson-mapped detail of one user exam: the user-exam id under "euId" and the question list under
 * "egqs". ExamDtoConverter.toUserExamDetail turns it into a UserExamDetail.
 */
package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolExamDetail implements Serializable {
	
	private static final long serialVersionUID = -8735519981699768787L;
	
	/**
	 * Unlike the other fields, this one has no access modifier, so classes in the same package can
	 * read and write it directly.
	 */
	@SerializedName("egqs")
	List<SchoolExamQuestionDTO> egqs;
	
	@SerializedName("euId")
	private Integer userExamId;
	
	public List<SchoolExamQuestionDTO> getEgqs() {
		return egqs;
	}

	public Integer getUserExamId() {
		return userExamId;
	}

	public void setEgqs(List<SchoolExamQuestionDTO> egqs) {
		this.egqs = egqs;
	}

	public void setUserExamId(Integer userExamId) {
		this.userExamId = userExamId;
	}

}
