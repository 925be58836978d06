/*
 * Shows an update notice with an animated download image, a text built from lines of content, an
 * update button and an optional close button. newInstance stores the content and cancelable flag
 * in the arguments of one shared instance, initView inflates the layout and starts the animation,
 * and initData joins the lines and applies the flag. The update button forwards to a
 * DialogListener set by the caller.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

public class UpdatePopup extends BasePopup{
	private ImageView imgClose;
	private ImageView  imgGif;
	private Button btnUpdate;
	private boolean cancelable = true;
	private TextView updateContent;
	/**
	 * Held statically, so every newInstance call returns this same object and overwrites its
	 * arguments instead of creating a new popup.
	 */
	private static UpdatePopup dialogPopup;
	private DialogListener mDialogListener;
	public interface DialogListener {
		void update();
	}

	public UpdatePopup(){

	}

	public static UpdatePopup newInstance(String[] updateContent,boolean cancelable){
		if(dialogPopup == null){
			dialogPopup = new UpdatePopup();
		}
		// Reuses the existing arguments bundle when present, so repeated calls replace the two
		// keys in place.
		Bundle additionData = dialogPopup.getArguments();
		if(additionData == null){
			additionData = new Bundle();
			dialogPopup.setArguments(additionData);
		}
		additionData.putStringArray("updateContent", updateContent);
		additionData.putBoolean("cancelable", cancelable);
		return dialogPopup;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View popupDialogView = inflater.inflate(R.layout.popup_update_dialog, container);
		imgClose = (ImageView)popupDialogView.findViewById(R.id.update_img_close);
		btnUpdate = (Button)popupDialogView.findViewById(R.id.btn_update);
		updateContent = (TextView) popupDialogView.findViewById(R.id.text_content);
		imgGif = (ImageView)popupDialogView.findViewById(R.id.img_download_gif);
		imgGif.setImageResource(R.drawable.down_load_animlist);
		// The drawable set from down_load_animlist is cast to AnimationDrawable, so that resource
		// must be an animation list; starting it here runs the frames while the popup is shown.
		AnimationDrawable animationDrawable =  (AnimationDrawable)imgGif.getDrawable();
		animationDrawable.start();
		// Touches outside never close the popup; cancelling with the back key is governed
		// separately by setCancelable in initData.
		getDialog().setCanceledOnTouchOutside(false);
		return popupDialogView;
	}

	@Override
	protected void customizePopupView(Window thisWindow) {
		thisWindow.setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Width is 80% of the screen, e.g. a 1080-pixel-wide display gives 864; colour 0 makes the
		// window background fully transparent.
		thisWindow.setLayout((int) (outMetrics.widthPixels*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		thisWindow.setGravity(Gravity.CENTER);
	}

	@Override
	protected void initData() {
		Bundle content = getArguments();
		String[] contentStr = content.getStringArray("updateContent");
		// Defaults to true when the key is missing; a non-cancelable popup also hides its close
		// button, leaving only the update button.
		cancelable = content.getBoolean("cancelable",true);
		updateContent.setText(formatArray2Str(contentStr));
		setCancelable(cancelable);
		if (cancelable){
			imgClose.setVisibility(View.VISIBLE);
		}else{
			imgClose.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initListener() {
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking update does not dismiss the popup; the listener decides what follows,
				// and with no listener the click does nothing.
				if(mDialogListener != null){
					mDialogListener.update();
				}
			}
		});

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void clearResOnDestroyView() {
		super.clearResOnDestroyView();
	}

	/**
	 * 设置监听器
	 * @param dialogListener
	 */
	public void setDialogListener(DialogListener dialogListener){
		this.mDialogListener = dialogListener;
	}

	/**
	 * Must be called after initView has assigned imgClose. Passing true only shows the close
	 * button and leaves cancelability unchanged, while false hides it and makes the popup
	 * non-cancelable.
	 */
	public void setCloseBle(boolean closeBle){
		if(closeBle){
			imgClose.setVisibility(View.VISIBLE);
		}else{
			imgClose.setVisibility(View.GONE);
			setCancelable(false);
		}
	}

	private String formatArray2Str(String[] contentStr){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < contentStr.length; i++){
			sb.append(contentStr[i] + "\n");
		}
		// Example: {"a","b"} becomes "a\nb\n" and is cut back to "a\nb". An empty array throws,
		// because lastIndexOf returns -1.
		return sb.toString().substring(0,sb.toString().lastIndexOf("\n"));
	}

}
