package com.ibm.atlas.cep.lifespan;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The one period a rule of a discrete lifespan is active in: from its start time to its end time.
 */
public class SingleTimeWindow implements Serializable {

	private static final long serialVersionUID = 1L;

	/** How the rules pages show a window's times and read them back. */
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private Date startTime;
	private Date endTime;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/** @throws ParseException when the text is no time of DATE_PATTERN */
	public void setStartTime(String startTime) throws ParseException {
		this.startTime = parse(startTime);
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/** @throws ParseException when the text is no time of DATE_PATTERN */
	public void setEndTime(String endTime) throws ParseException {
		this.endTime = parse(endTime);
	}

	private static Date parse(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("no time", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setLenient(false);
		return format.parse(text.trim());
	}
}
