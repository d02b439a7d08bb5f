/*
 * Opens a JDBC connection from the URL, user and password in db.properties, which is read again on
 * every call; any failure is printed and gives null, so callers must check for it.
 */
package com.dalribex.basic.dbsconnect;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * 数据库连接，配置取自同目录的 db.properties（connection、user、password）
 */
public class DBcon {

	public Connection getConnection() {
		Connection conn = null;
		try {
			Properties config = new Properties();
			// A relative name, so the file is looked up beside this class in its package.
			InputStream in = DBcon.class.getResourceAsStream("db.properties");
			config.load(in);
			in.close();
			conn = DriverManager.getConnection(config.getProperty("connection"),
					config.getProperty("user"), config.getProperty("password"));
		} catch (Exception e) {
			System.out.println(e);
		}
		return conn;
	}
}
