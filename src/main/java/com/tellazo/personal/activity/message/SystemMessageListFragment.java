/*
 * Shows a paged list of messages in a fragment with two tabs, a pull-to-refresh list and a
 * load-more footer. Every load goes through loadMessages, which runs a MessageRequest built with
 * this fragment, or posts a what=0 message to the handler made in the constructor when the static
 * useLocalMessage flag is set. Helper classes reach the private state only through the static
 * accessors at the bottom, which take the fragment as an argument. A response must be stored with
 * setResponse before updateList runs, and actionType decides whether updateList replaces the list
 * or appends to it.
 */
package com.tellazo.personal.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.SystemMessageListAdapter;
import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.entity.json.message.ResFindMessageList;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.util.Utils;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.brasarel.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.FooterClickListener;
import unnamed.MessageListHandler;
import unnamed.MessageItemClickListener;
import unnamed.MessageRequest;
import unnamed.MessageTouchListener;

public class SystemMessageListFragment extends Fragment implements View.OnClickListener, RefreshableListView.OnRefreshListener {
    public static final String TAG = SystemMessageListFragment.class.getSimpleName();
    public static final int REQUEST_CODE_QUESTION_ANSWER = 0;
    private RefreshableListView listView;
    private SystemMessageListAdapter adapter;
    public static final int STARTROW = 0;
    public static final int MAXROWCOUNT = 10;
    private final int startRow = 0;
    private TextView firstTab;
    private TextView secondTab;
    /**
     * -1 means no message is selected, and markReadMsg and onActivityResult then do nothing;
     * helpers set it through setSelectedPosition.
     */
    private int selectedPosition = -1;
    /**
     * Read from the "boolean" argument in onCreate; true draws the first tab as the selected one.
     */
    private boolean firstTabSelected = true;
    /**
     * Stays null until onCreateView creates it. updateList adds to this same list, and the adapter
     * is built over it, so changes made in place show after notifyDataSetChanged.
     */
    private List<MessageItem> messages;
    private ResFindMessageList response = null;
    private Handler handler;
    private static boolean useLocalMessage = false; // when set, skips the request and posts a message to the handler instead
    private LinearLayout footerLayout;
    private ProgressBar footerProgress;
    private TextView footerText;
    private View footerView;
    /**
     * ACTION_LOAD_LATEST makes updateList clear the list before adding; ACTION_LOAD_MORE, set
     * through setLoadMore, makes it append.
     */
    private int actionType = ACTION_LOAD_LATEST;
    public static final int ACTION_LOAD_LATEST = 1;
    public static final int ACTION_LOAD_MORE = 2;
    /**
     * Set only through setLoaded; while it is false, every onResume starts a load.
     */
    private boolean loaded = false;


    /**
     * The title argument is not stored; only isFirst goes into the arguments under the key
     * "boolean", which onCreate reads back.
     */
    public static SystemMessageListFragment newInstance(String title, boolean isFirst) {
        SystemMessageListFragment newFragment = new SystemMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("boolean", isFirst);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public SystemMessageListFragment() {
        super();
        // The handler exists from construction, so loadMessages can post to it even before the
        // view is created.
        handler = new MessageListHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, firstTabSelected keeps its default of true.
        if (getArguments() != null) {
            firstTabSelected = getArguments().getBoolean("boolean");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume until a helper calls setLoaded.
        if (!loaded) {
            loadMessages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        firstTab = (TextView) rootView.findViewById(R.id.first_message_tab);
        secondTab = (TextView) rootView.findViewById(R.id.second_message_tab);
        listView = (RefreshableListView) rootView.findViewById(R.id.messages);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.load_more_layout, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.load_layout);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_loading);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(getString(R.string.load_more_messages));
        // Older ListView versions need addFooterView before setAdapter, so the footer is added
        // here, before any adapter is attached.
        listView.addFooterView(footerView);
        listView.setOnRefreshListener(this);
        footerLayout.setOnClickListener(new FooterClickListener(this));
        updateTabs();
        // messages lives as long as the fragment instance, so a recreated view keeps the items
        // already loaded instead of starting empty.
        if (messages == null) {
            messages = new ArrayList<MessageItem>();
        }
        // On a recreated view this reattaches the adapter from an earlier load; on the first
        // creation it is null and updateList attaches it later.
        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MessageItemClickListener(this));
            listView.setOnTouchListener(new MessageTouchListener(this));
        }
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        return rootView;
    }


    /**
     * Applies the stored response. With ACTION_LOAD_LATEST the list is cleared first, so 10 shown
     * plus a 10-item response leaves 10; with ACTION_LOAD_MORE the same case gives 20. The adapter
     * is created once over messages and reused after that. messages and response must both be
     * non-null.
     */
    public static void updateList(SystemMessageListFragment messageListFragment) {
        if (messageListFragment.actionType == ACTION_LOAD_LATEST) {
            messageListFragment.messages.clear();
        }
        messageListFragment.messages.addAll(messageListFragment.response.getMessages());
        if (messageListFragment.adapter == null) {
            messageListFragment.adapter = new SystemMessageListAdapter(messageListFragment.getActivity(), messageListFragment.messages);
            messageListFragment.listView.setAdapter(messageListFragment.adapter);
        }
        // Click and touch listeners are replaced on every update with new instances bound to this
        // fragment.
        messageListFragment.listView.setOnItemClickListener(new MessageItemClickListener(messageListFragment));
        messageListFragment.listView.setOnTouchListener(new MessageTouchListener(messageListFragment));
        messageListFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Only the unselected tab gets the rounded button drawable; the selected tab becomes
     * transparent.
     */
    private void updateTabs() {
        if (firstTabSelected) {
            secondTab.setBackgroundResource(R.drawable.circle_right_button_mutable);
            firstTab.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        firstTab.setBackgroundResource(R.drawable.circle_left_button_mutable);
        secondTab.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Static entry point so helper classes can start a load on a given fragment.
     */
    public static void loadMessages(SystemMessageListFragment messageListFragment) {
        messageListFragment.loadMessages();
    }

    private void loadMessages() {
        // The request object is built even when useLocalMessage makes the code skip running it.
        PostAsyncHttp postAsyncHttp = new MessageRequest(this, getActivity());
        if (useLocalMessage) {
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        } else {
            postAsyncHttp.run();
        }
    }

    /**
     * Stamps the selected message's read time with the current date, formatted by TimeHelper, then
     * redraws the list.
     */
    public void markReadMsg() {
        if (selectedPosition != -1) {
            messages.get(selectedPosition).setReadTime(TimeHelper.dateToString(Utils.getCurrentDate().getTime()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. It removes the selected message, but only
        // when a position is selected and the list is not empty.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (selectedPosition != -1 && messages != null && messages.size() > 0) {
                        messages.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_message_tab:
                // Tapping the tab that is already selected does nothing. Switching tabs always
                // reloads in replace mode.
                if (!firstTabSelected) {
                    firstTabSelected = true;
                    actionType = ACTION_LOAD_LATEST;
                    updateTabs();
                    loadMessages();

                }
                break;
            case R.id.second_message_tab:
                if (firstTabSelected) {
                    firstTabSelected = false;
                    actionType = ACTION_LOAD_LATEST;
                    updateTabs();
                    loadMessages();
                }
                break;
        }

    }


    @Override
    public void onRefresh() {
        Log.i("test", "refresh begin");
        listView.onRefreshComplete();
        actionType = ACTION_LOAD_LATEST;
        Log.i("test", "refreshing");
        loadMessages();
        Log.i("test", "refreshed");
    }

    /**
     * These static accessors give helper classes that hold the fragment access to its private
     * fields.
     */
    public static void setSelectedPosition(SystemMessageListFragment messageListFragment, int position) {
        messageListFragment.selectedPosition = position;
    }

    public static List getMessages(SystemMessageListFragment messageListFragment) {
        return messageListFragment.messages;
    }

    public static void setResponse(SystemMessageListFragment messageListFragment, ResFindMessageList response) {
        messageListFragment.response = response;
    }

    public static ResFindMessageList getResponse(SystemMessageListFragment messageListFragment) {
        return messageListFragment.response;
    }

    public static ProgressBar getFooterProgress(SystemMessageListFragment messageListFragment) {
        return messageListFragment.footerProgress;
    }

    public static TextView getFooterText(SystemMessageListFragment messageListFragment) {
        return messageListFragment.footerText;
    }

    /**
     * Makes the next updateList append instead of clear. actionType stays that way until a tab
     * switch or a refresh resets it to ACTION_LOAD_LATEST.
     */
    public static void setLoadMore(SystemMessageListFragment messageListFragment) {
        messageListFragment.actionType = ACTION_LOAD_MORE;
    }

    public static int getActionType(SystemMessageListFragment messageListFragment) {
        return messageListFragment.actionType;
    }

    public static void setLoaded(SystemMessageListFragment messageListFragment) {
        messageListFragment.loaded = true;
    }

    public static boolean isFirstTabSelected(SystemMessageListFragment messageListFragment) {
        return messageListFragment.firstTabSelected;
    }

    public static Handler getHandler(SystemMessageListFragment messageListFragment) {
        return messageListFragment.handler;
    }
}
