package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.util.ChangePrice;

/**
 * 积分额度组件
 */
public class ScoreAmountView extends LinearLayout {
	
	private TextView scoreLabel;//积分标签
	
	private TextView scoreValue;//积分
	
	private TextView amountLabel;//可用额度标签
	
	private TextView amountValue;//可用额度
	
	private TextView adjustmentLabel;//额度调整标签
	
	private TextView adjustmentTotalValue;//额度调整总计
	
	private static final String logTag = ScoreAmountView.class.getSimpleName();
	
	/**
	 * Puts empty strings in all three values, so the amount and adjustment fields show the prefix
	 * plus whatever strTo2Str makes of an empty string.
	 */
	public ScoreAmountView(Context context) {
		
		this(context, (AttributeSet)null);
		this.setScore("");
		this.setAmount("");
		this.setAdjustmentTotal("");
	}
	
	/**
	 * A null argument leaves that field with the layout's own text instead of formatting it.
	 */
	public ScoreAmountView(Context context, String score, String amount, String adjustmentTotal) {
		
		this(context, (AttributeSet)null);
		if(score!=null) {
			this.setScore(score);
		}
		if(amount!=null) {
			this.setAmount(amount);
		}
		if(adjustmentTotal!=null) {
			this.setAdjustmentTotal(adjustmentTotal);
		}
	}
	
	public ScoreAmountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScoreAmountView(Context context, AttributeSet attrs, 
			int defStyle) {
		
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflating with this as root attaches the layout's views to this LinearLayout, so the
		// findViewById calls below search them.
		View mainView = inflater.inflate(R.layout.view_score_amount, this);
		
		scoreLabel = (TextView)mainView.findViewById(R.id.tvScoreLabel);
		
		scoreValue = (TextView)mainView.findViewById(R.id.tvScoreValue);
		
		amountLabel = (TextView)mainView.findViewById(R.id.tvAmountLabel);
		
		amountValue = (TextView)mainView.findViewById(R.id.tvAmountValue);
		
		adjustmentLabel = (TextView)mainView.findViewById(R.id.tvAdjustmentLabel);
		
		adjustmentTotalValue = (TextView)mainView.findViewById(R.id.tvAdjustmentTotalValue);
	}
	
	public CharSequence getScore() {
		
		return scoreValue.getText();
	}

	public void setScore(String score) {

		this.scoreValue.setText(score);
	}

	public CharSequence getAmount() {

		return amountValue.getText();
	}

	public void setAmount(String amount) {

		this.amountValue.setText("\uffe5" + ChangePrice.strTo2Str(amount));
	}
	
	public CharSequence getAdjustmentTotal() {

		return adjustmentTotalValue.getText();
	}

	public void setAdjustmentTotal(String adjustmentTotal) {

		this.adjustmentTotalValue.setText("\uffe5" + ChangePrice.strTo2Str(adjustmentTotal));
	}
	
	/**
	 * Writes the text exactly as given, without the prefix or formatting that setAmount adds, and
	 * replaces whatever setAmount showed.
	 */
	public void setAmountValue(String value) {
		this.amountValue.setText(value);
	}
}
