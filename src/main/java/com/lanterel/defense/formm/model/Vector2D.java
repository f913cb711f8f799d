/*
 * A mutable 2D float vector for positions and directions. add, minus, scalarProduct, invert,
 * copyForm and rotate(Vector2D,float) change this vector and return it for chaining, so callers
 * copy it with the copy constructor first if they need the original. The shared constants o and
 * direct are ordinary instances, and changing them changes every use. Angles are degrees in
 * getDirect and setDirect but radians in rotate and angle.
 */
package com.lanterel.defense.formm.model;

public class Vector2D {
	//零向量与x轴单位向量
	public static final Vector2D o = new Vector2D();
	public static final Vector2D direct = new Vector2D(1.0f, 0.0f);
	//向量属性
	float mX;
	float mY;

	public Vector2D(){
		this(0,0);
	}
	
	public Vector2D(Vector2D tmp){
		this(tmp.mX, tmp.mY);
	}
	
	public Vector2D(float x, float y){
		set(x,y);
	}
	
	//初始化
	public void set(float x, float y){
		this.mX = x;
		this.mY = y;
	}
	
	//初始化
	public void set(Vector2D tmp){
		this.mX = tmp.mX;
		this.mY = tmp.mY;
	}
	
	//获取向量长度		
	public float getLength(){
		return (float)Math.sqrt(mX * mX + mY * mY);
	}
	
	//设置向量长度
	public void setLength(float len){
		float srcLen = getLength();
		// A zero-length vector stays zero instead of dividing by zero.
		float s = (srcLen == 0.0f ? 0.0f : len / srcLen);
		mX *= s;
		mY *= s;
	}
	
	//单位化
	public void normalize(){
		setLength(1.0f);
	}
	
	// 	向量的加法运算	
	public Vector2D add(Vector2D vector){
		mX += vector.mX;
		mY += vector.mY;
		return this;
	}
	
	//向量的减法运算
	public Vector2D minus(Vector2D vector){
		mX -= vector.mX;
		mY -= vector.mY;
		return this;
	}
	
	//标量乘法,标量乘向量等效于向量乘标量
	public Vector2D scalarProduct(float scalar){
		mX *= scalar;
		mY *= scalar;
		return this;
	}
	
	//点积
	public float dotProduct(Vector2D vector){
		return mX * vector.mX + mY * vector.mY;
	}
	
	//求叉积结果
	public float crossProduct(Vector2D vector){
		return mX * vector.mY - mY * vector.mX; 
	}
	
	//向量反向
	public Vector2D invert(){
		mX *= -1.0f;
		mY *= -1.0f;
		return this;
	}
	
	//向量复制
	public Vector2D copyForm(Vector2D vector){
		mX = vector.mX;
		mY = vector.mY;
		return this;
	}
	
	//向量比较
	public boolean equals(Vector2D vector){
		// This overloads rather than overrides Object.equals, so collections still compare by
		// identity.
		return (mX == vector.mX) && (mY == vector.mY);
	}
	
	//获得方向 	与x正半轴顺时针方向夹角 -180 - 180
	public float getDirect() {
		// Signed angle from (1,0) to this. For example, (0,1) gives dot 0 and cross 1, so atan2
		// returns π/2, which is 90; on a y-down screen that points down, i.e. clockwise.
		return (float)(direct.angle(this) * 180.0f / Math.PI);
	}
	
	//设置方向 传入参数 与通单位向量旋转得到向量
	public void setDirect(float d){
		// Keeps the original length, so a zero vector stays zero: setLength(0) scales the rotated
		// unit vector by 0.
		float srcLen = this.getLength();
		set(1.f, 0.0f);
		rotate((float)(d * Math.PI / 180.0f));
		setLength(srcLen);
	}

	//向量顺时针旋转d 注数学坐标系与屏幕相反
	public void rotate(float d){
		// Standard rotation matrix with d in radians.
		double newx = mX * Math.cos(d) - mY * Math.sin(d);
		double newy = mX* Math.sin(d) + mY * Math.cos(d);
		mX = (float)newx;
		mY = (float)newy;
	}
	
	//绕指定向量转动
	public Vector2D rotate(Vector2D xCentre, float angle){
		// Treats this as a point and rotates it about xCentre by translating there, rotating, then
		// translating back.
		minus(xCentre);
		rotate(angle);
		add(xCentre);
		return this;
	}
	
	//求this到xE的夹角 弧度 -π - π
	public float angle(Vector2D xE){
		float x = dotProduct(xE);
		float y = crossProduct(xE);
		// atan2(cross, dot) gives the signed angle in (-π, π] without normalizing either vector.
		return (float)Math.atan2(y, x);
	}
	
	//钳制向量使在区域里面
	public void clamp(Vector2D minVector, Vector2D maxVector){
		this.mX = (this.mX < minVector.mX ? minVector.mX : (this.mX > maxVector.mX ? maxVector.mX : this.mX));
		this.mY = (this.mY < minVector.mY ? minVector.mY : (this.mY > maxVector.mY ? maxVector.mY : this.mY));
	}
	
	//获取该点到另一点的距离
	public float getDistance(Vector2D xVector) {
		return (float)Math.sqrt((mX - xVector.mX) * (mX - xVector.mX) 
				+ (mY - xVector.mY) * (mY - xVector.mY));
	}

	@Override
	public String toString() {
		return "(" + mX + " " + mY + ")";
	}

}
