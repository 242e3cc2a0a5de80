package stubs.server;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.appserver.RemoteAccess;

/**
 * Calls a session bean of the running server through its remote interface (the interface the
 * deployed modules' META-INF/ibm-ejb-jar-bnd.xml binds at that name) and prints what it returns.
 *
 * Usage: Call &lt;binding name&gt; &lt;method&gt; [argument ...]
 * The method is the interface's method of that name that the arguments fit, the one with the most
 * parameters that are not text when several do. An argument is text: @file stands for the file's text, null for null; a number or
 * true/false for a number or boolean parameter; items separated by commas for a list or array; and
 * name=value pairs separated by commas for a map (a value may hold commas).
 * Settings: se.host (127.0.0.1), se.jms.port (61616).
 */
public class Call {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: Call <binding name> <method> [argument ...]");
			System.exit(2);
		}
		Class<?> remote = remoteInterface(args[0]);
		String[] given = Arrays.copyOfRange(args, 2, args.length);
		ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory("tcp://" + System.getProperty("se.host", "127.0.0.1") + ":"
				+ System.getProperty("se.jms.port", "61616"));
		cf.setTrustAllPackages(true);
		Connection con = cf.createConnection();
		try {
			con.start();
			Object bean = RemoteAccess.lookup(con, args[0], remote);
			Method chosen = null;
			Object[] values = null;
			for (Method m : remote.getMethods()) {
				Object[] fit = m.getName().equals(args[1]) ? convert(m.getParameterTypes(), given) : null;
				if (fit != null && (chosen == null || typed(m) > typed(chosen))) {
					chosen = m;
					values = fit;
				}
			}
			if (chosen == null) {
				System.err.println("no method " + args[1] + " of " + remote.getName() + " takes these " + given.length + " arguments");
				System.exit(2);
			}
			System.out.println(chosen);
			Object result;
			try {
				result = chosen.invoke(bean, values);
			} catch (java.lang.reflect.InvocationTargetException e) {
				System.out.println("threw " + e.getTargetException());
				return;
			}
			System.out.println(chosen.getReturnType() == void.class ? "returned" : "returned " + show(result));
		} finally {
			con.close();
		}
	}

	/** @return the interface bound at the name in the deployed modules' binding files */
	private static Class<?> remoteInterface(String name) throws Exception {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		for (URL url : Collections.list(cl.getResources("META-INF/ibm-ejb-jar-bnd.xml"))) {
			InputStream in = url.openStream();
			try {
				NodeList ifs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("interface");
				for (int i = 0; i < ifs.getLength(); i++) {
					Element e = (Element) ifs.item(i);
					if (name.equals(e.getAttribute("binding-name"))) {
						return Class.forName(e.getAttribute("class"), true, cl);
					}
				}
			} finally {
				in.close();
			}
		}
		throw new IllegalArgumentException("no bean interface is bound at " + name);
	}

	private static int typed(Method m) {
		int n = 0;
		for (Class<?> t : m.getParameterTypes()) {
			n += t == String.class || t == Object.class ? 0 : 1;
		}
		return n;
	}

	/** @return the arguments as the parameter types, or null when they do not fit */
	private static Object[] convert(Class<?>[] types, String[] given) throws Exception {
		if (types.length != given.length) {
			return null;
		}
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			String s = given[i].startsWith("@") ? new String(Files.readAllBytes(Paths.get(given[i].substring(1))), StandardCharsets.UTF_8) : given[i];
			Class<?> t = types[i];
			try {
				if (s.equals("null") && !t.isPrimitive()) {
					values[i] = null;
				} else if (t == String.class || t == Object.class) {
					values[i] = s;
				} else if (t == int.class || t == Integer.class) {
					values[i] = Integer.valueOf(s);
				} else if (t == long.class || t == Long.class) {
					values[i] = Long.valueOf(s);
				} else if (t == boolean.class || t == Boolean.class) {
					if (!s.equals("true") && !s.equals("false")) {
						return null;
					}
					values[i] = Boolean.valueOf(s);
				} else if (t == String[].class) {
					values[i] = s.isEmpty() ? new String[0] : s.split(",");
				} else if (t == boolean[].class) {
					String[] items = s.isEmpty() ? new String[0] : s.split(",");
					boolean[] flags = new boolean[items.length];
					for (int j = 0; j < items.length; j++) {
						if (!items[j].equals("true") && !items[j].equals("false")) {
							return null;
						}
						flags[j] = Boolean.parseBoolean(items[j]);
					}
					values[i] = flags;
				} else if (t.isAssignableFrom(ArrayList.class)) {
					values[i] = new ArrayList<String>(s.isEmpty() ? Collections.<String> emptyList() : Arrays.asList(s.split(",")));
				} else if (t.isAssignableFrom(LinkedHashMap.class) || t == java.util.Properties.class) {
					Map<Object, Object> map = t == java.util.Properties.class ? new java.util.Properties() : new LinkedHashMap<Object, Object>();
					for (String pair : s.isEmpty() ? new String[0] : s.split(",(?=[^,=]+=)")) {
						int eq = pair.indexOf('=');
						if (eq < 0) {
							return null;
						}
						map.put(pair.substring(0, eq), pair.substring(eq + 1));
					}
					values[i] = map;
				} else {
					return null;
				}
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return values;
	}

	/** @return the value as text; an object without a text form of its own as its getters' values */
	static String show(Object o) throws Exception {
		if (o == null) {
			return "null";
		}
		if (o.getClass().isArray()) {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < Array.getLength(o); i++) {
				items.add(show(Array.get(o, i)));
			}
			return items.toString();
		}
		if (o instanceof Collection) {
			List<String> items = new ArrayList<String>();
			for (Object item : (Collection<?>) o) {
				items.add(show(item));
			}
			return items.toString();
		}
		if (o instanceof Map || o.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
			return String.valueOf(o);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Method m : o.getClass().getMethods()) {
			if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
					&& !Modifier.isStatic(m.getModifiers())) {
				fields.put(m.getName().substring(3), show(m.invoke(o)));
			}
		}
		return o.getClass().getSimpleName() + fields;
	}
}
