/*
 * Fetches web pages through URLConnection, either as text or saved byte for byte into a folder,
 * and appends time-stamped lines to a log file. Proxy host and port are written to JVM-wide system
 * properties, so once set by the constructor or a proxy-taking method they apply to every later
 * HTTP connection in the process, including the overloads without proxy arguments. Failures are
 * printed and the methods return what they have: partial text or false.
 */
package com.dalribex.basic.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * URL获取
 * 
 */
public class GetUrl {
	public GetUrl() {
	}

	/**
	 * Sets the proxy for the whole JVM, not just this object.
	 */
	public GetUrl(String proxyHost, String proxyPort) {
		Properties props = System.getProperties();
		props.put("http.proxyHost", proxyHost);
		props.put("http.proxyPort", proxyPort);
	}

	/**
	 * 读取主机的某个网页
	 * 
	 * @param String
	 *            proxyHost 代理
	 * @param String
	 *            proxyPort 代理点
	 * @param String
	 *            urlStr 地址
	 * @return String 获取的是源文件
	 */

	public String getHtml(String proxyHost, String proxyPort, String urlStr) {
		String returnStr = "";
		String currentLine = "";
		// Empty strings skip the proxy setup; null arguments throw here, outside the try.
		if (!proxyHost.equals("") && !proxyPort.equals("")) {
			Properties props = System.getProperties();
			props.put("http.proxyHost", proxyHost);
			props.put("http.proxyPort", proxyPort);
		}

		try {
			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();
			urlConn.connect();
			InputStream is = urlConn.getInputStream();
			// Decoded with the platform default charset, not the page's declared one.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			while ((currentLine = br.readLine()) != null) {
				// Lines are joined with no separator, so "a" and "b" on two lines become "ab".
				returnStr += currentLine;
			}
			br.close();
			is.close();
			return returnStr;
		} catch (Exception e) {
			System.out.println("GetUrl:" + e);
			// On failure the text read so far is returned, possibly "", so an empty page and a
			// failure look alike.
			return returnStr;
		}
	}

	/**
	 * 读取某个网页
	 * 
	 * @param String
	 *            urlStr 地址
	 * @return String 获取的是源文件
	 */

	public String getHtml(String urlStr) {
		String returnStr = "";
		String currentLine = "";

		try {
			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();
			urlConn.connect();
			InputStream is = urlConn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			while ((currentLine = br.readLine()) != null) {
				returnStr += currentLine;
			}
			br.close();
			is.close();
			return returnStr;
		} catch (Exception e) {
			System.out.println("GetUrl:此地址--" + urlStr + " " + e);
			return returnStr;
		}
	}

	/**
	 * 保存网页文件,通过代理获取网页
	 * 
	 * @param String
	 *            proxyHost 代理
	 * @param String
	 *            proxyPort 代理点
	 * @param String
	 *            urlStr 地址
	 * @param String
	 *            filePath 存放路径
	 * @return boolean success 是否成功
	 */
	public boolean saveUrlFile(String proxyHost, String proxyPort,
			String urlStr, String filePath) {
		boolean success = false;
		if (!proxyHost.equals("") && !proxyPort.equals("")) {
			Properties props = System.getProperties();
			props.put("http.proxyHost", proxyHost);
			props.put("http.proxyPort", proxyPort);
		}

		try {
			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();
			String fileName = url.getFile();
			String[] tempStrArr = fileName.split("/");
			fileName = tempStrArr[tempStrArr.length - 1];
			urlConn.connect();
			InputStream fis = urlConn.getInputStream();
			// The target folder must exist; a file of the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(new File(filePath,
					fileName));
			byte[] byteArr = new byte[2048];
			int byteLen = 0;
			while ((byteLen = fis.read(byteArr, 0, byteArr.length)) != -1) {
				fos.write(byteArr, 0, byteLen);
			}
			fos.close();
			fis.close();
			success = true;
			return success;
		} catch (Exception e) {
			System.out.println("GetUrl:" + e);
			return success;
		}
	}

	/**
	 * 保存网页文件
	 * 
	 * @param String
	 *            urlStr 地址
	 * @param String
	 *            filePath 存放路径
	 * @return boolean success 是否成功
	 */

	public boolean saveUrlFile(String urlStr, String filePath) {
		boolean success = false;

		try {
			URL url = new URL(urlStr);
			String fileName = url.getFile();
			String[] tempStrArr = fileName.split("/");
			fileName = tempStrArr[tempStrArr.length - 1];
			URLConnection urlConn = url.openConnection();
			urlConn.connect();
			InputStream fis = urlConn.getInputStream();
			FileOutputStream fos = new FileOutputStream(new File(filePath,
					fileName));
			byte[] byteArr = new byte[2048];
			int byteLen = 0;
			while ((byteLen = fis.read(byteArr, 0, byteArr.length)) != -1) {
				fos.write(byteArr, 0, byteLen);
			}
			fos.close();
			fis.close();
			success = true;
			return success;
		} catch (Exception e) {
			System.out.println("GetUrl :无法保存此地址--" + urlStr + " " + e);
			return success;
		}
	}

	/**
	 * 写入记录文件
	 * 
	 * @param String
	 *            fileStr 记录文件路径
	 * @param String
	 *            logStr 记录内容
	 * @return boolean 总是返回true
	 */
	public boolean writeLog(String fileStr, String logStr) {
		try {
			// Opened in append mode; the file is created if missing, but its folder must exist.
			FileWriter fw = new FileWriter(new File(fileStr), true);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			fw.write(sdf.format(new Date()));
			fw.write("    " + logStr);
			fw.write("\n");
			fw.close();
		} catch (Exception e) {
			System.out.println("Write Log error:" + e);
		}
		// Returns true even when writing failed.
		return true;

	}

	/**
	 * Fetches one page and prints its text.
	 */
	public static void main(String[] args) {
		GetUrl getUrl = new GetUrl();
		System.out.println(getUrl
				.getHtml("http://www.lawsite.example/html/lawsearch.htm"));
	}

}
