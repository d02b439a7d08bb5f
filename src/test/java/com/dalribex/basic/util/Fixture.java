/*
 * Test helpers that each open a new DBcon connection and close it again: load runs fixture.sql,
 * exec runs one statement, connections reads the server's connection count.
 */
package com.dalribex.basic.util;

import com.dalribex.basic.dbsconnect.DBcon;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/** 向测试库载入 fixture.sql */
class Fixture {
	static void load() throws Exception {
		String sql = new String(Fixture.class.getResourceAsStream("/fixture.sql").readAllBytes(), StandardCharsets.UTF_8);
		try (Connection conn = new DBcon().getConnection(); Statement stmt = conn.createStatement()) {
			// Splits only where a semicolon ends a line, so each statement in fixture.sql must end
			// with ";" and a newline; blank pieces, such as the one after the last statement, are
			// skipped.
			for (String s : sql.split(";\n")) {
				if (!s.isBlank()) stmt.execute(s);
			}
		}
	}

	static void exec(String sql) throws Exception {
		try (Connection conn = new DBcon().getConnection(); Statement stmt = conn.createStatement()) {
			stmt.execute(sql);
		}
	}

	/** 服务器上稳定下来的连接数（含这次查询的）：隔 100 毫秒两次读数相同为止，最多 5 秒 */
	static int connections() throws Exception {
		int last = -1;
		for (int i = 0; i < 50; i++) {
			try (Connection conn = new DBcon().getConnection(); Statement stmt = conn.createStatement()) {
				ResultSet rs = stmt.executeQuery("show status like 'Threads_connected'");
				rs.next();
				// Column 2 of SHOW STATUS holds the value; readings 7, 6, 6 return 6 on the third
				// pass, and if no two readings in a row ever match, the 50th reading is returned.
				if (rs.getInt(2) == last) break;
				last = rs.getInt(2);
			}
			Thread.sleep(100);
		}
		return last;
	}
}
