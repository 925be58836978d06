/*
 * Loads the delivery areas for the current city into RetailAppUtil and tests whether a map point
 * lies in any of a list of polygons. getArea reports the end of the load through the optional
 * CompleteListener.
 */
package com.tellazo.personal.retail.geoUtil;

import com.amap.api.maps2d.model.LatLng;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCommonReqBody;
import com.tellazo.personal.model.entity.retailAddress.FacilityArea;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;

import java.util.List;

import rx.Subscriber;

public class AreaUtils {

    /**
     * 获取配送区域
     */
    public static void getArea(RetailBaseActivity activity,CompleteListener listener){
        RetailCommonReqBody body=new RetailCommonReqBody();
        body.setCityCode(RetailAppUtil.getCityCode());
        // The subscription is handed to the activity's addSubscription. Areas are stored in
        // onNext, which Rx delivers before onCompleted, so onComplete runs after setArea.
        activity.addSubscription(activity.getApiSever().getDeliverArea(body)
                .compose(RetailAppUtil.<DataResult<List<FacilityArea>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<FacilityArea>>>() {
                    @Override
                    public void onCompleted() {
                        if (listener!=null){
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onCompleted are exclusive terminal events, so a non-null
                        // listener hears at most one of onComplete or onError per load.
                        if (listener!=null){
                            listener.onError();
                        }
                    }

                    @Override
                    public void onNext(DataResult<List<FacilityArea>> result) {
                        RetailAppUtil.setArea(result.result);
                    }
                }));
    }

    /**
     * Returns at the first polygon whose contains accepts the point; an empty list gives false.
     */
    public static boolean isInArea(LatLng latLng,List<com.amap.api.maps2d.model.Polygon> polygons){
        for (com.amap.api.maps2d.model.Polygon py:polygons){
            //判断该点是否在某个多边形内
            if (py.contains(latLng)){
                return true;
            }
        }
        return false;
    }

    public interface CompleteListener{
         void onComplete();
         void onError();
    }
}
