/*
 * Serializable bean with a subset of MemberClazzInfo's fields: class, grade, name, school id and
 * student number. It has no mobile number and no school name, and its getters and setters do no
 * checks.
 */
package com.tornenia.android.school.bean;

import java.io.Serializable;

public class MemberClazzInfoQuery implements Serializable {

	private static final long serialVersionUID = -8735519981699768787L;

	/**
	 * Each field uses a wrapper type or a String, so any of them can stay null when it is not
	 * given.
	 */
	private Integer clazz;
	
	private Integer grade;
	
	private String name;
	
	private Integer schoolId;
	
	private String studentNum;

	public Integer getClazz() {
		return clazz;
	}

	public Integer getGrade() {
		return grade;
	}

	public String getName() {
		return name;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public void setClazz(Integer clazz) {
		this.clazz = clazz;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}
	
}
