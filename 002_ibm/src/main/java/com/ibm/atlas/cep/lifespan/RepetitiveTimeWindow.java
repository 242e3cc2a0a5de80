package com.ibm.atlas.cep.lifespan;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The periods a rule of a repetitive lifespan is active in: per day of the week (1 Sunday to 7
 * Saturday, as java.util.Calendar counts) whether it is active, its from and to times, and whether
 * the rule is active outside them instead (inverted).
 */
public class RepetitiveTimeWindow implements Serializable {

	private static final long serialVersionUID = 1L;

	/** How the rules pages show a day's times and read them back. */
	public static final String TIME_PATTERN = "HH:mm";

	/** One day of the week of a repetitive time window. */
	public static class Day implements Serializable {

		private static final long serialVersionUID = 1L;

		private boolean active;
		private Date startTime;
		private Date endTime;
		private boolean invert;

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public Date getStartTime() {
			return startTime;
		}

		/** A blank or missing time leaves the day without one. @throws ParseException for no time of TIME_PATTERN */
		public void setStartTime(String startTime) throws ParseException {
			this.startTime = parse(startTime);
		}

		public Date getEndTime() {
			return endTime;
		}

		/** A blank or missing time leaves the day without one. @throws ParseException for no time of TIME_PATTERN */
		public void setEndTime(String endTime) throws ParseException {
			this.endTime = parse(endTime);
		}

		public boolean isInvert() {
			return invert;
		}

		public void setInvert(boolean invert) {
			this.invert = invert;
		}

		private static Date parse(String text) throws ParseException {
			if (text == null || text.trim().length() == 0) {
				return null;
			}
			SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
			format.setLenient(false);
			return format.parse(text.trim());
		}
	}

	private final Day[] days = new Day[7];

	public RepetitiveTimeWindow() {
		for (int i = 0; i < days.length; i++) {
			days[i] = new Day();
		}
	}

	/** The day of the week, 1 (Sunday) to 7 (Saturday). */
	public Day getDay(int day) {
		return days[day - 1];
	}
}
