package com.ibm.websphere.cache;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the application server's object cache (the server is not rebuilt): an in-JVM map
 * whose entries expire after a time to live. The server start binds one at each cache name the
 * code looks up (cache/assets, cache/rtls, cache/premises).
 */
public class DistributedObjectCache extends AbstractMap<Object, Object> {

	private final Map<Object, Entry<Object, Object>> entries = new ConcurrentHashMap<Object, Entry<Object, Object>>();

	/** Seconds an entry lives when put without its own time to live; 0 or less: no expiry. */
	private volatile int timeToLive = -1;

	public void setTimeToLive(int seconds) {
		timeToLive = seconds;
	}

	public Object put(Object key, Object value) {
		return put(key, value, 1, timeToLive, 0, null);
	}

	/**
	 * Puts an entry that lives timeToLive seconds (0 or less: the cache's time to live applies).
	 * Priority, sharing policy and dependency ids mean nothing in one JVM.
	 */
	public Object put(Object key, Object value, int priority, int timeToLive, int sharingPolicy, Object[] dependencyIds) {
		int ttl = timeToLive > 0 ? timeToLive : this.timeToLive;
		long expires = ttl > 0 ? System.currentTimeMillis() + ttl * 1000L : Long.MAX_VALUE;
		Entry<Object, Object> old = entries.put(key, new Timed(key, value, expires));
		return live(old) ? old.getValue() : null;
	}

	public Object get(Object key) {
		Entry<Object, Object> e = entries.get(key);
		if (!live(e)) {
			if (e != null) {
				entries.remove(key, e);
			}
			return null;
		}
		return e.getValue();
	}

	public boolean containsKey(Object key) {
		return get(key) != null;
	}

	public Object remove(Object key) {
		Entry<Object, Object> old = entries.remove(key);
		return live(old) ? old.getValue() : null;
	}

	public void clear() {
		entries.clear();
	}

	public Set<Entry<Object, Object>> entrySet() {
		Set<Entry<Object, Object>> set = new HashSet<Entry<Object, Object>>();
		for (Entry<Object, Object> e : entries.values()) {
			if (live(e)) {
				set.add(e);
			}
		}
		return set;
	}

	private static boolean live(Entry<Object, Object> e) {
		return e != null && ((Timed) e).expires > System.currentTimeMillis();
	}

	private static final class Timed extends SimpleImmutableEntry<Object, Object> {
		private static final long serialVersionUID = 1L;
		final long expires;

		Timed(Object key, Object value, long expires) {
			super(key, value);
			this.expires = expires;
		}
	}
}
