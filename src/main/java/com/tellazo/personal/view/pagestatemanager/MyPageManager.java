/*
 * init swaps the content view for a FrameLayout in the same place in its parent and puts the
 * content inside it, tagging the frame so that a later init on the same content reuses it. The
 * overlay views are inflated lazily, the first time each state is shown, added above the content
 * and then kept; show makes one of them visible and hides the rest. The default layout ids are
 * static, so initWhenAppOnCreate must run before any page shows loading or a default-backed empty
 * or error view.
 */
package com.tellazo.personal.view.pagestatemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Puts a page area in a frame that shows, over it, one of the loading, empty and error views
 * (the app's defaults are set once by initWhenAppOnCreate; a page's listener may name its own).
 */
public class MyPageManager {

    /**
     * Shared by every manager; 0 until initWhenAppOnCreate sets them.
     */
    private static int defaultEmptyLayoutId;
    private static int defaultLoadingLayoutId;
    private static int defaultErrorLayoutId;

    private final FrameLayout frame;
    private final View content;
    private final MyPageListener listener;
    private View emptyView;
    private View loadingView;
    private View errorView;

    public static void initWhenAppOnCreate(Context context, int emptyLayoutId, int loadingLayoutId, int errorLayoutId) {
        defaultEmptyLayoutId = emptyLayoutId;
        defaultLoadingLayoutId = loadingLayoutId;
        defaultErrorLayoutId = errorLayoutId;
    }

    /** Wraps the view (once: a second init on the same view reuses the frame). */
    public static MyPageManager init(View content, MyPageListener listener) {
        return new MyPageManager(content, listener);
    }

    private MyPageManager(View content, MyPageListener listener) {
        this.content = content;
        this.listener = listener;
        // The content must already have a parent ViewGroup; the cast and the calls that follow
        // rely on it.
        ViewGroup parent = (ViewGroup) content.getParent();
        // The frame's tag holding this class object marks it as made here; the identity check
        // works because the class object is unique.
        if (parent instanceof FrameLayout && parent.getTag() == MyPageManager.class) {
            frame = (FrameLayout) parent;
            // Child 0 is the content; every overlay left by an earlier manager is removed, so the
            // new manager starts with none.
            while (frame.getChildCount() > 1) {
                frame.removeViewAt(1);
            }
        } else {
            frame = new FrameLayout(content.getContext());
            frame.setTag(MyPageManager.class);
            // The index and layout params are read before removal, so the frame takes exactly the
            // content's slot and sizing in the parent.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            if (parent instanceof RelativeLayout) {
                // sibling rules point at the area's id
                frame.setId(content.getId());
            }
            parent.addView(frame, index, params);
            // Inside the frame the content fills it, since its own params now belong to the frame.
            frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private View overlay(int layoutId) {
        // Inflated against the frame but not attached, so the root's layout params are built for a
        // FrameLayout; addView then attaches it.
        View view = LayoutInflater.from(frame.getContext()).inflate(layoutId, frame, false);
        // Clickable, so taps on an overlay are consumed and do not reach the content beneath it.
        view.setClickable(true);
        frame.addView(view);
        return view;
    }

    private void show(View shown) {
        // The content goes INVISIBLE rather than GONE, so it keeps its size while an overlay
        // covers it.
        content.setVisibility(shown == content ? View.VISIBLE : View.INVISIBLE);
        // Overlays not created yet are null and are skipped.
        for (View v : new View[]{emptyView, loadingView, errorView}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showContent() {
        show(content);
    }

    public void showLoading() {
        // Loading always uses the app default; the listener has no way to override it.
        if (loadingView == null) {
            loadingView = overlay(defaultLoadingLayoutId);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            // The listener is asked for its id only once, when the view is first built; 0 falls
            // back to the default.
            int id = listener.generateEmptyLayoutId();
            emptyView = overlay(id != 0 ? id : defaultEmptyLayoutId);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmtptyViewClicked(v);
                }
            });
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            int id = listener.generateRetryLayoutId();
            errorView = overlay(id != 0 ? id : defaultErrorLayoutId);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReallyRetry();
                }
            });
        }
        show(errorView);
    }
}
