/*
 * Singleton that controls game audio for the activity held in MonkeyActivity.activity. Background
 * music uses one MediaPlayer and plays only while isSoundOn is set. saveBk records the position
 * and releases the player; restoreBk recreates the player for the same resource and seeks back.
 * Effects use a SoundPool that is created lazily, with isRecycled tracking whether a new pool is
 * needed. The volume methods read and step the system music stream.
 */
package com.lanterel.defense.formm.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.lanterel.defense.formm.MonkeyActivity;

public class SoundControl {

	public boolean isSoundOn;

	public Activity activity;

	public AudioManager am;

	public int maxVol;

	public int currVol;

	public MediaPlayer mediaPlayer;

	public int bkId;

	public int bkPosition;

	/**
	 * Built when the class is first initialized, so MonkeyActivity.activity must already be set by
	 * then. Otherwise getSystemService in the constructor throws.
	 */
	private static SoundControl instance = new SoundControl();

	private SoundPool sp;

	/**
	 * True until getSoundPool builds a pool and again after recycleRes releases it.
	 */
	private boolean isRecycled = true;

	private boolean loop = true;

	private SoundControl() {

		activity = MonkeyActivity.activity;
		am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBk(Context context, int pId, boolean pLoop) {
		if (isSoundOn) {
			try {
				mediaPlayer = MediaPlayer.create(activity, pId);
				mediaPlayer.setLooping(pLoop);
				mediaPlayer.start();
				loop = pLoop;
				bkId = pId;
			} catch (Exception e) {
				mediaPlayer = null;
			}
		}
	}

	public synchronized boolean pauseBk() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			mediaPlayer.pause();
			return true;
		}
		return false;
	}

	public synchronized boolean resumeBk() {

		// Resuming is refused while sound is off, even if a paused player exists.
		if (isSoundOn && mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();

			Log.i("mmgo", "继续播放背景音乐 = " + mediaPlayer.isPlaying());

			return true;
		} else
			return false;

	}

	public void saveBk(Context context) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Only a player that is actually playing is saved. A paused one is left alive and
			// bkPosition is not updated.
			bkPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void restoreBk(Context context) {
		// Restores only when a nonzero position and a resource id were saved. Zeroing bkPosition
		// afterwards makes a second restore do nothing.
		if (bkPosition > 0 && bkId != 0) {
			playBk(context, bkId, loop);
			// 声音关闭或创建失败时没有播放器
			if (mediaPlayer != null)
				mediaPlayer.seekTo(bkPosition);
			bkPosition = 0;
		}
	}

	public synchronized void stopBk() {

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void displayMusicVolumeUI(Activity activity) {
		/* 将android中代表声音的图标/进度条显示到界面中 */
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public SoundPool getSoundPool() {

		if (isRecycled) {
			// A new pool (up to 35 streams) is made only after recycling, so repeated calls return
			// the same pool.
			sp = new SoundPool(35, AudioManager.STREAM_MUSIC, 0);
		}
		isRecycled = false;
		return sp;
	}

	public void recycleRes() {

		if (!isRecycled) {
			isRecycled = true;
			sp.release();
		}
	}

	/**
	 * 加大音量
	 */
	public void plusVolume() {
		currVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Stepping stops at the stream's maximum; minusVolume likewise stops at 0.
		if (currVol < maxVol) {
			currVol++;
			/* 改变STREAM_MUSIC的音量 */
			am.setStreamVolume(AudioManager.STREAM_MUSIC, currVol, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	/**
	 * 降低音量
	 */
	public void minusVolume() {
		currVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (currVol > 0) {
			currVol--;
			/* 改变STREAM_MUSIC的音量 */
			am.setStreamVolume(AudioManager.STREAM_MUSIC, currVol, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	public float getLeftVolume() {
		currVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The current music volume as a fraction, e.g. 5 of a maximum of 15 gives about 0.33.
		return (float) currVol / maxVol;
	}

	public float getRightVolume() {
		return getLeftVolume();
	}

	/**
	 * 打开音乐控制开关
	 */
	public void openMusic() {

		isSoundOn = true;
		// This only sets the flag; playback starts with a later playBk or resumeBk.
		setSoundOpenFlag(activity, true);
	}

	/**
	 * 关闭音乐
	 */
	public void closeMusic() {

		isSoundOn = false;
		setSoundOpenFlag(activity, false);

	}

	/**
	 * The body is empty, so open/closeMusic change nothing but isSoundOn.
	 */
	public void setSoundOpenFlag(Context ctx, boolean isOpen) {

	}

	public void setMusic(boolean isOn) {
		this.isSoundOn = isOn;
	}

	/**
	 * 判断状态标志
	 */
	public boolean getSoundOpenFlag(Context ctx) {
		return isSoundOn;
	}

	public static SoundControl getInstance() {

		return instance;
	}

}
