/*
 * Checks IndexManager's HTML and id output against the fixture data, with one shared instance
 * opened after loading the fixture and closed after all tests. The static query methods are called
 * while that instance is open. hotWords changes the row it reads, and closeEndsTheConnection
 * replaces the shared instance.
 */
package com.dalribex.basic.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IndexManagerTest {
	static IndexManager im;

	@BeforeAll
	static void open() throws Exception {
		Fixture.load();
		im = new IndexManager();
	}

	@AfterAll
	static void end() {
		im.close();
	}

	@Test
	void stringIsStrippedAndCut() {
		// The 公司简介 text under about, cut to 4 characters followed by ....
		assertEquals("我们是一...", IndexManager.getString("about", "公司简介", 4));
	}

	@Test
	void subCategoryLinks() {
		assertEquals("<li><a href='/about/list.jsp?c=2'>公司简介</a></li>\n<li><a href='/about/list.jsp?c=3'>团队</a></li>\n",
				IndexManager.getColumnList("about", ""));
	}

	@Test
	void navigationWithScript() {
		String nav = IndexManager.getColumnList();
		// Top-level entries link to their folder and carry it as id; after them comes a script
		// filling str with the folder names, index first.
		assertTrue(nav.startsWith("<li><a href='/about/' id='about'>关于我们</a></li>\n<li><a href='/news/' id='news'>新闻中心</a></li>\n"), nav);
		assertTrue(nav.contains("str[0]='index';\nstr[1]='about'\nstr[2]='news'\nstr[3]='breach'\n"), nav);
		assertTrue(nav.endsWith("</script>"), nav);
	}

	@Test
	void newsListWithDateAndSummary() {
		// Titles and summaries are cut to 4 characters only when longer: 新法解读 has exactly 4 and
		// gets no ..., while 律所成立十周年 becomes 律所成立.... The date follows two &nbsp; in brackets, and
		// desc on appdate puts id 2 first.
		assertEquals("<li><a href='/news/showinfo.jsp?id=2'>新法解读&nbsp;&nbsp;[2026-02-03]<div>行业新闻...</div></a></li>\n"
				+ "<li><a href='/news/showinfo.jsp?id=1'>律所成立...&nbsp;&nbsp;[2026-01-02]<div>今天庆祝...</div></a></li>\n",
				IndexManager.getList("news", "", 10, "appdate", "desc", true, true, 4, 4));
	}

	@Test
	void plainNewsListOfOneSubCategory() {
		// Limited to one sub-category; RID in upper case is accepted as the order column.
		assertEquals("<li><a href='/news/showinfo.jsp?id=1'>律所成立十周年</a></li>\n",
				IndexManager.getList("news", "公司新闻", 10, "RID", "asc", false, false, 20, 0));
	}

	@Test
	void unknownOrderIsRefused() {
		// An order column or direction not accepted as given yields an empty string.
		assertEquals("", IndexManager.getList("news", "", 10, "rid;drop table t_news", "", false, false, 20, 0));
		assertEquals("", IndexManager.getList("news", "", 10, "rid", "desc,rid", false, false, 20, 0));
	}

	@Test
	void pictureList() {
		// Arguments 60 and 80 become the image height and width.
		assertEquals("<li><a href='/products/showinfo.jsp?id=1'><img src='/upload/a.jpg' height='60' width='80' title='合同审查' border='0' />"
				+ "</a><p class='title'><a href='/products/showinfo.jsp?id=1'>合同审查&nbsp;&nbsp;[2026-01-05]</a></p></li>\n",
				IndexManager.getPicList("products", "", 10, "rid", "desc", true, 10, 60, 80, 0));
	}

	@Test
	void categoryIds() {
		// An unknown sub-category name gives "1".
		assertEquals("2", IndexManager.getContentId("about", "公司简介"));
		assertEquals("1", IndexManager.getContentId("about", "没有"));
		assertEquals("1", IndexManager.getId("about", "公司简介"));
		// An empty sub-category gives 11,12,10 here, and naming 公司新闻 narrows it to 11,10.
		assertEquals("11,12,10", IndexManager.getIds("news", ""));
		assertEquals("30", IndexManager.getIds("contact", ""));
		assertEquals("11,10", IndexManager.getIds("news", "公司新闻"));
	}

	@Test
	void siteTexts() {
		assertEquals("某某律师事务所", im.getTitle());
		assertEquals("版权所有", im.getFootInformation());
		assertEquals("<p>电话：010-1234</p>", im.getContact());
	}

	@Test
	void friendLinks() {
		assertEquals("<li><a href='http://a.example/'>友情链接</a></li>", im.getFriendlink());
	}

	@Test
	void latestProductHeadingShowsItsName() {
		assertEquals("<h6>法律顾问年度服务计划...</h6><ul><li><strong> 产品型号：</strong>B-200</li>"
				+ "<li><strong>市场价：</strong>1999元</li><li><strong>介绍：</strong>一年期法律顾问服务</li></ul>",
				im.getProductLast());
	}

	@Test
	void hotWords() throws Exception {
		assertEquals("<a  href=\"/products/index.jsp?hotword=合同\">合同</a><a  href=\"/products/index.jsp?hotword=诉讼\">诉讼</a>",
				im.hotWordsStr());
		// With the hot-word text of code 40 set to null the result is empty; the change stays for
		// later tests in this class, since the fixture is loaded only once.
		Fixture.exec("update t_type set c_content=null where c_code=40");
		assertEquals("", im.hotWordsStr());
	}

	@Test
	void faqAndNotice() {
		assertEquals("<p><a href=\"/news/list.jsp?c=41\">FAQ</a></p><p><a href=\"/news/list.jsp?c=42\">公告</a></p>", im.getFAQAndGGId());
	}

	@Test
	void branchOffices() {
		assertEquals("<li><a href=\"/breach/item.jsp?c=51\">北京分所</a></li>", im.getBreach());
	}

	@Test
	void anotherRequestClosingItsManagerLeavesThisOneOpen() throws Exception {
		// A manager created and closed on another thread doesn't close the one this thread uses.
		Thread other = new Thread(() -> new IndexManager().close());
		other.start();
		other.join();
		assertEquals("某某律师事务所", im.getTitle());
	}

	@Test
	void closeEndsTheConnection() {
		// After close, queries give an empty string; the shared instance is replaced so tests that
		// run later still work.
		im.close();
		assertEquals("", im.getTitle());
		im = new IndexManager();
		assertEquals("某某律师事务所", im.getTitle());
	}
}
