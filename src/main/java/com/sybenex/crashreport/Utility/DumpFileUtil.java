/*
 * Static helpers for dump and log files: Base64 conversion between bytes and text with the Android
 * codec, gzip compression and decompression between two paths, and reading a text file whole. The
 * gzip helpers print I/O errors instead of throwing, so callers must check the output file
 * themselves, while readFile throws to its caller.
 */
package com.sybenex.crashreport.Utility;

import android.util.Base64;

import com.sybenex.crashreport.NCCRLogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DumpFileUtil
{
    public static String DecodeBase64(String baseStr)
    {
        // Flag 0 is Base64.DEFAULT, and the decoded bytes become a String using the platform
        // default charset.
        return new String(Base64.decode(baseStr, 0));
    }

    public static String EncodeBase64(byte[] bytes)
    {
        // NO_WRAP keeps the output on one line with no inserted line breaks, which
        // ReadBytesFromDump relies on for its single-line result.
        byte[] base64Bytes = Base64.encode(bytes, Base64.DEFAULT | Base64.NO_WRAP);
        return new String( base64Bytes );
    }

    public static void compressGzipFile(String file, String gzipFile) {
        try (FileOutputStream fos = new FileOutputStream(gzipFile);
             GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
             FileInputStream fin = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fin.read(buffer, 0, 8192)) != -1) {
                gzipOS.write(buffer, 0, len);
            }
            fin.close();
            // Closing the gzip stream here writes its trailer before the sizes below are logged,
            // so the logged gzip size is the final one.
            gzipOS.close();

			File logfile = new File(file);
			if (logfile.exists() == true) {
				NCCRLogManager.v("[compressGzipFile] file name = " + logfile.getName() + ", size : " + Long.toString(logfile.length())+" bytes" );
			}

			logfile = new File(gzipFile);
			if (logfile.exists() == true) {
				NCCRLogManager.v("[compressGzipFile] gzipfile name [Network Info]= " + logfile.getName() + ", size : " + Long.toString(logfile.length())+" bytes" );
			}

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void decompressGzipFile(String gzipFile, String newFile) {
        try (FileInputStream fin = new FileInputStream(gzipFile);
             GZIPInputStream gzipIn = new GZIPInputStream(fin);
             FileOutputStream fos = new FileOutputStream(newFile)) {
            byte[] buffer = new byte[1024];
            int len;
            while((len = gzipIn.read(buffer)) != -1){
                fos.write(buffer, 0, len);
            }
            fos.close();
            gzipIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	private static byte[] readBytesFromFile(String fileName) {
		byte[] bytes = null;
		FileInputStream fileIn = null;

		try {
			File file = new File(fileName);
			bytes = new byte[(int) file.length()];
			fileIn = new FileInputStream(file);
			fileIn.read(bytes);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (fileIn != null) {
				try{
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return bytes;
	}

	/**
	 * Every line, the last one included, gets "\n" appended and the original line endings are
	 * dropped, so "a\r\nb" reads as "a\nb\n". Errors propagate to the caller, and the reader is
	 * closed in finally either way.
	 */
	public static String readFile(String fileName) throws IOException {
		BufferedReader br1 = new BufferedReader(new FileReader(fileName));
		try {
			StringBuilder sb = new StringBuilder();
			String line = br1.readLine();

			while (line != null) {
				sb.append(line);
				sb.append("\n");
				line = br1.readLine();
			}
			return sb.toString();
		} finally {
			br1.close();
		}
	}

}
