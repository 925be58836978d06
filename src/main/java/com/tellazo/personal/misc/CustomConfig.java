/*
 * Supplies the app's settings to the Config base class from the brasarel utility library: app
 * name, log file settings, server choice and web-service base paths. Creating the single eager
 * instance registers it through Config.setCallBack, so the library's callbacks reach this object.
 * getServerRoot picks a host from getVersionMode, and getWSRoot and getVerificationCodeWSRoot
 * append fixed paths to that host.
 */
package com.tellazo.personal.misc;

import com.brasarel.utils.Config;
import com.brasarel.utils.Config.ConfigCallBack;
import com.tellazo.personal.api.GlobalHttpConfig;

public class CustomConfig extends Config implements ConfigCallBack {

	private static CustomConfig instance = new CustomConfig();
	
	public static CustomConfig getInstance() {
		return instance;
	}
	
	/**
	 * Registration happens as soon as the class loads, through the static instance; constructing
	 * another CustomConfig would replace that registration.
	 */
	public CustomConfig() {
		Config.setCallBack(this);
	}
	
	public static final String MAGIC_EYE = "babayeye";

	/**
	 * 是否将日志写入文件
	 */
	public static final boolean IS_LOG_TO_FILE = false;

	@Override
	public boolean isLogToFile() {
		return IS_LOG_TO_FILE;
	}

	/**
	 * 日志文件名称
	 */
	@Override
	public String getLogFileName() {
		// Since getAppName is fixed, the log path is always personal/log.txt. It is used only if
		// isLogToFile returns true, which it does not while IS_LOG_TO_FILE is false.
		return getAppName() + "/log.txt";
	}

    // 线上线下服务器切换
	public static final boolean INTERNET_SERVER = true;
	@Override
	public int getVersionMode() {
        // 0:测试环境  1:开发环境  2:正式环境
		return INTERNET_SERVER ? 2 : 1;
	}
	
	public static final String SERVER_DEVELOP = "http://203.0.113.20:8080";
	public static final String SERVER_DEVELOP_1 = "http://test.dairy-service.example/st";
	public static final String SERVER_PRODUCTION = "http://www.dairy-service.example";
    public static final String SERVER_TEST = "203.0.113.200:8080";

	@Override
	public String getAppName() {
		return "personal";
	}

	/**
	 * 服务器
	 */
	@Override
	public String getServerRoot() {
		String root = "";
		switch (getVersionMode()) {
			case 0: root = SERVER_DEVELOP_1; break;
			case 1: root = SERVER_TEST; break;
			case 2: root = GlobalHttpConfig.SERVER_ROOT; break;
			default: root = SERVER_DEVELOP;
		}
		return root;
	}

    /**
     * 获取自定义uncaughtExceptionHandler的模式
     */
	@Override
	public int getCustomUncaughtExceptionHandlerMode() {
		return 0;
	}

	/**
	 * WS
	 */
	@Override
	public String getWSRoot() {
		// For a root R this gives R/restapi/wsTellazoPerson/ with a trailing slash, so API names
		// are appended without a leading one.
		StringBuilder builder = new StringBuilder();
		builder.append(getServerRoot());
		builder.append("/restapi/wsTellazoPerson/");
		return builder.toString();
	}
	
	/**
	 * 获取验证码的WS
	 */
	public String getVerificationCodeWSRoot() {
		StringBuilder builder = new StringBuilder();
		builder.append(getServerRoot());
		builder.append("/restapi/control/");
		return builder.toString();
	}

}
