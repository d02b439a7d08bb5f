/*
 * Checks that a path exists and walks its direct entries, printing each name and building script
 * call strings; it returns only "true" when the path exists and "flase" otherwise.
 */
package com.dalribex.basic.util;

import java.io.File;

public class Directory {
	
	public String getDirectory(String path)
	{
		String dirStr="";
		String fileStr="";
		File file = new File(path); 
		if(file.exists()){
			File[] children = file.listFiles();
			// listFiles gives null for a plain file, so such a path returns "true" with no
			// entries.
			for (int i = 0; children != null && i < children.length; i++) 
			{
				// 是子目录
				if(children[i].isDirectory()) 
				{ 
					dirStr+="stBS('p1',[],'p0');stIT('p1i0',['META-INF'],'p0i0');";
					System.out.println("目录:"+children[i].getName() );
				} 
				else 
				{ 
					fileStr+="stIT('p1i2',['"+children[i].getName()+"'],'p2i0');";
					System.out.println("文件："+children[i].getName() );
				} 
			} 
			return "true";
		}
		else{
			System.out.println("没有找到");
			return "flase";
		}
	}
}
