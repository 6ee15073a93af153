package tc.bank.product;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import cn.com.agree.afa.svc.javaengine.TCResult;
import redis.clients.jedis.Jedis;

public class B_ParamMemory {
	private static final Properties SETTINGS = new Properties();

	static {
		try (InputStream in = B_ParamMemory.class.getResourceAsStream("/paramMemory.properties")) {
			SETTINGS.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 参数内存化: writes every parameter of one type from product_param into the Redis hash
	 * param:&lt;type&gt;, replacing what it held. Failures are left to the caller.
	 */
	public static TCResult B_ParamterMemory(String paramType) throws SQLException {
		Map<String, String> params = new HashMap<>();
		try (Connection db = db();
				PreparedStatement ps = db.prepareStatement("SELECT param_key, param_value FROM product_param WHERE param_type = ?")) {
			ps.setString(1, paramType);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					params.put(rs.getString(1), rs.getString(2));
				}
			}
		}
		try (Jedis redis = redis()) {
			String key = "param:" + paramType;
			redis.del(key);
			if (!params.isEmpty()) {
				redis.hset(key, params);
			}
		}
		return new TCResult(1);
	}

	/** A connection to the database that holds product_param. */
	static Connection db() throws SQLException {
		return DriverManager.getConnection(setting("jdbc.url"), setting("jdbc.user"), setting("jdbc.password"));
	}

	/** A connection to the Redis that holds the cache. */
	static Jedis redis() {
		return new Jedis(setting("redis.host"), Integer.parseInt(setting("redis.port")));
	}

	/** A setting from paramMemory.properties, or the Java system property of the same name. */
	static String setting(String name) {
		return System.getProperty(name, SETTINGS.getProperty(name));
	}
}
