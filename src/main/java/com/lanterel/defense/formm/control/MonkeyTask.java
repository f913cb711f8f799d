/*
 * Runs on a timer either to count down the current wave or to end a timed status effect on one
 * Monkey. In countdown mode each run lowers MonkeyControl.downCounter by one; once the counter is
 * 1 or less it calls GameView.finishWaveDownCounter instead and leaves countdown mode. In effect
 * mode it restores the monkey fields that the current effect_type changed. It then resets GameView
 * magic when magicFlag is not -1, clears the effect and cancels the monkey's timer. resetEffect
 * repeats only the per-effect restoration.
 */
package com.lanterel.defense.formm.control;

import com.lanterel.defense.formm.model.Monkey;
import com.lanterel.defense.formm.view.GameView;

import java.util.TimerTask;

/**
 * 敌人控制监听器:控制毒，减速等
 */
public class MonkeyTask extends TimerTask {
	// 数字倒计时，并不是什么怪物的，而是游戏当前局中波数的倒计时
	boolean isDownCount;

	/**
	 * Null for the countdown and no-argument constructors, so effect mode then only does the magic
	 * reset.
	 */
	private Monkey monkey;

	public MonkeyTask(Monkey monkey) {

		this.monkey = monkey;
		isDownCount = false;
	}

	/** 构造方法，当传入参数时即代表这是一个数字倒计时 */
	public MonkeyTask(boolean isDownCount) {

		// The argument's value is ignored: any call to this constructor builds a countdown task
		// with no monkey.
		this.isDownCount = true;
	}

	/** 无怪物的计时任务，不做倒计时 */
	public MonkeyTask() {

		this.isDownCount = false;
	}

	@Override
	public void run() {
		if (isDownCount) {
			if (MonkeyControl.downCounter > 1) {
				MonkeyControl.downCounter--;
			} else {
				GameView.finishWaveDownCounter();
				// Later runs fall into the else branch, where a null monkey leaves only the magic
				// reset to run.
				isDownCount = false;
			}
		} else {
			if (monkey != null) {
				switch (monkey.effect_type) {
				case Monkey.FLAG_T_YUN:
					monkey.speed = monkey.speedStroe;
					monkey.isDrawEffect = false;

					break;
				case Monkey.FLAG_T_DONG:
					monkey.speed = monkey.speedStroe;
					monkey.row_effect = 0;
					monkey.count_effect = 0;
					monkey.isDrawEffect = false;

					break;
				case Monkey.FLAG_T_DANG:
					monkey.isDirRight = true;
					monkey.isDrawEffect = false;
					// Both coordinates come from path_x at path_index+2 and +3, so those slots
					// must exist; path_index then moves on by 2 and dir is recomputed from the new
					// path position.
					monkey.setDstPoint(MonkeyControl.path_x[monkey.path_index + 2], MonkeyControl.path_x[monkey.path_index + 3]);
					monkey.path_index += 2;
					monkey.dir = monkey.judgeDirByPath();

					break;
				case Monkey.FLAG_T_JIAN:
					monkey.speed = monkey.speedStroe;
					monkey.isDrawEffect = false;
					monkey.isLock = false;
					break;
				}
			}
			// 时光倒流需要单独进行处理
			if (GameView.magicFlag != -1)
				GameView.resetMagic();

			if (monkey != null) {
				// Setting effect_type to FLAG_T_NON keeps resetEffect or a later run from
				// restoring the same effect again.
				monkey.isOnce = false;
				monkey.effect_type = Monkey.FLAG_T_NON;
				// 效果结束，取消该怪物的计时器
				monkey.timer.cancel();
			}
		}
	}

	/**
	 * 由于被时间回朔技能影响，需要马上对腐蚀等效果进行处理性
	 */
	public void resetEffect() {

		if (monkey != null) {
			switch (monkey.effect_type) {
			case Monkey.FLAG_T_YUN:
				monkey.speed = monkey.speedStroe;
				monkey.isDrawEffect = false;
				break;
			case Monkey.FLAG_T_DONG:
				monkey.speed = monkey.speedStroe;
				monkey.row_effect = 0;
				monkey.count_effect = 0;
				monkey.isDrawEffect = false;
				break;
			case Monkey.FLAG_T_DANG:
				monkey.isDirRight = true;
				monkey.isDrawEffect = false;
				monkey.setDstPoint(MonkeyControl.path_x[monkey.path_index + 2], MonkeyControl.path_x[monkey.path_index + 3]);
				monkey.path_index += 2;
				monkey.dir = monkey.judgeDirByPath();

				break;
			case Monkey.FLAG_T_JIAN:
				monkey.speed = monkey.speedStroe;
				monkey.isDrawEffect = false;
				monkey.isLock = false;
				break;
			}
		}
	}
}
