/*
 * Provides UTF-8 text file helpers that SimpleRmsHelper uses to keep small settings, each as a
 * whole file at a given path. The write methods truncate the target and pass IOException up to the
 * caller. The read method catches errors and signals failure by returning null.
 */
package com.lanterel.defense.formm.db;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class RmsCommon {

	/**
	 * 写数据
	 * 
	 * @param context
	 * @param filePath
	 *            目录 + 文件名
	 * @param data
	 * @throws IOException
	 *             错误先上抛
	 */
	public static void writeData(Context context, String filePath, String data) throws IOException {
		Log.i("rms", "正写数据 到--->" + filePath);
		File f = new File(filePath);
		if (!f.exists()) {
			f.createNewFile();
		}
		// FileOutputStream truncates an existing file, so the new data replaces all previous
		// content rather than appending to it.
		FileOutputStream fout = new FileOutputStream(f);
		OutputStreamWriter outw = new OutputStreamWriter(fout, "UTF-8");
		outw.write(data);
		outw.flush();
		outw.close();
		fout.close();
	}

	/**
	 * 打开并清空文件，data 不会被写入
	 * 
	 * @param context
	 * @param filePath
	 *            目录 + 文件名
	 * @param data
	 * @throws IOException
	 *             错误先上抛
	 */
	public static void writeData(Context context, String filePath, byte[] data) throws IOException {
		Log.i("rms", "正写数据 到--->" + filePath);
		FileOutputStream fout = new FileOutputStream(new File(filePath));
		OutputStreamWriter outw = new OutputStreamWriter(fout, "UTF-8");
		outw.flush();
		outw.close();
		fout.close();
	}

	/**
	 * 读取数据 异常 会 return null (即读取失败)
	 */
	public static String readDataFromPkgFileSys(Context context, File f) {
		StringBuilder sb = new StringBuilder();
		FileInputStream finput = null;
		String inf = null;
		boolean isException = false;
		InputStreamReader r = null;
		BufferedReader rd = null;

		try {
			finput = new FileInputStream(f);
			r = new InputStreamReader(finput, "UTF-8");
			rd = new BufferedReader(r);
			String line;
			// readLine strips line breaks and none are re-added, so a file holding 1 and 2 on
			// separate lines returns 12.
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			isException = true;
		} catch (IOException e1) {
			isException = true;
			e1.printStackTrace();
		} finally {
			try {
				if (rd != null)
					rd.close();
				if (r != null)
					r.close();
				if (finput != null)
					finput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failure while closing is only printed and still returns the text; only open or
			// read errors give null.
			if (isException) {
				inf = null;
			} else {
				inf = sb.toString();
			}
		}

		return inf;
	}

}
