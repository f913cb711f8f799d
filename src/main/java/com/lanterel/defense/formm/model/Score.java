/*
 * Plain mutable record with no behaviour of its own; every field is read and written from outside.
 */
package com.lanterel.defense.formm.model;

/**
 * 飘起的金钱标签, pooled by ScoreControl. mLife <= 0 marks it dead and free for reuse.
 */
public class Score {
	public int x;
	public int y;
	public int mScore;
	/** Digits in the Tools.toString layout: the count in slot 0, the text at the tail. */
	public char[] mNum;
	public int mLife;
	public int mPercent;
	/** Index into ScoreControl.alpha. */
	public int alphaId;
}
