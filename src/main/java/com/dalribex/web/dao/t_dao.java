/*
 * Reads one column of the first matching row through a new connection for each call, binding the
 * caller's values to the ? marks in the where text.
 */
package com.dalribex.web.dao;

import com.dalribex.basic.dbsconnect.DBcon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class t_dao {

	/**
	 * 取表中符合条件的第一行的某列值
	 * @param table 表名
	 * @param where 条件，由调用者给出，值用 ? 占位，如 "rid=?"
	 * @param column 列名
	 * @param params 依次填入 ? 的值
	 * @return 列值，没有符合的行时为 ""
	 */
	public String getValue(String table, String where, String column, Object... params) {
		String value = "";
		Connection conn = null;
		try {
			conn = new DBcon().getConnection();
			// Table, column and where text go into the SQL exactly as given; only params are
			// bound.
			PreparedStatement stmt = conn.prepareStatement("select " + column + " from " + table + " where " + where);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1, so params[0] fills the first ?.
				stmt.setObject(i + 1, params[i]);
			}
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				value = rs.getString(1);
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			try {
				// Runs even when no connection was obtained; any error here is ignored and value
				// is returned, still "" after a failure.
				conn.close();
			} catch (Exception e) {
			}
		}
		return value;
	}
}
