/*
 * JUnit test that RtlsCacheMgr keeps its maps in the DistributedObjectCache bound at cache/rtls.
 * Separate managers return the same map objects, stored under TAG2ZONE_MAP and CURRENTTAG_MAP, and
 * putMap replaces one of them. The in-memory JNDI context is cleared after each test so that no
 * binding leaks into the next.
 */
package com.ibm.atlas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Test;

import stubs.jndi.MemoryContext;

public class RtlsCacheMgrTest {

	@After
	public void clear() {
		MemoryContext.clear();
	}

	@Test
	public void mapsLiveInTheDistributedCache() throws Exception {
		DistributedObjectCache cache = new DistributedObjectCache();
		// The cache is bound before any manager is created, because the managers reach it under
		// this name.
		new InitialContext().rebind("cache/rtls", cache);

		Map<String, Object> tag2zone = new RtlsCacheMgr().getTag2ZoneMap();
		tag2zone.put("T1", Integer.valueOf(7));
		// another manager (another bean) sees the same map through the cache
		assertSame(tag2zone, new RtlsCacheMgr().getTag2ZoneMap());
		assertSame(tag2zone, cache.get("TAG2ZONE_MAP"));
		Map<String, Object> current = new RtlsCacheMgr().getCurrentTagMap();
		assertNotSame(tag2zone, current);
		assertSame(current, cache.get("CURRENTTAG_MAP"));

		Map<String, Object> replaced = new HashMap<String, Object>();
		new RtlsCacheMgr().putMap("TAG2ZONE_MAP", replaced);
		assertSame(replaced, new RtlsCacheMgr().getTag2ZoneMap());
		// The replacement map is returned as given; T1 from the earlier map does not carry over
		// into it.
		assertEquals(0, replaced.size());
	}
}
