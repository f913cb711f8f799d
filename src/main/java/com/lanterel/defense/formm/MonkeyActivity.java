/*
 * Runs the whole game as a single activity that swaps one full-screen view at a time in response
 * to handler messages. onCreate fills shared static state (screen size, level, wave and score
 * counters) and posts FLAG_MENU, so the first view is built only after onCreate returns. Each
 * screen change goes through the handler: it frees the resources of the outgoing view, records the
 * new state and view, then builds the next view. The static setters keep each counter and its
 * character form in step, and the lifecycle callbacks use state and screenFlag to pause or resume
 * the game and the background music.
 */
package com.lanterel.defense.formm;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lanterel.defense.formm.control.SoundControl;
import com.lanterel.defense.formm.db.Rms;
import com.lanterel.defense.formm.tool.CData;
import com.lanterel.defense.formm.tool.Image;
import com.lanterel.defense.formm.tool.MachineInfo;
import com.lanterel.defense.formm.tool.Tools;
import com.lanterel.defense.formm.view.GameView;
import com.lanterel.defense.formm.view.HelpView;
import com.lanterel.defense.formm.view.LevelButView;
import com.lanterel.defense.formm.view.LoadView;
import com.lanterel.defense.formm.view.MainView;
import com.lanterel.defense.formm.view.OverView;
import com.cmcc.sdkpay.CmccPayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目入口
 */
public class MonkeyActivity extends Activity implements View.OnKeyListener {

    /**
     * Id of the screen now shown, matching a CData flag; -1 until the handler processes its first
     * screen message, and changed only by the handler.
     */
    public static int  state               = -1;

    private List<Bitmap>      myMap;

    LinearLayout linear = null;             
    public  static boolean pause;
    public static int  difficultyFlag       = 6;                                     // 游戏难度标记
    public static char[]      waveData;                                                       // 波数文字数据
    public static char[]      totalWaveData;                                                  // 总波数文字数据
    public static char[]      levelData;                                                      // 关卡文字数据
    public static char[]      scoreData;                                                      // 分数文字数据
    public static char[]      lifeData;                                                       // 生命值文字数据
    public static char[]      moneyData;                                                      // 金钱文字数据
    public boolean            isLoadPlay;                                                     // 游戏画面是否已加载
    public static int         wave;                                                           // 波数
    public static int         totalWaves;                                                     // 总波数
    public static int         level;                                                          // 关卡
    public static int         score;                                                          // 分数
    public static int         life;                                                           // 生命数
    public static int         money;                                                          // 资金
    public boolean            allowTouch;

    public static int         level_flag;

    // 本次波次的NPC总个数
    public static int         waveNpcNum;

    /**
     * Set to 1 on the first switch to portrait and back to -1 on the next landscape change;
     * onResume restarts music only while it is negative.
     */
    static int                screenFlag           = -1;
    public static int         lcdw;
    public static int         lcdh;
    public static final int rectW = 60;
    public static final int rectH = 60;

    public static GameView             gv;
    public View                        main;
    public static int[]                left;
    public static int[]                top;
    public static Rect                 lcd;
    public static int[]                layerFlag;
    public static int                  number;
    public static MonkeyActivity       activity;
    public CmccPayManager paymanager;
    public LevelButView                levelbv;
    public static ImageView            imgLeft;                                                 // 选择选关界面，当关卡为1时，左箭头会不见
    public static ImageView            imgRight;                                                // 当关卡为最终关卡时，右箭头不见
    /**
     * 总关卡
     */
    public static final int   totalLevel = 20;

    public Vibrator           vibrator;                                                       // 手机震动提示用
    /**
     * The view last placed by setContentView, re-read at the end of every handler message; the
     * next screen change casts it to LevelButView or HelpView to release that view's resources.
     */
    public View                       content;
    public static int                  point_count;

    public PopupWindow                 popwindow;

    public GridView                    gridView;
    // 选关页序号
    public static int                  serialFlag;

    /**
     * 系统调用入口.主要用于创建各种资源与状态控制.
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("mmgo", " MonkeyActivity  onCreate ");
        System.out.println(" sys MonkeyActivity  onCreate ");
         // The flags are set on the window before requestWindowFeature, and both happen before any
         // content exists, since Android rejects feature requests after setContentView.
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                         WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // activity must be assigned first because later steps, including the queued menu message,
        // reach the activity through this static field.
        activity = this;

        // 获取保存金钱等数据的Rms库
        new Rms(this);

        DisplayMetrics met = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(met);

        lcdw = met.widthPixels;
        lcdh = met.heightPixels;

        // lcd spans the whole display in pixels, for example 0,0,800,480 on an 800x480 screen.
        lcd = new Rect(0, 0, lcdw, lcdh);

        // 获取手机信息
        MachineInfo.initMachineInfo(this);

        // Starts at level 1, wave 1 and score 0 so the counters and their character arrays are
        // filled before any view reads them; the FLAG_MENU message queued next builds the menu
        // once onCreate has returned.
        setLevelValue(1);
        reset();

        // 主画面
        handler.sendEmptyMessage(CData.FLAG_MENU);

        isLoadPlay = false;
        
        // The pay manager is created with this activity and initialised with the static activity
        // field, which refers to the same object at this point.
        paymanager = new CmccPayManager(this);
        paymanager.initSDK(activity);
        
        SoundControl.getInstance().displayMusicVolumeUI(this);
    }

    /**
     * 复位
     */
    public void reset() {
        // Resets only wave and score; level, life and money keep their values.
        setWaveValue(1);
        setScoreValue(0);
    }

    /**
     * Handles every screen change and a few UI actions; the screen flags pass first through the
     * release block, then fall through into default, which builds the new view.
     */
    public Handler             handler     = new Handler() {
                                               public void handleMessage(Message msg) {
                                                   switch (msg.what) {
                                                   case CData.FLAG_LOAD:
                                                   case CData.FLAG_MENU:
                                                   case CData.FLAG_LEVEL:
                                                   case CData.FLAG_WIN:
                                                   case CData.FLAG_LOSE:
                                                   case CData.FLAG_PLAY:
                                                   case CData.FLAG_FINISH:
                                                   case CData.FLAG_HELP:
                                                   case CData.FLAG_HP:
                                                       // A repeat message for the screen already shown does
                                                       // nothing, except FLAG_PLAY, which is always
                                                       // rebuilt; the break leaves the outer switch, so
                                                       // neither state nor the view changes.
                                                       if (state == msg.what && state != CData.FLAG_PLAY) break;
                                                       // Leaving or re-entering the play screen clears
                                                       // isLoadPlay, so the next FLAG_PLAY inflates and
                                                       // loads a fresh game layout.
                                                       if (state == CData.FLAG_PLAY) {
                                                           isLoadPlay = false;
                                                       }

                                                       // 释放选关界面资源
                                                       if (state == CData.FLAG_LEVEL) {
                                                           // content normally holds the LevelButView; if the
                                                           // cast fails, the view is looked up by the id it was
                                                           // given, which equals the FLAG_LEVEL state value.
                                                           try {
                                                               LevelButView levelButView = ((LevelButView) content);
                                                               if (levelButView != null) {
                                                                   levelButView.onDestroy();
                                                               }
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                               LevelButView levelButView = (LevelButView) findViewById(state);
                                                               if (levelButView != null) {
                                                                   levelButView.onDestroy();
                                                               }
                                                           }
                                                       }
                                                       // 释放开始界面资源
                                                       if (state == CData.FLAG_MENU){
                                                           // Leaving the menu frees the main-view bitmaps and
                                                           // the menu's sound resources.
                                                           Image.gcMainViewBitmap();
                                                           if(MainView.soundControl!=null)
                                                        	   MainView.soundControl.recycleRes();
                                                       }
                                                       if (state == CData.FLAG_HELP||state == CData.FLAG_HP) {
                                                           // The help and HP screens are released the same way
                                                           // as the level screen: first through content, and on
                                                           // a failed cast through findViewById(state).
                                                           try {
                                                               HelpView helpView = (HelpView) content;
                                                               if (helpView != null) {
                                                                   helpView.recycleRes();
                                                               }
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                               HelpView helpView = (HelpView) findViewById(state);
                                                               if (helpView != null) {
                                                                   helpView.recycleRes();
                                                               }
                                                           }
                                                       }
                                                       // Below API 11 the drawables in the old view tree
                                                       // are detached and its children removed before the
                                                       // new view replaces it.
                                                       if(Build.VERSION.SDK_INT<11){
                                                           // 释放content中的视图的内存空间
                                                           unbindDrawables(((ViewGroup)MonkeyActivity.this.getWindow().getDecorView()).getChildAt(0));
                                                       }
                                                       // gv is cleared on every screen change and set again
                                                       // only by the FLAG_PLAY branch, so onPause calls
                                                       // stopGame only while a game view is live.
                                                       gv = null;
                                                       state = msg.what;// 更新当前view Id
                                                       // The outgoing view's resources have just been
                                                       // released, so a collection is requested before the
                                                       // next screen is built.
                                                       System.gc();

                                                   // No break above, so screen flags continue here;
                                                   // messages outside that group (vibrate, error, 9090,
                                                   // 3333) come straight here and leave state and the
                                                   // release logic untouched.
                                                   default:
                                                       Log.i("mmgo", "mu mu go  , msg what:" + msg.what);
                                                       switch (msg.what) {
                                                       case CData.FLAG_LOAD:
                                                           LoadView loadview = new LoadView(MonkeyActivity.this);
                                                           setContentView(loadview);
                                                           loadview.setId(CData.FLAG_LOAD);
                                                           break;
                                                       case CData.FLAG_MENU:
                                                           MainView mv = new MainView(MonkeyActivity.activity);
                                                           mv.setId(CData.FLAG_MENU);
                                                           setContentView(mv);
                                                           // Touch delivery is reopened on the menu and level
                                                           // screens; dispatchTouchEvent drops every touch
                                                           // while allowTouch is false.
                                                           activity.allowTouch = true;
                                                           break;
                                                       case CData.FLAG_LEVEL:
                                                           // Selecting the level screen always starts at the
                                                           // first page of level images.
                                                           serialFlag = 0;
                                                           LevelButView bv = new LevelButView(activity);
                                                           bv.setId(CData.FLAG_LEVEL);
                                                           setContentView(bv);
                                                           activity.allowTouch = true;

                                                           break;
                                                       case CData.FLAG_WIN:
                                                           setContentView(new OverView(MonkeyActivity.this, CData.PLAY_WIN));
                                                           break;
                                                       case CData.FLAG_LOSE:
                                                           setContentView(new OverView(MonkeyActivity.this, CData.PLAY_LOSE));
                                                           break;
                                                       case CData.FLAG_VIBRATOR:
                                                           vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                                           // Vibrates for 100 ms; the Vibrator is fetched again
                                                           // on every such message.
                                                           vibrator.vibrate(100);
                                                           break;
                                                       case CData.FLAG_ERROR:
                                                           Toast.makeText(MonkeyActivity.activity, "安装包损坏", Toast.LENGTH_LONG).show();
                                                           break;
                                                       case CData.FLAG_PLAY:
                                                           // When isLoadPlay is false, the game layout is
                                                           // inflated and GameView.load is called, and the flag
                                                           // is set; otherwise the saved main view is placed
                                                           // back without loading again.
                                                           if (isLoadPlay) {
                                                               setContentView(main);
                                                           } else {
                                                               isLoadPlay = true;
                                                               setContentView(R.layout.main);
                                                               main = getWindow().getDecorView().findViewById(R.id.parent_main);
                                                               ((GameView) main.findViewById(R.id.gv)).load();
                                                           }
                                                           gv = (GameView) main.findViewById(R.id.gv);
                                                           break;
                                                       case CData.FLAG_FINISH:
                                                           setContentView(new OverView(MonkeyActivity.this, CData.PLAY_FINISH));
                                                           break;
                                                       case CData.FLAG_HELP:
                                                           setContentView(new HelpView(MonkeyActivity.this, 1));
                                                           break;
                                                       case CData.FLAG_HP:
                                                           setContentView(new HelpView(MonkeyActivity.this, 2));
                                                           break;
                                                       case 9090:
                                                           // Rebuilds the level image row for the page in
                                                           // serialFlag.
                                                           initLevelLinear(serialFlag);
                                                           break;
                                                       case 3333:
                                                           // arg1 becomes the page index: 0 or less hides the
                                                           // left arrow, 9 or more hides the right arrow, and
                                                           // anything between shows both.
                                                           LevelButView.index = msg.arg1;
                                                           if (LevelButView.index <= 0) {
                                                               imgLeft.setVisibility(View.INVISIBLE);
                                                               imgRight.setVisibility(View.VISIBLE);
                                                           } else if (LevelButView.index >= 9) {
                                                               imgLeft.setVisibility(View.VISIBLE);
                                                               imgRight.setVisibility(View.INVISIBLE);
                                                           } else {
                                                               imgRight.setVisibility(View.VISIBLE);
                                                               imgLeft.setVisibility(View.VISIBLE);
                                                           }
                                                           imgLeft.invalidate();
                                                           imgRight.invalidate();
                                                           break;
                                                       default:
                                                           break;
                                                       }
                                                       
                                                       // 记录当前内容视图
                                                       content = ((ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0)).getChildAt(0);
                                                       super.handleMessage(msg);
                                                   }
                                               }

                                           };
    /**
     * 初始化选关页面的关卡图片,每页4张
     * @param serNum
     */

    public void initLevelLinear(int serNum){
        // Expects the current layout to contain level_img_linear; the images built below are added
        // to it.
        linear = (LinearLayout)findViewById(R.id.level_img_linear);
        // The previous page's bitmaps are captured here and recycled on a one-shot Timer thread
        // that cancels itself, while myMap is replaced with a new list before the new page is
        // built.
        final List<Bitmap> recycle = myMap;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (recycle != null) {
                    int size = recycle.size();
                    for (int i = 0; i < size; i++) {
                        recycle.get(i).recycle();
                    }
                    recycle.clear();
                }
                timer.cancel();
            }
        }, 0);

        myMap = new ArrayList<Bitmap>();
        initMap(serNum);
        if (linear != null) {
            linear.removeAllViews();
        }

        // One ImageView is built per bitmap, and its id is set to its position 0 to 3 on the page,
        // which the click handler turns back into a level number.
        for (int i = 0; i < myMap.size(); i++) {
            final ImageView imgview = new ImageView(this);
            // The view is 5 px larger than its bitmap in each direction; the left margin scales 15
            // by lcdw/MachineInfo.basic_w, for example 15*1600/800 = 30 when lcdw is twice
            // basic_w.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(myMap.get(i).getWidth() + 5, myMap.get(i).getHeight() + 5);
            para.leftMargin = lcdw * 15 / MachineInfo.basic_w;
            imgview.setLayoutParams(para);
            imgview.setBackgroundDrawable(new BitmapDrawable(myMap.get(i)));
            imgview.setId(i);

            linear.addView(imgview, i);
            imgview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Level = position + page*4 + 1; for example, the third image (id 2) on page 2
                    // gives 2 + 8 + 1 = 11. Touch is then blocked while FLAG_LOAD takes over.
                    setLevelValue(imgview.getId() + serialFlag * 4 + 1);
                    activity.allowTouch = false;
                    handler.sendEmptyMessage(CData.FLAG_LOAD);
                }
            });
            imgview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Shows a red overlay while pressed and clears it on release; returning false
                    // lets the click listener still receive the tap.
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgview.setImageResource(R.drawable.drawable_red7f7f);
                        break;
                    case MotionEvent.ACTION_UP:
                        imgview.setImageDrawable(null);
                        break;
                    }
                    return false;
                }
            });
        }
    }

    private void initMap(int serNum) {
        // Loads the four asset images for page serNum, numbered serNum*4+1 to serNum*4+4; for
        // example, page 2 loads image9.png to image12.png.
        for (int i = 1; i <= 4; i++) {
            Bitmap b = Image.createBitmapFromAssets("ui/image" + (serNum * 4 + i) + ".png");
            
            // Scales each image to a quarter of lcdw minus an eighth, keeping its aspect ratio;
            // for example, lcdw 800 gives (800-100)/4 = 175 px wide, and a 200x150 image becomes
            // 175x131.
            b = Bitmap.createScaledBitmap(b, (lcdw - lcdw*5/40) / 4, (int) (b.getHeight() * (((float) ((lcdw - lcdw*5/40) / 4)) / b.getWidth())), false);
            myMap.add(b);
        }
    }

    /**
     * flag 1 steps the page index back by one and flag 2 steps it forward; other values keep it. 0
     * or less then shows only the right arrow, 19 or more only the left, 1 to 17 both, and other
     * values leave visibility as it was.
     */
    public static void setImageViewIsVisible(int flag) {
        int index = LevelButView.index;
        if (flag == 1) {
            index--;
        } else if (flag == 2) {
            index++;
        }
        if (index <= 1) {
            imgLeft.setVisibility(View.INVISIBLE);
            imgRight.setVisibility(View.VISIBLE);
        }
        if (index >= 19) {
            imgRight.setVisibility(View.INVISIBLE);
            imgLeft.setVisibility(View.VISIBLE);
        }
        if (index >= 1 && index < 18) {
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
        }
        imgLeft.invalidate();
        imgRight.invalidate();
    }

    /*
     * 菜单Adapter获取
     */
    public ListAdapter getMenuAdapter(String[] menuNameArray, int[] menuImageArray) {
        // Builds one map per menu entry with the keys itemImage and itemText; menuImageArray must
        // be at least as long as menuNameArray. SimpleAdapter binds those keys to item_image and
        // item_text in item_menu.
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < menuNameArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", menuImageArray[i]);
            map.put("itemText", menuNameArray[i]);
            data.add(map);
        }

        SimpleAdapter simperAdapter = new SimpleAdapter(this, data, R.layout.item_menu, new String[] { "itemImage", "itemText" }, new int[] {
                R.id.item_image, R.id.item_text });
        return simperAdapter;
    }

    /**
     * Consumes every key event sent to a view this listener is attached to.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return true;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While allowTouch is false, every touch is swallowed before it reaches any view.
        if(allowTouch)
            return super.dispatchTouchEvent(ev);
        return true;
    }

    // 退出按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("mmgo", keyCode + "        state:" + state);
        boolean isClosed = true;
        // Back on the menu or play screen opens the pay SDK's exit UI; back on any other screen
        // except loading returns to the menu.
        if (keyCode == KeyEvent.KEYCODE_BACK && (state == CData.FLAG_MENU || state == CData.FLAG_PLAY)) {
            Log.i("mmgo", "   KEYCODE_BACK PRESSED     state:" + state);
            CmccPayManager.exitUI(activity);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && state != CData.FLAG_PLAY && state != CData.FLAG_LOAD) {
            handler.sendEmptyMessage(CData.FLAG_MENU);
        } else {
            // All other keys, and back during loading, return false so the default key handling
            // runs.
            isClosed = false;
        }

        return isClosed;
    }

    /**
     * 程序是否暂停
     * 
     * @return
     */
    
    public static boolean isPause() {
        return pause;
    }

    protected void onPause() {
        Log.i("mmgo", "onPause       state:" + state);
        // Stops the running game, or pauses the menu music, then records the pause in the
        // pro_state preferences; commit writes it synchronously before the activity is paused.
        if (state == CData.FLAG_PLAY && gv != null) {
            gv.stopGame();
        } else if (state == CData.FLAG_MENU) {
            SoundControl.getInstance().pauseBk();
        }
        SharedPreferences sp =  getSharedPreferences("pro_state", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isPause", true);
        edit.commit();
        pause = true;

        super.onPause();
    }

    protected void onRestart() {
        Log.i("mmgo", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.i("mmgo", "onResume     state:" + state);

        pause = false;
        // Background music restarts only on the menu, when no portrait switch is pending and the
        // sound setting in Rms is on.
        if (screenFlag < 0 && state == CData.FLAG_MENU && Rms.getSoundFlag()) {
            SoundControl.getInstance().resumeBk();
        }

        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("mmgo", "                                           orientation:    " + newConfig.orientation);
        System.out.println("                                             orientation:    " + newConfig.orientation);
        // A return to landscape after a portrait switch clears screenFlag and restarts the music
        // if sound is enabled; a portrait switch only sets the flag, the first time.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            if (screenFlag == 1) {
                screenFlag = -1;
                if (Rms.getSoundFlag()) {
                    SoundControl.getInstance().resumeBk();
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && screenFlag < 0) { // 竖屏
            screenFlag = 1;
        }
       }

    @Override
    protected void onDestroy() {
        Log.i("mmgo", "--------------onDestroy------------------------");
        System.out.println("--------------onDestroy------------------------");
        super.onDestroy();
    }

    /**
     * 获得当本次游戏的MainActivity
     * 
     * @return
     */
    public static ContextWrapper getInstance() {
        // Returns the static activity field, which stays null until the first onCreate.
        if (activity != null)
            return activity;
        else
            return null;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    /**
     * Walks the view tree depth-first, detaching background and ImageView drawable callbacks so
     * they no longer refer to their views, then removes each group's children after its subtree
     * has been handled.
     */
    public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if(view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if(null!=d)
                d.setCallback(null);
        }


        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
        view.invalidate();
    }
    
    /*********************************************************************/
    /** public method */

    /**
     * 设置波数
     * 
     * @param value
     */
    public static void setWaveValue(int value) {
        // Each setter stores the number and refreshes its character array through Tools.toString
        // in base 10, passing the previous array in; the two must be updated together, so counters
        // should be changed only through these setters.
        wave = value;
        waveData = Tools.toString(wave, 10, waveData, false);
    }

    /**
     * 设置总波数
     * 
     * @param value
     */
    public static void setTotalWaveValue(int value) {
        // Same pattern for the total wave count.
        totalWaves = value;
        totalWaveData = Tools.toString(totalWaves, 10, totalWaveData, false);
    }

    /**
     * 设置关卡
     * 
     * @param value
     */
    public static void setLevelValue(int value) {
        // Same pattern for the level number; the level screen's click handler sets it before
        // loading.
        level = value;
        levelData = Tools.toString(level, 10, levelData, false);
    }

    /**
     * 设置分数
     * 
     * @param value
     */
    public static void setScoreValue(int value) {
        // Same pattern for the score, which reset sets to 0.
        score = value;
        scoreData = Tools.toString(score, 10, scoreData, false);
    }

    /**
     * 设置生命数
     * 
     * @param value
     */
    public static void setLifeValue(int value) {
        // Same pattern for the remaining life count.
        life = value;
        lifeData = Tools.toString(life, 10, lifeData, false);
    }

    /**
     * 设置金钱
     * 
     * @param value
     */
    public static void setMoneyValue(int value) {
        // Same pattern for the money amount.
        money = value;
        moneyData = Tools.toString(money, 10, moneyData, false);
    }
}
