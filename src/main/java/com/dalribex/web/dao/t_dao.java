package com.dalribex.web.dao;

import com.dalribex.basic.dbsconnect.DBcon;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class t_dao {

	/**
	 * 取表中符合条件的第一行的某列值
	 * @param table 表名
	 * @param where 条件，由调用者给出，如 "rid=1"
	 * @param column 列名
	 * @return 列值，没有符合的行时为 ""
	 */
	public String getValue(String table, String where, String column) {
		String value = "";
		Connection conn = null;
		try {
			conn = new DBcon().getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select " + column + " from " + table + " where " + where);
			if (rs.next()) {
				value = rs.getString(1);
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		return value;
	}
}
