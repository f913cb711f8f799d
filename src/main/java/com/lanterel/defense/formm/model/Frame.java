/*
 * Parses a flat list of text tokens into Frame records and cuts each frame's bitmap out of a
 * shared source image. loadSeriesFrame drives the work: for each frame it calls loadFrame to
 * consume that frame's tokens, then loadRes to crop its bitmap. Source images are decoded once per
 * name into a cache that lives only for one call. Afterwards every cached source image is recycled
 * unless some frame's crop is that same Bitmap object. Frames are returned keyed by their id.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Frame {
	private boolean doubleDirect;
	private int frameAngle;

	public String frameId;

	public int[] centerPos;
	private int[] posRect;

	private String imgName;
	Bitmap bitmap;
	/** 碰撞区域 */
	private int[] collPoints;
	public int specialPointNum;
	public int[] specialPoints;
	private boolean canRotate;
	public long frame_tm;

	/**
	 * 返回值表明获取完一个完整的
	 */
	public int loadFrame(Vector<String> elements, int index) {

		// Tokens are read in a fixed order: id, double-direct flag, angle, rotate flag, time, 2
		// center values, 4 rect values, 8 collision values, a special-point count, that many x/y
		// pairs, then the image name. For a count of 2 a frame takes 20 + 4 + 1 = 25 tokens. The
		// return value is the index of the next frame's first token.
		frameId = elements.get(index++);

		doubleDirect = Boolean.parseBoolean(elements.get(index++));

		frameAngle = Integer.parseInt(elements.get(index++));

		canRotate = Boolean.parseBoolean(elements.get(index++));

		frame_tm = Long.parseLong(elements.get(index++));

		centerPos = new int[2];
		centerPos[0] = Integer.parseInt(elements.get(index++));
		centerPos[1] = Integer.parseInt(elements.get(index++));

		// The rect holds x, y, width and height in the order createBitmap and getWidth/getHeight
		// read them.
		posRect = new int[4];
		for (int i = 0; i < posRect.length; i++) {
			posRect[i] = Integer.parseInt(elements.get(index++));
		}

		collPoints = new int[8];
		for (int i = 0; i < collPoints.length; i++) {
			collPoints[i] = Integer.parseInt(elements.get(index++));
		}
		specialPointNum = Integer.parseInt(elements.get(index++));
		// A count of 0 gives an empty array and reads no pair tokens. A negative count throws, and
		// loadSeriesFrame catches that and stops loading.
		specialPoints = new int[specialPointNum * 2];
		for (int i = 0; i < specialPointNum; i++) {
			specialPoints[i * 2] = Integer.parseInt(elements.get(index++));
			specialPoints[i * 2 + 1] = Integer.parseInt(elements.get(index++));
		}

		imgName = elements.get(index++);
		return index;
	}

	public void recycleRes() {
		centerPos = null;
		posRect = null;
		collPoints = null;
		specialPoints = null;
		imgName = null;
		// The isRecycled check keeps a bitmap from being recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	/**
	 * Only the image name, rect, collision array and bitmap are copied, and each by reference, so
	 * the copy shares the same arrays and Bitmap object. Id, center, flags, angle and special
	 * points stay unset in the copy.
	 */
	public void copyTo(Frame frame) {
		frame.imgName = imgName;
		frame.posRect = posRect;
		frame.collPoints = collPoints;
		frame.bitmap = bitmap;
	}

	public Frame clone() {
		Frame frame = new Frame();
		this.copyTo(frame);
		return frame;
	}

	public void loadRes(Hashtable<String, Bitmap> imageMap,
			Hashtable<String, Boolean> recycle) {

		// The first frame that uses an image decodes it from assets, caches it and marks it for
		// recycling. Later frames with the same name reuse the cached bitmap.
		Bitmap tmp = imageMap.get(imgName);
		if (tmp == null) {
			InputStream is = Tools.getInputStreamFromAssets(imgName, false);
			tmp = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageMap.put(imgName, tmp);
			recycle.put(imgName, true);
		}
		// createBitmap can return the source bitmap itself, for example when the crop covers the
		// whole immutable image. In that case the flag is cleared so the final pass does not
		// recycle a bitmap this frame still holds.
		bitmap = Bitmap.createBitmap(tmp, posRect[0], posRect[1], posRect[2],
				posRect[3]);
		if (bitmap == tmp) {
			recycle.put(imgName, false);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int[] getCollidesPoint() {
		return collPoints;
	}

	public boolean canRotate() {
		return this.canRotate;
	}

	public int getFrameAngle() {
		return this.frameAngle;
	}

	public boolean isDoubleDirect() {
		return this.doubleDirect;
	}

	public int getWidth() {
		return posRect[2];
	}

	public int getHeight() {
		return posRect[3];
	}

	/** 设置锚点 */
	public void setAnchor(int centerX, int centerY) {
		centerPos[0] = centerX;
		centerPos[1] = centerY;
	}

	public static Hashtable<String, Frame> loadSeriesFrame(String filePath) {
		Vector<String> elements = Tools.getElements(filePath,
				CData.pattem);
		Frame frame;

		int index = 0;
		Hashtable<String, Frame> frameMap = new Hashtable<String, Frame>();

		// 保存外部的bitmap，然后才能清除
		Hashtable<String, Bitmap> imageMap = new Hashtable<String, Bitmap>();

		Hashtable<String, Boolean> recycle = new Hashtable<String, Boolean>();

		// If a frame fails to parse or load, the loop stops and that frame is not stored. Frames
		// read before it are still returned.
		while (index < elements.size()) {
			frame = new Frame();
			try {
				index = frame.loadFrame(elements, index);
				frame.loadRes(imageMap, recycle);
			} catch (Exception e) {
				System.out.println("读取帧属性出错");
				e.printStackTrace();
				break;
			}
			frameMap.put(frame.frameId, frame);
		}
		// Recycles each source image that stayed flagged true, meaning no frame's bitmap is that
		// same object.
		Enumeration<String> em = recycle.keys();
		while (em.hasMoreElements()) {
			String temp = em.nextElement();
			if (recycle.get(temp)) {
				Bitmap tt;
				if ((tt = imageMap.get(temp)) != null && !tt.isRecycled()) {
					imageMap.get(temp).recycle();
				}
			}
		}
		recycle.clear();
		imageMap.clear();
		return frameMap;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(frameId);
		sb.append("\n");
		sb.append(doubleDirect);
		sb.append("\n");
		sb.append(frameAngle);
		sb.append("\n");
		sb.append(canRotate);
		sb.append("\n");
		sb.append(frame_tm);
		sb.append("\n");
		sb.append(centerPos[0] + " " + centerPos[1]);
		sb.append("\n");
		sb.append(posRect[0] + " " + posRect[1] + " " + posRect[2] + " "
				+ posRect[3]);
		sb.append("\n");
		sb.append(collPoints);
		sb.append("\n");
		sb.append(specialPointNum);
		sb.append("\n");
		sb.append(imgName);
		sb.append("\n");
		return sb.toString();
	}
}
