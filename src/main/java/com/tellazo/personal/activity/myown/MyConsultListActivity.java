/*
 * Shows the user's consultations in a list with a load-more footer and a title-bar action for a
 * new consultation. The paging state (startRow, pageSize, the values saved before a single-item
 * reload, and the pendingConsults buffer) is static, so all instances share it and it outlives one
 * activity. LoadConsultsTask is run by loadConsults, and ConsultHandler is given this activity.
 * pendingConsults, set through setPendingConsults, is emptied either by appendPendingConsults,
 * which adds its items at the end, or by mergeConsults, which puts its first item at the front.
 * setupList attaches the adapter and listeners.
 */
package com.tellazo.personal.activity.myown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyConsultListAdapter;
import com.tellazo.personal.entity.consult.ConsultDetail;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConsultActionClickListener;
import unnamed.ConsultFooterClickListener;
import unnamed.ConsultHandler;
import unnamed.ConsultTouchListener;
import unnamed.LoadConsultsTask;

public class MyConsultListActivity extends TitleActivity {

    public static void setStartRow(int startRow) {
        MyConsultListActivity.startRow = startRow;
    }

    public static int getStartRow() {
        return startRow;
    }

    public static void setPageSize(int pageSize) {
        MyConsultListActivity.pageSize = pageSize;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static int getLastStartRow() {
        return lastStartRow;
    }

    public static int getLastPageSize() {
        return lastPageSize;
    }

    public static void setPendingConsults(List pendingConsults) {
        MyConsultListActivity.pendingConsults = pendingConsults;
    }

    private static final String TAG = MyConsultListActivity.class.getSimpleName();
    /**
     * Because this is static, a new activity would inherit the last offset; onCreate therefore
     * resets it to 0.
     */
    private static int startRow = 0;
    private static int pageSize = 5;
    /**
     * Takes startRow's value when the class loads, which is 0.
     */
    private static int lastStartRow = startRow;
    private static int lastPageSize = 0;
    /**
     * Buffer filled through setPendingConsults. Both draining methods loop over it and clear it,
     * so it must be set and modifiable before they run.
     */
    private static List<ConsultDetail> pendingConsults = null;
    private MyConsultListAdapter adapter;
    /**
     * The list on screen. appendPendingConsults creates it if needed, and setupList builds the
     * adapter over it.
     */
    private List<ConsultDetail> consults;//origin consults
    /**
     * Scratch copy that mergeConsults reuses between calls.
     */
    private List<ConsultDetail> tempConsults;//used to merge consults
    private ListView listView;
    private LayoutInflater inflater;
    private View footerView;
    private LinearLayout loadMoreLayout;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Set and read only through the static accessors; nothing in this class changes it.
     */
    private boolean loading = false;
    private Handler handler = new ConsultHandler(this);

    public static MyConsultListAdapter getAdapter(MyConsultListActivity myConsultListActivity) {
        return myConsultListActivity.adapter;
    }

    public static List getConsults(MyConsultListActivity myConsultListActivity) {
        return myConsultListActivity.consults;
    }

    public static TextView getFooterText(MyConsultListActivity myOrderListActivity) {
        return myOrderListActivity.footerText;
    }

    public static ProgressBar getFooterProgress(MyConsultListActivity myOrderListActivity) {
        return myOrderListActivity.footerProgress;
    }

    public static void setLoading(MyConsultListActivity myOrderListActivity, boolean loading) {
        myOrderListActivity.loading = loading;
    }

    public static boolean isLoading(MyConsultListActivity myOrderListActivity) {
        return myOrderListActivity.loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consult_list);

        // Resets the shared offset so a reopened screen starts at the first row; pageSize is left
        // as it was.
        if(startRow > 0)
        {
            startRow = 0;
        }

        if (isDebugMode())
            setTitle(TAG);
        else
            setTitle(getText(R.string.my_consult));
        setTitleBarStyle(1);
        setActionText(R.string.new_consult);
        setOnActionClickListener(new ConsultActionClickListener(this));
        listView = (ListView) findViewById(R.id.consults);
        inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.load_more_layout, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.load_layout);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_loading);
        listView.addFooterView(footerView);
        loadConsults();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. Result 1 saves the current paging and
        // loads a single consult from row 0. For example, startRow 5 and pageSize 5 become last
        // values 5 and 5, and the request uses 0 and 1. pageSize stays 1 until setPageSize changes
        // it.
        switch (resultCode) {
            case 1:
                lastStartRow = startRow;
                lastPageSize = pageSize;
                startRow = 0;
                pageSize = 1;
                loadConsults();
                break;
        }
    }


    /**
     * Moves every pending consult to the end of consults, keeping their order, then empties the
     * buffer. For example, 5 shown plus 5 pending gives 10, with the new ones last.
     */
    public static void appendPendingConsults(MyConsultListActivity myConsultListActivity) {
        if (myConsultListActivity.consults == null) {
            myConsultListActivity.consults = new ArrayList<ConsultDetail>();
        }
        for (ConsultDetail consultDetail : pendingConsults) {
            myConsultListActivity.consults.add(consultDetail);
        }
        pendingConsults.clear();
    }

    /**
     * The adapter is built once over consults, so consults must exist by the first call; later
     * calls reattach the same adapter with new listeners.
     */
    public static void setupList(MyConsultListActivity myConsultListActivity) {

        if (myConsultListActivity.adapter == null) myConsultListActivity.adapter = new MyConsultListAdapter(myConsultListActivity, myConsultListActivity.consults);
        myConsultListActivity.listView.setAdapter(myConsultListActivity.adapter);
        myConsultListActivity.listView.setOnTouchListener(new ConsultTouchListener(myConsultListActivity));
        myConsultListActivity.loadMoreLayout.setOnClickListener(new ConsultFooterClickListener(myConsultListActivity));
    }

    public static void reload(MyConsultListActivity myConsultListActivity) {
        myConsultListActivity.loadConsults();
    }

    private void loadConsults() {
        LoadConsultsTask ConsultRequest = new LoadConsultsTask(this, this);
        ConsultRequest.run();
    }

    public static Handler getHandler(MyConsultListActivity myConsultListActivity) {
        return myConsultListActivity.handler;
    }


    /**
     * Puts the newest consult first by copying consults into tempConsults, then refilling consults
     * with pendingConsults' first item followed by that copy. For example, [A, B] with pending [N]
     * becomes [N, A, B]. Any pending items after the first are cleared without being added.
     * pendingConsults needs at least one item, and consults must be non-null.
     */
    public static void mergeConsults(MyConsultListActivity myConsultListActivity) {
        if (myConsultListActivity.tempConsults == null) {
            myConsultListActivity.tempConsults = new ArrayList<ConsultDetail>();
        } else {
            myConsultListActivity.tempConsults.clear();
        }
        for (ConsultDetail consultDetail : myConsultListActivity.consults) {
            myConsultListActivity.tempConsults.add(consultDetail);
        }
        myConsultListActivity.consults.clear();
        myConsultListActivity.consults.add(pendingConsults.get(0));
        for (ConsultDetail consultDetail : myConsultListActivity.tempConsults) {
            myConsultListActivity.consults.add(consultDetail);
        }
        pendingConsults.clear();
    }
}
