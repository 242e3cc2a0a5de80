package stubs.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's naming service: one in-memory name space per JVM,
 * named by jndi.properties so that new InitialContext() needs no arguments.
 */
public class MemoryContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return new MemoryContext(environment);
	}
}
