/*
 * Runs a Runnable repeatedly on a background thread and paces each pass to at least sleep
 * milliseconds. start launches a fresh Thread, endThread asks the loop to stop, and forceEndThread
 * also waits for it to end. isRun tells the loop to continue, while isFinish turns true only once
 * the loop has exited.
 */
package com.lanterel.defense.formm.model;

import android.os.SystemClock;

public class SelfThread implements Runnable {
	private Thread thread;
	private Runnable mRun;
	public long sleep;
	private volatile boolean isFinish = true;
	private volatile boolean isRun = false;

	public SelfThread(Runnable run) {
		this.mRun = run;
		thread = new Thread(this);
	}

	public void setSleepTime(long sleep) {
		this.sleep = sleep;
	}

	public void setName(String name) {
		thread.setName(name);
	}

	public void start() {
		if (isFinish) {
			isFinish = false;
			isRun = true;
			// A thread runs only once, so each start takes a new one.
			thread = new Thread(this, thread.getName());
			thread.start();
		}
	}

	public void endThread() {
		if (!isFinish)
			isRun = false;

	}

	/**
	 * Joining from the worker thread itself would wait forever, so in that case it only clears the
	 * flag; an interrupt retries the join.
	 */
	public void forceEndThread() {
		if (!isFinish) {
			isRun = false;
			if (Thread.currentThread() != thread) {
				for (boolean temp = true; temp;)
					try {
						thread.join();
						temp = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
	}

	public boolean isFinish() {
		return isFinish;
	}

	public boolean isRun() {
		return !isFinish;
	}

	public void run() {
		Runnable run = mRun;
		long st;
		long et;
		while (isRun) {
			st = SystemClock.uptimeMillis();
			run.run();
			et = SystemClock.uptimeMillis();
			// With sleep 30 and a pass that takes 12 ms, the thread sleeps 18 ms; a pass of 30 ms
			// or more only yields.
			if (et - st < sleep)
				try {
					Thread.sleep(sleep - (et - st));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			else
				Thread.yield();
		}
		isFinish = true;
	}
}
