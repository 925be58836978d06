/*
 * Keeps the cart item count in one shared instance and tells the rest of the app about changes by
 * broadcasting ReceiverAction.UPDATECARTNUMBERACTION. currentNumber follows local changes,
 * lastNumber is the count last synchronized, and needReload compares the two to decide whether the
 * cart contents must be fetched again. synchronizeNumber resets both to the confirmed count, and
 * subtract moves both down together.
 */
package com.tellazo.personal.misc;

import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.receiver.ReceiverAction;

public class CartHelper {
    private static CartHelper instance = null;
    private int currentNumber = 0;
    private int lastNumber = 0;
    private boolean forceUpdate = false;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static CartHelper getInstance() {
        if (instance == null)
            instance = new CartHelper();
        return instance;
    }
    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }
    
    public int getLastNumber() {
		return lastNumber;
	}
	public void setLastNumber(int lastNumber) {
		this.lastNumber = lastNumber;
	}
	/**
     * 添加了产品后增加购物车数量并通知更新
     */
    public void addCartNumber(Context context) {
        // Only currentNumber moves, so needReload turns true until the next synchronizeNumber; for
        // example, 2 and 2 become 3 and 2.
        currentNumber++;
        noticeToUpdate(context);
    }

    public void noticeToUpdate(Context context) {
    	context.sendBroadcast(new Intent(ReceiverAction.UPDATECARTNUMBERACTION));
    }
    
    public void setForceUpdate(boolean state) {
        forceUpdate = state;
    }
    
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    /**
     * 用于判断是否需要重新加载商品信息
     */
    public boolean needReload() {
        return currentNumber != lastNumber;
    }

    /**
     * 同步购物车中的商品个数
     */
    public void synchronizeNumber(Context context, int num) {
		// Compares against the old value before it is overwritten and broadcasts only on a real
		// change; for example, going from 3 to 3 sends nothing.
		if (currentNumber != num) {
			noticeToUpdate(context);
		}
        currentNumber = num;
        lastNumber = num;
    }
    public void subtract(Context context){
        // Both counters drop together, so a removal on its own does not make needReload true.
        currentNumber--;
        lastNumber--;
        noticeToUpdate(context);
    }
}
