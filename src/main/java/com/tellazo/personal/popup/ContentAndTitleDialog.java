/*
 * Reuses DialogPopup's button handling, listener and 80%-width window, and adds only a title read
 * from the "title" argument. Its layout must carry the same message and button ids that findViews
 * looks up.
 */
package com.tellazo.personal.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * Title, message and two buttons. newInstance(title, content, left, right): the left button calls
 * onConfirmClick, the right one onCancelClick; either closes the popup after its callback.
 */
public class ContentAndTitleDialog extends DialogPopup {
    private TextView txtviewTitle;

    public static ContentAndTitleDialog newInstance(String title, String content, String left, String right) {
        ContentAndTitleDialog dialog = new ContentAndTitleDialog();
        Bundle additionData = new Bundle();
        additionData.putString("title", title);
        additionData.putString("msg", content);
        additionData.putString("left", left);
        additionData.putString("right", right);
        dialog.setArguments(additionData);
        return dialog;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // findViews fills the inherited message and button fields from this layout, so the
        // parent's initData and initListener work unchanged.
        View view = findViews(inflater.inflate(R.layout.popup_content_and_title, container));
        txtviewTitle = (TextView) view.findViewById(R.id.txtview_popup_dialog_title);
        return view;
    }

    @Override
    protected void initData() {
        // super.initData sets the message and button texts from the same arguments; the title is
        // set after it.
        super.initData();
        txtviewTitle.setText(getArguments().getString("title"));
    }
}
