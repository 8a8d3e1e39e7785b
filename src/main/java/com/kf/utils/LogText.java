/*
 * Keeps one crash log as UTF-8 text in the app's files directory and hands it back once. saveLog
 * overwrites any earlier log, and readLogClear returns the text and then deletes the file.
 */
package com.kf.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存和读取崩溃日志
 */
public class LogText {
	private static final String FILE_NAME = "kf_crash.log";

	public static void saveLog(Context context, String log) {
		try {
			// FileOutputStream without append truncates the file, so only the latest saved log
			// survives.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
			out.write(log.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取日志并删除日志文件，没有日志时返回""
	 */
	public static String readLogClear(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (!file.exists()) {
			return "";
		}
		String log = "";
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			log = bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is deleted even after a read error, so a log that could not be read comes back
		// as "" and is not offered again.
		file.delete();
		return log;
	}
}
