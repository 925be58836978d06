/*
 * Routes a visitor to the screen they asked for once they are logged in. Callers store a context,
 * a VISIT_CONTENT_TYPE_* code and any payload in the helper's single shared Information through
 * one of the setInfo overloads. They then call actionAfterLogin, which starts a cart count load
 * and dispatches on that code to one navigation method. Each navigation method reads its context
 * and payload back from that same Information, so setInfo must come first. Fields that a later
 * setInfo does not take keep their earlier values.
 */
package com.tellazo.personal.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.message.SystemMessageListActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.service.SystemConfig;
import com.brasarel.utils.UIUtil;

import unnamed.LoadShoppingCartCountTask;
import unnamed.QuickPayTask;

public class VisitorHelper {

	private static final String TAG = VisitorHelper.class.getSimpleName();
	public static String getTag() {
		return TAG;
	}

	/**
	 * Holds the state that one pending visit needs; each setInfo overload overwrites only the
	 * fields it takes and leaves the rest as they were.
	 */
	public static class Information {

		final VisitorHelper helper;
		Context context;
		private Handler handler;
		int msgWhat;
		private boolean extra;
		private int visitContentType;
		Object obj;

		public Information(VisitorHelper helper) {
			this.helper = helper;
			handler = null;
			// -1 matches no VISIT_CONTENT_TYPE_* case, so actionAfterLogin with no type set only
			// loads the cart count.
			visitContentType = -1;
		}

		public Object getObj() {
			return obj;
		}

		public void setObj(Object obj) {
			this.obj = obj;
		}

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public int getMsgWhat() {
			return msgWhat;
		}

		public void setMsgWhat(int msgWhat) {
			this.msgWhat = msgWhat;
		}

		public Handler getHandler() {
			return handler;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}

		public int getVisitContentType() {
			return visitContentType;
		}

		public void setVisitContentType(int visitContentType) {
			this.visitContentType = visitContentType;
		}

		public boolean getExtra() {
			return extra;
		}

		public void setExtra(boolean visitExtra) {
			this.extra = visitExtra;
		}
	}

	/**
	 * Codes stored through setInfo and switched on in actionAfterLogin; each value 0 to 5 selects
	 * exactly one navigation method.
	 */
	public static final int VISIT_CONTENT_TYPE_PERSONAL = 0;
	public static final int VISIT_CONTENT_TYPE_PAY = 1;
	public static final int VISIT_CONTENT_TYPE_SYSTEM_MESSAGE = 2;
	public static final int VISIT_CONTENT_TYPE_QUICKPAY = 3;
	public static final int VISIT_CONTENT_TYPE_NORMAL = 4;
	public static final int VISIT_CONTENT_TYPE_PUSH_SYSTEM_MESSAGE = 5;

	private static VisitorHelper instance = null;
	public Information info = new Information(this);

	/**
	 * Creates the instance lazily on the first call; later calls return the same object and
	 * therefore the same Information.
	 */
	public static VisitorHelper getInstance() {
		if (instance == null) {
			instance = new VisitorHelper();
		}
		return instance;
	}

	public Information getInfo() {
		return info;
	}

	public void setInfo(Context context, int visitContentType) {
		info.setContext(context);
		info.setVisitContentType(visitContentType);
	}

	/**
	 * Only overload that sets obj; gotoCartPay casts it to ProductOrder, so pass a ProductOrder or
	 * null here.
	 */
	public void setInfo(Context context, Object obj, int visitContentType) {
		info.setContext(context);
		info.setObj(obj);
		info.setVisitContentType(visitContentType);
	}

	public void setInfo(Context context, Handler handler, int msgWhat, int visitContentType) {
		info.setContext(context);
		info.setHandler(handler);
		info.setMsgWhat(msgWhat);
		info.setVisitContentType(visitContentType);
	}

	/**
	 * Stores the flag that gotoPushSystemMsg forwards under the "boolean" extra.
	 */
	public void setInfo(Context context, int visitContentType, boolean extra) {
		info.setContext(context);
		info.setVisitContentType(visitContentType);
		info.setExtra(extra);
	}

	public boolean checkIdentity() {
		return SystemConfig.isLogged();
	}

	/**
	 * The cart count load starts before the switch for every type, including an unset one.
	 */
	public void actionAfterLogin() {
		loadShoppingCartCout();
		switch (info.getVisitContentType()) {
			case VISIT_CONTENT_TYPE_PERSONAL:
				gotoMyOwnPage();
				break;
			case VISIT_CONTENT_TYPE_PAY:
				gotoCartPay();
				break;
			case VISIT_CONTENT_TYPE_SYSTEM_MESSAGE:
				gotoSystemMsg();
				break;
			case VISIT_CONTENT_TYPE_PUSH_SYSTEM_MESSAGE:
				gotoPushSystemMsg();
				break;
			case VISIT_CONTENT_TYPE_QUICKPAY:
				quickPay();
				break;
			case VISIT_CONTENT_TYPE_NORMAL:
				gotoMainPage();
				break;
		}
	}

	/**
	 * Marks the cart for forced refresh, then opens MainActivity with 0 under main_screen_tap and
	 * flags that clear the activities above it.
	 */
	public void gotoMainPage() {
		Context ctxt = info.getContext();
		CartHelper.getInstance().setForceUpdate(true);
		Intent intent = new Intent(ctxt, MainActivity.class);
		intent.putExtra("main_screen_tap", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctxt.startActivity(intent);
	}

	/**
	 * Sends a TOMYOWNACTION broadcast instead of starting an activity, so whichever receiver is
	 * registered for that action does the switch.
	 */
	public void gotoMyOwnPage() {
		Context ctxt = info.getContext();
		Intent intent = new Intent(ReceiverAction.TOMYOWNACTION);
		ctxt.sendBroadcast(intent);
	}

	/**
	 * The stored context must be an Activity, because slide2NextScreen receives it cast to
	 * Activity after the start.
	 */
	public void gotoLoginPage() {
		Context ctxt = info.getContext();

		Intent intent = new Intent(ctxt, LoginActivity.class);
		System.out.println("gotoLoginPage@@@@@@");
		ctxt.startActivity(intent);
		UIUtil.slide2NextScreen((Activity)ctxt);
	}

	/**
	 * Forces a cart refresh and opens ShoppingCartActivity as an independent screen, attaching obj
	 * as the order when set; obj keeps its value until another three-argument setInfo replaces it.
	 * The context must be an Activity.
	 */
	public void gotoCartPay() {
		Context ctxt = info.getContext();
		Intent intent = new Intent();

		CartHelper.getInstance().setForceUpdate(true);
		intent.setClass(ctxt,ShoppingCartActivity.class);
		intent.putExtra("ISINDEPENDENTACTIVITY", true);
		if (info.getObj() != null) {
			intent.putExtra("shopping_order", (ProductOrder)info.getObj());
		}
		ctxt.startActivity(intent);
		UIUtil.slide2NextScreen((Activity)ctxt);
	}

	public void gotoSystemMsg() {
		Context ctxt = info.getContext();
		Intent intent = new Intent();
		intent.setClass(ctxt,SystemMessageListActivity.class);
		ctxt.startActivity(intent);
		UIUtil.slide2NextScreen((Activity)ctxt);
	}

	/**
	 * Unlike gotoSystemMsg, this adds FLAG_ACTIVITY_NEW_TASK and skips the Activity cast, so the
	 * stored context need not be an Activity; it marks the launch with from_push_message and the
	 * stored extra.
	 */
	public void gotoPushSystemMsg() {
		Context ctxt = info.getContext();
		Intent intent = new Intent();
		intent.setClass(ctxt, SystemMessageListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("boolean", info.getExtra());
		intent.putExtra("from_push_message", true);
		ctxt.startActivity(intent);
	}

	/**
	 * Runs a QuickPayTask given this helper and the stored context.
	 */
	public void quickPay() {
		new QuickPayTask(this, info.getContext()).run();
	}

	/**
	 * Called first by actionAfterLogin; runs LoadShoppingCartCountTask with this helper and the
	 * stored context.
	 */
	public void loadShoppingCartCout() {
		new LoadShoppingCartCountTask(this, info.getContext()).run();
	}

}
