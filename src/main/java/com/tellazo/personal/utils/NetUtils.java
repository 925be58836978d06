/*
 * Wraps backend calls and turns each response into listener callbacks. Every request sends the
 * PID, UID, TID and PIN values read from GlobalHttpConfig at call time. Each runs through RxJava
 * with either RetailAppUtil.applySchedulers() or an io/main-thread scheduler pair. It receives a
 * DataResult whose msgCode picks the branch, with "000" the path that delivers result data.
 * Subscriptions go to the caller's CompositeSubscription or to activity.addSubscription so the
 * caller can unsubscribe them, except those made by getVideoPlayInfo and checkLogin2. The nested
 * interfaces are the callback shapes these methods accept.
 */
package com.tellazo.personal.utils;

import android.text.TextUtils;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.Identify;
import com.tellazo.personal.model.entity.VideoInfo.VideoInfo;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NetUtils {

  /**
   * onSuccess receives result.result only when msgCode is "000". Any other code, and any transport
   * or parsing error reaching onError, calls onFail instead. onCompleted adds nothing.
   */
  public static void getVideoPlayInfo(String vid, final GetVideoListener listenner) {
    HomePageHttp homePageHttp = GlobalRetrofit.create(HomePageHttp.class);
    homePageHttp.getVideoPlayInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
        GlobalHttpConfig.PIN, vid)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<VideoInfo>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            listenner.onFail();
          }

          @Override public void onNext(DataResult<VideoInfo> result) {
            if ("000".equals(result.msgCode)) {
              listenner.onSuccess(result.result);
            } else {
              listenner.onFail();
            }
          }
        });
  }

  public interface GetVideoListener {
    public void onSuccess(VideoInfo videoInfo);

    public void onFail();
  }

  /**
   * With an empty or null UID no request is made and onLoginOut fires synchronously. Otherwise
   * "000" maps to onLogin and "800" to onLoginOut. Any other code calls neither listener method;
   * instead it dismisses the activity's loading popup and toasts msgText, so callers cannot wait
   * on the listener for those codes. Errors are logged and treated as logged out.
   */
  public static void checkLogin(final BaseActivity activity,
      final CompositeSubscription mCompositeSubscription, HomePageHttp homeHttpService,
      final LoginStatusListener listener) {
    if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
      listener.onLoginOut();
    } else {
      mCompositeSubscription.add(homeHttpService.checkLogin(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
          GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
          .compose(RetailAppUtil.applySchedulers())
          .subscribe(new Subscriber<DataResult<String>>() {
            @Override public void onStart() {
              super.onStart();
            }

            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
              LogUtils.e(e);
              listener.onLoginOut();
            }

            @Override public void onNext(DataResult<String> result) {
              switch (result.msgCode) {
                case "000":
                  listener.onLogin();
                  break;
                case "800":
                  listener.onLoginOut();
                  break;
                default:
                  activity.dismissLoadingPopup();
                  GeneralUtils.showToast(result.msgText);
                  break;
              }
            }
          }));
    }
  }

    /**
     * 判断登录状态，无需传入activity
     *
     * @param listener login状态
     */
    public static void checkLogin2(final LoginStatusListener listener) {
      // An empty UID again short-circuits to onLoginOut without a request. The code mapping
      // matches checkLogin, but unknown codes only toast msgText because there is no activity
      // whose loading popup could be dismissed.
      if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
        listener.onLoginOut();
      } else {
        // The subscription is not added to any CompositeSubscription, so no caller can unsubscribe
        // it before it finishes.
        GlobalRetrofit.create(HomePageHttp.class).checkLogin(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        LogUtils.e(e);
                        listener.onLoginOut();
                    }

                    @Override public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                listener.onLogin();
                                break;
                            case "800":
                                listener.onLoginOut();
                                break;
                        default:
                          GeneralUtils.showToast(result.msgText);
                          break;
                        }
                    }
                });
      }
    }

  /**
   * Unlike checkLogin this does not test UID first, so the request is sent even with an empty UID.
   * Only msgCode "000" counts as success; every other code and any error give onFail.
   */
  public static void logout(final CompositeSubscription mCompositeSubscription,
      HomePageHttp homeHttpService, final LogoutListener listener) {
    mCompositeSubscription.add(homeHttpService.logout(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
        GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<String>>() {
          @Override public void onStart() {
            super.onStart();
          }

          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            listener.onFail();
          }

          @Override public void onNext(DataResult<String> result) {
            switch (result.msgCode) {
              case "000":
                listener.onSuccess();
                break;
              default:
                listener.onFail();
                break;
            }
          }
        }));
  }

  /**
   * Identifies the user to the analytics SDK, and only a "000" response does anything. It builds
   * properties from the bound phone passed through AppLocalUtils.encyptPwd (null becomes ""), the
   * points, the client id from LocalStoreUtil.getGTCid and the current city name. It then calls
   * identify with the encyptPwd form of the login id. Errors and other codes are dropped without
   * any callback.
   */
  public static void getZhugeIdentify(final BaseActivity activity) {
    activity.addSubscription(GlobalRetrofit.create(HomePageHttp.class)
        .getIdentifyByUserLoginId(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
            GlobalHttpConfig.PIN)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DataResult<Identify>>() {
          @Override public void onStart() {
          }

          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onNext(DataResult<Identify> result) {
            switch (result.msgCode) {
              case "000":
                Identify identify = result.result;

                try {
                  JSONObject object = new JSONObject();
                  object.put("手机号",
                      AppLocalUtils.encyptPwd(identify.getBindPhone() == null ? "" : identify.getBindPhone()));
                  object.put("总积分", result.result.getPoints());
                  object.put("clientId", LocalStoreUtil.getGTCid());
                  object.put("cityName",GlobalConstants.CURR_ZONE_CN_NAME);
                  ZhugeSDK.getInstance().identify(MyApplication.app(),
                      AppLocalUtils.encyptPwd(identify.getUserLoginId() == null ? "" : identify.getUserLoginId()), object);
                  // Stores the raw bound phone, which may be null, unlike the empty-string
                  // fallback used for the JSON value. It runs only if every earlier step in the
                  // try block succeeded.
                  LocalStoreUtil.setBindPhone(identify.getBindPhone());
                } catch (Exception e) {
                  LogUtils.e(e);
                }
                break;
              default:
            }
          }
        }));
  }

  /**
   * The loading popup is shown when the subscription starts and dismissed on completion or error.
   * The whole DataResult goes to the listener whatever its msgCode, so the caller must read the
   * code itself.
   */
  public static void isCreateShipAddress(final BaseActivity activity,
      final IsCreateShipAddressListenner listenner) {
    activity.addSubscription(GlobalRetrofit.create(AddressApi.class)
        .isCreateShipAddress(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
            GlobalHttpConfig.PIN)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DataResult<Object>>() {
          @Override public void onStart() {
            activity.showLoadingPopup();
          }

          @Override public void onCompleted() {
            activity.dismissLoadingPopup();
          }

          @Override public void onError(Throwable e) {
            activity.dismissLoadingPopup();
            activity.showError(e);
          }

          @Override public void onNext(DataResult<Object> result) {
            listenner.isCreateShipAddress(result);
          }
        }));
  }

  public interface ReturnDataListener<T> {
    void onComplete(T result);
  }

  public interface NextListener {
    void onNext();
  }

  public interface IsCreateShipAddressListenner {
    void isCreateShipAddress(DataResult result);
  }

  public interface LoginStatusListener {
    void onLogin();

    void onLoginOut();
  }

  public interface LogoutListener {
    void onSuccess();

    void onFail();
  }

  /**
   * listener.onStart runs as soon as the subscription starts. onCartSizeGot follows only for
   * msgCode "000", with the count as a string; errors and other codes produce no further callback.
   */
  public static void getCartSize(final BaseActivity activity,
      final CartSizeGotListener listener) {
    activity.addSubscription(GlobalRetrofit.create(ShopCartApi.class)
        .getCartSize(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DataResult<String>>() {
          @Override public void onStart() {
            listener.onStart();
          }

          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onNext(DataResult<String> result) {
            switch (result.msgCode) {
              case "000":
                if (listener != null) {
                  listener.onCartSizeGot(result.result);
                }
                break;
              default:
            }
          }
        }));
  }

  public interface CartSizeGotListener {
    void onStart();

    void onCartSizeGot(String cartSize);
  }
}
