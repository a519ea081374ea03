package infra;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ConnectionPool holds the connections to the worklink database.
 * implements singelton, the connections are opened on first getInstance.
 * url, user and password are read from the system properties worklink.db.url, worklink.db.user and worklink.db.password.
 */
public class ConnectionPool {
	private static final int MAX_CONNECTIONS = 10;
	private static ConnectionPool INSTANCE = null;
	private static BlockingQueue<Connection> connections = new LinkedBlockingQueue<Connection>();

	private ConnectionPool() throws ClassNotFoundException, SQLException {
		Class.forName("com.mysql.jdbc.Driver");
		String url = System.getProperty("worklink.db.url", "jdbc:mysql://localhost:3306/worklink?useSSL=false");
		String user = System.getProperty("worklink.db.user", "worklink");
		String password = System.getProperty("worklink.db.password", "worklink");
		for (int i = 0; i < MAX_CONNECTIONS; i++) {
			connections.add(DriverManager.getConnection(url, user, password));
		}
	}

	public static synchronized ConnectionPool getInstance() throws ClassNotFoundException, SQLException {
		if (INSTANCE == null) {
			INSTANCE = new ConnectionPool();
		}
		return INSTANCE;
	}

	/**
	 * takes a free connection, waits until one is returned when all are in use.
	 */
	public static Connection getConnection() throws InterruptedException {
		return connections.take();
	}

	public void returnConnection(Connection con) {
		connections.add(con);
	}

	/**
	 * closes the connections, the next getInstance opens new ones.
	 */
	public void closeAllConnections() throws SQLException {
		for (Connection con : connections) {
			con.close();
		}
		connections.clear();
		INSTANCE = null;
	}
}
