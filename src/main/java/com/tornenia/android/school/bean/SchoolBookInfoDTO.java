/*
 * Serializable bean for one book: its name, cover image, description and the id of an exam. It has
 * plain accessors only.
 */
package com.tornenia.android.school.bean;

import java.io.Serializable;

public class SchoolBookInfoDTO implements Serializable {

	private static final long serialVersionUID = -8735519981699768787L;

	private String bookName;
	
	private String coverImage;
	
	private String desc;
	
	/**
	 * The exam is referenced only by its Integer id, which may be null.
	 */
	private Integer examId;

	public String getBookName() {
		return bookName;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getDesc() {
		return desc;
	}

	public Integer getExamId() {
		return examId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExamId(Integer examId) {
		this.examId = examId;
	}
	
}
