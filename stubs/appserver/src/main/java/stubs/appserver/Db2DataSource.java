package stubs.appserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Stand-in for the DB2 server behind jdbc/ibmse: H2 in DB2 mode. The DB2 statements H2 does not
 * parse are handed on in H2's words (SET CURRENT SCHEMA becomes SET SCHEMA; TIMESTAMP(GENERATE_UNIQUE()),
 * the UTC time, and CURRENT TIMEZONE, the local offset from it, become H2 expressions of the same
 * values); the code's SQL stays.
 */
public class Db2DataSource implements DataSource {

	private final JdbcDataSource h2 = new JdbcDataSource();

	public void setURL(String url) {
		h2.setURL(url);
	}

	/** The current time in UTC, as DB2's TIMESTAMP(GENERATE_UNIQUE()) gives it. */
	private static final String UTC_NOW = "CAST(CURRENT_TIMESTAMP AT TIME ZONE 'UTC' AS TIMESTAMP)";

	static String dialect(String sql) {
		return sql.replaceFirst("(?i)^\\s*SET\\s+CURRENT\\s+SCHEMA\\b", "SET SCHEMA")
				.replaceAll("(?i)\\bTIMESTAMP\\s*\\(\\s*GENERATE_UNIQUE\\s*\\(\\s*\\)\\s*\\)", UTC_NOW)
				.replaceAll("(?i)\\bCURRENT\\s+TIMEZONE\\b", "(LOCALTIMESTAMP - " + UTC_NOW + ")");
	}

	public Connection getConnection() throws SQLException {
		return (Connection) wrap(h2.getConnection(), Connection.class);
	}

	public Connection getConnection(String user, String password) throws SQLException {
		return (Connection) wrap(h2.getConnection(user, password), Connection.class);
	}

	private static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(Db2DataSource.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (args != null && args.length > 0 && args[0] instanceof String && !m.getName().startsWith("set") && !m.getName().startsWith("get")) {
					args[0] = dialect((String) args[0]);
				}
				try {
					Object result = m.invoke(target, args);
					return m.getName().equals("createStatement") ? wrap(result, Statement.class) : result;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	public PrintWriter getLogWriter() throws SQLException {
		return h2.getLogWriter();
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		h2.setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		h2.setLoginTimeout(seconds);
	}

	public int getLoginTimeout() throws SQLException {
		return h2.getLoginTimeout();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return h2.getParentLogger();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return h2.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return h2.isWrapperFor(iface);
	}
}
