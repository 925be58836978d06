/*
 * Lists the express records of one logistics order passed in through the common serializable
 * extra. Each row binds one record into an ExpressQueryView together with the "phone" intent
 * extra.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.LogisticsOrderInfo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.view.ExpressQueryView;

import java.util.List;

/**
 * 物流查询
 */

public class ExpressQueryActivity extends BaseActivity {
    private RecyclerView recycleView;
    private List<LogisticsOrderInfo.LogisticsOrders> logisticsOrders;
    private String phone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_express_query);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        // getCommonSerializable's result is cast to a single logistics order. Its express list
        // drives the RecyclerView.
        LogisticsOrderInfo.LogisticsOrders logisticsOrderInfo = (LogisticsOrderInfo.LogisticsOrders) getCommonSerializable();
        phone = getIntent().getStringExtra("phone");
        final List<LogisticsOrderInfo.Express> expresses = logisticsOrderInfo.getExpress();
        // With no express list, the method returns before the layout manager and adapter are set,
        // so the screen shows no rows.
        if (expresses == null) {
            return;
        }
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(new CommonAdapter<LogisticsOrderInfo.Express>(this, R.layout.item_express_query, expresses) {
            @Override
            protected void convert(ViewHolder holder, LogisticsOrderInfo.Express express, int position) {
                ExpressQueryView expressQueryView = (ExpressQueryView) holder.getView(R.id.express_query_view);
                // The phone is written into each Express item every time its row is bound,
                // changing the shared list entries before the view reads them.
                express.setPhone(phone);
                expressQueryView.setData(ExpressQueryActivity.this, express);
            }
        });
    }
}
