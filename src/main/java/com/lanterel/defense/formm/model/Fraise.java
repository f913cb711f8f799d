/*
 * Enemy unit sprite with hit points that draws its bitmap, looked up by fraiseid, and optionally a
 * health bar above it. setHp sets both current and maximum blood. Visibility also serves as the
 * alive flag: setDeath hides the unit and isActive reports isVisible.
 */
package com.lanterel.defense.formm.model;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lanterel.defense.formm.control.FraiseControl;

public class Fraise extends BloodSprite {
    //敌兵编号
    public int fraiseid;
    //敌兵类型
    public String fraisetype;
    //敌兵目前所在地图的编号
    public int mapId;
    //敌兵状态：为1时显示血条
    public int state;
    //敌兵是否应绘制
    public boolean isVisible=true;

    //血条变换用渐变
    private LinearGradient lg;
    //敌兵血条前景色
    public static Paint paintPk = new Paint();
    //敌兵血条背景色
    public static Paint paintBk = new Paint();
    //标记战士的头上是否显示血条
    public boolean ifDrawHpBar=false;

    static{
        paintBk.setColor(0x7fff0000);
    }

    public int getFraiseid() {
        return fraiseid;
    }
    public void setFraiseid(int fraiseid) {
        this.fraiseid = fraiseid;
    }

    public void setLeft(int l){
        this.x = l;
    }
    public int getLeft(){
        return this.x;
    }
    public void setTop(int t){
        this.y = t;
    }
    public int getTop(){
        return this.y;
    }
    public String getFraisetype() {
        return fraisetype;
    }
    public void setFraisetype(String fraisetype) {
        this.fraisetype = fraisetype;
    }

    public int getHp() {
        return blood;
    }
    public void setHp(int hp) {
        this.bloodAll = hp;
        this.blood = hp;
    }

    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public void setPosition(int l,int t){
        this.x = l;
        this.y = t;
    }

    public void draw(Canvas g){
        if(isVisible) {
            g.drawBitmap(FraiseControl.fraise_bm.get(this.fraiseid), x, y, null);
            if (ifDrawHpBar && this.state == 1) {
                // The bar is 50 px wide and centred on the sprite: with w 70 it starts at x + 10.
                int left = x + (w - 50) / 2;
                int top = y - 8;
                // A bar that would sit near the top edge is moved down to y 45.
                if (top <= 30) {
                    top = 45;
                }
                // The gradient is built once at the top of the first bar drawn and reused
                // afterwards.
                if (lg == null) {
                    lg = new LinearGradient(0, top, 0, top + 5, 0xffACFF35, 0xff000000, Shader.TileMode.MIRROR);
                }
                g.drawRect(left, top, left + 50, top + 6, paintBk);
                paintPk.setShader(lg);
                // Fill width scales with remaining blood: 30 of 120 gives 30·50/120 = 12 px with
                // integer division.
                g.drawRect(left, top, left + blood * 50 / bloodAll, top + 6, paintPk);
            }
        }
    }



    public String toString(){
        return "Fraise [hp="+this.blood+", left="+x+", state="+state+", top="+y+"]";

    }

    public int getFraise_w() {
        return this.w;
    }

    public void setFraise_w(int fraise_w) {
        this.w = fraise_w;
    }

    public int getFraise_h() {
        return this.h;
    }

    public void setFraise_h(int fraise_h) {
        this.h = fraise_h;
    }


    public boolean isActive() {
        return this.isVisible;
    }

    public void setDeath() {
        this.isVisible=false;
    }

}
