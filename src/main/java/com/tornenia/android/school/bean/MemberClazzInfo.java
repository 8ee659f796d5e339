/*
 * Serializable bean for a student's class membership: school id and name, grade, class, the
 * student's name, student number and mobile number. Each field has a plain getter and setter, and
 * no value is checked or changed on the way in.
 */
package com.tornenia.android.school.bean;

import java.io.Serializable;

public class MemberClazzInfo implements Serializable {

	/**
	 * Every bean shown in this package uses this same serialVersionUID. Changing it stops objects
	 * serialized under the old value from being read back.
	 */
	private static final long serialVersionUID = -8735519981699768787L;

	/**
	 * Class and grade are Integer wrappers, so either one can be null when it has not been set.
	 */
	private Integer clazz;
	
	private Integer grade;
	
	private String mobileNo;
	
	private String name;
	
	private Integer schoolId;
	
	private String schoolName;
	
	private String studentNum;

	public Integer getClazz() {
		return clazz;
	}

	public Integer getGrade() {
		return grade;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getName() {
		return name;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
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

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}
	
	
}
