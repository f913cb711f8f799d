/*
 * Base for sprites with hit points: current and maximum blood, plus score and money rewards.
 */
package com.lanterel.defense.formm.model;

/**
 * 有血量的精灵类
 */
public abstract class BloodSprite extends Sprite{
	public int blood;
	public int bloodAll;
	public int scoreAddNum;
	public int moneyAddNum;
	
	public abstract void setDeath();
	
	public abstract boolean isActive();
}
