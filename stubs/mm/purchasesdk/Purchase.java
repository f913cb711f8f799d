/*
 * Stand-in for the operator billing SDK (not shipped with this project). No keys, no network:
 * init reports success and every order answers unpaid. Only a test's own call of
 * payNextOrder() makes the next order answer paid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 300;

	private static Purchase instance;
	private static boolean payNext;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the next order answers paid. */
	public static void payNextOrder() {
		payNext = true;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_UNPAID:
			return "未付费";
		default:
			return "未知结果 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int num, boolean needInput, OnPurchaseListener listener) {
		if (payNext) {
			payNext = false;
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", paycode);
			listener.onBillingFinish(ORDER_OK, result);
		} else {
			listener.onBillingFinish(ORDER_UNPAID, null);
		}
	}
}
