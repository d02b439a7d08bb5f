package com.dalribex.basic.util;

import com.dalribex.basic.dbsconnect.DBcon;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

/** 向测试库载入 fixture.sql */
class Fixture {
	static void load() throws Exception {
		String sql = new String(Fixture.class.getResourceAsStream("/fixture.sql").readAllBytes(), StandardCharsets.UTF_8);
		try (Connection conn = new DBcon().getConnection(); Statement stmt = conn.createStatement()) {
			for (String s : sql.split(";\n")) {
				if (!s.isBlank()) stmt.execute(s);
			}
		}
	}
}
