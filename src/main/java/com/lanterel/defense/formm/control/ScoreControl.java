/*
 * Keeps a reusable pool of floating score popups in the static list scores. addScore takes a dead
 * entry (mLife <= 0) or appends a new one and gives it life 20. Each scoreLogic tick moves every
 * live entry up 2 pixels, lowers its life and picks a fade level. paint draws the icon and digits
 * at that level's alpha. clear only marks entries dead, so they stay in the list for reuse.
 */
package com.lanterel.defense.formm.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanterel.defense.formm.model.Score;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.Tools;

import java.util.ArrayList;

public class ScoreControl {

	public static ArrayList<Score> scores = new ArrayList<Score>();

	public final static int life = 20;

	public final static int speed = 2;

	public static Paint paint = new Paint();
	static {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
	}

	public static int font_width;
	public static int font_height;

	public static Bitmap scoreicon = Image.createBitmapFromAssets("ui/score_icon.png");
	public static int w = scoreicon.getWidth();
	public static int h = scoreicon.getHeight();

	/**
	 * Count of fade levels; alpha and percent must both have at least this many entries.
	 */
	public static int n = 3;

	public static int[] alpha = new int[] { 255, 170, 100 };

	public static int[] percent = new int[] { 100, 60, 30 };

	public static void scoreLogic() {
		ArrayList<Score> pScores = scores;
		Score score = null;
		for (int i = 0, sizeI = pScores.size(); i < sizeI; i++) {
			score = pScores.get(i);
			if (score == null || score.mLife <= 0) {
				continue;
			}
			score.y -= speed;
			score.mLife = score.mLife - 1;
			// Life left as a percentage, e.g. mLife 11 of 20 gives 55.
			score.mPercent = (score.mLife) * 100 / life;
			score.alphaId = 0;

			int percent1 = score.mPercent;
			// Scans from the faintest level upward and takes the first threshold the percent is
			// below. For 55: 55 < 30 fails, 55 < 60 holds, so alphaId is 1 and alpha is 170. For
			// 20 it is level 2 (alpha 100). For 95 it is level 0.
			for (int j = n - 1; j >= 0; j--) {
				if (percent1 < percent[j]) {
					score.alphaId = j;
					break;
				}
			}
		}
	}

	public static void paint(Canvas g1) {
		ArrayList<Score> pScores = scores;
		Score score = null;
		Paint p = paint;
		for (int i = 0, len = pScores.size(); i < len; i++) {
			score = pScores.get(i);
			if (score == null || score.mLife <= 0) {
				continue;
			}
			int x = score.x;
			int y = score.y;
			char[] text = score.mNum;

			p.setColor(Color.YELLOW);
			p.setAlpha(alpha[score.alphaId]);

			// The icon sits 32 pixels left of x with its bottom edge 3 pixels below the text
			// baseline y.
			g1.drawBitmap(scoreicon, x - 32, y - h + 3, p);

			// text[0] is used as the character count, and that many chars are drawn from the end
			// of the array. mNum must therefore hold its length in the first slot with the digits
			// right-aligned.
			g1.drawText(text, text.length - text[0], text[0], x, y, p);

		}

	}

	public static void addScore(int x, int y, int score) {
		Score pScore = findDeathScore();
		ArrayList<Score> pScores = scores;

		if (pScore == null) {
			pScore = new Score();
			pScores.add(pScore);
		}

		pScore.x = x;
		pScore.y = y;

		pScore.mScore = score;
		// The entry's old buffer is passed in, so Tools.toString can fill it again for a recycled
		// popup.
		pScore.mNum = Tools.toString(score, 10, pScore.mNum, true);
		pScore.mLife = life;
	}

	public static Score findDeathScore() {
		ArrayList<Score> pScores = scores;
		Score score = null;
		for (int i = 0, len = pScores.size(); i < len; i++) {
			score = pScores.get(i);
			if (score == null) {
				continue;
			}
			if (score.mLife <= 0) {
				return score;
			}
		}
		return null;
	}

	public static void clear() {
		ArrayList<Score> pScores = scores;
		Score score = null;
		for (int i = 0, len = pScores.size(); i < len; i++) {
			score = pScores.get(i);
			if (score == null) {
				continue;
			}
			score.mLife = 0;
		}
	}

}
