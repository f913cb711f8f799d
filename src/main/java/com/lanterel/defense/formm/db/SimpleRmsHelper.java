/*
 * Keeps two small settings, a sound flag and a BR flag, as text files named soundflag and brflag
 * in the app's internal files directory. The actual reads and writes go through RmsCommon, and the
 * save methods log and swallow IOException. Both getters return 0 when the file does not exist and
 * otherwise parse the whole file as an int. They differ in how they treat content that cannot be
 * parsed.
 */
package com.lanterel.defense.formm.db;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class SimpleRmsHelper {

	final public static String BR = "brflag";
	final public static String SOUNDFLAG = "soundflag";

	/**
	 * 保存音效标记，只接受 0 到 3
	 */
	public static void saveSoundRmsFlag(Context context, int sound) {
		// Values outside 0 to 3, such as 4 or -1, are logged and dropped, leaving any earlier file
		// unchanged.
		if (sound > 3 || sound < 0) {
			Log.d("rms", "Sound 保存 参数错误  saveSoundRmsFlag :" + sound);
			return;
		}
		File fileDir = context.getFilesDir(); // 为手机内部目录
		String pathOFFile = fileDir.getPath();
		Log.d("rms", "Sound pathOFFile:" + pathOFFile);
		pathOFFile = pathOFFile + File.separator + SOUNDFLAG;
		Log.d("rms", "Sound保存在path:" + pathOFFile);
		try {
			RmsCommon.writeData(context, pathOFFile, String.valueOf(sound));
			Log.i("rms", "Sound 保存为：" + sound);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("rms", "Sound 保存为：" + sound + "ERROR");
		}
	}

	public static int getSoundRmsFlag(Context context) {
		File fileDir = context.getFilesDir(); // 为手机内部目录
		String pathOFFile = fileDir.getPath();
		Log.d("rms", "pathOFFile:" + pathOFFile);

		pathOFFile = pathOFFile + File.separator + SOUNDFLAG;
		File cacheFile = new File(pathOFFile);
		Log.d("rms", "Sound cacheFile:" + cacheFile.getPath());
		// When the file exists but cannot be read, data is null and this -1 is returned.
		int sound = -1;
		// 如果文件不存在，则返回默认值
		if (cacheFile == null || (cacheFile != null && !cacheFile.exists())) {
			Log.i("rms", "Sound 没有保存");
			sound = 0;
		} else {
			String data = null;
			try {
				data = RmsCommon.readDataFromPkgFileSys(context, cacheFile);
				if (data != null) {
					sound = Integer.parseInt(data);
				}
			} catch (Exception e) {
				// Content that is not an int, such as abc, throws NumberFormatException here; the
				// file is rewritten to 0 and 0 is returned.
				e.printStackTrace();
				// 解析有问题，则恢复为默认状态
				sound = 0;
				saveSoundRmsFlag(context, 0);
			}
		}

		return sound;
	}

	/**
	 * 保存 BR 标记
	 */
	public static void saveBroadcastFlag(Context context, String br) {
		File fileDir = context.getFilesDir(); // 为手机内部目录
		String pathOFFile = fileDir.getPath();
		Log.d("rms", "BR pathOFFile:" + pathOFFile);
		pathOFFile = pathOFFile + File.separator + BR;
		Log.d("rms", "BR 保存在path:" + pathOFFile);
		try {
			// br is written without any check, so text that is not an integer later reads back as
			// -1.
			RmsCommon.writeData(context, pathOFFile, br);
			Log.i("rms", "BR 保存为：" + br);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("rms", "BR\t 保存为：" + br + "ERROR");
		}
	}

	/**
	 * 
	 * @return -1:表明出了问题 0 : 表明没有保存过
	 */
	public static int getBroadcastFlagFromPKG(Context context) {
		File fileDir = context.getFilesDir(); // 为手机内部目录
		String pathOFFile = fileDir.getPath();
		Log.d("rms", "BR pathOFFile:" + pathOFFile);

		pathOFFile = pathOFFile + File.separator + BR;
		File cacheFile = new File(pathOFFile);
		Log.d("rms", "BR cacheFile:" + cacheFile.getPath());
		int br = -1;
		// 如果文件不存在，则返回默认值
		if (cacheFile == null || (cacheFile != null && !cacheFile.exists())) {
			Log.i("rms", "BR 没有保存");
			br = 0;
		} else {
			String data = null;
			try {
				data = RmsCommon.readDataFromPkgFileSys(context, cacheFile);
				if (data != null) {
					br = Integer.parseInt(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the sound flag, unparsable content is reported as -1 and the file is left
				// as it is.
				br = -1;
			}
		}
		return br;
	}
}
