/*
 * A Toast that shows a custom layout whose text view is filled from string resources, with a long
 * or short duration chosen at construction. show() does anything only while the public shown flag
 * is false. It then sets the flag and posts a CustomToastResetTask built from this toast on the
 * handler, so repeated calls are ignored until something clears the flag.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brasarel.infylib.R;

import unnamed.CustomToastResetTask;

public class CustomToast extends Toast 
{
	public boolean shown = false;
	TextView textView;
	Context context;
	boolean longDuration = false;
	/**
	 * Created with the constructing thread's looper, so the toast must be built on a thread that
	 * has one, normally the main thread.
	 */
	Handler handler = new Handler();
	
	public CustomToast(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.custom_toast, null); 
		setView(view);
		textView = (TextView) view.findViewById(R.id.text_view_info);
	}
	
	public CustomToast(Context context, boolean longDuration){
		this(context);
		this.longDuration = longDuration;
		
		if(longDuration)
			this.setDuration(Toast.LENGTH_LONG);
		else
			this.setDuration(Toast.LENGTH_SHORT);
	}
	
	public CustomToast(Context c, int id, boolean longDuration) {
		this(c, longDuration);
		String label = c.getString(id);
		textView.setText(label);
	}
	
	public void setToastText(int id){
		if(textView != null){
			String label = context.getString(id);
			textView.setText(label);
		}
	}
	
	@Override
	public void show() 
	{
		if(!shown)
		{
			super.show();
			shown = true;
			
			CustomToastResetTask reseter = new CustomToastResetTask(this);
			
			if(longDuration)
				handler.postDelayed(reseter, 1);
			else
				handler.postDelayed(reseter, 0);
		}
	}
	
}
