/*
 * Lists the user's dietitian applications. Each onResume builds a fresh CommonAdapter over the
 * shared dietitianList, attaches it and requests the list through
 * UserStoreApi.getDietitianInfoList. On success the Subscriber refills dietitianList and notifies
 * the adapter, and an empty reply shows a message and leaves via showResultMsgAndBack. Tapping a
 * row opens DietitianStatusActivity with that row's dietitian id.
 */
package com.tellazo.personal.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.Dietitian;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class DietitianListActivity extends BaseActivity {

  private RecyclerView mRecycleView;
  private CommonAdapter<Dietitian> adapter;
  /**
   * Backing list shared by the adapter, the row click handler and the response handler; it is
   * cleared and refilled in place so the adapter keeps the same reference.
   */
  private List<Dietitian> dietitianList = new ArrayList<>();

  @Override
  protected void initView() {
    setContentView(R.layout.activity_dietian_list);
    mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
    mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    mRecycleView.addItemDecoration(new VerticalSpaceItemDecoration(1));
  }

  /**
   * Fetching in onResume rather than initData reloads the list every time the user returns to this
   * screen, e.g. after viewing a status page.
   */
  @Override
  protected void onResume() {
    super.onResume();
    getData();
  }

  private void getData() {
    // The adapter is recreated on every call, so each resume also replaces the one attached to the
    // RecyclerView.
    adapter = new CommonAdapter<Dietitian>(this.getApplicationContext(), R.layout.item_dietian, dietitianList) {
      @Override
      protected void convert(ViewHolder holder, Dietitian dietitian, int position) {
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvResult = holder.getView(R.id.tv_result);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPhone = holder.getView(R.id.tv_phone);
        TextView tvType = holder.getView(R.id.tv_type);

        tvDate.setText(dietitian.getCreateTime());
        tvResult.setText(dietitian.getResult());
        tvName.setText(dietitian.getDietitianName());
        tvPhone.setText(dietitian.getPhone());
        tvType.setText(dietitian.getDietitianType());
        // Status "U" turns the result text red; any other status, null included, sets it back to
        // black, which keeps a recycled row from carrying over an earlier red.
        if ("U".equals(dietitian.getStatus()))
          tvResult.setTextColor(Color.RED);
        else
          tvResult.setTextColor(Color.BLACK);
      }
    };
    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes dietitianList directly, which matches the rows because the adapter was
        // built over that same list.
        startActivityWithStringExtra(DietitianStatusActivity.class, dietitianList.get(position).getDietitianId());
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    mRecycleView.setAdapter(adapter);
    // The subscription goes through addSubscription and is subscribed right away, so the request
    // starts on each resume.
    addSubscription(
        GlobalRetrofit
            .create(UserStoreApi.class)
            .getDietitianInfoList(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN)
            .compose(RetailAppUtil.<DataResult<List<Dietitian>>>applySchedulers())
            .subscribe(new Subscriber<DataResult<List<Dietitian>>>() {
              @Override
              public void onStart() {
                showLoadingView();
              }

              @Override
              public void onCompleted() {
                dismissLoadingView();
              }

              @Override
              public void onError(Throwable e) {
                LogUtils.e(e);
                showError(e);
              }

              @Override
              public void onNext(DataResult<List<Dietitian>> result) {
                // msgCode "000" is handled as success; any other code is passed to showResultMsg
                // and the current rows are left untouched.
                switch (result.msgCode) {
                  case "000":
                    dietitianList.clear();
                    // A null result is handled like an empty one: the list is still cleared and
                    // the adapter notified, so old rows disappear.
                    if (result.result != null) {
                      dietitianList.addAll(result.result);
                    }
                    adapter.notifyDataSetChanged();
                    if (result.result == null || result.result.size() == 0) {
                      // The reply's message text is overwritten with a fixed no-records notice
                      // before the screen shows it and goes back.
                      result.msgText = "暂无申请记录";
                      showResultMsgAndBack(result);
                    }
                    break;
                  default:
                    showResultMsg(result);
                    break;
                }
              }
            })
    );
  }

  @Override
  protected void initData() {

  }

}
