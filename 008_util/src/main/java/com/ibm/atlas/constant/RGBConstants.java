package com.ibm.atlas.constant;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The colours a group can have. "Inherit" takes the colour of the group above; the others name an
 * RGB value (six hex digits) written to the tags of the group's items.
 */
public final class RGBConstants implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final RGBConstants INHERIT = new RGBConstants("Inherit", null);
	public static final RGBConstants RED = new RGBConstants("Red", "FF0000");
	public static final RGBConstants GREEN = new RGBConstants("Green", "00FF00");
	public static final RGBConstants BLUE = new RGBConstants("Blue", "0000FF");
	public static final RGBConstants YELLOW = new RGBConstants("Yellow", "FFFF00");
	public static final RGBConstants ORANGE = new RGBConstants("Orange", "FFA500");
	public static final RGBConstants MAGENTA = new RGBConstants("Magenta", "FF00FF");
	public static final RGBConstants CYAN = new RGBConstants("Cyan", "00FFFF");
	public static final RGBConstants BLACK = new RGBConstants("Black", "000000");

	private static final List ALL = Collections.unmodifiableList(Arrays.asList(new RGBConstants[] {
			INHERIT, RED, GREEN, BLUE, YELLOW, ORANGE, MAGENTA, CYAN, BLACK }));

	private final String name;
	private final String rgb;

	private RGBConstants(String name, String rgb) {
		this.name = name;
		this.rgb = rgb;
	}

	/** All colours, "Inherit" first. */
	public static List getAllConstants() {
		return ALL;
	}

	/** The colour of a group that chose none: inherit. */
	public static RGBConstants getDefault() {
		return INHERIT;
	}

	/** The colour of that name, or null. */
	public static RGBConstants getByName(String name) {
		for (int i = 0; i < ALL.size(); i++) {
			RGBConstants c = (RGBConstants) ALL.get(i);
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public boolean inheritColor() {
		return rgb == null;
	}

	/** Six hex digits, null for "Inherit". */
	public String getRgb() {
		return rgb;
	}

	/** One instance per colour, also after a session was deserialized. */
	private Object readResolve() {
		return getByName(name);
	}

	public String toString() {
		return name;
	}
}
