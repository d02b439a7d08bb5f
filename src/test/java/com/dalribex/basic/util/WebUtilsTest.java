package com.dalribex.basic.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WebUtilsTest {
	@BeforeAll
	static void data() throws Exception {
		Fixture.load();
	}

	@Test
	void pathLinksTheParentThenNamesTheCategory() {
		assertEquals("<a href='../wap/list.jsp?sid=1'>关于我们</a> >> 公司简介", new WebUtils().getPath("2", "list.jsp"));
	}

	@Test
	void firstSubCategoryInEitherOrder() {
		assertEquals("2", new WebUtils().getId("1", "asc"));
		assertEquals("3", new WebUtils().getId("1", "desc"));
	}
}
