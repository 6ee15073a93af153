/*
 * These tests run the INITCACHE trade against the database and Redis named in B_ParamMemory's
 * settings, and check the Redis hash param:1 afterwards. Before each test, seed rewrites
 * product_param to three rows, two of type 1 and one of type 2, and puts a stale field into
 * param:1. A passing run therefore shows that the hash was replaced rather than merged. The last
 * test checks the error fields that a failed run leaves in the request dict.
 */
package tc.bank.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static tc.bank.product.B_ParamMemory.db;
import static tc.bank.product.B_ParamMemory.redis;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import Cache.INITCACHE.TINITCACHE;
import cn.com.agree.afa.svc.javaengine.EndNode;
import cn.com.agree.afa.svc.javaengine.context.JavaDict;
import redis.clients.jedis.Jedis;

public class TINITCACHETest {
	private final JavaDict req = new JavaDict();

	@Before
	public void seed() throws Exception {
		try (Connection db = db();
				PreparedStatement insert = db.prepareStatement("INSERT INTO product_param VALUES (?, ?, ?)")) {
			// Empty the table first so each test sees only the three seeded rows.
			db.createStatement().executeUpdate("DELETE FROM product_param");
			for (String[] row : new String[][] {{"1", "rate", "0.35"}, {"1", "limit", "50000"}, {"2", "fee", "3"}}) {
				for (int i = 0; i < 3; i++) {
					// JDBC parameters are 1-based. For the assertions to hold, the table's columns
					// must run type, key, value.
					insert.setString(i + 1, row[i]);
				}
				insert.executeUpdate();
			}
		}
		try (Jedis redis = redis()) {
			// The expected map in the first test has no stale field, so it only passes if the old
			// hash is deleted before the new values are written.
			redis.hset("param:1", "stale", "x");
		}
	}

	@Test
	public void writesTypeOneParamsIntoRedis() throws Exception {
		assertEquals(EndNode.NORMAL_END, new TINITCACHE(req, new JavaDict()).execute());
		try (Jedis redis = redis()) {
			assertEquals(Map.of("rate", "0.35", "limit", "50000"), redis.hgetAll("param:1"));
		}
		assertNotNull(req.getStringItem("__SCRIPT_EXECUTED_TIME__"));
	}

	@Test
	public void typeWithoutRowsLeavesNoHash() throws Exception {
		// With no type 1 rows left, the parameter map comes back empty, so no hset follows the
		// delete.
		try (Connection db = db(); PreparedStatement delete = db.prepareStatement("DELETE FROM product_param WHERE param_type = ?")) {
			delete.setString(1, "1");
			delete.executeUpdate();
		}
		assertEquals(EndNode.NORMAL_END, new TINITCACHE(req, new JavaDict()).execute());
		try (Jedis redis = redis()) {
			assertFalse(redis.exists("param:1"));
		}
	}

	@Test
	public void redisFailureEndsAbnormallyWithGlobalError() throws Exception {
		// Port 0 asks the system for a free port. Closing the socket leaves a port nothing listens
		// on, so the Redis connection fails. setting() reads system properties ahead of the file,
		// so this value wins.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("redis.port", String.valueOf(free.getLocalPort()));
		}
		try {
			assertEquals(EndNode.EXCEPTION_END, new TINITCACHE(req, new JavaDict()).execute());
		} finally {
			// Clear the property in finally so later tests reach the real Redis.
			System.clearProperty("redis.port");
		}
		assertEquals("E", req.getStringItem("p_excptype"));
		assertEquals("ACMP0E001", req.getStringItem("p_ret_code"));
		assertFalse(req.getStringItem("p_ret_desc", "").isEmpty());
	}
}
