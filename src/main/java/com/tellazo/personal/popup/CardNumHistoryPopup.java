/*
 * Builds a popup list of stored card numbers from which the user can pick one or delete it.
 * newInstance returns one shared object that holds the pick listener. getCardNumHistoryPop creates
 * a new PopupWindow on each call from CardInputHistoryUtils.readHistory and returns null when
 * nothing is stored, so callers must check before showing it. Deleting a row removes the number
 * from storage first and from the displayed list only if that succeeds. Tapping a number forwards
 * it to the listener set through setCardNoClickListener.
 */
package com.tellazo.personal.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.AndAdapter;
import com.tellazo.personal.utils.CardInputHistoryUtils;

import java.util.List;

public class CardNumHistoryPopup {
    private  static CardNumHistoryPopup instance=null;

    /**
     * Static, and replaced by each call to getCardNumHistoryPop.
     */
    private static PopupWindow mPopWindow;

     private  CardNumHistoryPopup(){}

    public static CardNumHistoryPopup newInstance() {
        if (instance == null) {
            instance = new CardNumHistoryPopup();
        }
        return instance;
    }

    private OnCardNoClickListener mListener;

    /**
     * context must be an Activity because it is cast for the adapter. popWidth and popHeight
     * replace the wrap-content size given when the window is constructed.
     */
    public PopupWindow getCardNumHistoryPop(Context context, int popWidth, int popHeight) {
        final List<String> his = CardInputHistoryUtils.readHistory();
        if (his == null || his.size() == 0) {
            return null;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_card_no_history, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ListView hisListView = (ListView) contentView.findViewById(R.id.pop_card_num_his_list);
        AndAdapter<String> mAdapter = new AndAdapter<String>((Activity) context, R.layout.item_card_no_history) {
            @Override
            protected void update(final String item, View root, int position) {
                TextView content = findText(root, R.id.text_card_num_history);
                ImageView clear = findImage(root, R.id.img_clear_card_num_history);
                content.setText(item);
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All rows share the list his. Removal with remove(Object) drops only the
                        // first equal entry, so in [A, B, A] deleting A leaves [B, A] before the
                        // adapter reloads.
                        if (CardInputHistoryUtils.deleteHisByCardNum(item)) {
                            his.remove(item);
                            List list = his;
                            setAll(list);
                        }
                    }
                });
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read through the shared instance at click time, so one
                        // set after the popup was built still receives the tap; with no listener
                        // set, the tap does nothing.
                        if (instance.mListener != null) {
                            instance.mListener.onCardNoClick(item);
                        }
                    }
                });
            }
        };
        hisListView.setAdapter(mAdapter);
        mAdapter.setAll(his);
        mPopWindow.setHeight(popHeight);
        mPopWindow.setWidth(popWidth);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window was built non-focusable and ignores outside touches, so tapping elsewhere
        // does not close it; the caller must dismiss it.
        mPopWindow.setOutsideTouchable(false);
        return mPopWindow;
    }

    public void setCardNoClickListener(OnCardNoClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCardNoClickListener {
        void onCardNoClick(String cardNo);
    }
}
