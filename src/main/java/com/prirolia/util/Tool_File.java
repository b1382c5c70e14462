package com.prirolia.util;

import android.os.Environment;

import com.prirolia.global.GlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tool_File {

	/**
	 * Writes the text to the app's folder on external storage, replacing an older file.
	 */
	public static void saveFile(String fileName, String content) {
		File dir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name);
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
