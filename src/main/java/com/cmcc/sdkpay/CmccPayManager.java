/*
 * Wraps the mm.purchasesdk Purchase singleton for the game activity. initSDK must run before
 * doPay: it loads the saved pay code and product count, builds the IAPListener around a new
 * IAPHandler, stores the SDK instance in the static purchase field, then registers the app info
 * and listener. doPay places orders whose results arrive later through that listener. The save and
 * read helpers all share the "data" SharedPreferences file with fixed keys and defaults, and the
 * class also supplies a progress dialog and a static exit confirmation dialog.
 */
package com.cmcc.sdkpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;
import com.zenravel.sdkpay.IAPHandler;
import com.zenravel.sdkpay.IAPListener;

import mm.purchasesdk.Purchase;

public class CmccPayManager {
	
	private static final String APPID = "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";
    
	private static final String PAYCODE = "Paycode";    // 短代
	private static final String PRODUCTNUM = "ProductNUM";	// 短代对应的计费点
	
	 private static final int PRODUCT_NUM = 1 ;		//计费点数量,默认1个
	
    public static boolean is_debug = true;
	
	 public  static  boolean IS_CMCC_ENABLE = true;	//用来判断是否启用计费功能
	    
	//万年租
	private static final String LEASE_PAYCODE="00000000000000";		//万年租 short code
	

	MonkeyActivity mActivity;
	
	private IAPListener mListener;

	/**
	 * Static and assigned only in initSDK; doPay dereferences it, so calling doPay before initSDK
	 * throws NullPointerException.
	 */
	public static Purchase purchase ; 
	
	private String mPaycode ;
	
	private boolean isNextTrue = false;
	
	/**
	 * Replaced in initSDK by readProductNUM, which falls back to PRODUCT_NUM when nothing was
	 * saved.
	 */
	private int mProductNum = PRODUCT_NUM ;

	 private ProgressDialog mProgressDialog;

	private DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
	};

	private DialogInterface.OnClickListener mNumClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	 
	public CmccPayManager(MonkeyActivity context) {
		mActivity = context;
		Log.i("mmgo", "   支付管理class构造");
	}

    /**
     * The indeterminate dialog is created once and reused. show is skipped when it is already
     * visible, and any exception from show is only printed, so callers carry on.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        try { 
            if (!mProgressDialog.isShowing())
            {
                mProgressDialog.show();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    
    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public  void dismissProgressDialog() {
        if (mProgressDialog!=null &&
            mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }
	
    
	
	/**
	 * The listener must exist before purchase.init receives it. Each SDK call has its own try
	 * block, so a failure in setAppInfo still lets init run. The context argument is unused;
	 * mActivity is used throughout.
	 */
	public void initSDK(Context context) {
		Log.i("mmgo","SDK 初始化...");
		IAPHandler iapHandler = new IAPHandler(mActivity);
		
		mPaycode = readPaycode();
		mProductNum = readProductNUM();
		
		mListener = new IAPListener(mActivity, iapHandler);
		purchase = Purchase.getInstance();
		
		
		try
        {
             purchase.setAppInfo(APPID, APPKEY);
        }
        catch (Exception e1)
        {
              e1.printStackTrace();
        }
      
        try
        {
             purchase.init(mActivity, mListener);
        }
        catch(Exception e)
        {
              e.printStackTrace();
        }
	}
	
	
	//退出ui
	public static void exitUI(final Context context)  {
		Log.i("mmgo", "退出UI");
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(R.string.app_name);
		ab.setMessage("真的要走么?");
		// The positive button ends the whole process through System.exit(1); the negative button
		// only closes the dialog.
		ab.setPositiveButton("要走",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						System.exit(1);
					}
				});
		ab.setNegativeButton("不走",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

		ab.create().show();
	}
	
	// -------------------------------- *** open api *** ------------------------------
    /*
     * 判断是否产生声音
     */
	public boolean isSoundEnabled() {
		// Always returns false.
		return false;
	}
	
	//更多游戏
	public void viewMoreGame() {
       
	}
	
	void setCallBack(Context context)
	{
	}
	
	
	/**
	 * index is 1-based and becomes the two-character suffix of the order code, e.g. index 3 gives
	 * "03" and the code APPID + "03". The outcome is reported later through
	 * mListener.onBillingFinish.
	 */
	public  void doPay(int index) {

		// 从1 开始
		String t = getBillingIndex(index);
		
		if ( is_debug)
			Log.i("mmgo", "打开支付UI..."+index+"         "+t);
		// 计费代码为 APPID 加两位计费点序号
		purchase.order(mActivity, APPID+t, PRODUCT_NUM,
                       true, mListener);
	}
	
	// 计费点序号补零
	private String getBillingIndex(int i) {
		// A zero is prefixed for values below 9, so 1 becomes "01" while 12 stays "12".
		return i<9?("0"+i):(""+i);
	}
	
	private void   savePaycode(String paycode) {
		// commit writes synchronously before returning; the same "data" file, opened with mode 0,
		// is used by every helper below.
		SharedPreferences.Editor sharedata = mActivity.getSharedPreferences("data", 0).edit();
		sharedata.putString(PAYCODE, paycode);
		sharedata.commit();
	}
	private String readPaycode()
	{
		SharedPreferences sharedata = mActivity.getSharedPreferences("data",  0);
		// This string is returned when no pay code has been saved yet.
		String paycode = sharedata.getString(PAYCODE, "00000000000000");
		return paycode;
	}
	
	private void   saveAppid(String paycode) {
		SharedPreferences.Editor sharedata = mActivity.getSharedPreferences("data", 0).edit();
		// Stored under "app_id" and read back by readPayid with the same fallback string as
		// readPaycode.
		sharedata.putString(    "app_id", paycode);
		sharedata.commit();
	}
	private String readPayid()
	{
		SharedPreferences sharedata = mActivity.getSharedPreferences("data",  0);
		String paycode = sharedata.getString("app_id", "00000000000000");
		return paycode;
	}
	
	private void   saveProductNUM(int num) {
		SharedPreferences.Editor sharedata = mActivity.getSharedPreferences("data", 0).edit();
		sharedata.putInt(PRODUCTNUM, num);
		sharedata.commit();
	}
	private int readProductNUM()
	{
		SharedPreferences sharedata = mActivity.getSharedPreferences("data",  0);
		// Returns PRODUCT_NUM, i.e. 1, when no count was saved.
		int num = sharedata.getInt(PRODUCTNUM, PRODUCT_NUM);
		return num;
	}
	
	 private void initShow(String message)
	 {
	        // The message is prefixed with the initialisation label and shown for the long
	        // duration.
	        Toast.makeText(mActivity , "初始化：" + message, Toast.LENGTH_LONG).show();
	    }
	
}
