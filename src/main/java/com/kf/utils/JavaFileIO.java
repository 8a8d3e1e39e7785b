/*
 * Recursive, depth-first deletion of a directory's contents.
 */
package com.kf.utils;

import java.io.File;

/**
 * 文件操作
 */
public class JavaFileIO {

	/**
	 * 删除文件夹里的所有文件和子文件夹，保留该文件夹
	 */
	public static void deleteDirectoryInnerFiles(String path) {
		if (path == null) {
			return;
		}
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteFile(file);
		}
	}

	private static void deleteFile(File file) {
		// Children go first because File.delete fails on a non-empty directory; a plain file has
		// null listFiles and is deleted directly.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
