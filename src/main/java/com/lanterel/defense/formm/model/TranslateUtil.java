/*
 * Tracks one android.graphics.Matrix for a bitmap of known size and keeps the mapped bounds and
 * the mapped position of an anchor point in step with it. updateBitmapData must run first, because
 * it sets the source size and resets every transform. Scale, rotate and skew all pivot on the
 * anchor's mapped position, and setTranslate moves that anchor onto a canvas point. The getters
 * call updateMatrixAbout so they return current values.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 该类提供矩阵的模式
 * 
 * 
 */
public class TranslateUtil {
	/**
	 * Horizontal flags use the low three bits and vertical flags the next three, and a valid
	 * anchor has exactly one of each.
	 */
	public static final int LEFT = 0x01;
	public static final int HCENTER = 0x02;
	public static final int RIGHT = 0x04;
	public static final int TOP = 0x08;
	public static final int VCENTER = 0x10;
	public static final int BOTTOM = 0x20;

	/**
	 * 矩阵的锚点
	 **/
	private int matrix_anchor;
	/**
	 * 源位图的宽度
	 **/
	private int src_width;
	/**
	 * 源位图的高度
	 **/
	private int src_height;
	/**
	 * 矩阵的x轴缩放
	 **/
	private float scale_x;
	/**
	 * 矩阵的y轴缩放
	 **/
	private float scale_y;
	/**
	 * 矩阵的x轴位置
	 **/
	private int pos_x;
	/**
	 * 矩阵的y轴位置
	 **/
	private int pos_y;
	/**
	 * 矩阵的旋转角度;
	 **/
	private int degree;
	/**
	 * 变换之后的矩阵宽度;
	 **/
	private int matrix_width;
	/**
	 * 变换之后的矩阵高度;
	 **/
	private int matrix_height;
	/**
	 * 源矩阵,宽高固定为源位图的宽高,无旋转,无缩放,无平移;
	 **/
	private RectF src = new RectF();
	;

	/**
	 * 缩放旋转之后的矩阵
	 **/
	private RectF dst = new RectF();
	;
	/**
	 * 矩阵变换对象
	 **/
	private Matrix matrix = new Matrix();
	/**
	 * 锚点所对应的坐标
	 **/
	private float[] anchorCoor = new float[2];
	/**
	 * 锚点在变换后的坐标
	 **/
	private float[] matrixCoor = new float[2];

	/**
	 * After this, every method that touches the matrix or the point arrays fails with
	 * NullPointerException.
	 */
	public void recycleRes() {
		matrixCoor = null;
		anchorCoor = null;
		matrix = null;
		src = null;
		dst = null;
	}

	/**
	 * 设置矩阵变换的锚点
	 **/
	public void setMatrixAnchor(int anchor) {
		// Zero means no flags, so it defaults to top-left. The bitmap position comes from the
		// current source size, and a later updateBitmapData sets it back to 0, 0.
		if (anchor == 0)
			anchor = LEFT | TOP;
		checkAnchor(anchor);
		matrix_anchor = anchor;
		updateAnchorCoor();
		updateMatrixAbout();
	}

	public int setHAnchor(int dst, int hAnchor) {
		// Clears the three horizontal bits and ORs in the new flag, keeping the vertical part:
		// RIGHT on LEFT | BOTTOM (0x21) gives 0x24.
		return dst & 0xfffffff8 | hAnchor;
	}

	public int setVAnchor(int dst, int vAnchor) {
		return dst & 0xffffffc7 | vAnchor;
	}

	/**
	 * 检查anchor
	 * 
	 * @param anchor
	 */
	public void checkAnchor(int anchor) {
		// For example LEFT | RIGHT | TOP gives an = 5, which matches no single flag and is
		// rejected.
		int an = anchor & 7;
		int at = anchor & 56;
		if (an == LEFT || an == HCENTER || an == RIGHT) {
			if (at == TOP || at == VCENTER || at == BOTTOM) {
				return;
			}
		}
		throw new java.lang.IllegalArgumentException("anchor error:" + anchor);
	}

	/**
	 * 通过修改矩阵平移来实现
	 **/
	public void postTranslate(int dx, int dy) {
		matrix.postTranslate(dx, dy);
		updateMatrixAbout();
	}

	/**
	 * 设置矩阵锚点在画布上的坐标
	 **/
	public void setTranslate(int px, int py) {
		// Shifts by the gap between the wanted point and the anchor's current mapped point, so
		// earlier rotation and scaling stay as they are.
		postTranslate(px - getAbsoluteAnchorX(), py - getAbsoluteAnchorY());
	}

	/**
	 * 通过修改缩放因子来实现
	 **/
	public void postScale(float sx, float sy) {
		matrix.postScale(sx, sy, matrixCoor[0], matrixCoor[1]);
		// The factors are kept as running products so that setScale can turn an absolute scale
		// into a relative one.
		scale_x *= sx;
		scale_y *= sy;
		updateMatrixAbout();
	}

	/**
	 * 设置缩放因子
	 **/
	public void setScale(float sx, float sy) {
		// Dividing by a scale near zero gives no usable factor, so the matrix is rebuilt instead.
		// Anchor, anchor position and rotation are saved, everything is reset to scale 1 and they
		// are restored. The recursive call then takes the postScale branch. Only these three
		// values are carried over.
		if (Math.abs(scale_x) <= 0.0001 || Math.abs(scale_y) <= 0.0001) {
			int x = (int) matrixCoor[0];
			int y = (int) matrixCoor[1];
			int anchor_x = (int) anchorCoor[0];
			int anchor_y = (int) anchorCoor[1];
			int d = degree;
			updateBitmapData(src_width, src_height);
			setAnchorCoor(anchor_x, anchor_y);
			setTranslate(x, y);
			setRotate(d);
			setScale(sx, sy);
		} else {
			postScale(sx / scale_x, sy / scale_y);
		}
	}

	/**
	 * 倾斜变换
	 * 
	 * @param kx
	 * @param ky
	 */
	public void postSkew(float kx, float ky) {
		matrix.postSkew(kx, ky, matrixCoor[0], matrixCoor[1]);
		updateMatrixAbout();

	}

	/**
	 * 设置矩阵旋转角度(基于变换锚点)
	 **/
	public void postRotate(int degrees) {
		matrix.postRotate(degrees, matrixCoor[0], matrixCoor[1]);
		degree += degrees;
		updateMatrixAbout();

	}

	/**
	 * 设置旋转角度
	 * 
	 * @param degrees
	 */
	public void setRotate(int degrees) {
		// degree holds the sum of all rotations since the last reset, so turning from 30 to 90
		// posts a 60-degree rotation.
		postRotate(degrees - degree);
	}

	/**
	 * 尝试将mapRect进行以锚点为位置
	 */
	public void setMatrixAnchorPos() {

	}

	/**
	 * 返回矩阵的x轴绝对坐标
	 * 
	 * @return
	 */
	public int getX() {
		updateMatrixAbout();
		return pos_x;
	}

	/**
	 * 返回矩阵的y轴绝对坐标
	 * 
	 * @return
	 */
	public int getY() {
		updateMatrixAbout();
		return pos_y;
	}

	/**
	 * 获取坐标对应于图片的列数
	 * 
	 * @return
	 */
	public int getAnchorX() {
		return (int) anchorCoor[0];
	}

	/**
	 * 获取坐标对应于图片的行数
	 * 
	 * @return
	 */
	public int getAnchorY() {
		return (int) anchorCoor[1];
	}

	/**
	 * 返回矩阵的宽度
	 * 
	 * @return
	 */
	public int getMatrixWidth() {
		updateMatrixAbout();
		return matrix_width;
	}

	/**
	 * 返回源位图的宽度
	 * 
	 * @return
	 */
	public int getSrcWidth() {
		return src_width;
	}

	/**
	 * 返回原位图的高度
	 * 
	 * @return
	 */
	public int getSrcHeight() {
		return src_height;
	}

	/**
	 * 返回矩阵的变换角度
	 * 
	 * @return
	 */
	public int getDegree() {
		return degree;
	}

	/**
	 * 返回矩阵的高度
	 * 
	 * @return
	 */
	public int getMatrixHeight() {
		updateMatrixAbout();
		return matrix_height;
	}

	/**
	 * 返回矩锚点所在矩阵的绝对x坐标
	 * 
	 * @return
	 */
	public int getAbsoluteAnchorX() {
		updateMatrixAbout();
		return (int) matrixCoor[0];
	}

	/**
	 * 返回矩锚点所在矩阵的绝对y坐标
	 * 
	 * @return
	 */
	public int getAbsoluteAnchorY() {
		updateMatrixAbout();
		return (int) matrixCoor[1];
	}

	/**
	 * 返回该位图经过变换后的矩阵;
	 * 
	 * @return
	 */
	public RectF getMatrixRect() {
		updateMatrixAbout();
		return dst;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * 设置矩阵锚点在位图中的位置,此位置当矩阵变换后将不再起作用,该锚点的偏移量用来确定该点的绝对平移
	 * 
	 * @param x
	 * @param y
	 */
	public void setAnchorCoor(int x, int y) {
		anchorCoor[0] = x;
		anchorCoor[1] = y;
	}

	/**
	 * 更新以矩阵锚点为中心时,锚点在位图中的坐标;
	 **/
	private void updateAnchorCoor() {
		int an = matrix_anchor & 7;
		int at = matrix_anchor & 56;
		switch (an) {
		case LEFT:
			anchorCoor[0] = 0;
			break;
		case HCENTER:
			// Centers use a shift, so an odd width of 65 puts the anchor at column 32.
			anchorCoor[0] = src_width >> 1;
			break;
		case RIGHT:
			anchorCoor[0] = src_width;
			break;
		}
		switch (at) {
		case TOP:
			anchorCoor[1] = 0;
			break;
		case VCENTER:
			anchorCoor[1] = src_height >> 1;
			break;
		case BOTTOM:
			anchorCoor[1] = src_height;
			break;

		}
	}

	/**
	 * 更新目的矩阵相关值
	 */
	public void updateMatrixAbout() {
		// dst holds the axis-aligned bounds of the mapped source rectangle, so after a rotation it
		// can be larger than the bitmap.
		matrix.mapRect(dst, src);
		pos_x = (int) dst.left;
		pos_y = (int) dst.top;
		matrix_width = (int) dst.width();
		matrix_height = (int) dst.height();
		matrix.mapPoints(matrixCoor, anchorCoor);
		// The mapped anchor is truncated to whole pixels each time, and the integer getters return
		// these values.
		matrixCoor[0] = (int) matrixCoor[0];
		matrixCoor[1] = (int) matrixCoor[1];
	}

	/**
	 * 更新应用于矩阵的位图尺寸,并重置所有变换
	 * 
	 * @param width
	 * @param height
	 */
	public void updateBitmapData(int width, int height) {
		assert (width > 0 && height > 0);
		pos_y = 0;
		pos_x = 0;
		scale_y = scale_x = 1f;
		anchorCoor[0] = anchorCoor[1] = 0;
		matrixCoor[0] = pos_x;
		matrixCoor[1] = pos_y;
		degree = 0;
		src_width = width;
		src_height = height;
		matrix_width = src_width;
		matrix_height = src_height;
		src.set(0, 0, src_width, src_height);
		dst.set(src);
		matrix.reset();
		updateMatrixAbout();
	}

}
