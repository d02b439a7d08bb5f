/*
 * Builds HTML fragments for site pages from database rows: main navigation with a highlighting
 * script, second-level category links, news and product lists, text summaries, friendly links,
 * contact text, footer and the newest product. The constructor opens a connection through DBcon,
 * creates a Statement from it and stores both in thread-local slots. Every static or instance
 * method run later on the same thread reuses those objects, so an instance must be constructed on
 * a thread before its queries. Category ids come from getId, getContentId and getIds and feed the
 * list builders, while orderBy checks sort input against table metadata. close() releases the
 * calling thread's statement and connection.
 */
package com.dalribex.basic.util;

import com.dalribex.basic.dbsconnect.DBcon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class IndexManager {
    // 每个线程（即每个请求）各用自己的连接和语句
    private static ThreadLocal<Connection> conn=new ThreadLocal<Connection>();
    private static ThreadLocal<Statement> stmt=new ThreadLocal<Statement>();

    /**
     * 构造函数，初始化
     */
    public IndexManager() {
        // The statement is made from the connection just stored, so this order is required; if
        // creation fails the error is printed and stmt keeps whatever value it already had on this
        // thread.
        DBcon dba = new DBcon();
        conn.set(dba.getConnection());
        try {
            stmt.set(conn.get().createStatement());
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    /**
     * 根据SQL查询并返回内容
     * @param alias 分类别名
     * @param title 标题
     * @param length 内容长度
     * @return 内容
     */
    public static String getString(String alias,String title,int length){
        String sql = null;
        ResultSet rs = null;
        String content = "";
        try {
            // Resolves to the child category named title under alias when one exists, otherwise to
            // the alias's own top-level category.
            String contentId = getContentId(alias,title);
            sql = "select c_content from t_type where c_code=?";
            PreparedStatement ps = conn.get().prepareStatement(sql);
            ps.setString(1, contentId);
            rs = ps.executeQuery();
            if (rs.next()) {
                content = rs.getString("c_content");
                // Tags are stripped before measuring, so the limit counts visible text: "<p>Hello
                // world</p>" with length 5 becomes "Hello world", then "Hello...".
                content = content.replaceAll("<[^>]*>","");
                if (content.length() > length) {
                    content = content.substring(0,length)+"...";
                    // A '<' with no closing '>' survives the strip; everything from it onward, the
                    // ellipsis included, is dropped.
                    if (content.indexOf("<") != -1) content = content.substring(0,content.indexOf("<"));
                }
            }
            ps.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		// Empty when no row matches or any step throws.
		return content;
    }
    /**
     * 根据分类别名获取二级分类列表
     * @param alias 分类别名
     * @param title 标题
     * @return 二级分类列表
     */
    public static String getColumnList(String alias,String title){
        String sql = null;
        ResultSet rs = null;
        String columnList = "";
        try {
            // Only the top-level category id is used; getId ignores title.
            String belongId = getId(alias,title);
            sql = "select * from t_type where c_belong=?";
            PreparedStatement ps = conn.get().prepareStatement(sql);
            ps.setString(1, belongId);
            rs = ps.executeQuery();
            while (rs.next()) {
                String id = rs.getString("c_code");
                String sonName = rs.getString("c_name");
                // For alias "news", child code "12" and name "A" this yields <li><a
                // href='/news/list.jsp?c=12'>A</a></li>.
                columnList += "<li><a href='/" + alias + "/list.jsp?c=" + id +
                              "'>" + sonName + "</a></li>\n";
            }
            ps.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		return columnList;
    }
    /**
     * 获取一级分类列表作为主导航
     * @return 设置主导航状态脚本以及columnList返回为导航代码
     */
    public static String getColumnList(){
        String sql = null;
        ResultSet rs = null;
        String columnList = "";
        String nav = "";
        // Starts at 1 because slot 0 of the generated script array holds 'index'.
        int n = 1;
        try {
            sql = "select * from t_type where c_zhudaohang='1' ";
            rs = stmt.get().executeQuery(sql);
            while (rs.next()) {
                String title = rs.getString("c_name");
                String alias = rs.getString("c_alias");
                // The anchor id equals the alias so the script below can find it with
                // getElementById.
                columnList += "<li><a href='/" + alias + "/' id='"+alias+"'>" +
                              title + "</a></li>\n";
                // With aliases 'news' then 'products', nav holds str[1]='news' and
                // str[2]='products'.
                nav +="str["+n+"]='"+alias+"'\n";
                n++;
            }
		} catch (Exception e) {
		    e.printStackTrace();
		}
        // The script cuts the page URL after its last '/' and gives class 'current' to each anchor
        // whose alias occurs in that prefix; if none matched it marks the element with id 'index'.
        // The script's try/catch ignores a failed lookup, which also ends the loop.
        nav = "<script>\n" +
              "var curl = document.location.href;\n"+
              "curl = curl.substring(0,curl.lastIndexOf('/')+1);\n" +
              "var str = new Array();\nstr[0]='index';\n"+
              nav+
              "var j = 0;\n" +
              "try {\n" +
              "	for (var i =0;i<str.length;i++)\n" +
              "	{\n" +
              "		if (curl.indexOf(str[i])>-1)\n" +
              "		{\n" +
              "			document.getElementById(str[i]).className =" +
              " 'current';\n" +
              "			j++;\n" +
              "		}\n" +
              "	}\n" +
              "} catch (e){\n" +
              "} \n" +
              "if(j==0)document.getElementById(str[0]).className = 'current';" +
              "\n</script>";
        // The script is built outside the try, so it is appended even when the query failed.
        return columnList+=nav;
    }

    /**
     *
     * @param type 分类别名
     * @param sonType 二级分类标题，如果不指定则全部包含
     * @param size 显示数量
     * @param column 排序字段
     * @param sort 排序规则，升序还是降序
     * @param addDate 是否在标题后加录入日期
     * @param addShortContent 是否加摘要
     * @param titleLenght 标题限制长度
     * @param shortContentLength 摘要长度
     * @return 以列表代码返回
     */
    public static String getList(String type,String sonType,int size,
                                 String column,String sort,
                                 boolean addDate,
                                 boolean addShortContent,
                                 int titleLenght,
                                 int shortContentLength
                                 ){
        String sql = null;
        ResultSet rs = null;
        String list = "";
        try {
            // ctype must be one of the comma-separated ids from getIds, rows with enable 255 are
            // left out, orderBy supplies a checked column and direction, and size is the LIMIT row
            // count from offset 0.
            sql = "select * from t_news where  ctype in("+getIds(type,sonType)+") and enable<>255 order by " +
                  orderBy("t_news",column,sort)+" limit 0,"+size;
            rs = stmt.get().executeQuery(sql);
            while (rs.next()) {
                String id = rs.getString("rid");
                String title = rs.getString("titles");
                String shortContent = "";
                String date = "";
                // A 12-character title with titleLenght 10 keeps its first 10 characters plus
                // "...".
                if (title.length() > titleLenght) title = title.substring(0,titleLenght)+"...";
                if (addShortContent) {
                    shortContent = rs.getString("contents");
                    shortContent = shortContent.replaceAll("<[^>]*>","");
                    if (shortContent.length() > shortContentLength) {
                        shortContent = shortContent.substring(0,shortContentLength)+"...";
                    }
                    shortContent = "<div>"+shortContent+"</div>";
                }
                // The first ten characters of appdate go in brackets after two non-breaking
                // spaces; a shorter value throws, and the outer catch returns the items built so
                // far.
                if (addDate) date = "&nbsp;&nbsp;["+
                                    rs.getString("appdate").substring(0,10)+"]";
                // The path uses type, the alias passed in, not the row's own category.
                list += "<li><a href='/" + type + "/showinfo.jsp?id=" + id + "'>" + title + date +
                        shortContent + "</a></li>\n";
            }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return list;
    }

    /**
     *获取有图片的产品列表，适用于产品栏目
     * @param type 分类别名
     * @param sonType 二级分类标题，如果不指定则全部包含
     * @param size 显示数量
     * @param column 排序字段
     * @param sort 排序规则，升序还是降序
     * @param addDate 是否在标题后加录入日期
     * @param titleLenght 标题限制长度
     * @param imageHeight 图片高度
     * @param imageWidth 图片宽度
     * @param imageBorder 图片边框
     * @return 以列表代码返回包含图片
     */
    public static String getPicList(String type,String sonType,int size,
                                 String column,String sort,
                                 boolean addDate,
                                 int titleLenght,
                                 int imageHeight,int imageWidth,
                                 int imageBorder
                                 ){
        String sql = null;
        ResultSet rs = null;
        String picList = "";
        try {
            // Same filter and ordering as getList but on t_product, and pic_small must be
            // non-empty so each item has an image.
            sql = "select * from t_product where  ctype in("+getIds(type,sonType)+") and pic_small<>'' and enable<>255 order by " +
                  orderBy("t_product",column,sort)+" limit 0,"+size;
            rs = stmt.get().executeQuery(sql);
            while (rs.next()) {
                String id = rs.getString("rid");
                String title = rs.getString("titles");
                String date = "";
                String image = rs.getString("pic_small");
                if (title.length() > titleLenght) title = title.substring(0,titleLenght)+"...";
                if (addDate) date = "&nbsp;&nbsp;["+
                                    rs.getString("appdate").substring(0,10)+"]";
                // Each item holds an image link and a separate title link to the same detail page;
                // the truncated title also fills the image's title attribute.
                picList += "<li><a href='/" + type + "/showinfo.jsp?id=" + id +
                           "'><img src='" + image + "' height='" + imageHeight +
                           "' width='" + imageWidth + "' title='" + title +
                           "' border='" + imageBorder + "' /></a><p class='title'><a href='/" +
                           type + "/showinfo.jsp?id=" + id + "'>" + title +
                           date + "</a></p></li>\n";
            }
		} catch (Exception e) {
		    e.printStackTrace();
		}

		return picList;
    }

    /**
     * Checks ORDER BY input before it is concatenated into SQL: sort must be blank, asc or desc in
     * any case, and column must match a column that the connection's metadata lists for table. The
     * metadata's spelling is returned, so (t_news, " RID ", "DESC") gives "rid DESC" when rid is
     * listed.
     */
    private static String orderBy(String table, String column, String sort) throws SQLException {
        String direction = sort == null ? "" : sort.trim();
        if (!"".equals(direction) && !"asc".equalsIgnoreCase(direction) && !"desc".equalsIgnoreCase(direction)) {
            throw new SQLException("Invalid sort: " + sort);
        }
        String wanted = column == null ? "" : column.trim();
        ResultSet columns = conn.get().getMetaData().getColumns(null, null, table, null);
        try {
            while (columns.next()) {
                String name = columns.getString("COLUMN_NAME");
                if (name != null && name.equalsIgnoreCase(wanted)) {
                    return name + " " + direction;
                }
            }
        } finally {
            // In finally so the early return inside the loop still closes the metadata result set.
            columns.close();
        }
        // A blank or unmatched column ends here; the list builders catch it and return an empty
        // list.
        throw new SQLException("Unknown column: " + column);
    }

    /**
    *
    * @param alias 别名
    * @param title 别名的类标题
    * @return 内容类
    */
    public static String getContentId(String alias,String title){
        String sql = null;
        ResultSet rs = null;
        String id = "";
		try {
			// 首先根据别名获取大类ID。
			sql = "select c_code from t_type where c_alias=?";
			PreparedStatement ps = conn.get().prepareStatement(sql);
			ps.setString(1, alias);
			rs = ps.executeQuery();
			if (rs.next()) {
			    id = rs.getString("c_code");
			}
			ps.close();

			// 如果有小类，则选择小类ID
			sql = "select c_code from t_type where c_name=? and c_belong=?";
			ps = conn.get().prepareStatement(sql);
			ps.setString(1, title);
			ps.setString(2, id);
			rs = ps.executeQuery();
			// With no child of that name, id stays the top-level code; with an unknown alias id is
			// "" and this query searches children of "".
			if (rs.next()) {
			    id = rs.getString("c_code");
			}

			rs.close();
			ps.close();


		} catch (Exception e) {
			System.out.println(e);
		}

		// Empty when alias is unknown or a query fails.
		return id;
    }
    /**
     * Returns only the top-level c_code for alias; title is unused, and an unknown alias or
     * failure gives "".
     */
    public static String getId(String alias,String title){
        String sql = null;
        ResultSet rs = null;
        String id = "";
		try {
			// 首先根据别名获取大类ID。
			sql = "select c_code from t_type where c_alias=?";
			PreparedStatement ps = conn.get().prepareStatement(sql);
			ps.setString(1, alias);
			rs = ps.executeQuery();
			if (rs.next()) {
			    id = rs.getString("c_code");
			}
			ps.close();
		} catch (Exception e) {
            System.out.println(e);
        }
		return id;
    }
    /**
     * Produces a list for an SQL IN clause, children first and the parent last: parent 5 with
     * children 7 and 8 and a blank title gives "7,8,5".
     */
    public static String getIds(String alias,String title){
        String sql = null;
        ResultSet rs = null;
        String ids = "";
        String id = "";
        try {
            // 首先根据别名获取大类ID。
            sql = "select c_code from t_type where c_alias=?";
            PreparedStatement ps = conn.get().prepareStatement(sql);
            ps.setString(1, alias);
            rs = ps.executeQuery();
            if (rs.next()) {
                id = rs.getString("c_code");
            }
            ps.close();

            // 如果有小类，则选择小类ID
            if (!"".equals(title)) {
                sql = "select c_code from t_type where c_belong=? and c_name=?";
                ps = conn.get().prepareStatement(sql);
                ps.setString(1, id);
                ps.setString(2, title);
            } else {
                sql = "select c_code from t_type where c_belong=?";
                ps = conn.get().prepareStatement(sql);
                ps.setString(1, id);
            }

            rs = ps.executeQuery();
            while (rs.next()) {
                ids += rs.getString(1) + ",";
            }
            ps.close();
            // 最后加上大类自身的ID
            ids += id;
        } catch (Exception e) {
            System.out.println(e);
        }
        // On failure, returns whatever had been collected, possibly "".
        return ids;
    }

    public String getTitle() {
		String sql = null;
		ResultSet rs = null;
		String title = "";
		sql = "select c_name from t_basicinfo";

		try {
			rs = stmt.get().executeQuery(sql);
			// Only the first row's c_name is used.
			if (rs.next()) {
				title = rs.getString("c_name");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        return title;
    }

    public String getFriendlink(){
        String sql = null;
        ResultSet rs = null;
        String link = "";
		sql = "select cname,url from link";
		try {
			rs = stmt.get().executeQuery(sql);
			while(rs.next()){
			       String name = rs.getString("cname");
			       String url = rs.getString("url");
			       // Links are concatenated with no separator between items.
			       link += "<li><a href='"+url+"'>"+name+"</a></li>";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return link;
    }
       public String getContact() {
		String sql = null;
		ResultSet rs = null;
		String contact = "";
		sql = "select c_content from t_type where c_alias='contact' and c_belong='0'";
		try {
			rs = stmt.get().executeQuery(sql);
			// When several rows match, the last one's value is kept.
			while (rs.next()) {
				contact = rs.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
	}





	public String getProductLast()
	{
		String sql = null;
		ResultSet rs = null;
		//将最后的产品显示到主页上
		 String str = "";
		 String pname = "";
		 String producttype = "";
		 String productprice = "";
		 String contents = "";
		 int i = 0;
		 try{
		 //------------以最大的id作为最后产品的id
		 sql = "select max(rid) from t_product";
		 rs = stmt.get().executeQuery(sql);
		 // An aggregate query yields one row even on an empty table, where getInt returns 0 and
		 // the next query finds no product.
		 if(rs.next()){
		 	i = rs.getInt(1);
		 }else {
		 	return "没有内容";
		 }
		 //------------根据id获得该产品的主要信息
		 sql = "select titles,producttype,productprice,contents from t_product where rid="+i+"";
		 rs = stmt.get().executeQuery(sql);
		 if(rs.next()){
			 // A null column makes trim() throw; the catch leaves any fields already set and the
			 // markup is still built.
			 pname = rs.getString(1).trim();
			 producttype = rs.getString(2).trim();
			 productprice = rs.getString(3).trim();
			 contents = rs.getString(4).trim();

			 if(pname.length()>10)
			 {
				 pname = pname.substring(0,10)+"...";
			 }
			 if(producttype.length()>10)
			 {
				 producttype = producttype.substring(0,10)+"...";
			 }
			 if(productprice.length()>10)
			 {
				 productprice = productprice.substring(0,10)+"...";
			 }

			 // Drops the first 3 and last 4 characters, so "<p>text</p>" becomes "text"; content
			 // shorter than 7 characters throws.
			 contents = contents.substring(3,contents.length() - 4);
			 if(contents.length()>36)
			 {
				 contents = contents.substring(0,36)+"...";
			 }


		 }

		 }catch (Exception e) {
              e.printStackTrace();
		 }

		 // Built after the try, so it holds empty or partial values when the lookup failed.
		 str = "<h6>"+pname+"</h6>"+
				"<ul><li><strong> 产品型号：</strong>"+producttype+"</li>"+
				"<li><strong>市场价：</strong>"+productprice+"</li>"+
				"<li><strong>介绍：</strong>"+contents+"</li>"+
				"</ul>";


		 return str;

	}



     public String hotWordsStr() {
        String sql = null;
        ResultSet rs = null;
        String[] strfg = null;
        String str = "";
     	String str2 = "";
     	sql = "select c_content from t_type where c_name=\"热门词汇\" and c_zhudaohang=0";
     	try {
     		rs = stmt.get().executeQuery(sql);
     		if(rs.next()){
     			str = rs.getString(1);

			// Same 3-and-4 character trim as the product contents, e.g. "<p>a-b</p>" becomes
			// "a-b".
			str = str.substring(3,str.length()-4);

     			// Each '-'-separated word becomes a link to the products index with that word as
     			// the hotword parameter; "a-b" gives two links.
     			strfg = str.split("-");
     			for(String s : strfg){
     				str2 = str2 + "<a  href=\"/products/index.jsp?hotword="+s+"\">"+s+"</a>";
     				System.out.println(str2);
     			}

     		}else{
     			// Returned only when no matching row exists; on an exception the links built so
     			// far are returned.
     			return "还没有添加热门词汇";
     		}
		} catch (Exception e) {

                  e.printStackTrace();
		}
		return str2;
       }
       //获取FAQ和公告的链接
       public String getFAQAndGGId(){
		String sql = null;
		ResultSet rs = null;
		String[] strfg = {"FAQ","公告"};
		String str = "";
		int a =0;
		int j = 0 ;
		sql = "select c_code from t_type where (c_name=\"FAQ\" or c_name=\"公告\") and c_zhudaohang=0";
		try {
			rs = stmt.get().executeQuery(sql);
			while(rs.next()){
				a = rs.getInt(1);
				// The label comes from strfg by row position, not from the row: the first row is
				// labelled "FAQ" and the second gets the other label, whichever c_name each
				// carries.
				str = str+ "<p><a href=\"/news/list.jsp?c="+a+"\">"+strfg[j]+"</a></p>";
				j++;
				System.out.println(str);
			}
			// With no matching rows, both labels link to the list page without a category
			// parameter.
			if(str.equals("")){
				str = "<p><a href=\"/news/list.jsp\">FAQ</a></p><p><a href=\"/news/list.jsp\">公告</a> </p>";
			}
		} catch (Exception e) {

                  e.printStackTrace();
		}
		return str;
	}

	//分支机构
	public String getBreach(){
		String sql = null;
		ResultSet rs = null;
		String str = "";
		int c_code = 0;
		sql = "select c_code from t_type where c_name=\"分支机构\" and c_zhudaohang=1";
		try{
		rs = stmt.get().executeQuery(sql);

		if(rs.next()){
			c_code = rs.getInt(1);
		}else {
			return "没有内容";
		}
		// c_code comes from getInt, so only digits are concatenated here.
		String sql2 = "select c_code,c_name from t_type where c_belong =" + c_code;
		rs = stmt.get().executeQuery(sql2);
		while(rs.next()){
			str = str+"<li><a href=\"/breach/item.jsp?c="+rs.getInt(1)+"\">"+rs.getString(2)+"</a></li>";
		}

		// The same text is returned when the parent exists but has no children.
		if(str.equals("")){
			return "没有内容";
		}

		}catch (SQLException e) {

                  e.printStackTrace();
		}

		return str;
	}



      public String getFootInformation()
       {
             String sql = null;
             ResultSet rs = null;
             String foot = "";
             sql = "select c_foot from t_basicinfo ";
             try{
               rs = stmt.get().executeQuery(sql);
               // When several rows exist, the last row's footer is kept.
               while(rs.next()){
			foot = rs.getString(1);
		}

             }catch(Exception e){
             	e.printStackTrace();
             }

       	return foot;
       }
    /**
     * Closes statement then connection for the calling thread only; a new constructor call is
     * needed before this thread queries again.
     */
    public void close() {
        try{
      	    stmt.get().close();
      	    conn.get().close();
      	}catch(Exception e){
      	    e.printStackTrace();
      	}
    }
}
