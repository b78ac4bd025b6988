/*
 * Holds one news entry whose private fields are reached through getters and setters. Title and
 * text each have a default and an English variant, and getTitle(String) and getText(String) choose
 * between them, falling back to the default. The published flag starts false and changes only
 * through setPublish. isPublished and setPublish are final, so subclasses cannot override them.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Date;

public class News implements Serializable 
{
	private String type;
	private String title;
	private String title_en;
	private String company;
	private Date validfrom;
	private Date validto;
	private String pic1;
	private String pic2;
	private String att1;
	private String att2;
	private String att1title;
	private String att2title;
	private boolean published=false;
	private String text;
	private String text_en;
	private String id;
	/**
	 * HISTORY and LATEST are int constants that are not read anywhere in this class.
	 */
	public final static int HISTORY=1;
	public final static int LATEST=0;
	private String source;
	private String sourceLink;
	private String publisher;
	
	public String getAtt1() {
		return att1;
	}

	public String getAtt2() {
		return att2;
	}

	public String getAtt1Title() {
		return att1title;
	}

	public String getAtt2Title() {
		return att2title;
	}

	public String getCompany() {
		return company;
	}

	public String getId() {
		return id;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getSource() {
		return source;
	}

	public String getSourceLink() {
		return sourceLink;
	}

	public String getText() {
		return text;
	}
	
	/**
	 * Returns text_en only when lang equals "en" exactly (case-sensitive), and text otherwise. If
	 * text_en is null it falls back to text, so getText("en") with no English text set gives the
	 * same result as getText(). A null lang throws NullPointerException because equals is called
	 * on it.
	 */
	public String getText(String lang) {
		String ret = lang.equals("en")?text_en:text;
		if (ret == null)
			ret = text;
		return ret;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Uses the same selection as getText(String), applied to titles. For example, getTitle("EN")
	 * returns title, because the match is case-sensitive.
	 */
	public String getTitle(String lang) {
		String ret = lang.equals("en")?title_en:title;
		if (ret == null)
			ret = title;
		return ret;
	}

	public String getType() {
		return type;
	}

	public Date getValidfrom() {
		return validfrom;
	}

	public Date getValidto() {
		return validto;
	}

	public final boolean isPublished() {
		return published;
	}

	public void setAtt1(String newAtt1) {
		att1 = newAtt1;
	}

	public void setAtt2(String newAtt2) {
		att2 = newAtt2;
	}

	public void setAtt1Title(String newAtt1Title) {
		att1title = newAtt1Title;
	}

	public void setAtt2Title(String newAtt2Title) {
		att2title = newAtt2Title;
	}

	public void setCompany(String newCompany) {
		company = newCompany;
	}

	public void setId(String newId) {
		id = newId;
	}

	public void setPic1(String newPic1) {
		pic1 = newPic1;
	}

	public void setPic2(String newPic2) {
		pic2 = newPic2;
	}

	public final void setPublish(boolean value) {
		published = value;
	}

	public void setPublisher(String newPublisher) {
		publisher = newPublisher;
	}

	public void setSource(String newSource) {
		source = newSource;
	}

	public void setSourceLink(String newSourceLink) {
		sourceLink = newSourceLink;
	}

	public void setText(String newText) {
		text = newText;
	}
	
	/**
	 * This is the only writer of text_en, which is read back only through getText(String).
	 * setEnglishTitle plays the same role for title_en.
	 */
	public void setEnglishText(String newText) {
		text_en = newText;
	}
	
	public void setTitle(String newTitle) {
		title = newTitle;
	}
	
	public void setEnglishTitle(String newTitle) {
		title_en = newTitle;
	}

	public void setType(String newType) {
		type = newType;
	}

	public void setValidfrom(Date newValidfrom) {
		validfrom = newValidfrom;
	}

	public void setValidto(Date newValidto) {
		validto = newValidto;
	}

}
