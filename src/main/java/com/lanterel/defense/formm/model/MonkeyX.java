/*
 * Models monkeys with image ids 1 to 30. The constructor stores health and speed. getImgDimension
 * sizes one frame from the matching sprite sheet and records full health. updateFrame, called
 * repeatedly, steps the frame index row through two cycles, 0 to 2 and 3 to 5 when frameNum is 3,
 * and getRow picks where a sideways cycle restarts. row, dir, state, count and row_last are
 * inherited from Monkey.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.tool.Image;

public class MonkeyX extends Monkey {
	public MonkeyX(int id, int blood, int speed) {
		this.blood = blood;
		this.speed = speed;
		speedStroe = this.speed;
		level = 0;
		count = 0;
		imgId = id;
		// getFrameNum supplies a first frameNum; getImgDimension later sets it to 3 for any id
		// from 1 to 30.
		frameNum = getFrameNum(imgId);
	}

	public void init(int x, int y) {
		// Passes the id, speed, blood and state stored by the constructor on to Monkey.init,
		// together with the position.
		super.init(x, y, imgId, speed, blood, state);
	}

	public void getImgDimension() {
		// Each id picks its own sheet. A frame is a sixth of the sheet width, six being 2 *
		// frameNum, the span of indices updateFrame walks through, and the full sheet height. An
		// id outside 1 to 30 matches no case and leaves frameNum, w and h as they were.
		switch (imgId) {
		case 1:
			frameNum = 3;
			w = Image.Monkey.monkx1.getWidth() / 6;
			h = Image.Monkey.monkx1.getHeight();
			break;
		case 2:
			frameNum = 3;
			w = Image.Monkey.monkx2.getWidth() / 6;
			h = Image.Monkey.monkx2.getHeight();
			break;
		case 3:
			frameNum = 3;
			w = Image.Monkey.monkx3.getWidth() / 6;
			h = Image.Monkey.monkx3.getHeight();
			break;
		case 4:
			frameNum = 3;
			w = Image.Monkey.monkx4.getWidth() / 6;
			h = Image.Monkey.monkx4.getHeight();
			break;
		case 5:
			frameNum = 3;
			w = Image.Monkey.monkx5.getWidth() / 6;
			h = Image.Monkey.monkx5.getHeight();
			break;
		case 6:
			frameNum = 3;
			w = Image.Monkey.monkx6.getWidth() / 6;
			h = Image.Monkey.monkx6.getHeight();
			break;
		case 7:
			frameNum = 3;
			w = Image.Monkey.monkx7.getWidth() / 6;
			h = Image.Monkey.monkx7.getHeight();
			break;
		case 8:
			frameNum = 3;
			w = Image.Monkey.monkx8.getWidth() / 6;
			h = Image.Monkey.monkx8.getHeight();
			break;
		case 9:
			frameNum = 3;
			w = Image.Monkey.monkx9.getWidth() / 6;
			h = Image.Monkey.monkx9.getHeight();
			break;
		case 10:
			frameNum = 3;
			w = Image.Monkey.monkx10.getWidth() / 6;
			h = Image.Monkey.monkx10.getHeight();
			break;
		case 11:
			frameNum = 3;
			w = Image.Monkey.monkx11.getWidth() / 6;
			h = Image.Monkey.monkx11.getHeight();
			break;
		case 12:
			frameNum = 3;
			w = Image.Monkey.monkx12.getWidth() / 6;
			h = Image.Monkey.monkx12.getHeight();
			break;
		case 13:
			frameNum = 3;
			w = Image.Monkey.monkx13.getWidth() / 6;
			h = Image.Monkey.monkx13.getHeight();
			break;
		case 14:
			frameNum = 3;
			w = Image.Monkey.monkx14.getWidth() / 6;
			h = Image.Monkey.monkx14.getHeight();
			break;
		case 15:
			frameNum = 3;
			w = Image.Monkey.monkx15.getWidth() / 6;
			h = Image.Monkey.monkx15.getHeight();
			break;
		case 16:
			frameNum = 3;
			w = Image.Monkey.monkx16.getWidth() / 6;
			h = Image.Monkey.monkx16.getHeight();
			break;
		case 17:
			frameNum = 3;
			w = Image.Monkey.monkx17.getWidth() / 6;
			h = Image.Monkey.monkx17.getHeight();
			break;
		case 18:
			frameNum = 3;
			w = Image.Monkey.monkx18.getWidth() / 6;
			h = Image.Monkey.monkx18.getHeight();
			break;
		case 19:
			frameNum = 3;
			w = Image.Monkey.monkx19.getWidth() / 6;
			h = Image.Monkey.monkx19.getHeight();
			break;
		case 20:
			frameNum = 3;
			w = Image.Monkey.monkx20.getWidth() / 6;
			h = Image.Monkey.monkx20.getHeight();
			break;
		case 21:
			frameNum = 3;
			w = Image.Monkey.monkx21.getWidth() / 6;
			h = Image.Monkey.monkx21.getHeight();
			break;
		case 22:
			frameNum = 3;
			w = Image.Monkey.monkx22.getWidth() / 6;
			h = Image.Monkey.monkx22.getHeight();
			break;
		case 23:
			frameNum = 3;
			w = Image.Monkey.monkx23.getWidth() / 6;
			h = Image.Monkey.monkx23.getHeight();
			break;
		case 24:
			frameNum = 3;
			w = Image.Monkey.monkx24.getWidth() / 6;
			h = Image.Monkey.monkx24.getHeight();
			break;
		case 25:
			frameNum = 3;
			w = Image.Monkey.monkx25.getWidth() / 6;
			h = Image.Monkey.monkx25.getHeight();
			break;
		case 26:
			frameNum = 3;
			w = Image.Monkey.monkx26.getWidth() / 6;
			h = Image.Monkey.monkx26.getHeight();
			break;
		case 27:
			frameNum = 3;
			w = Image.Monkey.monkx27.getWidth() / 6;
			h = Image.Monkey.monkx27.getHeight();
			break;
		case 28:
			frameNum = 3;
			w = Image.Monkey.monkx28.getWidth() / 6;
			h = Image.Monkey.monkx28.getHeight();
			break;
		case 29:
			frameNum = 3;
			w = Image.Monkey.monkx29.getWidth() / 6;
			h = Image.Monkey.monkx29.getHeight();
			break;
		case 30:
			frameNum = 3;
			w = Image.Monkey.monkx30.getWidth() / 6;
			h = Image.Monkey.monkx30.getHeight();
			break;
		}
		// Runs for every id, so the current blood becomes the full-health value.
		bloodAll = blood;
	}

	public void updateFrame() {
		// Only a moving monkey whose row is not -1 animates. count resets to 0 on each advance, so
		// row changes on every second call.
		if (row != -1)
			if (state == FLAG_MOVING) {
				count++;
				if (count % 2 == 0)
					switch (dir) {
					// Up and down stay within the current half: with frameNum 3, row 2 wraps to 0
					// and row 5 wraps to 3.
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

					// Other directions restart from getRow() at the end of either half; facing
					// left, row 4 goes to 5, then 5 goes to 3. An unknown direction gives -1,
					// after which updateFrame no longer changes row.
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

	public int getRow() {
		// Left restarts at 3, right breaks out to return 0, up and down reuse row_last, and
		// anything else returns -1.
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
