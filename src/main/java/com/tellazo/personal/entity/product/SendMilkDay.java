/*
 * Compound view that inflates the sendmilk_day layout into itself and sets its text to one of two
 * string resources. It uses weibole_hou_songsu when the system parameter getYoghourtTime() equals
 * 1 and weibole_yihou_songsu otherwise. The choice is made once in the constructor, so a later
 * change in the parameter does not update an existing view.
 */
package com.tellazo.personal.entity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;

public class SendMilkDay extends LinearLayout{
	public TextView tvsend_milk;
	private String sendTimeSpec;
	public ResGetSystemParam s = ResGetSystemParam.getInstance();
	
	public SendMilkDay(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views to this LinearLayout, so
		// findViewById can find tv_sendytime straight after.
		inflater.inflate(R.layout.sendmilk_day, this);
		
		tvsend_milk=(TextView)findViewById(R.id.tv_sendytime);
		sendTimeSpec = context.getResources().getString(R.string.weibole_yihou_songsu);
		if (s.getYoghourtTime() == 1) {
			sendTimeSpec = context.getResources().getString(R.string.weibole_hou_songsu);
		}
		tvsend_milk.setText(sendTimeSpec);
		
		
	}  

}
