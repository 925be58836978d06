/*
 * Static helpers for an Android app: string storage in the default SharedPreferences with optional
 * DES encryption, and timestamped messages or stack traces appended to a log file on external
 * storage. The rest covers Base64 and float formatting, bounded random numbers and a per-app
 * traffic counter. The logging methods read their directory and file name from the callback
 * registered through Config.setCallBack, and write nothing until one exists. Encrypted saves must
 * be read back with the decrypting getter, since a plain read returns the stored cipher text.
 * getFlow keeps its running total in the same preferences under "total_flow".
 */
package com.brasarel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;

import com.brasarel.utils.security.DES;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * Provides the IO functions.
 */
public class IOUtil {

	private static final String TAG = IOUtil.class.getSimpleName();


	
	
	/**
	 * Check if the dir exist, if not, create it
	 *@param dir one directory to be ensured
	 *@return the dir File
	 */
	private static File ensureDir(String dir){
		// The directory is resolved against the external storage root, so "CATS" becomes that root
		// plus "/CATS". mkdirs also creates missing parents, and its result is only logged, so a
		// failure shows up later when a file inside is opened.
		File adir=new File(Environment.getExternalStorageDirectory(),dir);
		DLog.i(TAG, "dir:"+adir.getAbsolutePath());
		if (!adir.exists()){
			boolean isok = adir.mkdirs();
			DLog.i(TAG, "dir created "+isok);
		}
		return adir;
	}
	
	/**
	 * Save data to preferences.
	 *
	 * @param context the context
	 * @param key     the key
	 * @param value   the value
	 */
	public static void saveDataToPreferences(Context context, String key, String value) {
		saveDataToPreferences(context, key, value, false);
	}


    /**
     * Save encrypted data to preferences.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     */
    public static void saveEncryptedDataToPreferences(Context context, String key, String value) {
        saveDataToPreferences(context, key, value, true);
    }

    /**
     * Save data to preferences.
     *
     * @param context      the context
     * @param key          the key
     * @param value        the value
     * @param isNeedEncode the is need encode
     */
    public static void saveDataToPreferences(Context context, String key, String value, boolean isNeedEncode) {
        // Null or empty values are stored unencrypted, matching the read side, which only decrypts
        // non-empty strings.
        if (isNeedEncode && !TextUtils.isEmpty(value))
            value = DES.encrypt(value, "YOUR_KEY");
        SharedPreferences myPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = myPreference.edit();
        // commit writes synchronously before returning, and its boolean result is ignored.
        editor.putString(key, value).commit();
    }

	/**
	 * Remove data from preferences.
	 *
	 * @param context the context
	 * @param key     the key
	 */
	public static void removeDataFromPreferences(Context context, String key) {
		SharedPreferences myPreference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = myPreference.edit();
		editor.remove(key).commit();
	}

	/**
	 * Gets data from preferences.
	 *
	 * @param context the context
	 * @param key     the key
	 * @return the data from preferences
	 */
	public static String getDataFromPreferences(Context context, String key) {
		return getDataFromPreferences(context, key, false);
	}

    /**
     * Gets decrypted data from preferences.
     *
     * @param context the context
     * @param key     the key
     * @return the decrypted data from preferences
     */
    public static String getDecryptedDataFromPreferences(Context context, String key) {
        return getDataFromPreferences(context, key, true);
    }

    /**
     * Gets data from preferences.
     *
     * @param context the context
     * @param key     the key
     * @return the data from preferences
     */
    public static String getDataFromPreferences(Context context, String key, boolean decoding) {
        SharedPreferences myPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key comes back as "" rather than null. An empty value is returned unchanged
        // even when decoding is requested.
        String value = myPreference.getString(key, "");
        if (decoding && !TextUtils.isEmpty(value))
            value = DES.decrypt(value, "YOUR_KEY");
        return value;
    }

    /**
     * Make my default/general exception record
     *
     * @param e
     */
    public static void logExceptionToFile(Exception e) {
		StringWriter writer = new StringWriter();
		// The stack trace is rendered into a string first, so the file receives the same text
		// printStackTrace would print.
		e.printStackTrace(new PrintWriter(writer));

		BufferedWriter tmpWriter = null;
		try {
			Config.ConfigCallBack callBack = Config.getCallBack();
			// Without a registered callback there is no directory or file name, so the exception
			// is dropped silently.
			if (callBack == null) {
				return;
			}

			// Creating the app directory first lets the FileWriter below open a path inside it,
			// such as "CATS/log.txt" under the directory "CATS".
			ensureDir(callBack.getAppName());
			Time now = new Time();
			now.setToNow();
			File f = new File(Environment.getExternalStorageDirectory(), callBack.getLogFileName());

			// Append mode: each call adds a blank line, the current time and the trace after
			// earlier entries.
			tmpWriter = new BufferedWriter(new FileWriter(f, true));
			tmpWriter.newLine();
			tmpWriter.write(now.toString());
			tmpWriter.newLine();
			tmpWriter.write(writer.toString());
			tmpWriter.flush();

		} catch (Exception e1) {
			// Failures while logging only reach logcat and are never rethrown to the caller.
			Log.e(TAG, e1.getMessage());
		} finally {
			// close sits in finally so the file handle is released even when a write throws.
			if (tmpWriter != null) {
				try {
					tmpWriter.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Log a string message to the log file, with Time prefix
	 *
	 * @param info the String information.
	 */
	public static void logToFile(String info){
		// When a callback exists, its isLogToFile flag gates the write; the later null check still
		// ends the call when none is registered.
		if (Config.getCallBack()!=null){
			boolean shouldDo = Config.getCallBack().isLogToFile();
			if (!shouldDo)
				return;
		}
		BufferedWriter tmpWriter=null;
		try{
			Config.ConfigCallBack callBack = Config.getCallBack();
			if (callBack == null) {
				return;
			}
			ensureDir(callBack.getAppName());
			

			Time now = new Time();
			now.setToNow();
			
			File f=new File(Environment.getExternalStorageDirectory(), callBack.getLogFileName());
			if (!f.exists()) {
				f.createNewFile();
			}
			
			// Each entry is a blank line, a timestamp line and the message, appended after
			// existing content.
			tmpWriter=new BufferedWriter(new FileWriter(f,true));
			tmpWriter.newLine();
			tmpWriter.write(now.toString());
			tmpWriter.newLine();
			tmpWriter.write(info);
			tmpWriter.flush();
			
		}catch (Exception e){
			Log.e(TAG, e.getMessage());
		} finally {
			if (tmpWriter!=null)
				try {
					tmpWriter.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}
	
	/**
	 * Get detail Phone storage path
	 *
	 * @return the storage directory
	 */
	public static String getStorageDirectory(){
		String sdStatus = Environment.getExternalStorageState();
		// Returns null unless external storage is mounted read-write, so callers must handle null.
		if(!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			return null;
		}
		File path = Environment.getExternalStorageDirectory();
		return path.getAbsolutePath().toString();
	}

	/**
	 * Base64 encode a String input. The result should not contain CRLF line breaks after encoding.
	 *
	 * @param input the String information.
	 * @return encoded String
	 */
	public static String base64fromString(String input){
		// getBytes uses the platform default charset, and NO_WRAP keeps the output on one line;
		// base64toString reverses this with the same flag and charset.
		return new String(Base64.encode(input.getBytes(), Base64.NO_WRAP));
	}
	
	/**
	 * Decode a Base64 encoded String input to its original String form
	 *
	 * @param input Base64 encoded String
	 * @return source String
	 */
	public static String base64toString(String input){
		return new String(Base64.decode(input, Base64.NO_WRAP));
	}
	
	/**
	 * Convert a float to passible String form, discarding ending 0 for decimal digits
	 *
	 * @param f The float number
	 * @return The String output, no more 0 ending for its decimals(still the possible Dot.)
	 */
	public static String floatToString(float f){
		// %g gives six significant digits, e.g. 1.5f as "1.50000". The loop strips trailing zeros
		// but keeps one digit after the dot, giving "1.5"; 2.0f ends as "2.0".
		String result=String.format("%g", f);
		while (result.charAt(result.length()-1)=='0'  && result.charAt(result.length()-2)!='.'){
			result=result.substring(0, result.length()-1);
		}
		
		return result;
	}
	
	
	
	
	/**
	 * Return a Random int number within required range.
	 *
	 * @param min The min value (include)
	 * @param max The max value (include)
	 * @return A Random number within [min, max]
	 */
	public static int randomNumber(int min, int max){
		Random rand = new Random(); 
		// nextInt(n) returns 0..n-1, so the +1 makes both ends inclusive: min 3 and max 5 give
		// nextInt(3) in 0..2, shifted to 3..5. max must be at least min, since nextInt rejects a
		// non-positive bound.
		int randNum = rand.nextInt(max-min +1) + min;
		return randNum; 
	}


	/**
	 * Return a Random int number within required range.
	 *
	 * @param max The max value (include)
	 * @return A Random number within [0, max]
	 */
	public static int randomNumber(int max){
		return randomNumber(0, max);
	}
	
	/**
	 * Get the flow by this apk.
	 *
	 * @param context the context
	 * @return the long
	 */
	public static long getFlow(Context context) {
		// Returns the bytes used since the previous call. With 1000 stored under "total_flow" and
		// 1500 now received plus sent, it returns 500 and stores 1500; the first call returns the
		// whole counter.
		long flow = 0;
		long oldFlow = 0;
		long newFlow = 0;
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ApplicationInfo app_info = context.getApplicationInfo();
		// Zero is returned, and the stored total left unchanged, when no network is active or the
		// package name differs from the hard-coded one.
		if (cManager.getActiveNetworkInfo() != null) {
			if (app_info.packageName.equals("com.example.fieldapp")) {
				int uid = app_info.uid;
				newFlow = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
				String oldFlowString = getDataFromPreferences(context, "total_flow");
				if (oldFlowString != null && !oldFlowString.equals("")) {
					// A non-numeric stored value makes Long.valueOf throw NumberFormatException,
					// which is not caught here.
					oldFlow = Long.valueOf(oldFlowString);
					flow = newFlow - oldFlow;
					saveDataToPreferences(context, "total_flow", String.valueOf(newFlow), false);
				} else {
					saveDataToPreferences(context, "total_flow", String.valueOf(newFlow), false);
					flow = newFlow;
				}
				Log.i("TAG", "old flow:" + String.valueOf(oldFlow));
				Log.i("TAG", "new flow:" + String.valueOf(flow));
			}
		}
		return flow;
	}
	
}
