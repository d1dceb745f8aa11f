package com.tf.UbuntuMod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTools{

	/**
	 * Copies recursively. A directory reports true only when its mkdir, its listing and each child
	 * copy succeed.
	 */
	public static boolean Copy(File sourceFile, File destinationFile){
		
		// -- Copying folder -- //
		
		if(sourceFile.isDirectory()){
			// Creating the sub folder
			boolean Copied = destinationFile.mkdir();
			
			// Copying sub files and sub folders
			File[] theSubFiles = sourceFile.listFiles();
			if(theSubFiles == null) return false;
				
			for(int i = 0 ; i < theSubFiles.length ; i++){
				// Copying file
				Copied &= Copy(theSubFiles[i], new File(destinationFile + "/" + theSubFiles[i].getName()));
			}
			
			return Copied;
		}else{
			// -- Copy file -- //
			
			return copyFile(sourceFile, destinationFile);
		}
		
	}
	
	/**
	 * Returns false if the source cannot be opened or if any read, write or close fails. A partly
	 * written dest file may be left behind.
	 */
	private static boolean copyFile(File source, File dest){
			
		FileInputStream sourceStream;
		FileOutputStream destinationStream=null;
		
		try{
			sourceStream = new FileInputStream(source);
		}catch(IOException ioError){
			ioError.printStackTrace();
			return false;
		}
		
		try{
			try{
				try{
					destinationStream = new FileOutputStream(dest);
					
					// The buffer is 512 * 1024 = 524288 bytes.
					byte[] buffer = new byte[512 * 1024];
					int nbLecture;
					
					while( (nbLecture = sourceStream.read(buffer)) != -1 ){
						destinationStream.write(buffer, 0, nbLecture);
					}
					
				}finally{
					// The inner finally closes the output stream before the outer one closes the
					// input, even when the copy throws.
					if(destinationStream != null) destinationStream.close();
				}
			}finally{
				sourceStream.close();
			}
		}catch(IOException ioError){
			ioError.printStackTrace();
			return false;
		}
	
		return true;
	}
	
}
