package com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType;

/**
 * Tags handed out for a tag request.
 */
public class ResponseTagType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String[] tagList;

	public String[] getTagList() {
		return tagList;
	}

	public void setTagList(String[] tagList) {
		this.tagList = tagList;
	}
}
