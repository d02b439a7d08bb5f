/*
 * Builds an HTML breadcrumb of links for a category stored in t_type, and finds the first child
 * code of a category, with each query opening its own connection from DBcon. getPath reads the
 * category's name and c_belong, then looks up that parent row and prepends a link to it in the
 * shared path field. It recurses only when the parent code is "0". getId orders children by c_code
 * and keeps the first.
 */
package com.dalribex.basic.util;

import com.dalribex.basic.dbsconnect.DBcon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class WebUtils{
	Connection conn = null;
	Statement stmt = null;
	ResultSet rs = null;
	/**
	 * getPath prepends links to this field and never resets it, so each call and each recursion
	 * level builds on text left by earlier calls.
	 */
	String path = "";
	
	/**
	 * 获取当前类别路径
	 * @param id 类别编号
	 * @param fileName 链接指向的页面文件名
	 * @return 路径的HTML链接串
	 */
	public String getPath(String id,String fileName){
		String current = "";
		String pid = "";
		// 递归调用各用自己的连接和语句，各自关闭
		Connection conn = null;
		Statement stmt = null;
		try {
			DBcon dba = new DBcon();
			conn = dba.getConnection();
			String sql = "select * from t_type where c_code=?";
			PreparedStatement ps = conn.prepareStatement(sql);
			stmt = ps;
			ps.setString(1, id);
			rs = ps.executeQuery();
			if (rs.next()){
				pid = rs.getString("c_belong");
				current = rs.getString("c_name");				
			}
			// The same statement is reused to fetch the parent row by its code; if the first query
			// matched nothing, pid is still "".
			ps.setString(1, pid);
			rs = ps.executeQuery();
			if(rs.next()){
				id = rs.getString("c_code");
				// A parent code of "0" gives a link with flag=sub and repeats the lookup for that
				// parent's code; any other parent adds one link and stops.
				if(pid.equals("0")){
					path = "<a href='../wap/"+fileName+"?sid="+id+"&amp;flag=sub'>"+rs.getString("c_name")+"</a> >> "+path;
					getPath(id,fileName);
				}else{
					path = "<a href='../wap/"+fileName+"?sid="+id+"'>"+rs.getString("c_name")+"</a> >> "+path;
				}
			}		
		}catch (Exception e) {
			System.out.println(e);
		}finally{
			try {
				stmt.close();
				conn.close();
			} catch (Exception e) {
			}
		}	
		// Each recursion level appends its own category name after the links.
		path = path+current;
		return path;
	}
	
	public String getId(String pid,String flag){
		String id = "";
		try {
			DBcon dba = new DBcon();
			conn = dba.getConnection();
			// 排序方向只接受 asc / desc
			String order = "";
			// Only asc or desc, in any case and trimmed, goes into the SQL, because the sort
			// direction cannot be bound as a parameter; any other value falls back to the
			// database's default order.
			if (flag != null && (flag.trim().equalsIgnoreCase("asc") || flag.trim().equalsIgnoreCase("desc"))) {
				order = flag.trim();
			}
			String sql = "select * from t_type"+
					" where c_belong=?"+
					" order by c_code "+order;
			PreparedStatement ps = conn.prepareStatement(sql);
			stmt = ps;
			ps.setString(1, pid);
			rs = ps.executeQuery();
			// Only the first child code in that order is returned, or "" when there are no rows or
			// an error occurs.
			if(rs.next()){
				id = rs.getString("c_code");
			}
			rs.close();
		}catch (Exception e) {
			System.out.println(e);
		}finally{
			try {
				stmt.close();
				conn.close();
			} catch (Exception e) {
			}			
		}
		return id;
	}

}
