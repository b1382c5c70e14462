package com.prirolia.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists the snapshots and recordings kept under a folder of external storage.
 */
public class Tool_SpecifyFile {

	/**
	 * Full paths of the pictures in dir (relative to external storage); empty when there are none.
	 */
	public static ArrayList<String> getImagePathFromSD(String dir) {
		ArrayList<String> paths = new ArrayList<String>();
		for (File file : listFiles(dir)) {
			String name = file.getName().toLowerCase();
			if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".bmp")) {
				paths.add(file.getPath());
			}
		}
		return paths;
	}

	/**
	 * Full paths of every file in dir (relative to external storage).
	 */
	public static Vector<String> getVideoPathFromSD(String dir) {
		Vector<String> paths = new Vector<String>();
		for (File file : listFiles(dir)) {
			paths.add(file.getPath());
		}
		return paths;
	}

	private static List<File> listFiles(String dir) {
		List<File> list = new ArrayList<File>();
		File[] files = new File(Environment.getExternalStorageDirectory() + dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					list.add(file);
				}
			}
		}
		return list;
	}
}
