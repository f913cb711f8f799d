/*
 * Holds the per-tick state of one moving enemy sprite: position, speed, health (through
 * BloodSprite), animation counters and status effects. It walks a path stored in MonkeyControl's
 * static arrays, where path_x holds x/y pairs and path_flag marks each segment as vertical or
 * horizontal. Each tick moveLogic calls moveByDir, rebuilds the hit rect and checks for arrival.
 * isArrivedPathEnd then picks the next waypoint, or, at the last one, takes a life and posts a
 * vibrate message. setEffect changes speed, or sends the sprite back along the path; drawing is
 * handed to MonkeyControl.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.control.MonkeyControl;
import com.lanterel.defense.formm.control.MonkeyTask;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.view.GameView;

import java.util.Timer;

/**
 * 猴子：猴子各类共同的属性类
 */
public class Monkey extends BloodSprite {

	public int type;
	public int row;
	public int col;
	/**
	 * Takes the FLAG_DIE, FLAG_READY, FLAG_MOVING or FLAG_PATH_END values. Only FLAG_MOVING lets
	 * movement and animation advance.
	 */
	public int state;
	public int dir;
	public int imgId;
	public int speed;
	/**
	 * Holds the speed as it was before a slowing, stopping or freezing effect.
	 */
	public int speedStroe;
	public boolean isOnce;
	public boolean isVisible;

	public int level;
	/**
	 * Stays 0 until moveByDir sees the sprite cross into the screen, then becomes 1. It is set to
	 * 11 at the path end and -100 on death.
	 */
	public int isBornFlag = 0;
	/** 出生列 */
	public int bornRow;
	/** 帧标记(for animation) */
	public int count = 0;
	/** 是否锁定,用于减速相关效果 */
	public boolean isLock;

	// 特效
	/** 效果帧的帧号 */
	public int row_effect;
	/** 特效帧计数 */
	public int count_effect;
	/** 特效图资源ID */
	public int imgId_effect;
	public int effect_type;
	public boolean isDrawEffect;
	public int effectFrameNum;
	/** 目前是临时吊环中 */
	public boolean hasBeenTimided;
	/** 猴子运行的方向(左/右) */
	public boolean isDirRight;

	public int bornCount;
	/** 路径段的标记:0 纵向移动, 1 横向移动 */
	public int pathFlag;
	/**
	 * Even index into path_x's x/y pairs. It steps by 2 as waypoints are passed.
	 */
	public int path_index;
	/** 目标坐标点 */
	public int dst_x;
	public int dst_y;

	public static final int TYPE_X = 1;
	public static final int TYPE_Y = 2;
	public static final int TYPE_Z = 3;

	// 猴子的动画帧
	public static final int FLAG_T_YUN = 200;// 云
	public static final int FLAG_T_DONG = 201;// 冻
	public static final int FLAG_T_DANG = 202;// 挡
	public static final int FLAG_T_JIAN = 203;// 减速

	public static final int FLAG_T_NON = -11;
	public static final int FLAG_DIE = 100;
	public static final int FLAG_READY = 101;
	public static final int FLAG_MOVING = 102;

	// 猴子的路径终点标志(走完了程序的路径)
	public static final int FLAG_PATH_END = 103;
	// 方向
	public static final int DIR_RightDown = 400;
	public static final int DIR_RightUp = 401;
	public static final int DIR_LeftUp = 402;
	public static final int DIR_LeftDown = 403;
	public static final int DIR_UP = 300;
	public static final int DIR_DOWN = 301;
	public static final int DIR_LEFT = 302;
	public static final int DIR_RIGHT = 303;
	public int id;

	/** 时空猴的时光线行 */
	public int row_last;

	public boolean bornLock;
	public Rect pos;
	public Timer timer;

	public int k_timid;
	public int k_frozen;
	public int k_slowdown;
	public int k_dizzy;
	public int time_dizzy;
	public MonkeyTask mt;
	public int distance;

	public int frameNum;

	public int angle;

	public boolean isArrivedEnd;
	public boolean isFirstPath;

	public Monkey() {

	}

	public void init(int x, int y) {

	}

	/**
	 * An imgId of -1 keeps position, stats and speed and only resets the animation and effect
	 * counters.
	 */
	public void init(int x, int y, int imgId, int speed, int blood,
			int state) {

		if (imgId != -1) {
			this.imgId = imgId;
			this.setPosition(x, y);
			this.blood = blood;
			this.state = state;
			this.speed = speed;
			speedStroe = this.speed;
			distance = 0;
			this.hasBeenTimided = false;
		}
		count = 0;
		count_effect = 0;
		this.isDrawEffect = false;
		this.isBornFlag = 0;
		this.isLock = false;
		this.isOnce = false;
	}

	/**
	 * Unknown ids give -1.
	 */
	public int getFrameNum(int imgid) {
		int fn = -1;
		switch (imgid) {
		case 1:
			fn = 2;
			break;
		case 2:
			fn = 2;
			break;
		case 3:
			fn = 3;
			break;
		case 4:
			fn = 2;
			break;
		}
		return fn;
	}

	/**
	 * 更新帧的绘制(用于动画)
	 */
	public void updateFrame() {
		// Cycles 12 frames from the base row of the current direction. Going right, the base is 0,
		// so row goes 0..11, then count reaches 11 and row returns to 0.
		if (row == -1 || state != FLAG_MOVING) {
			return;
		}
		if (count < 11) {
			row++;
			count++;
		} else {
			row = getRow();
			count = 0;
		}
	}

	public void updateEffectFrame() {

		// YUN loops row_effect 0..effectFrameNum-1. DONG advances and then holds; with
		// effectFrameNum 3 it steps once and stays. DANG chooses rows by count_effect windows,
		// leaves the row unchanged in the gaps, and restarts at 12.
		switch (effect_type) {
		case FLAG_T_YUN:
			if (count_effect < effectFrameNum - 1) {
				row_effect++;
				count_effect++;
			} else {
				row_effect = 0;
				count_effect = 0;
			}
			break;
		case FLAG_T_DONG:
			if (count_effect < effectFrameNum - 2) {
				row_effect++;
				count_effect++;
			}
			break;
		case FLAG_T_DANG:
			count_effect++;
			if (count_effect < 2) {
				row_effect = 1;
			} else if (count_effect >= 4 && count_effect < 6) {
				row_effect = 0;
			} else if (count_effect >= 6 && count_effect < 8) {
				row_effect = 1;
			} else if (count_effect >= 10 && count_effect < 12) {
				row_effect = 2;
			} else if (count_effect >= 12) {
				count_effect = 0;
			}
			break;

		}

	}

	public int judgeDirByPath() {
		return judgeDirByPath(dst_x, dst_y);
	}

	/**
	 * Returns -1 when the sprite already sits on the target along the segment's axis. Vertical
	 * segments use pathFlag 0 and horizontal ones use 1.
	 */
	public int judgeDirByPath(int dst_x, int dst_y) {
		int dir = -1;
		if (isDirRight) {
			if (pathFlag == 0) {
				if (this.y + h / 2 > dst_y) {
					dir = DIR_UP;
				} else {
					if (this.y < dst_y) {
						dir = DIR_DOWN;
					} else {
						dir = -1;
					}
				}
			} else if (pathFlag == 1) {
				if (this.x < dst_x) {
					dir = DIR_RIGHT;
				} else if (this.x > dst_x) {
					dir = DIR_LEFT;
				} else {
					dir = -1;
				}
			}
		} else {
			// Moving backward uses height and width thresholds, so the sprite turns a little
			// before reaching the exact coordinate.
			if (pathFlag == 0) {
				if (this.y + h / 2 > dst_y) {
					dir = DIR_UP;
				} else {
					if (this.y > dst_y - h) {
						dir = DIR_UP;
					} else if ((this.y + h + 1) >= dst_y
							&& this.y < dst_y) {
						dir = DIR_DOWN;
					} else {
						if (this.y > dst_y) {
							dir = DIR_UP;
						} else if (this.y < dst_y) {
							// 补上所有边界的情况
							dir = DIR_DOWN;
						}
					}
				}
			} else if (pathFlag == 1) {
				if (this.x + w / 2 >= dst_x) {
					dir = DIR_LEFT;
				} else if (this.x < dst_x) {
					dir = DIR_RIGHT;
				}
			} else {
				dir = -1;
			}
		}
		return dir;
	}

	/**
	 * 设置动画的绘制坐标位置
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getPositionX() {
		return this.x;
	}

	public int getPositionY() {
		return this.y;
	}

	/**
	 * The hit rect is inset 15 px on each side and trimmed 30 px at the bottom.
	 */
	public void setRect(int width, int height) {
		if (pos == null) {
			pos = new Rect();
		}
		pos.left = x + 15;
		pos.top = y;
		pos.right = x + width - 15;
		pos.bottom = y + height - 30;
	}

	public void resetPosition() {
		// Parks the sprite at -1000, -1000, well off screen.
		this.x = -1000;
		this.y = -1000;
		setRect(w, h);
	}

	public void getImgDimension() {
		
	}

	/**
	 * 获取行数据(动画)
	 */
	public int getRow() {
		// Each direction owns a block of 12 rows: right 0, down 12, left 24, up 36. Any other dir
		// gives -1, which stops updateFrame.
		int row = -1;
		switch (dir) {
		case DIR_UP:
			row = 12 * 3;
			break;
		case DIR_DOWN:
			row = 12;
			break;
		case DIR_LEFT:
			row = 12 * 2;
			break;
		case DIR_RIGHT:
			row = 0;
			break;

		}
		return row;
	}

	public void moveByDir() {

		switch (dir) {
		case DIR_UP:
			// The step per tick is speed * logicUT / 60. For example, speed 30 with logicUT 20
			// moves 10 px.
			y = (int) (y - ((speed * GameView.logicUT) / 60));
			// The first tick the sprite is on screen in its travel direction starts its birth
			// phase, unless bornLock is set.
			if (!bornLock && isBornFlag == 0 && y < MonkeyActivity.lcdh) {
				isBornFlag = 1;
				bornCount = 0;
			}
			break;
		case DIR_DOWN:
			y = (int) (y + ((speed * GameView.logicUT) / 60));
			if (isBornFlag == 0 && !bornLock && y > 0) {
				isBornFlag = 1;
				bornRow = 0;
				bornCount = 0;
			}
			break;
		case DIR_LEFT:
			x = (int) (x - ((speed * GameView.logicUT) / 60));
			if (isBornFlag == 0 && !bornLock && x < MonkeyActivity.lcdw) {
				isBornFlag = 1;
				bornCount = 0;
			}
			break;
		case DIR_RIGHT:
			x = (int) (x + ((speed * GameView.logicUT) / 60));
			if (isBornFlag == 0 && !bornLock && x > 0) {
				isBornFlag = 1;
				bornCount = 0;
			}
			
			// On level 3 the first rightward entry snaps x to the first waypoint once the sprite
			// is within one width of the left edge. This happens only once.
			if (isFirstPath) {
				if (MonkeyActivity.level == 3) {
					if (x >= -w) {
						x = MonkeyControl.path_x[0];
						isFirstPath = false;
					}
				}
			}
			break;
		}

		// Distance grows only while the hit rect lies inside the screen rect, going up forward and
		// down when reversed. pos here still holds the previous tick's rectangle, because
		// moveLogic rebuilds it only after this call.
		if (MonkeyActivity.lcd.contains(pos)) {
			if (isDirRight) {
				distance += ((speed * GameView.logicUT) / 60);
			} else {
				distance -= ((speed * GameView.logicUT) / 60);
			}
		}
	}

	/** 运动逻辑 */
	public boolean moveLogic() {
		// Returns true exactly when the sprite is moving, whether or not it reached a waypoint.
		if (state == FLAG_MOVING) {
			moveByDir();
			pos.left = x;
			pos.top = y;
			pos.right = x + w;
			pos.bottom = y + h;

			// Each direction uses its own arrival test; down falls to the default
			// exact-containment check. isArrivedPathEnd does its work through side effects, so its
			// result is not used here.
			switch (dir) {
			case DIR_UP:
				if (pos.contains(dst_x, dst_y - h + 10)) {
					if (isArrivedPathEnd()) {
					}
				}
				break;
			case DIR_LEFT:
				if (pos.left <= dst_x - w / 2) {
					if (isArrivedPathEnd()) {
					}
				}
				break;
			case DIR_RIGHT:
				if (pos.right >= dst_x + w / 2) {
					if (isArrivedPathEnd()) {
					}
				}
				break;
			default:
				if (pos.contains(dst_x, dst_y)) {
					if (isArrivedPathEnd()) {

					}
				}
				break;
			}

			return true;
		}
		return false;
	}

	/**
	 * 判断是否到达了路径终点
	 */
	public boolean isArrivedPathEnd() {
		if (isDirRight) {
			// path_index pointing at the last pair means the sprite finished the path. Then a life
			// is lost, the sprite is parked off screen, and the activity's handler gets a vibrate
			// message carrying this id.
			if (path_index >= MonkeyControl.path_x.length - 2) {
				MonkeyActivity.life--;
				MonkeyActivity.setLifeValue(MonkeyActivity.life);
				this.isArrivedEnd = true;
				state = FLAG_PATH_END;
				resetPosition();
				bornRow = 0;
				bornLock = false;
				isBornFlag = 11;
				Message msg = new Message();
				msg.what = CData.FLAG_VIBRATOR;
				msg.arg1 = id;
				MonkeyActivity.activity.handler.sendMessage(msg);
				return true;
			}
			path_index += 2;
			dst_x = MonkeyControl.path_x[path_index];
			dst_y = MonkeyControl.path_x[path_index + 1];
			// The segment that leads to pair k uses path_flag[k-1]. For example, path_index 4 is
			// pair 2, so it reads path_flag[1].
			pathFlag = MonkeyControl.path_flag[path_index / 2 - 1];
			dir = judgeDirByPath();
			row = getRow();
			row_last = row;
		} else {

			// Moving backward, path_index drops by 2 per waypoint and is clamped to 0 near the
			// start.
			if (path_index > 0 && path_index <= 2) {
				path_index = 0;
				if (path_index == 2) {
					pathFlag = MonkeyControl.path_flag[1];
				} else {
					pathFlag = MonkeyControl.path_flag[0];
				}
			} else if (path_index >= 4) {
				path_index -= 2;
				pathFlag = MonkeyControl.path_flag[path_index / 2];
			}
			if (path_index >= 0) {
				dst_x = MonkeyControl.path_x[path_index];
				dst_y = MonkeyControl.path_x[path_index + 1];
			}

			dir = judgeDirByPath();
			if (dir == DIR_DOWN & dir == DIR_UP) {

			} else {
				row = getRow();
			}
		}
		return false;
	}

	/**
	 * 设置特效
	 */
	public void setEffect(int te, int param) {
		this.effect_type = te;
		this.isDrawEffect = true;
		this.imgId_effect = effect_type;
		switch (effect_type) {
		case FLAG_T_JIAN:
			// isLock keeps repeated slowdowns from halving speed again or overwriting the saved
			// speed.
			if (!isLock) {
				speedStroe = speed;
				// Halves speed but never to 0: speed 5 becomes 2, and speed 1 becomes 0, then 1.
				int temp = speed * 50 / 100;
				if (temp == 0) {
					temp = 1;
				}
				speed = temp;
				isLock = true;
			}
			effectFrameNum = 4;
			break;
		case FLAG_T_YUN:

			speedStroe = speed;
			speed = 0;
			effectFrameNum = 4;
			break;
		case FLAG_T_DONG:

			speedStroe = speed;
			int temp = speed * 50 / 100;
			if (temp == 0) {
				temp = 1;
			}
			speed = temp;
			effectFrameNum = 3;
			break;
		case FLAG_T_DANG:
			// Reverses the sprite: it targets the previous waypoint and steps path_index back one
			// pair.
			isDirRight = false;
			effectFrameNum = 3;
			hasBeenTimided = true;
			if (path_index >= 2) {
				setDstPoint(MonkeyControl.path_x[path_index - 2],
						MonkeyControl.path_x[path_index - 1]);
			}
			path_index -= 2;
			if (path_index > 0 && path_index <= 2) {
				if (path_index == 2) {
					pathFlag = MonkeyControl.path_flag[1];
				} else {
					pathFlag = MonkeyControl.path_flag[0];
				}
			} else if (path_index >= 4) {
				pathFlag = MonkeyControl.path_flag[path_index / 2];
			}

			dir = judgeDirByPath();

			break;
		}

	}

	/**
	 * Slope of the line through the two points. Vertical lines give Float.MAX_VALUE rather than
	 * dividing by zero.
	 */
	public static float getLineK(int x1, int y1, int x2, int y2) {
		if (x1 == x2) {
			return Float.MAX_VALUE;
		}

		return (float) (y1 - y2) / (x1 - x2);
	}

	/**
	 * @return 返回 path_index。
	 */
	public int getPath_index() {
		return path_index;
	}

	/**
	 * @param path_index
	 *            要设置的 path_index。
	 */
	public void setPath_index(int path_index) {
		this.path_index = path_index;
	}

	/**
	 * 设置目标点坐标
	 */
	public void setDstPoint(int x, int y) {
		dst_x = x;
		dst_y = y;
	}

	public int getBlood() {
		return blood;
	}

	public void setBlood(int blood) {
		this.blood = blood;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Rect getPos() {
		return pos;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String toString() {
		return "monkey-->x:" + pos.left + " y:" + pos.top + "  r:"
				+ pos.right + " bt:" + pos.bottom + "         state:" + state
				+ "   speed:" + speed + "   blood:" + blood + "  col:" + col
				+ "   row:" + row;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		MonkeyControl.drawSingleMonkey(canvas, paint, this);
	}

	@Override
	public void drawOther(Canvas canvas, Paint paintRed, Paint paintBk) {
		MonkeyControl.drawShaderAndBlood(canvas, paintRed, paintBk, this);
	}

	@Override
	public boolean isActive() {
		return state == FLAG_MOVING;
	}

	@Override
	public void setDeath() {
		// bornLock and the negative flag keep moveByDir from starting a birth phase again.
		this.state = FLAG_DIE;
		bornLock = true;
		isBornFlag = -100;

	}

}
