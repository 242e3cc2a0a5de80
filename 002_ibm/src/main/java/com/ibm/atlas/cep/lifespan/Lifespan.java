package com.ibm.atlas.cep.lifespan;

import com.ibm.rfid.premises.rules.RuleParameter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * When a rule is active: always (type 1), within a single time window (type 2) or within the
 * repetitive time windows of the days of the week (type 3). Kept in a rule as the parameter
 * activityPattern that 017_rules reads: "A:", "D:&lt;from&gt;;&lt;to&gt;" (dates as
 * yyyyy/MM/dd-HH:mm:ss) or "R:" with one token per active day, "&lt;day&gt;+[HH:mm:ss-HH:mm:ss]"
 * joined by ';' ("-" instead of "+" for an inverted day).
 */
public class Lifespan implements Serializable {

	private static final long serialVersionUID = 1L;

	static final String ACTIVITY_PATTERN = "activityPattern";

	private static final String PATTERN_DATE = "yyyyy/MM/dd-HH:mm:ss";

	private static final String PATTERN_TIME = "HH:mm:ss";

	private int type = 1;
	private SingleTimeWindow singleTimeWindow = new SingleTimeWindow();
	private RepetitiveTimeWindow repetitiveTimeWindow = new RepetitiveTimeWindow();

	public Lifespan() {
	}

	/**
	 * The lifespan of a rule's parameters (name to value); without activityPattern it is always.
	 * @throws ParseException when the pattern's dates or times can't be read
	 */
	public Lifespan(Map parameters) throws ParseException {
		String pattern = (String) parameters.get(ACTIVITY_PATTERN);
		if (pattern == null || pattern.startsWith("A:")) {
			type = 1;
		} else if (pattern.startsWith("D:")) {
			type = 2;
			String[] dates = pattern.substring(2).split(";");
			if (dates.length != 2) {
				throw new ParseException(pattern, 2);
			}
			singleTimeWindow.setStartTime(new SimpleDateFormat(PATTERN_DATE).parse(dates[0]));
			singleTimeWindow.setEndTime(new SimpleDateFormat(PATTERN_DATE).parse(dates[1]));
		} else if (pattern.startsWith("R:")) {
			type = 3;
			StringTokenizer st = new StringTokenizer(pattern.substring(2), ";");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				try {
					RepetitiveTimeWindow.Day day = repetitiveTimeWindow.getDay(Integer.parseInt(token.substring(0, 1)));
					day.setActive(true);
					day.setInvert(token.charAt(1) == '-');
					day.setStartTime(token.substring(token.indexOf('[') + 1, token.lastIndexOf('-')));
					day.setEndTime(token.substring(token.lastIndexOf('-') + 1, token.indexOf(']')));
				} catch (RuntimeException e) {
					throw new ParseException(token, 0);
				}
			}
		} else {
			throw new ParseException(pattern, 0);
		}
	}

	/** 1 always, 2 single time window, 3 repetitive time window. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SingleTimeWindow getSingleTimeWindow() {
		return singleTimeWindow;
	}

	public RepetitiveTimeWindow getRepetitiveTimeWindow() {
		return repetitiveTimeWindow;
	}

	public void setRepetitiveTimeWindow(RepetitiveTimeWindow repetitiveTimeWindow) {
		this.repetitiveTimeWindow = repetitiveTimeWindow;
	}

	/** The lifespan as the rule parameter activityPattern. */
	public ArrayList toList() {
		StringBuffer pattern = new StringBuffer();
		if (type == 2) {
			pattern.append("D:").append(format(singleTimeWindow.getStartTime(), PATTERN_DATE)).append(';')
					.append(format(singleTimeWindow.getEndTime(), PATTERN_DATE));
		} else if (type == 3) {
			pattern.append("R:");
			for (int d = 1; d <= 7; d++) {
				RepetitiveTimeWindow.Day day = repetitiveTimeWindow.getDay(d);
				if (day.isActive() && day.getStartTime() != null && day.getEndTime() != null) {
					pattern.append(pattern.length() > 2 ? ";" : "").append(d).append(day.isInvert() ? '-' : '+').append('[')
							.append(format(day.getStartTime(), PATTERN_TIME)).append('-').append(format(day.getEndTime(), PATTERN_TIME))
							.append(']');
				}
			}
		} else {
			pattern.append("A:");
		}
		ArrayList list = new ArrayList();
		list.add(new RuleParameter(ACTIVITY_PATTERN, pattern.toString()));
		return list;
	}

	private static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
