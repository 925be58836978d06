package com.brasarel.misc;

import android.content.Context;

import com.brasarel.utils.DLog;

/**
 * Process-wide handler, with a single instance obtained through getInstance.
 */
public class CustomExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CustomExceptionHandler instance;
	private Context context;

	private CustomExceptionHandler() {
	}

	/**
	 * returns the current instance of the UEH
	 * 
	 * @return THe current instance
	 */
	public static CustomExceptionHandler getInstance() {
		if (instance == null) {
			instance = new CustomExceptionHandler();
		}

		return instance;
	}

	/**
	 * Logs the current exception
	 * 
	 * @param t
	 *            The current thread
	 * @param e
	 *            The current exception
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Logging happens only after init has recorded a previous default handler. The exception is
		// then passed on to that handler.
		if (defaultHandler != null) {
			DLog.e("tag", "exception >>>>>>>" + e.getLocalizedMessage());
			defaultHandler.uncaughtException(t, e);
		}
	}

	/**
	 * Stores the given context and installs this handler as the default one
	 * 
	 * @param context
	 *            The current context
	 */
	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before replacing it. A second init call would record this
		// instance itself as the previous one.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

}
