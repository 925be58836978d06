/*
 * Shows an order's detail screen from one JSON string passed in the launching Intent. initData
 * looks up the views by id, so the layout set in initView must already be in place, and then calls
 * fillData. fillData parses the string with Gson into an OrderSelectedInfo. It turns each goods
 * item, courier item, status entry and note back into a JSON string, and these strings feed four
 * RecyclerView adapters. An exception while filling is logged and swallowed, so a missing or
 * malformed extra leaves some or all lists empty instead of closing the screen.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter.OrderCenterOrderNoteAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter.OrderCenterOrderNoteHeadAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter.OrderCenterOrderNoteInfoAdapter;
import com.tellazo.personal.model.entity.NoteInfo;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.model.entity.StatusList;
import com.tellazo.personal.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailOrderNoteActivity extends BaseActivity{

    private RecyclerView orderInfo;
    private RecyclerView orderNoteHead;
    private RecyclerView orderNote;
    private RecyclerView rvCourierDetailOrderInfo;
    /**
     * Raw JSON from the "orderSelectedInfoStr" extra; getStringExtra gives null when the extra is
     * absent.
     */
    private String orderSelectedInfoStr;
    private OrderSelectedInfo orderSelectedInfo;

    Gson cacheParser;
    /**
     * Each of the four lists holds one JSON string per entity, not the entity object; the adapters
     * receive these strings.
     */
    List<Object> dataList1;
    List<Object> dataList2;
    List<Object> dataList3;
    List<Object> dataListCourier;

    OrderCenterOrderNoteInfoAdapter orderCenterOrderNoteInfoAdapter;
    OrderCenterOrderNoteHeadAdapter orderCenterOrderNoteHeadAdapter;
    OrderCenterOrderNoteAdapter orderCenterOrderNoteAdapter;
    /**
     * The goods-info adapter class is reused for courier items, so both lists share one row layout
     * and binding.
     */
    OrderCenterOrderNoteInfoAdapter orderCenterOrderNoteCourierAdapter;
    private FrameLayout llSupplier;
    private TextView tvOrderDetailSupplierName;
    private TextView tvOrderDetailVendorInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail_note_infos);
    }

    @Override
    protected void initData() {
        orderSelectedInfoStr = getIntent().getStringExtra("orderSelectedInfoStr");
        orderInfo = (RecyclerView)findViewById(R.id.rv_order_detail_order_info);
        orderNoteHead = (RecyclerView)findViewById(R.id.rv_order_detail_order_note_head);
        orderNote = (RecyclerView)findViewById(R.id.rv_order_detail_order_note);
        rvCourierDetailOrderInfo = (RecyclerView) findViewById(R.id.rv_courier_detail_order_info);
        llSupplier = (FrameLayout) findViewById(R.id.ll_supplier);
        tvOrderDetailSupplierName = (TextView) findViewById(R.id.tv_order_detail_supplier_name);
        tvOrderDetailVendorInfo = (TextView) findViewById(R.id.tv_order_detail_vendor_info);
        // A null extra makes Gson return null, so the first loop in fillData throws; the catch
        // logs it and the screen stays unfilled.
        try{
            fillData();
        }catch (Exception e){
            LogUtils.e(e);
        }
    }


    private void fillData() {
        cacheParser = new Gson();
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();
        dataList3= new ArrayList<>();
        dataListCourier = new ArrayList<>();
        // The TypeToken gives Gson the full target type; for a plain class this is equal to
        // passing OrderSelectedInfo.class.
        orderSelectedInfo = cacheParser.fromJson(orderSelectedInfoStr,new TypeToken<OrderSelectedInfo>() {}.getType());
        // A null orderItem or orderCourierItem list throws here and stops every step below,
        // leaving later lists without adapters.
        for (OrderItemInfo orderItemInfo : orderSelectedInfo.orderItem) {
            String orderItemInfoStr = cacheParser.toJson(orderItemInfo);
            dataList1.add(orderItemInfoStr);
        }
        for (OrderItemInfo orderItemInfo : orderSelectedInfo.orderCourierItem) {
            String orderItemInfoStr = cacheParser.toJson(orderItemInfo);
            dataListCourier.add(orderItemInfoStr);
        }
        //商品订单详情
        orderCenterOrderNoteInfoAdapter = new OrderCenterOrderNoteInfoAdapter(this, dataList1);
        orderInfo.setLayoutManager(new LinearLayoutManager(this));
        orderInfo.setAdapter(orderCenterOrderNoteInfoAdapter);
        // The list was just created, so only the empty case applies: with no goods items the whole
        // supplier frame is hidden; otherwise it shows the supplier name.
        if(dataList1==null||dataList1.size()==0){
            llSupplier.setVisibility(View.GONE);
        }else{
            tvOrderDetailSupplierName.setText(orderSelectedInfo.supplierName);
        }
        //到货单详情
        orderCenterOrderNoteCourierAdapter = new OrderCenterOrderNoteInfoAdapter(this, dataListCourier);
        rvCourierDetailOrderInfo.setLayoutManager(new LinearLayoutManager(this));
        rvCourierDetailOrderInfo.setAdapter(orderCenterOrderNoteCourierAdapter);
        // With no courier items the vendor text is hidden; otherwise it shows the company name.
        if(dataListCourier==null||dataListCourier.size()==0){
            tvOrderDetailVendorInfo.setVisibility(View.GONE);
        }else{
            tvOrderDetailVendorInfo.setText(orderSelectedInfo.companyName);
        }

        //订单列表头
        for (StatusList statusList : orderSelectedInfo.statusList) {
            String statusListStr = cacheParser.toJson(statusList);
            dataList2.add(statusListStr);
        }
        orderCenterOrderNoteHeadAdapter = new OrderCenterOrderNoteHeadAdapter(this,dataList2);
        // The status header scrolls sideways, one column per status entry.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//水平ListView
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderNoteHead.setLayoutManager(linearLayoutManager);
        //添加动画
        orderNoteHead.setItemAnimator(new DefaultItemAnimator());
        orderNoteHead.setAdapter(orderCenterOrderNoteHeadAdapter);
        //订单列表
        for (NoteInfo noteInfo : orderSelectedInfo.noteInfos) {
            // Notes follow the same pattern as the status entries: each is converted to JSON and
            // shown in a vertical list.
            String noteInfoStr = cacheParser.toJson(noteInfo);
            dataList3.add(noteInfoStr);
        }
        orderCenterOrderNoteAdapter = new OrderCenterOrderNoteAdapter(this,dataList3);
        orderNote.setLayoutManager(new LinearLayoutManager(this));
        orderNote.setItemAnimator(new DefaultItemAnimator());
        orderNote.setAdapter(orderCenterOrderNoteAdapter);
    }



    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }
    
   
    /**
     * The screen's back control just forwards to the system back behaviour.
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }
}
