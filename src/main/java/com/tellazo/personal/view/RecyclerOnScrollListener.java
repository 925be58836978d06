/*
 * Scroll listener for a RecyclerView driven by a LinearLayoutManager that calls onLoadMore when
 * scrolling comes to rest with the last item fully visible after a forward scroll. onScrolled
 * records the direction of the latest movement in isSlidingToLast, and onScrollStateChanged checks
 * that flag once the state becomes idle.
 */
package com.tellazo.personal.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = RecyclerOnScrollListener.class.getSimpleName();
    private LinearLayoutManager manager;
    boolean isSlidingToLast = false;

    public RecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        manager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //当前状态为停止滑动状态SCROLL_STATE_IDLE时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Uses completely visible items, so a last row that is only partly shown does not
            // count. With 20 items, position 19 must be fully on screen.
            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = manager.getItemCount();
            //判断是否滚动到底部，并且是向右或向下滚动
            if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                //加载更多功能的代码
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
        if (dx > 0 || dy > 0) {
            //大于0表示，正在向右或向下滚动
            isSlidingToLast = true;
        } else {
            //小于等于0表示停止或向左、向上滚动
            isSlidingToLast = false;
        }
    }

    public abstract void onLoadMore();


}
