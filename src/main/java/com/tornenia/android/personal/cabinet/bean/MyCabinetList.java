/*
 * Serializable holder for one member's cabinet record: school, cabinet number and name, grade and
 * class as both numbers and strings, a name, and two lists of cabinet book entries. Getters and
 * setters expose each field, and fromJSONObject refills all of them at once from a JSON object.
 */
package com.tornenia.android.personal.cabinet.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class MyCabinetList implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class changes; altering it makes
	 * earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -8735519981699768787L;

	private Integer schoolId;
	private String schoolName;

	private String cabinetNo;

	private String cabinetName;

	private String gradeStr;
	private Integer grade;
	private String name;
	private Integer clazz;
	private String clazzStr;

	private List<CabinetMemberBookDTO> rels;
	private List<CabinetMemberBookDTO> nextRels;

	public String getCabinetName() {
		return cabinetName;
	}

	public String getCabinetNo() {
		return cabinetNo;
	}

	public Integer getClazz() {
		return clazz;
	}

	public String getClazzStr() {
		return clazzStr;
	}

	public Integer getGrade() {
		return grade;
	}

	public String getGradeStr() {
		return gradeStr;
	}

	public String getName() {
		return name;
	}

	public List<CabinetMemberBookDTO> getNextRels() {
		return nextRels;
	}

	public List<CabinetMemberBookDTO> getRels() {
		return rels;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}

	public void setCabinetNo(String cabinetNo) {
		this.cabinetNo = cabinetNo;
	}

	public void setClazz(Integer clazz) {
		this.clazz = clazz;
	}

	public void setClazzStr(String clazzStr) {
		this.clazzStr = clazzStr;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public void setGradeStr(String gradeStr) {
		this.gradeStr = gradeStr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNextRels(List<CabinetMemberBookDTO> nextRels) {
		this.nextRels = nextRels;
	}

	public void setRels(List<CabinetMemberBookDTO> rels) {
		this.rels = rels;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * Fills this object from the cabinet JSON (the "data" of /cabinet/listMemberMonthCabinetBookList).
	 */
	public void fromJSONObject(JSONObject json) {
		// Gson maps JSON keys onto these private field names by reflection, so keys must match
		// them exactly. The parsed copy is then written over every field, so a key missing from
		// the JSON sets that field to null rather than keeping its old value.
		MyCabinetList parsed = new Gson().fromJson(json.toString(), MyCabinetList.class);
		schoolId = parsed.schoolId;
		schoolName = parsed.schoolName;
		cabinetNo = parsed.cabinetNo;
		cabinetName = parsed.cabinetName;
		gradeStr = parsed.gradeStr;
		grade = parsed.grade;
		name = parsed.name;
		clazz = parsed.clazz;
		clazzStr = parsed.clazzStr;
		// The lists are taken over by reference from the temporary object, not copied.
		rels = parsed.rels;
		nextRels = parsed.nextRels;
	}

}
