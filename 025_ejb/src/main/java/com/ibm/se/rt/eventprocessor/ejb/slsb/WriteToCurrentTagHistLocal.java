package com.ibm.se.rt.eventprocessor.ejb.slsb;

import com.ibm.atlas.adminobjects.CurrentTag;

import java.util.Map;

import javax.ejb.Local;

/**
 * Local view of the history writer (bound at ejblocal:ejb/WriteToCurrentTagHist): one row of
 * HIST.CURRENTTAGS per change of a current tag, one row of HIST.TAG2ZONES per change of a tag's
 * zones. crud is C, U or D.
 */
@Local
public interface WriteToCurrentTagHistLocal {

	public void writeToTagHistoryTable(CurrentTag currentTag, String crud);

	/**
	 * @param tag2zone "tagid" (a String) and "zoneid" (an Integer)
	 */
	public void writeToTag2ZoneHistoryTable(Map tag2zone, String crud);
}
