/*
 * File and stream helpers: copying files and streams with optional progress reporting, extracting
 * zip archives, and creating or deleting directories. copyFile and unzip route bytes through
 * copyStream, which checks for thread interruption and publishes percentages against
 * IOProgress.getTotalSize, while unpack copies entries with its own loop and no progress. Failures
 * become ImporterException with a Reason, and the closeStream helpers swallow IOException so
 * cleanup in finally blocks does not replace the first error.
 */
package org.taltevik.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.taltevik.ImporterException;

/**
 * Various IO utilities
 *
 */
public class IOUtils {

	/**
	 * Callback for copyStream; getTotalSize is read once at the start of each copy and is the
	 * denominator of every percentage.
	 */
	public interface IOProgress {
		/**
		 * Notify about progress
		 * @param currentCount
		 * @param percent
		 */
		void onProgress(long currentCount, int percent);

		/**
		 * Returns total expected number of bytes to read/write
		 */
		long getTotalSize();
	}
	
	public static void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				//ignore
			}
		}
	}

	public static void closeStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				//ignore
			}
		}
	}

	/**
	 * Copies file from source to destination
	 * @param source
	 * @param dest
	 * @param ioProgress
	 */
	public static void copyFile(File source, File dest, IOProgress ioProgress) {
        InputStream input = null;
        OutputStream output = null;
        try {
        	if (dest.getParentFile() != null) {
        		// This runs outside the inner try, so an INVALID_PATH ImporterException from
        		// directory creation propagates as is, while any failure of the copy itself,
        		// including interruption, becomes CANNOT_COPY_FILE with the cause attached.
        		ensureDirExists(dest.getParentFile());
        	}
        	try {
        		input = new BufferedInputStream(new FileInputStream(source));
        		output = new BufferedOutputStream(new FileOutputStream(dest));
        		copyStream(input, output, ioProgress);
        	} catch (Exception e) {
        		throw new ImporterException(ImporterException.Reason.CANNOT_COPY_FILE, "Error while copying file " + source + " -> " + dest, e);
        	}
        } finally {
        	// Closing the BufferedOutputStream flushes its last buffered bytes to dest; both
        	// closes run even when the copy failed.
        	closeStream(output);
        	closeStream(input);
        }
	}

	/**
	 * Transfers data from input to output stream. If ioProgress parameter is not null, than it is called being called during stream transfer
	 * @param input
	 * @param output
	 * @param ioProgress
	 * @throws IOException
	 */
	public static void copyStream(InputStream input, OutputStream output, IOProgress ioProgress) throws IOException {
		int n;
        byte[] buffer = new byte[1024 * 1];
        final long totalCount = ioProgress==null ? 0 : ioProgress.getTotalSize(); 
        long currentCount = 0;
        int lastPublishedProgress = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            
            // Checked after every 1 KB chunk is written, so an interrupt set during a copy stops
            // it with ImporterException INTERRUPTED after the chunk in hand.
            if (Thread.currentThread().isInterrupted()) {
            	throw new ImporterException(ImporterException.Reason.INTERRUPTED);
            }
            if (ioProgress != null) {
            	currentCount=currentCount+n;
            	// Computed in long arithmetic and published only when it rises, so there is at
            	// most one callback per percent. Example: total 10000, first chunk 1024 gives
            	// 102400/10000 = 10, reported as onProgress(1024, 10).
            	int percent = (int) (100l*currentCount/totalCount);
            	if (lastPublishedProgress < percent) {
            		lastPublishedProgress = percent;
                	ioProgress.onProgress(currentCount, lastPublishedProgress);
            	} 
            }

        }
	}

	public static void ensureParentDirExists(File file) {
		File parent = file.getParentFile();
		if (parent != null) {
			ensureDirExists(parent);
		}
	}

	public static void ensureDirExists(File file) {
        // An existing directory is accepted as is; an existing non-directory or a failed mkdirs
        // throws ImporterException INVALID_PATH.
        if (!(file.exists() && file.isDirectory())) {
        	if (file.exists() && !file.isDirectory()) {
				throw new ImporterException(ImporterException.Reason.INVALID_PATH, "Target directory is not a directory" + file);
        	}
            if (!file.mkdirs()) {
    			throw new ImporterException(ImporterException.Reason.INVALID_PATH, "Cannot create full dir path for " + file);
            }
        }
    }
	
	/**
	 * Extracts zip file to given target directory
	 * @param source
	 * @param targetDirectory
	 * @param ioProgress
	 */
	public final static void unzip(File source, File targetDirectory, IOProgress ioProgress) {
        ZipInputStream input = null;
        OutputStream output = null;
        try {
        	try {
				
				input = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)));
	        	ZipEntry ze = null;
	        	// Canonical form resolves ".." and symbolic links, so the containment test
	        	// compares real locations.
	        	String targetPath = targetDirectory.getCanonicalPath();
	        
            	while ((ze = input.getNextEntry()) != null) {
                   File entryFile = new File(targetDirectory, ze.getName());
                   // reject entries that would be extracted outside of the target directory
                   String entryPath = entryFile.getCanonicalPath();
                   // Appending the separator rejects siblings sharing the prefix: with target
                   // /tmp/out, entries resolving to /tmp/out2/a or, through "../a", to /tmp/a both
                   // fail.
                   if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                	   throw new ImporterException(ImporterException.Reason.UNZIPPING_ERROR, "Zip entry is outside of target directory: " + ze.getName());
                   }

                   if (ze.isDirectory()) {
                	   ensureDirExists(entryFile);
                   } else {
                	   ensureParentDirExists(entryFile);
	                   output = new BufferedOutputStream(new FileOutputStream(entryFile));
	                   // copyStream reads until the ZipInputStream reports the end of the current
	                   // entry, and its byte count restarts at zero for each entry against the
	                   // same total.
	                   copyStream(input, output, ioProgress);
	                   closeStream(output);
                   }
            	}
        	} catch (Exception e) {
        		// This also wraps the outside-target ImporterException and interruptions, so every
        		// failure inside the try reaches the caller as UNZIPPING_ERROR.
        		throw new ImporterException(ImporterException.Reason.UNZIPPING_ERROR, "Error while unzipping file " + source, e);
        	}
        } finally {
        	closeStream(output);
        	closeStream(input);
        }

	}
	 /**  
     * Extracts zipped file. This method extracts zipped file (@param zipFile)  
     * into destination folder (@param rootDir). 
     *  
     * @param zipFile - zipped file  
     * @param rootDir - destination  
     */  
    public final static void unpack (File zipFile, File rootDir) {  
        ZipFile zip = null;  
        try {    
		    zip = new ZipFile(zipFile);
		    String rootPath = rootDir.getCanonicalPath();
		    // Reads entries through ZipFile; directory entries produce nothing, so empty archive
		    // directories are not recreated, while parents are made for each file entry.
		    for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {  
		      ZipEntry entry = entries.nextElement();  
		      File f = new File(rootDir, entry.getName());  
		      if (entry.isDirectory()) {  
		        /* Does nothing. */  
		      } else {  
		        // reject entries that would be extracted outside of the destination folder
		        if (!f.getCanonicalPath().startsWith(rootPath + File.separator)) {
		          throw new ImporterException(ImporterException.Reason.DISK_WRITE_ERROR, "Zip entry is outside of target directory: " + entry.getName());
		        }
		        if (!f.exists()) {  
		          f.getParentFile().mkdirs();  
		          f.createNewFile();  
		        }    
		        InputStream is = zip.getInputStream(entry);  
		        try {  
		          OutputStream os = new FileOutputStream(f);  
		          try {  
		            byte[] buf = new byte[4096];  
		            int r;  
		            while ((r = is.read(buf)) != -1) {  
		              os.write(buf, 0, r);  
		            }  
		          } finally {  
		            os.close();  
		          }  
		        } finally {  
		          is.close();  
		        }  
		      }  
		    }     
		  } catch (ZipException zipException) {  
		    // Corrupt archives come out as a plain RuntimeException, not ImporterException.
		    throw new RuntimeException (zipException);  
		  } catch (IOException ioException) {       
		    // Reached for I/O errors other than ZipException, which extends IOException and is
		    // handled by the earlier catch.
		    System.err.println("Cannot write to disk");    
		    throw new ImporterException(ImporterException.Reason.DISK_WRITE_ERROR, ioException); 
		  } finally {
		    if (zip != null) {
		      try {
		        zip.close();
		      } catch (IOException e) {
		        //ignore
		      }
		    }
		  }
		
	}
  
	 
    public static boolean deleteDir(File dir) {
    	
    	// Deletes depth-first, children before their parent, and returns false at the first failed
    	// deletion, leaving the rest in place; a plain file is simply deleted.
    	if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
	}
}
