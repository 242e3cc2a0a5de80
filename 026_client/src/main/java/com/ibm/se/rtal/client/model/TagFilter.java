package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.nls.Messages;

/**
 * Which tags of the active area the model shows: all of them, those showing an alert, or the
 * active ones.
 */
public enum TagFilter {

	NONE, ALERTS, ACTIVE;

	public static final String COPYRIGHT = Area.COPYRIGHT;

	boolean accepts(Tag tag) {
		switch (this) {
		case ALERTS:
			return tag.isAlert();
		case ACTIVE:
			return tag.isActive();
		default:
			return true;
		}
	}

	public String toString() {
		return Messages.getString("TagFilter." + name()); //$NON-NLS-1$
	}
}
