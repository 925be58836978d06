/*
 * Shows one remote image at full screen width in a dialog, with a close control and an optional
 * callback for taps on the image. initData reads the URL argument and resizes the image view to
 * the screen width, keeping the aspect ratio given by TellazoPicUrlUtils.getWH. It then loads the
 * picture with Glide. initListener wires the close view to dismiss and the image to the listener,
 * if one is set.
 */
package com.tellazo.personal.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.TellazoPicUrlUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;

/**
 * 弹出图
 */

public class SimpleImgPopup extends BasePopup
{
	private ImageView image;
	private View viewClose;
	private String imgUrl;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state)
	{
		View popupDialogView = inflater.inflate(R.layout.simple_img_dialog, container);
		image=(ImageView) popupDialogView.findViewById(R.id.image);
		viewClose=popupDialogView.findViewById(R.id.view_close);
		return popupDialogView;
	}

	public static SimpleImgPopup newInstance(String imgUrl)
	{
		SimpleImgPopup Popup = new SimpleImgPopup();
		Bundle bundle = new Bundle();
		bundle.putString("imgUrl",imgUrl);
		Popup.setArguments(bundle);
		return Popup;
	}

	@Override
	protected void initData()
	{
		imgUrl = getArguments().getString("imgUrl");
		// An empty or missing URL skips both resizing and loading.
		if (!TextUtils.isEmpty(imgUrl))
		{
			//根据图片url得到图片的宽高
			TellazoPicUrlUtils.WidthHeight widthHeight = TellazoPicUrlUtils.getWH(imgUrl);
			// Sizing happens only when both dimensions are nonzero, which also keeps the division
			// below from dividing by zero; otherwise the layout's own size is kept.
			if(widthHeight.width != 0 && widthHeight.height != 0)
			{
				//根据屏幕宽度 设置图片的显示宽高 (宽高比不变)
				ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
				layoutParams.width = DensityUtil.getScreenWidth();
				// Integer math keeps the aspect ratio: a 1080 px screen and a 750x1334 image give
				// 1080*1334/750 = 1920.
				layoutParams.height = layoutParams.width * widthHeight.height / widthHeight.width;
				image.setLayoutParams(layoutParams);
				LogUtils.i(layoutParams.width+"width");
				LogUtils.i(layoutParams.height+"height");
			}
			Glide.with(getActivity().getApplicationContext())
					.load(imgUrl)
					.crossFade()
					.into(image);
		}
	}

	@Override
	protected void initListener()
	{
		viewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismissAllowingStateLoss still closes the dialog after the host has saved its
				// state, where dismiss would throw.
				dismissAllowingStateLoss();
			}
		});

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap on the image does nothing.
				if (onclickListener != null) {
					onclickListener.onClick();
				}
			}
		});
	}

	private OnclickListener onclickListener;

	public void setOnclickListener(OnclickListener onclickListener) {
		this.onclickListener = onclickListener;
	}

	public interface OnclickListener
	{
		/** 图片被点击事件 */
		void onClick();
	}
}
