/*
 * Shows the orders the user can complain about, in a pull-to-refresh list with a load-more footer.
 * Each row's action opens a choice between a complaint and a suggestion. onCreate wires listeners
 * that receive this activity and starts loadOrders(0). LoadOrdersTask runs the load, and
 * populateOrders turns a ResGetComplainOrder into ComplainOrder entries in complainOrders, the
 * list the adapter was built on. Helpers read and write the private list, views, action type and
 * page number through the static accessors.
 */
package com.tellazo.personal.activity.myown;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyComplainListAdapter;
import com.tellazo.personal.adapter.IComplainButtonOnClickListener;
import com.tellazo.personal.entity.json.order.ResGetComplainOrder;
import com.tellazo.personal.entity.json.order.ResGetComplainOrder.JSONComplainOrder;
import com.tellazo.personal.entity.json.order.ResGetComplainOrder.JSONComplainProduct;
import com.tellazo.personal.entity.order.ComplainOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadOrdersTask;
import unnamed.OrderItemClickListener;
import unnamed.OrderTouchListener;
import unnamed.OrderDialogListener;
import unnamed.OrdersFooterClickListener;
import unnamed.OrdersHandler;
import unnamed.OrdersRefreshListener;

public class MyComplainListActivity extends TitleActivity implements IComplainButtonOnClickListener {

    public static String getTag() {
        return TAG;
    }

    public static final int ACTION_LOAD_LATEST = 1;
    public static final int ACTION_LOAD_OLDER = 2;
    private static final String TAG = MyComplainListActivity.class.getSimpleName();
    public static final String EXTRA_COMPLAIN_ORDER = "complain_order";
    private RefreshableListView listView;
    private final int startRow = 0;
    private MyComplainListAdapter adapter;
    /**
     * Starts at 0, which matches neither action constant, so populateOrders appends until
     * setActionType sets ACTION_LOAD_LATEST.
     */
    private int actionType = 0;//1 for load latest, 2 for load more
    /**
     * Stored and returned for helpers through setPageNumber and getPageNumber; nothing in this
     * class reads it.
     */
    private int pageNumber = 0;
    private static boolean enabled = true;
    private int selectedPosition = -1;
    /**
     * Created once and handed to the adapter, so populateOrders changes what the adapter shows
     * once the adapter is notified.
     */
    private List<ComplainOrder> complainOrders = new ArrayList<ComplainOrder>();
    private ProgressBar footerProgress;
    private LinearLayout loadMoreLayout;
    private TextView footerText;
    private View footerView;
    public Handler handler = new OrdersHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_list);
        if (isDebugMode())
            setTitle(TAG);
        else
            setTitle(getText(R.string.title_activity_my_complain_list));
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.load_layout);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_loading);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        listView = (RefreshableListView) findViewById(R.id.listview_frame);
        listView.addFooterView(footerView);
        listView.setOnRefreshListener(new OrdersRefreshListener(this));
        loadMoreLayout.setOnClickListener(new OrdersFooterClickListener(this));
        if (adapter == null) adapter = new MyComplainListAdapter(this, complainOrders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        listView.setOnTouchListener(new OrderTouchListener(this));
        adapter.notifyDataSetChanged();
        // Starts the first load with action 0 right after the list and its listeners are wired.
        loadOrders(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActionButtonClick(int position) {

        // The tapped row's order goes to OrderDialogListener along with this activity. The dialog
        // lists the complaint title then the suggestion title, so the listener receives index 0 or
        // 1.
        ComplainOrder order = complainOrders.get(position);
        android.app.AlertDialog alertDialog;
        CharSequence[] arrayOfType = {getResources().getString(R.string.complain_title),
                getResources().getString(R.string.sugguestion_title)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(arrayOfType, new OrderDialogListener(this, order));
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void loadOrders(MyComplainListActivity listActivity, int action) {
        listActivity.loadOrders(action);
    }

    /**
     * Builds a new LoadOrdersTask on each call and runs it at once.
     */
    private void loadOrders(int action) {
        LoadOrdersTask loadOrdersTask = new LoadOrdersTask(this, this, action);
        loadOrdersTask.run();
    }

    /**
     * Turns each response order into a ComplainOrder holding id, order time, total price,
     * complaint answer and complaint time, plus one OrderProductItem per product, and appends it.
     * For example, with 3 orders shown and a 2-order response, ACTION_LOAD_LATEST leaves 2 and any
     * other action leaves 5. The adapter is not notified here.
     */
    public static void populateOrders(MyComplainListActivity myComplainListActivity, ResGetComplainOrder response) {
        // response must be non-null, as it is dereferenced before the loop. A null item list adds
        // no orders.
        ArrayList<JSONComplainOrder> responseOrderList = response.getItems();

        // The list is cleared only when an item list is present, so a load-latest response without
        // items keeps the old orders.
        if (!(response == null || response.getItems() == null) && myComplainListActivity.actionType == ACTION_LOAD_LATEST) {
            myComplainListActivity.complainOrders.clear();
        }
        if (responseOrderList == null) {
            return;
        }
        for (JSONComplainOrder currentResponseOrder : responseOrderList) {
            ComplainOrder currentComplainOrder = new ComplainOrder();
            currentComplainOrder.setOrderId(currentResponseOrder.getOrderId());
            currentComplainOrder.setOrderTime(currentResponseOrder.getOrderTime());
            currentComplainOrder.setOrderPrice(currentResponseOrder.getTotalPrice());
            currentComplainOrder.setComplainAnswer(currentResponseOrder.getComplainAnswer());
            currentComplainOrder.setComplainTime(currentResponseOrder.getComplainTime());
            ArrayList<JSONComplainProduct> productList = currentResponseOrder.getProductItems();
            // Each order's product list is looped over directly, so every order in the response
            // must carry one.
            for (JSONComplainProduct currentResponseProduct : productList) {
                OrderProductItem currentOrderProductItem = new OrderProductItem();
                currentOrderProductItem.setPicURI(currentResponseProduct.getPicURI());
                currentOrderProductItem.setPrice(currentResponseProduct.getPrice());
                currentOrderProductItem.setProductId(currentResponseProduct.getProductId());
                currentOrderProductItem.setProductName(currentResponseProduct.getProductName());
                currentOrderProductItem.setProductType(currentResponseProduct.getType());
                currentOrderProductItem.setVolume(currentResponseProduct.getVolume());
                currentComplainOrder.getProducts().add(currentOrderProductItem);
            }
            myComplainListActivity.complainOrders.add(currentComplainOrder);
        }
    }

    public static MyComplainListAdapter getAdapter(MyComplainListActivity myComplainListActivity) {
        return myComplainListActivity.adapter;
    }

    public static List getComplainOrders(MyComplainListActivity myComplainListActivity) {
        return myComplainListActivity.complainOrders;
    }

    public static RefreshableListView getListView(MyComplainListActivity myComplainListActivity) {
        return myComplainListActivity.listView;
    }

    public static ProgressBar getFooterProgress(MyComplainListActivity myComplainListActivity) {
        return myComplainListActivity.footerProgress;
    }

    public static TextView getFooterText(MyComplainListActivity myComplainListActivity) {
        return myComplainListActivity.footerText;
    }

    public static void setActionType(MyComplainListActivity myComplainListActivity, int type) {
        myComplainListActivity.actionType = type;
    }

    public static void setPageNumber(MyComplainListActivity myComplainListActivity, int pageNumber) {
        myComplainListActivity.pageNumber = pageNumber;
    }

    public static int getPageNumber(MyComplainListActivity myComplainListActivity) {
        return myComplainListActivity.pageNumber;
    }
}
