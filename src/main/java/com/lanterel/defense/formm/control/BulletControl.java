/*
 * Keeps a reusable pool of bullets fired by trees, moves them each frame, resolves hits on their
 * targets and draws the visible ones. getFreeBulletIndex hands out a pooled bullet that has
 * gathered more than 2000 of update time while hidden, or else appends a new one. dealLogic
 * advances each visible bullet and hides it when its action ends, it leaves the screen or its
 * target is gone; on contact it applies damage, tree experience, rewards and a possible status
 * effect through releaseEffect. releaseEffect gives each affected monkey its own Timer and
 * MonkeyTask, which clears the effect when it fires. init must run before the other methods, since
 * it creates the pool and the type table that recycleRes later drops.
 */
package com.lanterel.defense.formm.control;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.model.Action;
import com.lanterel.defense.formm.model.BloodSprite;
import com.lanterel.defense.formm.model.Bullet;
import com.lanterel.defense.formm.model.BulletType;
import com.lanterel.defense.formm.model.Effect;
import com.lanterel.defense.formm.model.Fraise;
import com.lanterel.defense.formm.model.Monkey;
import com.lanterel.defense.formm.model.Tree;
import com.lanterel.defense.formm.sound.Sound;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.lanterel.defense.formm.view.GameView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

public class BulletControl {
    int res = 0;
    ArrayList<Bullet> bullets;
    GameView mGameView;
    public Hashtable<String, BulletType> mTypes;
    public String typefile = "data/bulletS1.txt";
    public String framefile = "data/bulletFrameS1.txt";
    public String referencefile = "data/bulletReferenceS1.txt";
    /**
     * Scratch rectangle reused for every target hit test, so dealLogic allocates no Rect per
     * bullet.
     */
    Rect monkeyCollRect = new Rect();
    public int number = 0;

    public BulletControl(GameView mGameView, int number) {
        this.mGameView = mGameView;
        this.number = number;
    }

    public void init() {
        this.bullets = new ArrayList<>();
        this.mTypes = BulletType.loadSeriesBulletType(this.typefile, this.framefile, this.referencefile);
    }

    public void recycleRes() {
        this.mGameView = null;
        this.bullets = null;
        Enumeration<BulletType> elements = this.mTypes.elements();
        while (elements.hasMoreElements()) {
            elements.nextElement().recycleRes();
        }
        this.mTypes = null;
    }

    /**
     * Scans the pool in order and returns the first bullet whose hidden time passed 2000; the
     * caller must set it up and make it visible again.
     */
    public Bullet getFreeBulletIndex() {
        ArrayList<Bullet> arrayList = this.bullets;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Bullet bullet = arrayList.get(i);
            if (bullet != null && bullet.invalidate > 2000) {
                return bullet;
            }
        }
        Bullet bullet = new Bullet();
        arrayList.add(bullet);
        return bullet;
    }

    public void dealLogic(long updateTime) {
        ArrayList<Bullet> arrayList = this.bullets;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Bullet bullet = arrayList.get(i);
            if (bullet != null) {
                if (!bullet.isVisible) {
                    // Hidden bullets only age here; this total is what makes them reusable in
                    // getFreeBulletIndex.
                    bullet.invalidate = (int) (bullet.invalidate + updateTime);
                } else {
                    Action action = bullet.action;
                    // The bullet counts as off screen by testing a 100-by-100 box starting 50 left
                    // of and 50 above its position against the basic_w by basic_h screen.
                    if (action.isAcionOver || Tools.isOutRect(bullet.getX() - 50, bullet.getY() - 50, 100, 100, 0, 0, MachineInfo.basic_w, MachineInfo.basic_h)) {
                        bullet.isVisible = false;
                    } else if (action.getAction() != 1) {
                        action.update(GameView.animUT);
                        BloodSprite bloodSprite = bullet.m_target;
                        if (bloodSprite == null || !bloodSprite.isActive()) {
                            bullet.isVisible = false;
                        } else {
                            bullet.update(updateTime);
                            Rect collisionRect = bullet.getCollisionRect();
                            getCollRect(this.monkeyCollRect, bloodSprite);
                            // The target is reduced to a 2-by-2 box at its centre, so a bullet
                            // must reach the centre of the sprite to hit.
                            if (collisionRect.intersect(this.monkeyCollRect)) {
                                Tree tree = bullet.m_weapon;
                                if (bloodSprite instanceof Monkey) {
                                    Monkey monkey = (Monkey) bloodSprite;
                                    if (monkey.mt != null) {
                                        // Locks the monkey's current task while the effect is
                                        // applied; releaseEffect also holds this controller's
                                        // lock.
                                        synchronized (monkey.mt) {
                                            releaseEffect(monkey, tree.type.attackEffect);
                                        }
                                    }
                                }
                                // Experience is capped by the blood left: with attackDmg 30 and
                                // blood 12 the tree gains 12, blood drops to -18 and the target
                                // dies.
                                tree.addExp(Math.min(tree.type.attackDmg, bloodSprite.blood));
                                bloodSprite.blood -= tree.type.attackDmg;
                                if (bloodSprite.blood <= 0) {
                                    // The score popup is placed at the target's centre, 20 pixels
                                    // higher.
                                    ScoreControl.addScore(bloodSprite.x + (bloodSprite.w >> 1), (bloodSprite.y + (bloodSprite.h >> 1)) - 20, bloodSprite.moneyAddNum);
                                    MonkeyActivity.money += bloodSprite.moneyAddNum;
                                    MonkeyActivity.score += bloodSprite.scoreAddNum;
                                    if (bloodSprite instanceof Monkey) {
                                        Monkey monkey = (Monkey) bloodSprite;
                                        setSound(monkey);
                                        if (monkey.timer != null) {
                                            // A monkey killed while its effect timer runs is
                                            // counted in magicNpcCounter, and the timer is
                                            // cancelled so its task does not fire after death.
                                            GameView.magicNpcCounter++;
                                            monkey.timer.cancel();
                                        }
                                    }
                                    if (bloodSprite instanceof Fraise) {
                                        this.mGameView.map.clearFraise(((Fraise) bloodSprite).mapId);
                                    }
                                    bloodSprite.setDeath();
                                }
                                action.setAction(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Folds image ids 1 to 90 onto 1 to 30, so every 30 ids share a sound; for example id 47
     * becomes 17 and plays soundPathsOfMonster[16].
     */
    public void setSound(Monkey monkey) {
        int newid = 0;
        if (monkey.imgId <= 30) {
            newid = monkey.imgId;
        } else if (monkey.imgId > 30 && monkey.imgId <= 60) {
            newid = monkey.imgId - 30;
        } else if (monkey.imgId > 60 && monkey.imgId <= 90) {
            newid = monkey.imgId - 60;
        }
        MonkeyControl.sounds.get(CData.soundPathsOfMonster[newid - 1]).play();
    }

    /**
     * Sets every monster sound to 0.8 on both channels and updates it; srcname must hold a name
     * for each index below the size of sounds.
     */
    public void dealSound() {
        for (int i = 0; i < MonkeyControl.sounds.size(); i++) {
            Sound sound = MonkeyControl.sounds.get(MonkeyControl.srcname.get(i));
            if (sound != null) {
                sound.lv = 0.8f;
                sound.rv = 0.8f;
                sound.update();
            }
        }
    }

    /**
     * Each effect kind that rolls a chance treats effectValue as a percentage: a roll at or above
     * it turns the effect off, so with value 30 only rolls below 30 keep it. FLAG_T_DANG is also
     * dropped for a monkey already marked hasBeenTimided.
     */
    public synchronized void releaseEffect(Monkey monkey, String effectId) {
        Effect effect = this.mGameView.treeControl.effect.get(effectId);
        int kind = effect.effectKind;
        if (kind == Monkey.FLAG_T_DANG && (monkey.hasBeenTimided || Tools.getRandom(0, 99) >= effect.effectValue)) {
            kind = Monkey.FLAG_T_NON;
        }
        if (kind == Monkey.FLAG_T_YUN && Tools.getRandom(0, 99) >= effect.effectValue) {
            kind = Monkey.FLAG_T_NON;
        }
        if (kind == Monkey.FLAG_T_DONG && Tools.getRandom(0, 99) >= effect.effectValue) {
            kind = Monkey.FLAG_T_NON;
        }
        if (kind != Monkey.FLAG_T_NON) {
            // setEffect runs only when no effect is on this monkey. A hit while it lasts only
            // replaces the timer, so the effect ends effectTime after the latest hit.
            if (!monkey.isOnce) {
                monkey.setEffect(kind, effect.effectValue);
                monkey.isOnce = true;
            }
            if (monkey.timer != null) {
                monkey.timer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces it on
            // every hit.
            monkey.timer = new Timer();
            // A TimerTask can be scheduled only once, so each timer gets a new one.
            monkey.mt = new MonkeyTask(monkey);
            synchronized (monkey.mt) {
                try {
                    // The task and the timer are both new here. Should scheduling still throw,
                    // the effect is reset instead.
                    monkey.timer.schedule(monkey.mt, (long) effect.effectTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    monkey.mt.resetEffect();
                    System.out.println("子弹 发出特效，无效，原有魔法占用之 。。。。。。。。。。。。");
                }
            }
        }
    }

    /**
     * Writes into the given rect to avoid allocation; for x 100, w 40, y 50, h 20 the centre is
     * (120, 60) and the rect spans 119,59 to 121,61.
     */
    public void getCollRect(Rect rect, BloodSprite bloodSprite) {
        int cx = bloodSprite.x + (bloodSprite.w >> 1);
        int cy = bloodSprite.y + (bloodSprite.h >> 1);
        rect.left = cx - 1;
        rect.top = cy - 1;
        rect.right = cx + 1;
        rect.bottom = cy + 1;
    }

    /**
     * Draws visible bullets in pool order, so later bullets appear on top of earlier ones.
     */
    public void paint(Canvas canvas) {
        ArrayList<Bullet> arrayList = this.bullets;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Bullet bullet = arrayList.get(i);
            if (bullet != null && bullet.isVisible) {
                bullet.onDraw(canvas);
            }
        }
    }
}
