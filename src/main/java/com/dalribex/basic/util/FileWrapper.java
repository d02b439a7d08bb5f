/*
 * Wraps a File so Arrays.sort orders files by last-modified time, newest first: compareTo returns
 * 1 when this file is older, -1 when newer, 0 for equal times, printing both timestamps on each
 * comparison.
 */
package com.dalribex.basic.util;

import java.io.File;

class FileWrapper implements Comparable { 
     private File file; 
     public FileWrapper(File file) { 
         this.file = file; 
     } 
     public int compareTo(Object obj) { 
         FileWrapper filewrapper = (FileWrapper)obj;      
         System.out.println(file.lastModified()+":::"+filewrapper.getFile().lastModified() );
         if(file.lastModified() < filewrapper.getFile().lastModified()){ 
        	 return 1; 
         }else if(file.lastModified() > filewrapper.getFile().lastModified()){
        	 return -1; 
         }else { 
        	 return 0; 
        } 
     }

     public File getFile() { 
         return file; 
     } 
}
