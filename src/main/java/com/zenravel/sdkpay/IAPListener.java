/*
 * Receives the purchase SDK's callbacks and turns each result into readable text. Init and billing
 * results are posted to the IAPHandler as Messages with what values 10000 and 10001; query and
 * unsubscribe results are only printed. On billing code 102 the last two characters of the pay
 * code give the item index, which credits MonkeyActivity's static money or life counters before
 * both are pushed back through its setters. CmccPayManager.initSDK creates this listener and hands
 * it to Purchase.init and order.
 */
package com.zenravel.sdkpay;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.lanterel.defense.formm.MonkeyActivity;
import com.cmcc.sdkpay.CmccPayManager;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private MonkeyActivity context;
	private final String TAG = "mmgo" ;
	private IAPHandler iapHandler;
	
	public  IAPListener(Context context,IAPHandler iapHandler)
	{
		// The cast requires a MonkeyActivity; any other Context throws ClassCastException here.
		this.context = (MonkeyActivity)context;
		this.iapHandler = iapHandler;
    }
	

	/**
	 * The apply and download hooks are all empty.
	 */
	public void onAfterApply() {
	      
	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}
  
  // 初始化完成后把结果发给 iapHandler
	public void onInitFinish(int code) {
	        Log.d(TAG, "Init finish, status code = " + code);
	        // what 10000 marks an init result for IAPHandler; the text comes from
	        // Purchase.getReason.
	        Message message = iapHandler.obtainMessage(10000);
	        String result = "初始化结果：" + Purchase.getReason(code);
	        message.obj = result;
	        message.sendToTarget();
	        
	        
	}
	

  // 订购完成后的回调
 public void onBillingFinish(int code, HashMap arg1) {
     
 	Log.d(TAG, "billing finish, status code = " + code);
         String result = "订购结果："+"订购成功";
         Message message = iapHandler.obtainMessage(10001);
         // Stays null unless the code is 102, 104 or 1001 and arg1 holds a Paycode, in which case
         // crediting below is skipped.
         String paycode = null;	// 默认空
         String t  ;
         // For these three codes, every non-blank field in arg1 is appended in the order LeftDay,
         // OrderId, Paycode, TradeID, OrderType; any other code replaces the text with the
         // getReason wording.
         if (code == 102
             ||
             code == 104
             ||     
             code == 1001
             ) {
            if (arg1 != null) {
                String      s = (String)arg1.get("LeftDay");
                if (s != null && s.trim().length() != 0) {
                    result = result + "," + "剩余时间 ： " + s;
                }
                s = (String)arg1.get("OrderId");
                if (s != null && s.trim().length() != 0) {
                    result = result + "," + "OrderID ： " + s;
                }
                // 获取Paycode
                paycode = (String)arg1.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                    result = result + "," + "Paycode:" + paycode;
                }
 
                s = (String)arg1.get("TradeID");
                if (s != null && s.trim().length() != 0) {
                    result = result + "," + "tradeID:" + s;
                }
                s = (String)arg1.get("OrderType");
                if (s != null && s.trim().length() != 0) {
                    result = result + "," + "ORDERTYPE:" + s;
                }
            }
        } else {
            result = "订购结果：" + Purchase.getReason(code);
        }
        
        
        
        // Only 102 credits items; 104 and 1001 produce text only.
        if (code == 102) {
        
        	// paycode 末两位为计费点序号
        	if (paycode != null)
        	{
        		// 截取短代
        		t = paycode.substring(paycode.length()-2 , paycode.length());

        		// Example: a paycode ending "03" gives t = "03" and index 3. parseInt throws
        		// NumberFormatException if those two characters are not digits.
        		int index = Integer.parseInt(t);
    		    if (CmccPayManager.is_debug)
    		    {
    		    	Log.d(TAG, "   t = "+t+"         index="+index);
    		    	Log.i("mmgo", "0购买道具：成功 "+MonkeyActivity.life+" , "+MonkeyActivity.money);
    		    }
    		    
        	// Index 1 adds 30 money, 2 adds 100 money, 3 adds 3 lives and 4 adds 10 lives; any
        	// other index changes nothing, but the setters below still run.
        	switch(index) {   
        	case 1:
        		MonkeyActivity.money +=30;
					break;
        	case   2:
        		MonkeyActivity.money +=100;
        		// 加钱
					break;
        	case   3:
					MonkeyActivity.life +=3;
					// 加命
					break;
        	case   4:
					MonkeyActivity.life +=10;
					// 加命
					break;

			default:
        	}
        	
        	MonkeyActivity.setLifeValue(MonkeyActivity.life);
        	MonkeyActivity.setMoneyValue(MonkeyActivity.money);
        	
       	if (CmccPayManager.is_debug)
	       	 {
	       		 Log.i("mmgo", "1购买道具：成功 "+MonkeyActivity.life+" , "+MonkeyActivity.money);
	       	 }
           }
        }
        if ( CmccPayManager.is_debug)
       	 {
       		 Log.d(TAG, "   "+result);
       	 }
        // Sent for every code, so the handler receives failures as well as successes.
        message.obj = result;
        message.sendToTarget();
       	 
        
 }
  
 
	
	public void onQueryFinish(int code, HashMap arg1) {
	       Log.d(TAG, "license finish, status code = " + code);
	        Message message = iapHandler.obtainMessage(10002);
	        String result = "查询成功,该商品已购买" ;
	        // Only 101 is treated as purchased; that branch reads arg1 without a null check, so
	        // the SDK must supply the map with that code.
	        if (code != 101) {
	                result = "查询结果：" + Purchase.getReason(code);
	        } else {
	                String s = (String)arg1.get("LeftDay");
	                if (s != null && s.trim().length() != 0) {
	                        result = result + "," + "剩余时间 ： " + s;
	                }
	                s = (String)arg1.get("OrderId");
	                if (s != null && s.trim().length() != 0) {
	                        result = result + "," + "OrderID ： " + s;
	                }
	                s = (String)arg1.get("Paycode");
	                if (s != null && s.trim().length() != 0) {
	                        result = result + "," + "Paycode:" + s;
	                }
	        }
	        // Printed only; query results never reach the handler.
	        System.out.println(result);
	}


	public void onUnsubscribeFinish(int code) {
	        String result = "退订结果：" + Purchase.getReason(code);
	        System.out.println (result);
	}
}
