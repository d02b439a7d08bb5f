/*
 * Checks Directory.getDirectory on a temporary folder holding one subfolder and one file,
 * capturing System.out as UTF-8 to see what it prints.
 */
package com.dalribex.basic.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryTest {
	@TempDir
	Path dir;

	@Test
	void listsAnExistingFolderAndReportsAMissingOne() throws Exception {
		new File(dir.toFile(), "sub").mkdir();
		new File(dir.toFile(), "a.txt").createNewFile();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Put back in finally so a failed assertion doesn't leave System.out redirected.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			assertEquals("true", new Directory().getDirectory(dir.toString()));
			assertEquals("flase", new Directory().getDirectory(dir.resolve("missing").toString()));
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		// Subfolders are printed after 目录: and files after 文件：, with a full-width colon for files.
		assertTrue(text.contains("目录:sub"), text);
		assertTrue(text.contains("文件：a.txt"), text);
		assertTrue(text.contains("没有找到"), text);
	}
}
