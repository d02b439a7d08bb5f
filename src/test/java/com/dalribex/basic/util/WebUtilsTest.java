/*
 * Checks WebUtils breadcrumb paths and first sub-category lookup against the fixture data.
 */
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
	void pathThroughTheRootCategoryClosesEveryConnection() throws Exception {
		// A temporary root row (code 0, parent -1) makes getPath walk to the top; the settled
		// connection count must match before and after, then the row is removed.
		Fixture.exec("insert into t_type (c_code, c_belong, c_name) values (0, -1, '首页')");
		int before = Fixture.connections();
		new WebUtils().getPath("1", "list.jsp");
		assertEquals(before, Fixture.connections());
		Fixture.exec("delete from t_type where c_code=0");
	}

	@Test
	void firstSubCategoryInEitherOrder() {
		// For parent 1, asc gives the sub-category 2 and desc gives 3.
		assertEquals("2", new WebUtils().getId("1", "asc"));
		assertEquals("3", new WebUtils().getId("1", "desc"));
	}
}
