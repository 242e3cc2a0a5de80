package org.openhealthtools.ihe.utils;

import java.math.BigInteger;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the OpenHealthTools OID helper (not served): makes new unique OIDs.
 */
public class OID {

	private static final AtomicLong COUNTER = new AtomicLong();

	/**
	 * A new OID under root (root.time.counter); without a root, a UUID-derived OID under 2.25
	 * (ITU-T X.667).
	 */
	public static String createOIDGivenRoot(String root) {
		if (root == null) {
			return "2.25." + new BigInteger(UUID.randomUUID().toString().replace("-", ""), 16);
		}
		return root + "." + System.currentTimeMillis() + "." + COUNTER.incrementAndGet();
	}
}
