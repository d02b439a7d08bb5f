/*
 * Backs up one MySQL database by running mysqldump and saving its output as a time-stamped .sql
 * file in a BackupFile folder, and restores a chosen file by piping it into the mysql client. The
 * constructor must run first: it finds the folder from the classpath root, reads login, connection
 * URL and database name from db.properties, and asks the server for its basedir to locate the
 * tools. Names passed in for restore, delete and size go through resolveBackupFile. Listing
 * methods build HTML table rows, newest first, and outcomes come back as "true"/"false" strings.
 */
package com.dalribex.basic.util;

import com.dalribex.basic.dbsconnect.DBcon;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * 备份数据以及还原数据
 */

public class BakMysql {
    private String filePath = null;	
    /**
     * Set once in the constructor, so every backup made through one instance gets the same file
     * name and a later one overwrites the earlier file.
     */
    private Date date = null;
    private SimpleDateFormat sdf =null;
    
    private String user = "";
    private String password = "";
    /**
     * Holds the raw connection URL at first, then the " -h host -P port" fragment that both
     * command lines insert.
     */
    private String urlPort="";
    private String url ="";
    private String mysqlPath=""; //数据库的basedir
    private String databaseName="";//数据库名字
    
    Connection con = null;
	Statement stmt = null;  
	ResultSet rs=null;
	DBcon db=new DBcon();

	public BakMysql() {
		// The backup folder sits beside WEB-INF: classpath root "file:/C:/app/WEB-INF/classes/"
		// gives "C:/app/BackupFile/", "file:/srv/app/WEB-INF/classes/" gives "/srv/app/BackupFile/".
		// Only "%20" is decoded.
		this.filePath = (BakMysql.class.getResource("/").toString()) + "BackupFile/";
		// The lookahead removes the slash after "file:" only when a drive letter and colon follow,
		// so Unix paths keep their root slash.
		this.filePath = this.filePath.replaceFirst("^file:(/(?=[A-Za-z]:))?", "");
		this.filePath = this.filePath.replace("%20", " ");
		this.filePath = this.filePath.replace("WEB-INF/classes/", "");
		    
		this.date = new Date();
	    // Backup names are this pattern plus ".sql"; the time uses hyphens because colons are
	    // invalid in Windows file names.
	    this.sdf = new SimpleDateFormat("数据库备份   yyyy-MM-dd HH-mm-ss E");
	    //取得数据库配置
	    Properties config = new Properties();
	    try {
	    	this.url=(BakMysql.class.getResource("/").toString())+"com/dalribex/basic/dbsconnect/db.properties";
			this.url=this.url.replaceFirst("^file:(/(?=[A-Za-z]:))?", "");
			this.url=this.url.replace("%20", " ");			
	    	FileInputStream fileConfig=new FileInputStream(this.url);
	        config.load(fileConfig);
	        fileConfig.close();
		    
		    this.user = config.getProperty("user");
		    this.password = config.getProperty("password");
		    this.urlPort = config.getProperty("connection");
		    this.databaseName= config.getProperty("databasename");
		    //取得主机和端口
		    this.urlPort=" -h "+this.urlPort.substring(urlPort.indexOf("//")+2,urlPort.indexOf(":",urlPort.indexOf("//")))
			+" -P "+this.urlPort.substring(urlPort.indexOf(":",urlPort.indexOf("//"))+1,urlPort.indexOf(":",urlPort.indexOf("//"))+5);
		    //取得basedir
		    con=db.getConnection();
	    	stmt=con.createStatement();
	    	String sqlstr="SHOW VARIABLES LIKE 'basedir'";
	    	rs=stmt.executeQuery(sqlstr);
	    	if(rs.next()){
	    		// basedir's bin folder, with or without a trailing separator. With no row, mysqlPath
	    		// stays "" and the tools are found on the PATH.
	    		this.mysqlPath=new File(rs.getString("Value"),"bin").getPath()+File.separator;
	    	}
	    	rs.close();
	    } 
	    catch (Exception ex) {
	      // Failures are printed; the object keeps whatever settings were read before the error.
	      ex.printStackTrace();
	    }
	    finally {
	      try{  if(stmt!=null) stmt.close(); if(con!=null) con.close();}catch(SQLException e){e.printStackTrace();}
	    }
	}
	/**
	 * 导出数据库到指定目录
	 */

	public String backupMySqlToFile() {
		System.gc();
		String outStr = "";
		try {		
			Runtime rt = Runtime.getRuntime();
			// Runtime.exec splits this string on whitespace, so path, user, password and database
			// name must hold no spaces; the password is glued to -p because "-p value" makes the
			// client prompt instead.
			Process child = rt.exec(mysqlPath+"mysqldump "+ this.urlPort+" -u "+this.user+" -p"+this.password+" "+ databaseName);
			InputStream childStream = child.getInputStream();
			InputStreamReader inputReader = new InputStreamReader(childStream, "utf8");
			StringBuffer sb = new StringBuffer("");
			String inStr;
			BufferedReader br = new BufferedReader(inputReader);
			while ((inStr = br.readLine()) != null) {
				sb.append(inStr + "\r\n");
			}
			// The output is read to its end before waitFor below, so the child is not left blocked
			// on a full output pipe.
			outStr = sb.toString();
			childStream.close();
			inputReader.close();
			br.close();	
			// mysqldump 失败（如密码错误、数据库不存在）时不写备份文件
			if(child.waitFor()!=0) return "false";
			//判断目录存在与否
			File file = new File(this.filePath);
			// mkdir creates only the last folder level; if it fails the write below throws and the
			// method returns "false".
			if(!file.exists())
			{
			  if(!file.mkdir()) System.out.println("目录不存在，创建失败！");
			}

			file = new File(this.filePath+this.sdf.format(this.date)+".sql");
			if(!file.exists())
			{		  
			  if(!file.createNewFile()) System.out.println("文件不存在，创建文件！");
			}
		
			// Written as GBK, the charset restoreMysqlFromFile reads it back in.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file, java.nio.charset.Charset.forName("gbk")));
			writer.write(outStr);
			writer.flush();
			writer.close();
			return "true";
		  } catch (Exception e) {
			  e.printStackTrace();
			  return "false";
		  }		
	}
	
	/**
	 * 恢复数据库
	 */
	public String restoreMysqlFromFile(String fileName) {
		System.gc();
		 try {
		 	 // The name is taken relative to the backup folder; one that resolves outside it
		 	 // throws, and its text is returned below.
		 	 File f = resolveBackupFile(fileName);
		 	 FileInputStream fis = new FileInputStream(f);
		 	 //使用缓冲流逐行读取文件
		 	 Runtime rt =Runtime.getRuntime();	
		 	 // Only stdin is fed; output is not read. "true" means mysql ran the script and exited
		 	 // with 0, "false" that it failed.
		 	 Process child = rt.exec(mysqlPath+"mysql "+ this.urlPort+" -u"+this.user+" -p"+this.password+" "+ databaseName);
		 	 OutputStream childIn = child.getOutputStream();	
		 	 
		 	 String inStr;
		 	 StringBuffer sb = new StringBuffer("");
		 	 String outStr;
		 	 BufferedReader br = new BufferedReader(new InputStreamReader(fis,"gbk"));
		 	 while ((inStr = br.readLine()) != null) {
			     sb.append(inStr + "\r\n");
		 	 }
		 	 outStr = sb.toString();		 
		    OutputStreamWriter writer = new OutputStreamWriter(childIn,"utf8");
			writer.write(outStr);
			writer.flush();
			// Closing the child's input ends the script for mysql; without it the client waits for
			// more statements and waitFor never returns.
			childIn.close();	
			br.close();
			writer.close();
			fis.close();
			if(child.waitFor()!=0) return "false";
			return "true";
		 } catch (Exception e) {
			 e.printStackTrace();
			 // An exception returns its own text rather than "false", so callers should test for
			 // "true".
			 return e.toString();
		 }
	}
       
    /*
    	取得文件列表
    	出参：文件列表的HTML
    */
    public String getFileName(int start ,int end)
    {
       	System.gc();
       	String html="";
        File file =new File(filePath);
        if(file.isDirectory())
        {
            File[] sortedFiles=listSortedFiles(file);
        	// start and end are 1-based inclusive positions in the newest-first list: start 1, end
        	// 10 renders entries 0 to 9; end beyond the file count throws here.
        	for(int i=start-1;i<end;i++)
        	{
        		String fileName=sortedFiles[i].getName();
        	    html+=getHtml(fileName,getFileSize(fileName));
        	}     	    	
            return html;                	    	
        }
       	return html;
    } 
    
    /*
     * 取得文件大小
     * */
    public String getFileSize(String fileName)
    {
    	String size="未知";
    	FileInputStream fis;
		try {
			File file = resolveBackupFile(fileName);
			fis = new FileInputStream(file);
	    	// For a fresh stream available() gives the file length, and integer division rounds
	    	// down: 2500 bytes shows "2k", 999 bytes "0k".
	    	size=String.valueOf(fis.available()/1000)+"k";				
	    	fis.close();
		} catch (IOException e) {}
    	return size;
    }
    
    public String getHtml(String fileName,String fileSize){

        String filePaths=(this.filePath+fileName).replaceAll("%20", " ");
    	// Dropping the last four characters removes ".sql", so names need at least four
    	// characters; the restore and delete links pass the full name.
    	String html="<tr bgcolor=\"#FFFFFF\" onmouseout=\"this.style.backgroundColor=''\" onmouseover=\"this.style.backgroundColor='#F7F8F8'\"> "+
	                "<td >" + fileName.substring(0,fileName.length()-4)+"</td>"+
	                " <td  align='center'>" +fileSize+"</td>"+
	                " <td  align=center'><a href=\""+ filePaths +"\">下载</a></td>"+
	                " <td  align=center'><a href=\"javascript:restore('"+ fileName +"');\">还原</a></td>"+
	                "<td align='center'><a href=\"javascript:showMessage('"+ fileName +"');\">删除</a></td>"+
                    "</tr>";
        return html;
	} 
    /*
    	取得文件数量
    	出参：文件总数
    */
    public int files(){   	
        try{
            File file =new File(this.filePath);
            File[] listed = null;
            // Subdirectories are counted too; a missing folder leaves listed null, and that
            // NullPointerException, like any failure, returns -1.
            if (file.isDirectory()){
        	    listed = file.listFiles();
            }              
      	  return listed.length;
      }
      catch (Exception e) {
      	return -1;
      }           	      
    }
    /*
    	删除文件
    	出参：删除成功标志
    */
    public String delete(String fileName ){
        try
        {
          File file = resolveBackupFile(fileName);
          if(!file.exists()) return "false";
          return file.delete() ? "true" : "false";
        }
        catch(Exception e)
        {e.printStackTrace(); return "false";}
    }
 
    
    /**
     * 将文件按修改时间排序
     */
    public File[] listSortedFiles(File dirfile) { 
    	     File[] files = dirfile.listFiles();      
    	     //封装文件 
    	     FileWrapper[] fileswrapper = new FileWrapper[files.length]; 
    	     for (int i=0 ; i<files.length ; i++) { 
    	         fileswrapper[i] = new FileWrapper(files[i]); 
    	        } 
    	     Arrays.sort(fileswrapper); 
    	     File[] sortedfile =new File[files.length];
    	     for ( int i=0; i<files.length; i++){
    	            sortedfile[i] = fileswrapper[i].getFile();
    	         }     	     
    	     return sortedfile;
    	   } 
    
    public String getFilePath(){
    	return this.filePath;
    }

    /**
     * 取得备份目录下的文件，文件必须位于备份目录内
     */
    private File resolveBackupFile(String fileName) throws IOException {
    	// Canonical forms resolve "..", "." and symbolic links, so "../db.properties" with folder
    	// "/srv/app/BackupFile/" becomes "/srv/app/db.properties" and is refused.
    	File base = new File(this.filePath).getCanonicalFile();
    	File target = new File(this.filePath + fileName).getCanonicalFile();
    	// Path.startsWith compares whole name elements, so a sibling "BackupFile2" is outside;
    	// equality is refused so an empty name cannot target the folder itself.
    	if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
    		throw new IOException("文件不在备份目录内: " + fileName);
    	}
    	return target;
    }
}
