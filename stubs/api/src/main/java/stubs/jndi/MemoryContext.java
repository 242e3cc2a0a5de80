/*
 * Keeps all bindings in one static map that every instance shares, so each context sees the same
 * names; a name under one of the listed prefixes is stored and found under its stripped form, and
 * rebind of an ejblocal: name also keeps the full name.
 */
package stubs.jndi;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Stand-in for the application server's naming service: a flat map shared by the whole JVM.
 * The server's prefixes (java:comp/env/, ejblocal:, java:global/ …) name the same entries as
 * the plain names, as bindings made by the server start are visible under each of them; a bean's
 * local view (ejblocal:name) is also kept under its own name, apart from a remote view bound at
 * the plain name after it.
 */
public class MemoryContext implements Context {

	private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

	private static final String LOCAL = "ejblocal:";

	private static final String[] PREFIXES = { "java:comp/env/", "java:global/", "java:app/", "java:module/", "ejblocal:", "java:" };

	private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

	public MemoryContext(Hashtable<?, ?> env) {
		if (env != null) {
			environment.putAll(env);
		}
	}

	/** Drops every binding (used between tests). */
	public static void clear() {
		BINDINGS.clear();
	}

	static String plain(String name) {
		for (String prefix : PREFIXES) {
			if (name.startsWith(prefix)) {
				return name.substring(prefix.length());
			}
		}
		return name;
	}

	public Object lookup(String name) throws NamingException {
		if (name.length() == 0) {
			return new MemoryContext(environment);
		}
		Object o = BINDINGS.get(name);
		if (o == null) {
			o = BINDINGS.get(plain(name));
		}
		if (o == null) {
			throw new NameNotFoundException(name);
		}
		return o;
	}

	public void bind(String name, Object obj) throws NamingException {
		if (BINDINGS.putIfAbsent(plain(name), obj) != null) {
			throw new NameAlreadyBoundException(name);
		}
	}

	public void rebind(String name, Object obj) {
		if (name.startsWith(LOCAL)) {
			BINDINGS.put(name, obj);
		}
		BINDINGS.put(plain(name), obj);
	}

	public void unbind(String name) {
		BINDINGS.remove(name);
		BINDINGS.remove(plain(name));
	}

	public void rename(String oldName, String newName) throws NamingException {
		bind(newName, lookup(oldName));
		unbind(oldName);
	}

	/**
	 * Listing is not offered here: it throws OperationNotSupportedException, where a Context
	 * returns an enumeration of the names bound in the named context.
	 */
	public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Object lookup(Name name) throws NamingException {
		return lookup(name.toString());
	}

	public void bind(Name name, Object obj) throws NamingException {
		bind(name.toString(), obj);
	}

	public void rebind(Name name, Object obj) {
		rebind(name.toString(), obj);
	}

	public void unbind(Name name) {
		unbind(name.toString());
	}

	public void rename(Name oldName, Name newName) throws NamingException {
		rename(oldName.toString(), newName.toString());
	}

	public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
		return list(name.toString());
	}

	public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
		return listBindings(name.toString());
	}

	public void destroySubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public void destroySubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Context createSubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	public Context createSubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}

	/**
	 * Resolves exactly like lookup, since no link objects are kept.
	 */
	public Object lookupLink(Name name) throws NamingException {
		return lookup(name);
	}

	public Object lookupLink(String name) throws NamingException {
		return lookup(name);
	}

	public NameParser getNameParser(Name name) {
		return getNameParser("");
	}

	public NameParser getNameParser(String name) {
		return new NameParser() {
			public Name parse(String n) throws NamingException {
				return new CompositeName(n);
			}
		};
	}

	public Name composeName(Name name, Name prefix) throws NamingException {
		return ((Name) prefix.clone()).addAll(name);
	}

	public String composeName(String name, String prefix) {
		return prefix.length() == 0 ? name : prefix + "/" + name;
	}

	public Object addToEnvironment(String propName, Object propVal) {
		return environment.put(propName, propVal);
	}

	public Object removeFromEnvironment(String propName) {
		return environment.remove(propName);
	}

	public Hashtable<?, ?> getEnvironment() {
		return (Hashtable<?, ?>) environment.clone();
	}

	public void close() {
	}

	public String getNameInNamespace() {
		return "";
	}
}
