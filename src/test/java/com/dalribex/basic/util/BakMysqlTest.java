/*
 * Drives one BakMysql object through backup, listing, size, restore, delete and failure on a bad
 * database name, against the fixture data. The steps build on each other: listing, size, restore
 * and delete all use the dump made first.
 */
package com.dalribex.basic.util;

import static org.junit.jupiter.api.Assertions.*;

import com.dalribex.basic.dbsconnect.DBcon;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class BakMysqlTest {

	static String title(Statement stmt) throws Exception {
		ResultSet rs = stmt.executeQuery("select titles from t_news where rid=1");
		rs.next();
		return rs.getString(1);
	}

	@Test
	void backupListRestoreAndDelete() throws Exception {
		Fixture.load();
		BakMysql bak = new BakMysql();
		assertTrue(bak.con.isClosed());
		File folder = new File(bak.getFilePath());
		assertTrue(folder.isAbsolute(), bak.getFilePath());
		// Empties the dump folder so the count and listing below see only this test's files.
		if (folder.isDirectory()) for (File f : folder.listFiles()) f.delete();

		assertEquals("true", bak.backupMySqlToFile());
		File[] dumps = folder.listFiles();
		assertEquals(1, dumps.length);
		String name = dumps[0].getName();
		assertTrue(name.endsWith(".sql"), name);
		// The dump is read as GBK and must hold the fixture's news title.
		assertTrue(new String(Files.readAllBytes(dumps[0].toPath()), Charset.forName("gbk")).contains("律所成立十周年"));
		File older = new File(folder, "older.sql");
		Files.writeString(older.toPath(), "-- older");
		// Dated a minute earlier, so its row must come after the new dump's row.
		older.setLastModified(dumps[0].lastModified() - 60000);

		assertEquals(2, bak.files());
		String rows = bak.getFileName(1, bak.files());
		// Counts this process's open file descriptors through Linux /proc before and after
		// getFileSize, so a size call that left a file open would fail.
		int open = new File("/proc/self/fd").list().length;
		String size = bak.getFileSize(name);
		assertEquals(open, new File("/proc/self/fd").list().length);
		// Bytes divided by 1000, rounded down, plus k: 2500 bytes gives "2k".
		assertEquals(dumps[0].length() / 1000 + "k", size);
		// Each row shows the name without .sql and then the size.
		int newest = rows.indexOf("<td >" + name.substring(0, name.length() - 4) + "</td> <td  align='center'>" + size + "</td>");
		assertTrue(newest >= 0 && newest < rows.indexOf("<td >older</td>"), rows);

		try (Connection conn = new DBcon().getConnection(); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("update t_news set titles='changed' where rid=1");
			assertEquals("true", bak.restoreMysqlFromFile(name));
			// Polls up to 100 times at 100 ms, about 10 seconds, for the original title to come
			// back.
			for (int i = 0; i < 100 && !title(stmt).equals("律所成立十周年"); i++) Thread.sleep(100);
			assertEquals("律所成立十周年", title(stmt));
		}

		assertEquals("true", bak.delete(name));
		assertFalse(new File(folder, name).exists());
		// A name that climbs out of the dump folder gives "false" and the file it points at stays.
		assertEquals("false", bak.delete("../com/dalribex/basic/dbsconnect/db.properties"));
		assertTrue(new File(folder, "../com/dalribex/basic/dbsconnect/db.properties").exists());

		Field db = BakMysql.class.getDeclaredField("databaseName");
		db.setAccessible(true);
		db.set(bak, "no_such_db");
		assertEquals("false", bak.backupMySqlToFile());
		assertEquals("false", bak.restoreMysqlFromFile("older.sql"));
		// Neither failed call leaves a file behind, and older.sql is still there.
		assertArrayEquals(new String[] {"older.sql"}, folder.list());
	}
}
