/*
 * A tower on the map. init places it at a substrate-center point and sets its type, action and
 * attack circle; after that, callers fill its target slots, record fired bullets and move it
 * between states. The weapon center is derived from the substrate frame and type.weaponPos, and
 * both drawing and hit tests build on it. draw paints the substrate when there is one, then the
 * weapon (rotated through drawUtil when the action needs rotation) and an upgrade effect, with
 * ON_DRAW set in shareState while it runs.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanterel.defense.formm.control.TreeControl;
import com.lanterel.defense.formm.tool.Graphics;
import com.lanterel.defense.formm.tool.Tools;

import java.util.Vector;

public class Tree extends Sprite {
	/* 状态集合 */
	public static final int
	// 建造状态
	STATE_BUILD = 1,
	// 等待状态
	STATE_WAIT = 2,
	// 旋转状态
	STATE_ROTATE = 3,
	// 射击状态
	STATE_SHOOT = 4,
	// 升级状态
	STATE_UPGRADE = 5,
	// 死亡状态
	STATE_DIE = 6,
	// 不可视状态
	STATE_INVISIBLE = 7;
	/**
	 * 攻击范围
	 */
	CircleRange attackRange;
	/**
	 * 攻击的角度
	 */
	int attackAngle;
	/**
	 * 当前的经验
	 */
	public int exp;
	/**
	 * 攻击计数
	 */
	public long attackCount;
	/**
	 * 闲置时间
	 */
	public long invalidateCount;
	/**
	 * 该塔的等级
	 */
	public int level;
	public BloodSprite[] targets;
	/**
	 * 升级效果的图片,-1表示不显示
	 */
	public int upgradeFrame;
	public int state;
	int pos_x, pos_y;
	public TreeType type;
	public Action action;
	public TranslateUtil logicUtil;
	public TranslateUtil drawUtil;
	private Rect rect;
	public static Paint paint = new Paint();
	public Vector<Bullet> shootBullets;
	public static final int ON_DRAW = 0x00010000;
	public static final int VISIBLE = 0x00020000;
	public int shareState;
	public boolean isDrawLast;

	public Tree() {
		isDrawLast = true;
		shootBullets = new Vector<Bullet>();
		action = new Action();
		attackRange = new CircleRange();
		logicUtil = new TranslateUtil();
		drawUtil = new TranslateUtil();
		rect = new Rect();
		level = 1;
		upgradeFrame = -1;
		state = STATE_INVISIBLE;
		// A new tower counts as idle (isInvalidate is true) until init sets the count to zero.
		invalidateCount = 4000;
		shareState = 0;
	}

	/**
	 * 初始化 用于建造一个塔
	 * 
	 * @param treeType
	 * @param pos_x
	 * @param pos_y
	 * @param level
	 */
	public void init(TreeType treeType, int pos_x, int pos_y, int level) {
		this.type = treeType;
		this.level = level;
		// 在他第一次建造的时候就应该认为他是始终被使用所以,归零
		invalidateCount = 0;
		attackCount = treeType.attackRate;
		shootBullets.clear();
		exp = 0;

		action.copyAction(treeType.action);
		action.frames = treeType.frames;
		action.initAction();
		attackRange.init(0, 360, treeType.attackRadius);
		// The slot array is reused when it is large enough; only the first canAttackEnermyCount
		// slots are cleared and used.
		if (targets == null || targets.length < treeType.canAttackEnermyCount) {
			targets = new BloodSprite[treeType.canAttackEnermyCount];
		}
		for (int i = 0; i < treeType.canAttackEnermyCount; i++) {
			targets[i] = null;
		}
		setPosition(pos_x, pos_y);
		setAttackAngle(0);
		// hasState rejects STATE_BUILD, so setState stores STATE_WAIT and starts action 0.
		setState(STATE_BUILD);

		// getRect depends on the position and the current frame set above, and its bounds are then
		// copied into x, y, w, h.
		rect = getRect();
		x = rect.left;
		y = rect.top;
		w = rect.width();
		h = rect.height();
	}

	/**
	 * 设置攻击角度
	 * 
	 * @param tagAngle
	 */
	public void setAttackAngle(int tagAngle) {
		this.attackAngle = tagAngle;
	}

	/**
	 * 使旋转炮台校准目标
	 */
	public void updateAttackAngle() {
		// Multi-target towers keep their angle, while a single-target tower aims from the weapon
		// center to the target's center.
		if (type.canAttackEnermyCount > 1)
			return;
		BloodSprite target = targets[0];
		if (target == null)
			return;
		int angle = Tools.getAngle(
				target.x + (target.w >> 1) - getWeaponCenterX(), target.y
						+ (target.h >> 1) - getWeaponCenterY());
		angle = Tools.pinAngle(angle);
		this.attackAngle = angle;
	}

	/**
	 * 判断目标是否在攻击范围内, 以炮台中心为圆心,圆心在目标中心坐标为圆的矩形内
	 * 
	 * @param target
	 * @return
	 */
	public boolean isInAttackRange(BloodSprite target, int p_w, int p_h) {
		int cx = target.x + (target.w >> 1);
		int cy = target.y + (target.h >> 1);
		// The target is widened to a 2 * p_w by 2 * p_h box around its center. That box is tested
		// against the attack circle centered on the rect cached by the last getRect call.
		return attackRange.intersectRect(rect.centerX(), rect.centerY(), cx - p_w, cy
				- p_h, p_w << 1, p_h << 1);
	}

	/**
	 * 添加一个目标
	 * 
	 * @param addTarget
	 *            返回值表示是否将后面的目标入列
	 */
	public boolean addTarget(BloodSprite addTarget) {
		int i = 0;
		for (; i < type.canAttackEnermyCount; i++) {
			if (targets[i] == null) {
				targets[i] = addTarget;
				break;
			}
		}
		// With three slots, filling slot 0 returns true and filling slot 2 returns false. When
		// every slot is full, the target is dropped and false is returned.
		return i + 1 < type.canAttackEnermyCount;
	}

	/**
	 * 清除所有的目标
	 * 
	 */
	public void clearTarget() {
		for (int i = 0; i < type.canAttackEnermyCount; i++) {
			targets[i] = null;
		}
	}

	/**
	 * 判断是否有攻击目标
	 * 
	 * @return
	 */
	public boolean hasTarget() {
		for (int i = 0; i < type.canAttackEnermyCount; i++) {
			if (targets[i] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加一颗子弹,优先复用已消失的位置
	 * 
	 * @param bullet
	 *            添加的子弹
	 * **/
	public void addBullet(Bullet bullet) {
		Vector<Bullet> v = shootBullets;
		Bullet t_bullet;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			t_bullet = v.get(i);
			// A null or invisible entry is overwritten, so the vector only grows while every
			// bullet in it is still visible.
			if (t_bullet == null || !t_bullet.isVisible) {
				v.set(i, bullet);
				return;
			}
		}
		shootBullets.add(bullet);
	}

	/**
	 * 判断射出的子弹是否都已消失
	 * 
	 * @return
	 */
	public boolean allBulletIsDeath() {
		Bullet t_bullet;
		// An empty vector counts as all dead.
		for (int i = 0; i < shootBullets.size(); i++) {
			t_bullet = shootBullets.get(i);
			if (t_bullet != null && t_bullet.isVisible) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断钱是否足够
	 * 
	 * @param gold
	 * @return
	 */
	public boolean goldIsEnough(int gold) {
		return gold >= type.upgradeCost;
	}

	/**
	 * 判断经验是否足够
	 * 
	 * @return
	 */
	public boolean expIsFull() {
		return exp >= type.upgradeExp;
	}

	/**
	 * 绘制攻击范围
	 * 
	 * @param canvas
	 */
	public void drawAttackRange(Canvas canvas) {
		attackRange.paint(canvas, pos_x, pos_y);
	}

	/**
	 * 设置位置,为炮座的中点位置
	 * 
	 * @param pos_x
	 * @param pos_y
	 */
	public void setPosition(int pos_x, int pos_y) {
		this.pos_x = pos_x;
		this.pos_y = pos_y;
	}

	/*************************************** 移动相关 ****************************************/
	/**
	 * 获取武器的左边
	 * 
	 * @return
	 */
	public int getWeaponLeft() {
		return getWeaponCenterX()
				- type.frames[action.getCurrFrameId()].centerPos[0];
	}

	/**
	 * 获取武器的顶边
	 * 
	 * @return
	 */
	public int getWeaponTop() {
		return getWeaponCenterY()
				- type.frames[action.getCurrFrameId()].centerPos[1];
	}

	/**
	 * 添加经验
	 * 
	 * @param addExp
	 */
	public void addExp(int addExp) {
		this.exp += addExp;
	}

	/**
	 * 获取武器中点位置
	 * 
	 * @return
	 */
	public int getWeaponCenterX() {
		// With a substrate, pos_x is its center, so the weapon center is the substrate's left edge
		// plus weaponPos[0]: pos_x 100, width 60 and weaponPos[0] 30 give 100.
		return (type.substrateFrameId != -1) ? pos_x
				- (type.frames[type.substrateFrameId].getWidth() >> 1)
				+ type.weaponPos[0] : pos_x;
	}

	/**
	 * 获取武器中点位置
	 * 
	 * @return
	 */
	public int getWeaponCenterY() {
		return (type.substrateFrameId != -1) ? pos_y
				- (type.frames[type.substrateFrameId].getHeight() >> 1)
				+ type.weaponPos[1] : pos_y;
	}

	/**
	 * 获取该塔的矩形
	 * 
	 * @return
	 */
	public Rect getRect() {
		Rect rect_weapon = new Rect();
		Rect rect_substrate = new Rect();
		// Both parts are placed by their frames' centerPos. Without a substrate, the substrate box
		// is left empty and the weapon is placed around pos_x, pos_y.
		if (type.substrateFrameId != -1) {
			Frame frame = type.frames[type.substrateFrameId];
			rect_weapon.left = type.weaponPos[0] + pos_x - frame.centerPos[0];
			rect_weapon.top = type.weaponPos[1] + pos_y - frame.centerPos[1];
			rect_substrate.left = pos_x - frame.centerPos[0];
			rect_substrate.top = pos_y - frame.centerPos[1];
			rect_substrate.right = rect_substrate.left + frame.getWidth();
			rect_substrate.bottom = rect_substrate.top + frame.getHeight();
		} else {
			rect_weapon.left = pos_x;
			rect_weapon.top = pos_y;
			rect_substrate.set(0, 0, 0, 0);
		}
		Frame frame = type.frames[action.getCurrFrameId()];
		rect_weapon.left -= frame.centerPos[0];
		rect_weapon.top -= frame.centerPos[1];
		rect_weapon.right = rect_weapon.left + frame.getWidth();
		rect_weapon.bottom = rect_weapon.top + frame.getHeight();
		// The result lands in the shared rect field, which isInAttackRange also reads.
		Tools.joinRect(rect, rect_substrate, rect_weapon);
		return rect;
	}

	/**
	 * 获取子弹在世界的位置,也就是拿该枪口所在世界的坐标为准
	 * 
	 * @param towerID
	 * @return
	 */
	public float[] getBulletShootPos(int towerID) {
		float[] pos = new float[2];
		Frame frame = action.getCurrFrame();
		// The muzzle is the current frame's specialPoints, offset from the frame's corner, with
		// the frame centered on pos_x, pos_y rather than on the weapon center.
		pos[0] = this.pos_x - frame.centerPos[0];
		pos[1] = this.pos_y - frame.centerPos[1];
		pos[0] += frame.specialPoints[0];
		pos[1] += frame.specialPoints[1];
		return pos;
	}

	public void setMatrix(TranslateUtil toDraw, int drawAngle) {
		Frame frame = action.getCurrFrame();
		toDraw.updateBitmapData(frame.getWidth(), frame.getHeight());
		// The anchor must be the frame's centerPos before rotating so that the turn pivots there.
		// setTranslate comes last because it moves the already rotated anchor onto the weapon
		// center.
		toDraw.setAnchorCoor(frame.centerPos[0], frame.centerPos[1]);
		toDraw.setRotate(drawAngle);
		toDraw.setTranslate(getWeaponCenterX(), getWeaponCenterY());
	}

	public void setDrawMatrix() {
		int drawAngle = 0;
		if (action.needRotate()) {
			// A frame may already face an angle, so only the difference is rotated: an attack
			// angle of 90 on a 45-degree frame rotates by 45.
			drawAngle = this.attackAngle
					- action.getCurrFrame().getFrameAngle();
		}
		setMatrix(drawUtil, drawAngle);
	}

	/**
	 * 设置树的状态,不支持的状态会被替换为等待或不可视状态
	 * 
	 * @param tmpstate
	 */
	public void setState(int tmpstate) {
		int oldState = state;
		// Only WAIT, INVISIBLE and, when the action has Action.SHOOT, SHOOT are supported. DIE
		// becomes INVISIBLE and every other state becomes WAIT.
		if (hasState(tmpstate)) {
		} else if (tmpstate == STATE_DIE) {
			tmpstate = STATE_INVISIBLE;
		} else
			tmpstate = STATE_WAIT;
		int action_id;
		switch (tmpstate) {
		case STATE_WAIT:
			action_id = 0;
			if (action_id != -1) {
				action.setAction(action_id);
			}
			break;
		case STATE_SHOOT:
			action_id = 1;
			if (action_id != -1) {
				action.setAction(action_id);
			}
			break;
		case STATE_INVISIBLE:
			// Clearing isDrawLast lets draw paint one more frame after the tower becomes
			// invisible.
			isDrawLast = false;
			break;
		case STATE_UPGRADE:
			break;
		}
		state = tmpstate;
	}

	public int getState() {
		return state;
	}

	public int getShareState() {
		return shareState;
	}

	/**
	 * 是否有指定的状态
	 * */
	public boolean hasState(int tmpState) {
		boolean temp = false;
		switch (tmpState) {
		case STATE_WAIT:
			temp = true;
			break;
		// 是否有射击动作
		case STATE_SHOOT:
			temp = action.hasAction(Action.SHOOT);
			break;
		case STATE_INVISIBLE:
			temp = true;
			break;
		}
		return temp;
	}

	public boolean isVisible() {
		return state != STATE_INVISIBLE;
	}

	public int getDrawX() {
		return pos_x;
	}

	public int getDrawY() {
		return pos_y;
	}

	/**
	 * 判断该塔是否已经闲置过久
	 * 
	 * @return
	 */
	public boolean isInvalidate() {
		return invalidateCount > 2000;
	}

	@Override
	public void draw(Canvas canvas) {
		// An invisible tower is skipped only after that final frame has been drawn, since
		// isDrawLast is set true below.
		if (!isVisible() && isDrawLast)
			return;
		shareState |= ON_DRAW;
		isDrawLast = true;
		action.setUpdate(true);

		if (type.substrateFrameId != -1) {
			Bitmap bitmap = type.frames[type.substrateFrameId].getBitmap();
			// The substrate bitmap is centered on pos_x, pos_y.
			canvas.drawBitmap(bitmap, pos_x - (bitmap.getWidth() >> 1), pos_y
					- (bitmap.getHeight() >> 1), null);
		}
		if (action.needRotate()) {
			setDrawMatrix();
			canvas.drawBitmap(action.getCurrFrame().getBitmap(),
					drawUtil.getMatrix(), null);
		} else {
			canvas.drawBitmap(type.frames[action.getCurrFrameId()].getBitmap(),
					getWeaponLeft(), getWeaponTop(), null);
		}
		// The effect shows only when the frame index falls inside upgradeEffectfs and the type has
		// a next tower.
		if (upgradeFrame >= 0
				&& upgradeFrame < TreeControl.upgradeEffectfs.length
				&& type.nextTowerCount > 0) {
			int id = TreeControl.upgradeEffectfs[upgradeFrame];
			Graphics.drawSlice(canvas, null, TreeControl.upgradeIcon,
					pos_x - TreeControl.upgradeIconGapX,
					pos_y - TreeControl.upgradeIconGapY, 0, id,
					TreeControl.upgrade_row, TreeControl.upgrade_col);
		}
		shareState &= ~ON_DRAW;
	}

}
