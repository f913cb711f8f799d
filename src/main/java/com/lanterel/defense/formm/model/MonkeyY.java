/*
 * Models monkeys with image ids 31 to 60, in the same way as the other monkey classes. After
 * construction, init hands the stored values to Monkey, and getImgDimension takes the frame size
 * from the sheet for the id. updateFrame advances row every second call through the index ranges 0
 * to frameNum-1 and frameNum to 2*frameNum-1.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.tool.Image;

public class MonkeyY extends Monkey {
	public MonkeyY(int id, int blood, int speed) {
		this.blood = blood;
		this.speed = speed;
		speedStroe = this.speed;
		// Full health starts equal to blood here and is set again by getImgDimension.
		bloodAll = this.blood;
		level = 0;
		count = 0;
		// frameNum is not set here; getImgDimension gives it 3 for ids 31 to 60.
		imgId = id;
	}

	public void init(int x, int y) {
		// Call this after the constructor, because Monkey.init receives the id, speed and blood
		// stored there.
		super.init(x, y, imgId, speed, blood, state);
	}

	public void getImgDimension() {
		// Id 31 maps to sheet monky1 and so on up to 60. A frame is one sixth of the sheet width
		// and its whole height. Any other id matches no case and leaves frameNum, w and h
		// unchanged.
		switch (imgId) {
		case 31:
			frameNum = 3;
			w = Image.Monkey.monky1.getWidth() / 6;
			h = Image.Monkey.monky1.getHeight();
			break;
		case 32:
			frameNum = 3;
			w = Image.Monkey.monky2.getWidth() / 6;
			h = Image.Monkey.monky2.getHeight();
			break;
		case 33:
			frameNum = 3;
			w = Image.Monkey.monky3.getWidth() / 6;
			h = Image.Monkey.monky3.getHeight();
			break;
		case 34:
			frameNum = 3;
			w = Image.Monkey.monky4.getWidth() / 6;
			h = Image.Monkey.monky4.getHeight();
			break;
		case 35:
			frameNum = 3;
			w = Image.Monkey.monky5.getWidth() / 6;
			h = Image.Monkey.monky5.getHeight();
			break;
		case 36:
			frameNum = 3;
			w = Image.Monkey.monky6.getWidth() / 6;
			h = Image.Monkey.monky6.getHeight();
			break;
		case 37:
			frameNum = 3;
			w = Image.Monkey.monky7.getWidth() / 6;
			h = Image.Monkey.monky7.getHeight();
			break;
		case 38:
			frameNum = 3;
			w = Image.Monkey.monky8.getWidth() / 6;
			h = Image.Monkey.monky8.getHeight();
			break;
		case 39:
			frameNum = 3;
			w = Image.Monkey.monky9.getWidth() / 6;
			h = Image.Monkey.monky9.getHeight();
			break;
		case 40:
			frameNum = 3;
			w = Image.Monkey.monky10.getWidth() / 6;
			h = Image.Monkey.monky10.getHeight();
			break;
		case 41:
			frameNum = 3;
			w = Image.Monkey.monky11.getWidth() / 6;
			h = Image.Monkey.monky11.getHeight();
			break;
		case 42:
			frameNum = 3;
			w = Image.Monkey.monky12.getWidth() / 6;
			h = Image.Monkey.monky12.getHeight();
			break;
		case 43:
			frameNum = 3;
			w = Image.Monkey.monky13.getWidth() / 6;
			h = Image.Monkey.monky13.getHeight();
			break;
		case 44:
			frameNum = 3;
			w = Image.Monkey.monky14.getWidth() / 6;
			h = Image.Monkey.monky14.getHeight();
			break;
		case 45:
			frameNum = 3;
			w = Image.Monkey.monky15.getWidth() / 6;
			h = Image.Monkey.monky15.getHeight();
			break;
		case 46:
			frameNum = 3;
			w = Image.Monkey.monky16.getWidth() / 6;
			h = Image.Monkey.monky16.getHeight();
			break;
		case 47:
			frameNum = 3;
			w = Image.Monkey.monky17.getWidth() / 6;
			h = Image.Monkey.monky17.getHeight();
			break;
		case 48:
			frameNum = 3;
			w = Image.Monkey.monky18.getWidth() / 6;
			h = Image.Monkey.monky18.getHeight();
			break;
		case 49:
			frameNum = 3;
			w = Image.Monkey.monky19.getWidth() / 6;
			h = Image.Monkey.monky19.getHeight();
			break;
		case 50:
			frameNum = 3;
			w = Image.Monkey.monky20.getWidth() / 6;
			h = Image.Monkey.monky20.getHeight();
			break;
		case 51:
			frameNum = 3;
			w = Image.Monkey.monky21.getWidth() / 6;
			h = Image.Monkey.monky21.getHeight();
			break;
		case 52:
			frameNum = 3;
			w = Image.Monkey.monky22.getWidth() / 6;
			h = Image.Monkey.monky22.getHeight();
			break;
		case 53:
			frameNum = 3;
			w = Image.Monkey.monky23.getWidth() / 6;
			h = Image.Monkey.monky23.getHeight();
			break;
		case 54:
			frameNum = 3;
			w = Image.Monkey.monky24.getWidth() / 6;
			h = Image.Monkey.monky24.getHeight();
			break;
		case 55:
			frameNum = 3;
			w = Image.Monkey.monky25.getWidth() / 6;
			h = Image.Monkey.monky25.getHeight();
			break;
		case 56:
			frameNum = 3;
			w = Image.Monkey.monky26.getWidth() / 6;
			h = Image.Monkey.monky26.getHeight();
			break;
		case 57:
			frameNum = 3;
			w = Image.Monkey.monky27.getWidth() / 6;
			h = Image.Monkey.monky27.getHeight();
			break;
		case 58:
			frameNum = 3;
			w = Image.Monkey.monky28.getWidth() / 6;
			h = Image.Monkey.monky28.getHeight();
			break;
		case 59:
			frameNum = 3;
			w = Image.Monkey.monky29.getWidth() / 6;
			h = Image.Monkey.monky29.getHeight();
			break;
		case 60:
			frameNum = 3;
			w = Image.Monkey.monky30.getWidth() / 6;
			h = Image.Monkey.monky30.getHeight();
			break;
		}
		bloodAll = blood;
	}

	public void updateFrame() {
		// A row of -1 marks a frame index that is no longer animated, and state must also be
		// FLAG_MOVING. count runs 1, 2 and is reset on each step, so row advances only on even
		// counts.
		if (row != -1 && state == FLAG_MOVING) {
			count++;
			if (count % 2 == 0)
				switch (dir) {
				// For up and down the index loops inside its own half; with frameNum 3 that is 3,
				// 4, 5, 3 or 0, 1, 2, 0.
				case DIR_UP:
				case DIR_DOWN:
					if (row >= frameNum) {
						if (row >= 2 * frameNum - 1) {
							row = frameNum;
							count = 0;
						} else {
							row++;
							count = 0;
						}
					} else if (row >= frameNum - 1) {
						row = 0;
						count = 0;
					} else {
						row++;
						count = 0;
					}
					break;

				// For other directions the index runs to the end of its half and then jumps to
				// getRow(): facing right, row 2 or row 5 becomes 0. If getRow() returns -1, the
				// check at the top keeps row fixed from then on.
				default:
					if (row >= frameNum) {
						if (row >= 2 * frameNum - 1) {
							row = getRow();
							count = 0;
						} else {
							row++;
							count = 0;
						}
					} else if (row >= frameNum - 1) {
						row = getRow();
						count = 0;
					} else {
						row++;
						count = 0;
					}
					break;
				}

		}
	}

	/**
	 * Up and down return row_last, left returns 3 and right returns 0 after the break; other
	 * values give -1.
	 */
	public int getRow() {
		switch (dir) {
		case DIR_UP:
			return row_last;
		case DIR_DOWN:
			return row_last;
		case DIR_LEFT:
			return 3;
		case DIR_RIGHT:
			break;

		default:
			return -1;
		}
		return 0;
	}
}
