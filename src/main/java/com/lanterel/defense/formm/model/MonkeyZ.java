/*
 * Models monkeys with image ids 61 to 90. The constructor stores health and speed, and init
 * forwards them with a position to Monkey. getImgDimension reads the frame size from the sheet for
 * the id. updateFrame steps the frame index row through two halves, 0 to frameNum-1 and frameNum
 * to 2*frameNum-1, and getRow chooses the restart index for sideways movement.
 */
package com.lanterel.defense.formm.model;

import com.lanterel.defense.formm.tool.Image;

public class MonkeyZ extends Monkey {
	public MonkeyZ(int id, int blood, int speed) {
		this.blood = blood;
		this.speed = speed;
		// speedStroe holds the starting speed, and bloodAll holds the starting blood as full
		// health.
		speedStroe = this.speed;
		bloodAll = this.blood;
		level = 0;
		count = 0;
		// frameNum stays unset until getImgDimension, which gives 3 to ids 61 to 90.
		imgId = id;
	}

	public void init(int x, int y) {
		super.init(x, y, imgId, speed, blood, state);
	}

	public void getImgDimension() {
		// Ids 61 to 90 map in order to sheets monkz1 to monkz30. w is a sixth of the sheet width,
		// matching the six indices 0 to 5 that updateFrame uses when frameNum is 3. An unmatched
		// id keeps the previous frameNum, w and h.
		switch (imgId) {
		case 61:
			frameNum = 3;
			w = Image.Monkey.monkz1.getWidth() / 6;
			h = Image.Monkey.monkz1.getHeight();
			break;
		case 62:
			frameNum = 3;
			w = Image.Monkey.monkz2.getWidth() / 6;
			h = Image.Monkey.monkz2.getHeight();
			break;
		case 63:
			frameNum = 3;
			w = Image.Monkey.monkz3.getWidth() / 6;
			h = Image.Monkey.monkz3.getHeight();
			break;
		case 64:
			frameNum = 3;
			w = Image.Monkey.monkz4.getWidth() / 6;
			h = Image.Monkey.monkz4.getHeight();
			break;
		case 65:
			frameNum = 3;
			w = Image.Monkey.monkz5.getWidth() / 6;
			h = Image.Monkey.monkz5.getHeight();
			break;
		case 66:
			frameNum = 3;
			w = Image.Monkey.monkz6.getWidth() / 6;
			h = Image.Monkey.monkz6.getHeight();
			break;
		case 67:
			frameNum = 3;
			w = Image.Monkey.monkz7.getWidth() / 6;
			h = Image.Monkey.monkz7.getHeight();
			break;
		case 68:
			frameNum = 3;
			w = Image.Monkey.monkz8.getWidth() / 6;
			h = Image.Monkey.monkz8.getHeight();
			break;
		case 69:
			frameNum = 3;
			w = Image.Monkey.monkz9.getWidth() / 6;
			h = Image.Monkey.monkz9.getHeight();
			break;
		case 70:
			frameNum = 3;
			w = Image.Monkey.monkz10.getWidth() / 6;
			h = Image.Monkey.monkz10.getHeight();
			break;
		case 71:
			frameNum = 3;
			w = Image.Monkey.monkz11.getWidth() / 6;
			h = Image.Monkey.monkz11.getHeight();
			break;
		case 72:
			frameNum = 3;
			w = Image.Monkey.monkz12.getWidth() / 6;
			h = Image.Monkey.monkz12.getHeight();
			break;
		case 73:
			frameNum = 3;
			w = Image.Monkey.monkz13.getWidth() / 6;
			h = Image.Monkey.monkz13.getHeight();
			break;
		case 74:
			frameNum = 3;
			w = Image.Monkey.monkz14.getWidth() / 6;
			h = Image.Monkey.monkz14.getHeight();
			break;
		case 75:
			frameNum = 3;
			w = Image.Monkey.monkz15.getWidth() / 6;
			h = Image.Monkey.monkz15.getHeight();
			break;
		case 76:
			frameNum = 3;
			w = Image.Monkey.monkz16.getWidth() / 6;
			h = Image.Monkey.monkz16.getHeight();
			break;
		case 77:
			frameNum = 3;
			w = Image.Monkey.monkz17.getWidth() / 6;
			h = Image.Monkey.monkz17.getHeight();
			break;
		case 78:
			frameNum = 3;
			w = Image.Monkey.monkz18.getWidth() / 6;
			h = Image.Monkey.monkz18.getHeight();
			break;
		case 79:
			frameNum = 3;
			w = Image.Monkey.monkz19.getWidth() / 6;
			h = Image.Monkey.monkz19.getHeight();
			break;
		case 80:
			frameNum = 3;
			w = Image.Monkey.monkz20.getWidth() / 6;
			h = Image.Monkey.monkz20.getHeight();
			break;
		case 81:
			frameNum = 3;
			w = Image.Monkey.monkz21.getWidth() / 6;
			h = Image.Monkey.monkz21.getHeight();
			break;
		case 82:
			frameNum = 3;
			w = Image.Monkey.monkz22.getWidth() / 6;
			h = Image.Monkey.monkz22.getHeight();
			break;
		case 83:
			frameNum = 3;
			w = Image.Monkey.monkz23.getWidth() / 6;
			h = Image.Monkey.monkz23.getHeight();
			break;
		case 84:
			frameNum = 3;
			w = Image.Monkey.monkz24.getWidth() / 6;
			h = Image.Monkey.monkz24.getHeight();
			break;
		case 85:
			frameNum = 3;
			w = Image.Monkey.monkz25.getWidth() / 6;
			h = Image.Monkey.monkz25.getHeight();
			break;
		case 86:
			frameNum = 3;
			w = Image.Monkey.monkz26.getWidth() / 6;
			h = Image.Monkey.monkz26.getHeight();
			break;
		case 87:
			frameNum = 3;
			w = Image.Monkey.monkz27.getWidth() / 6;
			h = Image.Monkey.monkz27.getHeight();
			break;
		case 88:
			frameNum = 3;
			w = Image.Monkey.monkz28.getWidth() / 6;
			h = Image.Monkey.monkz28.getHeight();
			break;
		case 89:
			frameNum = 3;
			w = Image.Monkey.monkz29.getWidth() / 6;
			h = Image.Monkey.monkz29.getHeight();
			break;
		case 90:
			frameNum = 3;
			w = Image.Monkey.monkz30.getWidth() / 6;
			h = Image.Monkey.monkz30.getHeight();
			break;
		}
		// This is set after the switch, so bloodAll takes the value of blood at the time of this
		// call.
		bloodAll = blood;
	}

	public void updateFrame() {
		// The counter changes only while moving and while row is not -1. Because it is zeroed on
		// each advance, frames change every other call.
		if (row != -1 && state == FLAG_MOVING) {
			count++;
			if (count % 2 == 0)
				switch (dir) {
				// Vertical movement cycles within the half that row is in, for example 0, 1, 2, 0
				// when frameNum is 3.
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

				// Sideways or unknown directions finish the half and then take getRow(). Moving
				// left, row 2 becomes 3, so a left-moving monkey ends up looping 3, 4, 5.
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
	 * Here up and down give 0, the same as right; within updateFrame those two directions never
	 * call this method. Left gives 3, and anything else gives -1.
	 */
	public int getRow() {
		switch (dir) {
		case DIR_UP:
		case DIR_DOWN:
		case DIR_RIGHT:
			break;
		case DIR_LEFT:
			return 3;

		default:
			return -1;
		}
		return 0;
	}
}
