/*
 * Shows one purchase dialog with four buy buttons and a close button, reached through a lazily
 * created singleton. Each buy button passes a 1-based item index to the activity's
 * CmccPayManager.doPay. mDialog alone keeps a second dialog from opening, and both ways of closing
 * reset it to null so the next launch rebuilds everything. The caller's IPayUIDimissed callback is
 * told once per close.
 */
package com.cmcc.sdkpay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.lanterel.defense.formm.MonkeyActivity;
import com.lanterel.defense.formm.R;

/**
 * 支付, singleton
 *
 */
public class CmccPayUI {
	
	/**
	 * Created on the first getInstance call and then kept for the rest of the process.
	 */
	private static CmccPayUI mInstance = null;
	
	/**
	 * Non-null exactly while a dialog is open.
	 */
	Dialog mDialog = null;
	CmccPayManager paymanager;
	
	boolean isTouchPayUI = false; 	// 如果点击了某一个商品,
	
	private CmccPayUI(){	
	}
	
	public static CmccPayUI getInstance() {
		if (mInstance == null){
			mInstance = new CmccPayUI();
		}
		return mInstance;
	}
	
	public void  launchPayUI(Context context,final IPayUIDimissed uidismissedCallback)
	{
		// While a dialog exists, another launch is ignored, including the callback it passes.
		if(mDialog==null)
		{
			mDialog = new Dialog(context,R.style.dialog);	//构建弹出框
			mDialog.setContentView(R.layout.payui);		//设置加载视图
			// Read from the activity's static reference each time the dialog is built, so the
			// activity must have created its manager first.
			paymanager = MonkeyActivity.activity.paymanager;
			

           Button btn1 = (Button)mDialog.findViewById(R.id.pay_btn_buy1);	
           Button btn2 = (Button)mDialog.findViewById(R.id.pay_btn_buy2);	
           Button btn3 = (Button)mDialog.findViewById(R.id.pay_btn_buy3);	
           Button btn4 = (Button)mDialog.findViewById(R.id.pay_btn_buy4);	
           
           // One shared listener maps the four button ids to indexes 1 to 4, which doPay turns
           // into codes ending "01" to "04"; any other id is ignored.
           View.OnClickListener listener = new View.OnClickListener(){
        	   public  void onClick(View v) {
        		   int id = v.getId(); 
        		   switch (id) {
        		   case R.id.pay_btn_buy1:
        			   paymanager.doPay(1);
        			   break;
        		   case R.id.pay_btn_buy2:
        			   paymanager.doPay(2);
        			   break;
        		   case R.id.pay_btn_buy3:
        			   paymanager.doPay(3);
        			   break;
        		   case R.id.pay_btn_buy4:
        			   paymanager.doPay(4);
        			   break;
        		   default:
        		   }
        	   }
           };
           
           btn1.setOnClickListener(listener);
           btn2.setOnClickListener(listener);
           btn3.setOnClickListener(listener);
           btn4.setOnClickListener(listener);
           
           
           Button  btnclose=(Button)mDialog.findViewById(R.id.btn_closepayui);
           btnclose.setOnClickListener(new View.OnClickListener(){
               public void onClick(View v)  {
            	   // The callback below is the one call; the dismiss listener would make a second.
            	   mDialog.setOnDismissListener(null);
            	   mDialog.dismiss();
            	   // Clearing the reference lets the next launchPayUI build a fresh dialog.
            	   mDialog = null;
            	   
            	   if (uidismissedCallback != null)
            	   {
            		   uidismissedCallback.onPayUIDissmissed();
            	   }
            	   
               }
           });
           // Handles dismissals not made through the close button: it also clears mDialog and
           // notifies the callback.
           mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
				@Override
				public void onDismiss(DialogInterface arg0) {
	
					mDialog = null;
					 if (uidismissedCallback != null)
	            	   {
						 uidismissedCallback.onPayUIDissmissed();
					 }
			}
		});
			mDialog.show();// 显示窗口
		}
	}

	
}
