/*
 * Fetches server-configured checkout hint entries for a city under the fixed key
 * "HOME_JIESUANTISHI", and the caller's CompositeSubscription holds the request. When the first
 * entry exists, it fills a bordered text view with that entry's text, colors and click action. The
 * listener receives the list on msgCode "000" or null on error, and always before the view is
 * touched.
 */
package com.tellazo.personal.utils;

import android.graphics.Color;
import android.view.View;

import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.SanlianView;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.view.TextViewBorder;

import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 配置服务端性的结算提示
 */

public class SanlianViewController {

  /**
   * For msgCodes other than "000", neither the listener nor the view is touched.
   */
  public static void setVisibility(final String cityCode, final BaseActivity activity,
      final TextViewBorder view, CompositeSubscription compositeSubscription, OrderApi orderApi,
      final ResultListener listener) {
    compositeSubscription.add(orderApi.getSanlian(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
        GlobalHttpConfig.PIN, "HOME_JIESUANTISHI", cityCode)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<List<SanlianView>>>() {
          @Override public void onCompleted() {
          }

          // On error the view keeps whatever text and visibility it already had.
          @Override public void onError(Throwable e) {
            LogUtils.e(e);
            listener.onReturn(null);
          }

          @Override public void onNext(final DataResult<List<SanlianView>> result) {
            switch (result.msgCode) {
              case "000":

                // The listener gets the list even when it is null or empty, in which case the view
                // is not changed.
                listener.onReturn(result.result);

                if (result.result != null && result.result.size() >= 1) {
                  //默认颜色
                  int textColor = Color.parseColor("#b60f2b");
                  int borderColor = Color.parseColor("#ffbaba");
                  int backgroundColor = Color.parseColor("#fff5f7");
                  // The text is read before the color parsing, so it is set even if a color string
                  // fails to parse.
                  String text = result.result.get(0).getImgName();
                  try {
                    // Parsing stops at the first bad color. If the border color fails, the text
                    // color is already the server value while border and background keep the
                    // defaults above.
                    textColor = Color.parseColor(result.result.get(0).getTextColor());
                    borderColor = Color.parseColor(result.result.get(0).getBorderColor());
                    backgroundColor = Color.parseColor(result.result.get(0).getBackgroundColor());
                  } catch (Exception e) {
                    e.printStackTrace();
                  } finally {
                    // Being in finally, the view is filled and made visible whether or not all
                    // colors parsed.
                    view.setText(text);
                    view.setTextColor(textColor);
                    view.setBackgroundColor(backgroundColor);
                    view.setBorderColor(borderColor);
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                      @Override public void onClick(View v) {
                        // The action is read from the first entry at click time; a null action
                        // makes the click do nothing.
                        if (result.result.get(0).getAction() != null) {
                          ActionClick.click(activity, result.result.get(0).getAction(),
                              result.result.get(0).getActionUrl(), "活动详情",
                              "");
                        }
                      }
                    });
                  }
                }
                break;
              default:
                break;
            }
          }
        }));
  }

  public interface ResultListener {
    void onReturn(List<SanlianView> result);
  }
}
