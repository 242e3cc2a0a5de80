package stubs.appserver;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.naming.InitialContext;

/**
 * Stand-in for the application server's remote access to enterprise beans (the server's own
 * protocol is not rebuilt): a client calls a bean bound in the server's JNDI through a proxy of the
 * bean's remote interface; each call goes as an object message (binding name, method name,
 * parameter types, arguments) to the queue se.remote.invoke on the server's broker, the server calls
 * the bean and answers with the result, or the exception the bean threw, on the call's reply queue.
 * Arguments and results travel serialized.
 */
public class RemoteAccess {

	public static final String QUEUE = "se.remote.invoke";

	private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();

	static {
		for (Class<?> c : new Class<?>[] { int.class, long.class, boolean.class, double.class, float.class, short.class, byte.class, char.class }) {
			PRIMITIVES.put(c.getName(), c);
		}
	}

	private Connection connection;

	/** Answers the calls of remote clients with the beans bound in this JVM's JNDI. */
	public void serve(ConnectionFactory factory, final ClassLoader loader) throws JMSException {
		connection = factory.createConnection();
		final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		final MessageProducer replies = session.createProducer(null);
		MessageConsumer calls = session.createConsumer(session.createQueue(QUEUE));
		calls.setMessageListener(message -> {
			Thread t = Thread.currentThread();
			ClassLoader old = t.getContextClassLoader();
			t.setContextClassLoader(loader);
			Serializable result;
			boolean failed = false;
			try {
				Object[] call = (Object[]) ((ObjectMessage) message).getObject();
				String[] typeNames = (String[]) call[2];
				Class<?>[] types = new Class<?>[typeNames.length];
				for (int i = 0; i < types.length; i++) {
					types[i] = PRIMITIVES.containsKey(typeNames[i]) ? PRIMITIVES.get(typeNames[i]) : Class.forName(typeNames[i], false, loader);
				}
				Object bean = new InitialContext().lookup((String) call[0]);
				Method m = bean.getClass().getMethod((String) call[1], types);
				result = (Serializable) m.invoke(bean, (Object[]) call[3]);
			} catch (InvocationTargetException e) {
				result = e.getTargetException();
				failed = true;
			} catch (Exception e) {
				result = e;
				failed = true;
			} finally {
				t.setContextClassLoader(old);
			}
			try {
				ObjectMessage reply = session.createObjectMessage(result);
				reply.setBooleanProperty("failed", failed);
				reply.setJMSCorrelationID(message.getJMSMessageID());
				replies.send(message.getJMSReplyTo(), reply);
			} catch (JMSException e) {
				e.printStackTrace();
			}
		});
		connection.start();
	}

	public void stop() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (JMSException e) {
			// broker already down
		}
	}

	/**
	 * @return a proxy of the remote interface whose calls go to the bean bound at jndiName on the
	 *         server of the connection (which must be started)
	 */
	public static <T> T lookup(final Connection connection, final String jndiName, Class<T> remoteInterface) {
		return remoteInterface.cast(Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class<?>[] { remoteInterface }, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("toString") ? jndiName : m.invoke(jndiName, args);
			}
			String[] types = new String[m.getParameterTypes().length];
			for (int i = 0; i < types.length; i++) {
				types[i] = m.getParameterTypes()[i].getName();
			}
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			try {
				TemporaryQueue replyTo = session.createTemporaryQueue();
				ObjectMessage call = session.createObjectMessage(new Object[] { jndiName, m.getName(), types, args != null ? args : new Object[0] });
				call.setJMSReplyTo(replyTo);
				session.createProducer(session.createQueue(QUEUE)).send(call);
				Message reply = session.createConsumer(replyTo).receive(120000);
				if (reply == null) {
					throw new IllegalStateException("no answer from the server to " + jndiName + "." + m.getName());
				}
				Object result = ((ObjectMessage) reply).getObject();
				if (reply.getBooleanProperty("failed")) {
					throw (Throwable) result;
				}
				return result;
			} finally {
				session.close();
			}
		}));
	}
}
