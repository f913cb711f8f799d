/*
 * Homing projectile that starts at a birth point aimed at its target's centre. On each update it
 * turns its speed vector toward the target by a limited angle and then moves. initBullet must run
 * before update or onDraw, because it sets the target and prepares the animation from the bullet
 * type's shared action data and frames. Drawing also enables the animation's timing and, while
 * action 1 is active, advances it one frame per draw.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 子弹类  左右方向定为X轴，上下方向定为Y轴
 * 
 */
public class Bullet{
	public Vector2D m_initialPosition;
	public Vector2D m_position;
	public Vector2D m_speed;
	public Vector2D m_newDir;
	public Action action;
	public float sp;  //子弹速度
	public float turnSpeed;
	public BulletType m_type;
	public Tree m_weapon;
	public BloodSprite m_target;
	public Rect collRect;
	public int invalidate;
	public boolean isVisible;
	static final double ANGLE_TOLERANCE = 0.1;
	/**
	 * 子弹构造函数
	 * 
	 */
	public Bullet()
	{
		m_initialPosition = new Vector2D();
		m_position = new Vector2D();
		m_speed = new Vector2D();
		m_newDir = new Vector2D();
		collRect = new Rect();
		invalidate = 4000;
		action = new Action();
		isVisible = false;
	}
	
	/**
	 * 初始化子弹函数
	 * 
	 * @param type 子弹类型
	 */
	public void initBullet(BulletType type, BloodSprite target, Tree weapon,int birthX,int birthY,float speed)
	{
		m_type = type;
		m_target = target;
		m_weapon = weapon;
		m_initialPosition.set(birthX, birthY) ;
		m_position.set(m_initialPosition);
		// w>>1 and h>>1 halve the target's size, so the bullet aims at the centre of the target's
		// box.
		m_newDir.set(m_target.x+(m_target.w>>1) - birthX, m_target.y+(m_target.h>>1) - birthY);
		m_speed.set(m_newDir);
		m_speed.setLength(speed);
		sp = speed;
		this.turnSpeed=0.0057f;
		action.copyAction(type.action);
		action.frames = type.frames;
		action.initAction();
		action.setAction(0);
		invalidate = 0;
		isVisible = true;
	}

	/**
	 * 子弹更新 newDir存的是从子弹到目标中心点的向量
	 * 
	 */
	public void update(double f)
	{	
		Vector2D d = this.m_newDir;
		Vector2D pos = this.m_position;
		Vector2D s = this.m_speed;
		int targetX = m_target.x + (m_target.w >> 1);
		int targetY = m_target.y + (m_target.h >> 1);
		d.set(targetX - pos.mX, targetY - pos.mY);
		float angle,tempAngle;

		angle = tempAngle = s.angle(d);
		if (angle < 0) {
			angle = -angle;
		}

		// When the remaining distance is shorter than one step (sp·f), the bullet lands exactly on
		// the target centre instead of overshooting it.
		if (d.getLength() < sp*f) {
			pos.mX += d.mX;
			pos.mY += d.mY;
			s.mX = d.mX;
			s.mY = d.mY;
		} else {
			if (tempAngle != 0) {
				// The turn is capped at turnSpeed·f and keeps the sign of the angle to the target,
				// so a sharp change in the target's direction takes several updates.
				angle = (float) Math.min(angle, turnSpeed * f);
				s.rotate(tempAngle < 0 ? -angle : angle);
			}
			pos.mX = (float)(pos.mX + s.mX*f);
			pos.mY = (float)(pos.mY + s.mY*f);
		}
	}
	
	/**
	 * 返回子弹X坐标
	 * @return 子弹X坐标
	 */
	public int getX()
	{
		return (int)this.m_position.mX;
	}
	
	/**
	 * 返回子弹Y坐标
	 * @return 子弹Y坐标
	 */
	public int getY()
	{
		return (int)this.m_position.mY;
	}
	
	/**
	 * 返回子弹碰撞矩形
	 * @return 子弹碰撞矩形
	 */
	public Rect getCollisionRect()
	{
		Vector2D v = m_position;
		Rect rect = collRect;
		// A 2×2 box around the position, so collisions are effectively point tests.
		rect.left = (int)(v.mX - 1);
		rect.right = (int)(v.mX + 1);
		rect.top = (int)(v.mY - 1);
		rect.bottom = (int)(v.mY+ 1);
		return rect;
	}

	public void onDraw(Canvas g)
	{
		Vector2D pos = this.m_position;
		Vector2D s = this.m_speed;
		if(action.needRotate()){
			Frame frame = action.getCurrFrame();
			g.save();
			g.translate(pos.mX,pos.mY);
			// The canvas rotation is the flight direction minus the angle the frame image was
			// drawn at, so the sprite points along its path.
			g.rotate(s.getDirect()-frame.getFrameAngle());
			g.drawBitmap(frame.getBitmap(), -frame.centerPos[0], -frame.centerPos[1], null);
			g.restore();
		}else{
			Frame f = action.getCurrFrame();
			Bitmap bitmap = f.getBitmap();
			g.drawBitmap(bitmap, pos.mX - f.centerPos[0],  pos.mY-f.centerPos[1], null);
		}
		action.setUpdate(true);
		if(action.actionIndex==1){
			action.nextFrame();
		}
	}
}
