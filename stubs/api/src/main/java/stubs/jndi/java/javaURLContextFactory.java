package stubs.jndi.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

import stubs.jndi.MemoryContext;

/**
 * The naming service's own handler of java: names (java:comp/env/…, java:global/…), found through
 * the URL package prefix stubs.jndi, so that such names reach the in-memory name space and not a
 * web container's java: context.
 */
public class javaURLContextFactory implements ObjectFactory {

	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) throws Exception {
		MemoryContext context = new MemoryContext(environment);
		return obj instanceof String ? context.lookup((String) obj) : context;
	}
}
