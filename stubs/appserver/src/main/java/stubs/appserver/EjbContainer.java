/*
 * Runs every bean as one shared instance without pooling, transactions or security, and local
 * bindings hold the bean object itself, so calls pass through no container interception.
 */
package stubs.appserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBContext;
import javax.ejb.Remote;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the server's EJB container: reads each module's META-INF/ejb-jar.xml and
 * META-INF/ibm-ejb-jar-bnd.xml, creates one instance of each session bean and message-driven
 * bean, injects @EJB and @Resource fields, calls @PostConstruct, binds session beans under their
 * binding names and attaches each message-driven bean to its destination. A binding of a remote
 * interface (@Remote) is the bean's remote view: what its calls return comes back as a copy, as the
 * server's remote calls hand results back serialized.
 */
public class EjbContainer {

	static class Bean {
		String name;
		String className;
		boolean messageDriven;
		Map<String, String> activation = new LinkedHashMap<String, String>();
		List<String> bindings = new ArrayList<String>();
		/** binding name to the interface bound there */
		Map<String, String> interfaces = new LinkedHashMap<String, String>();
		String destinationBinding;
		Object instance;
	}

	private final ConnectionFactory factory;

	private final ClassLoader loader;

	private final List<Bean> beans = new ArrayList<Bean>();

	private final List<Connection> connections = new ArrayList<Connection>();

	private final List<String> report = new ArrayList<String>();

	public EjbContainer(ConnectionFactory factory, ClassLoader loader) {
		this.factory = factory;
		this.loader = loader;
	}

	public List<String> getReport() {
		return report;
	}

	public void deployAll() throws Exception {
		for (URL url : Collections.list(loader.getResources("META-INF/ejb-jar.xml"))) {
			read(url);
		}
		for (Bean b : beans) {
			b.instance = Class.forName(b.className, true, loader).getDeclaredConstructor().newInstance();
		}
		InitialContext ic = new InitialContext();
		for (Bean b : beans) {
			// the local views first: a remote view takes the plain name after them
			for (String binding : b.bindings) {
				if (binding.startsWith("ejblocal:")) {
					ic.rebind(binding, b.instance);
				}
			}
			for (String binding : b.bindings) {
				if (!binding.startsWith("ejblocal:")) {
					ic.rebind(binding, view(b, binding));
				}
			}
		}
		for (Bean b : beans) {
			inject(b.instance);
			postConstruct(b.instance);
		}
		for (Bean b : beans) {
			if (b.messageDriven) {
				attach(ic, b);
			} else {
				report.add("session bean " + b.name + " bound at " + b.bindings);
			}
		}
	}

	private void read(URL ejbJar) throws Exception {
		Document dd = parse(ejbJar);
		String base = ejbJar.toString();
		Document bnd = parse(new URL(base.substring(0, base.length() - "ejb-jar.xml".length()) + "ibm-ejb-jar-bnd.xml"));
		for (String kind : new String[] { "session", "message-driven" }) {
			NodeList nodes = dd.getElementsByTagName(kind);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				Bean b = new Bean();
				b.name = text(e, "ejb-name");
				b.className = text(e, "ejb-class");
				b.messageDriven = kind.equals("message-driven");
				NodeList props = e.getElementsByTagName("activation-config-property");
				for (int j = 0; j < props.getLength(); j++) {
					Element p = (Element) props.item(j);
					b.activation.put(text(p, "activation-config-property-name"), text(p, "activation-config-property-value"));
				}
				if (bnd != null) {
					NodeList binds = bnd.getElementsByTagName(kind);
					for (int j = 0; j < binds.getLength(); j++) {
						Element be = (Element) binds.item(j);
						if (!b.name.equals(be.getAttribute("name"))) {
							continue;
						}
						NodeList ifs = be.getElementsByTagName("interface");
						for (int k = 0; k < ifs.getLength(); k++) {
							b.bindings.add(((Element) ifs.item(k)).getAttribute("binding-name"));
							b.interfaces.put(((Element) ifs.item(k)).getAttribute("binding-name"), ((Element) ifs.item(k)).getAttribute("class"));
						}
						if (be.hasAttribute("simple-binding-name")) {
							b.bindings.add(be.getAttribute("simple-binding-name"));
						}
						NodeList jca = be.getElementsByTagName("jca-adapter");
						if (jca.getLength() > 0) {
							b.destinationBinding = ((Element) jca.item(0)).getAttribute("destination-binding-name");
						}
					}
				}
				beans.add(b);
			}
		}
	}

	/** What is bound at the binding: the bean, or its remote view for a remote interface. */
	private Object view(Bean b, String binding) throws ClassNotFoundException {
		String name = b.interfaces.get(binding);
		Class<?> iface = name != null && name.length() > 0 ? Class.forName(name, false, loader) : null;
		if (iface == null || !iface.isAnnotationPresent(Remote.class)) {
			return b.instance;
		}
		final Object bean = b.instance;
		return Proxy.newProxyInstance(loader, new Class<?>[] { iface }, (proxy, m, args) -> {
			try {
				// Only the result is copied: arguments reach the bean as the caller's own objects,
				// where EJB remote calls pass them by value as well.
				return copy(m.invoke(bean, args));
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		});
	}

	/** A serialized copy of the value; the value itself when it does not serialize. */
	private Object copy(Object value) {
		if (!(value instanceof Serializable)) {
			return value;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					try {
						return Class.forName(desc.getName(), false, loader);
					} catch (ClassNotFoundException e) {
						return super.resolveClass(desc);
					}
				}
			};
			return in.readObject();
		} catch (Exception e) {
			return value;
		}
	}

	private static Document parse(URL url) {
		try {
			InputStream in = url.openStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static String text(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}

	/** Injects @EJB and @Resource fields of the object and its superclasses. */
	public void inject(Object target) throws Exception {
		InitialContext ic = new InitialContext();
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Object value = null;
				EJB ejb = f.getAnnotation(EJB.class);
				Resource res = f.getAnnotation(Resource.class);
				if (ejb != null) {
					value = lookup(ic, first(ejb.lookup(), ejb.mappedName()));
					for (Bean b : beans) {
						if (value == null && !b.messageDriven && (ejb.beanName().length() == 0 ? f.getType().isInstance(b.instance) : ejb.beanName().equals(b.name))) {
							value = b.instance;
						}
					}
				} else if (res != null) {
					String name = first(res.lookup(), first(res.mappedName(), res.name()));
					value = lookup(ic, name);
					if (value == null && DataSource.class.isAssignableFrom(f.getType())) {
						value = lookup(ic, "jdbc/ibmse");
					} else if (value == null && ConnectionFactory.class.isAssignableFrom(f.getType())) {
						value = factory;
					} else if (value == null && EJBContext.class.isAssignableFrom(f.getType())) {
						// Every method of this context returns null, so getCallerPrincipal gives
						// null and a method with a primitive result, such as getRollbackOnly,
						// throws NullPointerException.
						value = Proxy.newProxyInstance(loader, new Class<?>[] { f.getType() }, (proxy, m, args) -> null);
					}
				}
				if (value != null) {
					f.setAccessible(true);
					f.set(target, value);
				} else if (ejb != null || res != null) {
					// An unresolved reference only adds this warning and leaves the field unset,
					// where a Java EE container fails the deployment.
					report.add("warning: nothing to inject into " + c.getName() + "." + f.getName());
				}
			}
		}
	}

	private static String first(String a, String b) {
		return a != null && a.length() > 0 ? a : b;
	}

	private static Object lookup(InitialContext ic, String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		try {
			return ic.lookup(name);
		} catch (NamingException e) {
			return null;
		}
	}

	private static void postConstruct(Object target) throws Exception {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(PostConstruct.class)) {
					m.setAccessible(true);
					m.invoke(target);
				}
			}
		}
	}

	private void attach(InitialContext ic, Bean b) throws Exception {
		boolean queue = "javax.jms.Queue".equals(b.activation.get("destinationType"));
		String physical = b.activation.get("destination");
		Destination dest = null;
		if (physical == null && b.destinationBinding != null) {
			Object bound = lookup(ic, b.destinationBinding);
			if (bound instanceof Destination) {
				dest = (Destination) bound;
			} else {
				physical = b.destinationBinding.startsWith("jms/") ? b.destinationBinding.substring(4) : b.destinationBinding;
			}
		}
		if (dest == null) {
			if (physical == null) {
				physical = b.name;
			}
			dest = queue ? new ActiveMQQueue(physical) : new ActiveMQTopic(physical);
			if (b.destinationBinding != null) {
				ic.rebind(b.destinationBinding, dest);
			}
		}
		Connection con = factory.createConnection();
		Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = session.createConsumer(dest, b.activation.get("messageSelector"));
		final MessageListener mdb = (MessageListener) b.instance;
		consumer.setMessageListener(new MessageListener() {
			public void onMessage(Message message) {
				Thread t = Thread.currentThread();
				ClassLoader old = t.getContextClassLoader();
				t.setContextClassLoader(loader);
				try {
					mdb.onMessage(message);
				} catch (RuntimeException | Error e) {
					// A bean's runtime exception or error is only printed and the message counts
					// as delivered, whereas under a container-managed transaction a container
					// rolls back and redelivers it.
					e.printStackTrace();
				} finally {
					t.setContextClassLoader(old);
				}
			}
		});
		con.start();
		connections.add(con);
		report.add("message-driven bean " + b.name + " on " + (queue ? "queue " : "topic ") + dest);
	}

	public void stop() {
		for (Connection c : connections) {
			try {
				c.close();
			} catch (Exception e) {
				// broker already down
			}
		}
		connections.clear();
	}
}
