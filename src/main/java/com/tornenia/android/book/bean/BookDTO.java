/*
 * Plain serializable bean that carries one book's catalog, pricing and publishing fields, with one
 * getter and one setter per field and no other logic. Every field is a boxed or reference type, so
 * null marks a value that was never set. The cart screen reads a list of these from a placed order
 * and uses each one's QR code field to remove the matching cart entry once payment is confirmed.
 */
package com.tornenia.android.book.bean;

import java.io.Serializable;
import java.util.List;

public class BookDTO implements Serializable {

	/**
	 * Fixed serialization id; changing it makes streams written with the old id fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8735519981699768787L;
	
	private String ageTypeValue;
    private String author;
    private String authorTranslate;
    private String bookCode;
    private Integer bookId;
    private String bookName;
    private String bookQrCode;
    private Integer categoryId;
    private String categoryName;
    private Integer colorType;
    private String coverImage;
    private Long createTime;
    private String detail;
    private Boolean existExam;
    /**
     * The fee, orgFee and price fields are Doubles, so sums of them carry binary floating-point
     * rounding, and a null here throws NullPointerException in any caller that unboxes it to a
     * double.
     */
    private Double fee;
    private String guidance;
    private String isbn;
    private Double orgFee;
    private Double price;
    private Long publishTime;
    private String publisher;
    private String summary;
    /**
     * Held by reference, so the list passed to setTags and the one returned by getTags are the
     * same object.
     */
    private List<String> tags;
    private Integer wordNum;
    
	 
	public String getAgeTypeValue() {
		return ageTypeValue;
	}
	public String getAuthor() {
		return author;
	}
	public String getAuthorTranslate() {
		return authorTranslate;
	}
	public String getBookCode() {
		return bookCode;
	}
	public Integer getBookId() {
		return bookId;
	}
	public String getBookName() {
		return bookName;
	}
	public String getBookQrCode() {
		return bookQrCode;
	}
	public Integer getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public Integer getColorType() {
		return colorType;
	}
	public String getCoverImage() {
		return coverImage;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public String getDetail() {
		return detail;
	}
	/**
	 * May be null, and unboxing null in an if test throws, so callers must check it before using
	 * it as a primitive.
	 */
	public Boolean getExistExam() {
		return existExam;
	}
	public Double getFee() {
		return fee;
	}
	public String getGuidance() {
		return guidance;
	}
	public String getIsbn() {
		return isbn;
	}
	public Double getOrgFee() {
		return orgFee;
	}
	public Double getPrice() {
		return price;
	}
	public Long getPublishTime() {
		return publishTime;
	}
	public String getPublisher() {
		return publisher;
	}
	public String getSummary() {
		return summary;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * object.
	 */
	public List<String> getTags() {
		return tags;
	}
	public Integer getWordNum() {
		return wordNum;
	}
	public void setAgeTypeValue(String value) {
		this.ageTypeValue = value;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setAuthorTranslate(String authorTranslate) {
		this.authorTranslate = authorTranslate;
	}
	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}
	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public void setBookQrCode(String bookQrCode) {
		this.bookQrCode = bookQrCode;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setColorType(Integer colorType) {
		this.colorType = colorType;
	}
	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setExistExam(Boolean existExam) {
		this.existExam = existExam;
	}
	public void setFee(Double fee) {
		this.fee = fee;
	}
	public void setGuidance(String guidance) {
		this.guidance = guidance;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public void setOrgFee(Double orgFee) {
		this.orgFee = orgFee;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * Stores the caller's list reference; later changes the caller makes to that list are visible
	 * through getTags.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public void setWordNum(Integer wordNum) {
		this.wordNum = wordNum;
	}
	

  }
