/*
 * Round-trips a userinfo through Java serialization and checks that its values and JSON text
 * survive.
 */
package com.norneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class userinfoTest {
	@Test
	void survivesSerializationAndPrintsAsJson() throws Exception {
		userinfo user = new userinfo();
		user.put("name", "张三");
		user.put("age", 30);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(user);
		}
		userinfo back = (userinfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("张三", back.get("name"));
		// The number comes back as an Integer equal to 30, not as text.
		assertEquals(30, back.get("age"));
		String json = back.toString();
		// Key order isn't assumed; only the two pairs are looked for.
		assertTrue(json.contains("\"name\":\"张三\"") && json.contains("\"age\":30"), json);
	}
}
