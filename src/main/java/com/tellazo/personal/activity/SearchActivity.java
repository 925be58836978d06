/*
 * Reads the saved history, a JSON list of strings, into a list that the ArrayAdapter wraps
 * directly. Every change is made to that same list and then saved, which also refreshes the
 * adapter and hides the history section when the list is empty. Pressing search on the keyboard or
 * tapping a history entry goes through search(). search() moves the keyword to the front, trims
 * the list, saves it, opens the results with the keyword and closes this page.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page: a keyword box and the search history (latest first, at most
 * MAX_HISTORY, kept in the preferences). A search or a tap on a history entry opens
 * SearchResultActivity with the keyword.
 */
public class SearchActivity extends BaseActivity {

    /**
     * The stored value is the Gson JSON of the history list.
     */
    private static final String HISTORY_KEY = "searchHistory";
    private static final int MAX_HISTORY = 10;

    private EditText etKeyword;
    private View ivClear;
    private TextView tvCancel;
    private TextView tvClearHistory;
    private View llHistory;
    private ListView lvHistory;
    /**
     * The adapter holds this exact instance, so the history must be changed in place and never
     * replaced.
     */
    private final List<String> history = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        ivClear = findViewById(R.id.iv_search_clear);
        tvCancel = (TextView) findViewById(R.id.tv_search_cancel);
        tvClearHistory = (TextView) findViewById(R.id.tv_search_clear_history);
        llHistory = findViewById(R.id.ll_search_history);
        lvHistory = (ListView) findViewById(R.id.lv_search_history);
    }

    @Override
    protected void initData() {
        // The "[]" default gives an empty list when nothing is stored. The null check covers
        // stored text that Gson parses to null.
        List<String> saved = new Gson().fromJson(PrefUtil.getString(HISTORY_KEY, "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        if (saved != null) {
            history.addAll(saved);
        }
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_search_history, R.id.tv_search_history, history);
        lvHistory.setAdapter(historyAdapter);
        // Called after the adapter is set, so an empty history starts hidden.
        refreshHistory();
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKeyword.setText("");
            }
        });
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box has text.
                ivClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = etKeyword.getText().toString().trim();
                    // A keyword of only spaces trims to empty and gets the toast instead of a
                    // search.
                    if (TextUtils.isEmpty(keyWord)) {
                        GeneralUtils.showToast(MyApplication.app(), "请输入搜索内容！");
                    } else {
                        search(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps history directly, so the list position is the index into it.
                search(history.get(position));
            }
        });
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also saves, which stores an empty list and hides the history section.
                history.clear();
                saveHistory();
            }
        });
    }

    private void search(String keyWord) {
        // Removing before inserting keeps each keyword once. For example, [a, b, c] searched with
        // b becomes [b, a, c], and a new keyword added to 10 entries pushes out the oldest.
        history.remove(keyWord);
        history.add(0, keyWord);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        saveHistory();
        ZhugeSDK.getInstance().track(MyApplication.app(), "搜索商品");
        hintKeyboard();
        Intent toResult = new Intent(this, SearchResultActivity.class);
        toResult.putExtra("keyWord", keyWord);
        startActivity(toResult);
        // The search page is finished, so back from the results skips it.
        finish();
    }

    private void saveHistory() {
        // The whole list is rewritten on every change.
        PrefUtil.setString(HISTORY_KEY, new Gson().toJson(history));
        refreshHistory();
    }

    private void refreshHistory() {
        historyAdapter.notifyDataSetChanged();
        llHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
