/*
 * Runs the static IndexManager queries only between constructing and closing an instance, then
 * prints a breadcrumb, makes a backup and passes the count from files() into getFileName.
 */
import com.dalribex.basic.util.BakMysql;
import com.dalribex.basic.util.IndexManager;
import com.dalribex.basic.util.WebUtils;

/** 示例：从数据库生成导航、新闻列表和路径，再备份数据库并列出备份 */
public class Example {
	public static void main(String[] args) {
		IndexManager im = new IndexManager();
		System.out.println(IndexManager.getColumnList());
		// Five news rows, newest appdate first, across all sub-categories, with dates, without
		// summaries, titles cut at 20 characters.
		System.out.println(IndexManager.getList("news", "", 5, "appdate", "desc", true, false, 20, 0));
		im.close();
		System.out.println(new WebUtils().getPath("2", "list.jsp"));
		BakMysql bak = new BakMysql();
		System.out.println(bak.backupMySqlToFile());
		System.out.println(bak.files() + " 个备份：" + bak.getFileName(1, bak.files()));
	}
}
