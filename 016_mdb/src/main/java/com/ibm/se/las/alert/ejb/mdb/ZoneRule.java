package com.ibm.se.las.alert.ejb.mdb;

/**
 * The zone a tag was last seen in and the rule that reported it (the entry/exit event type or the
 * alert's name), as AlertFilterTaskAgent records it per tag. Two are equal when zone and rule are.
 */
public class ZoneRule {

	private final String zone;

	private final String rule;

	public ZoneRule(String zone, String rule) {
		this.zone = zone;
		this.rule = rule;
	}

	public String getZone() {
		return zone;
	}

	public String getRule() {
		return rule;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ZoneRule)) {
			return false;
		}
		ZoneRule zr = (ZoneRule) other;
		return same(zone, zr.zone) && same(rule, zr.rule);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		return (zone == null ? 0 : zone.hashCode()) * 31 + (rule == null ? 0 : rule.hashCode());
	}

	public String toString() {
		return "ZoneRule[zone=" + zone + ",rule=" + rule + "]";
	}
}
