/*
 * Lets the user pay an order with one or more prepaid milk cards. A card number (typed, picked
 * from input history or scanned with the camera) and its password are checked by the server, and
 * each accepted card is appended to a list shown in a RecyclerView. The user assigns an amount to
 * each card through adapter callbacks, which keep needCostAmount, the amount still due, in step
 * with those amounts, and the pay button turns active once a card has an amount. Confirming
 * submits the cards that have amounts plus their total, then finishes with a result code that
 * tells the caller how the payment ended. Network calls run on the io scheduler, deliver results
 * on the main thread, and are held in one CompositeSubscription that onDestroy clears.
 */
package com.tellazo.personal.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MilkCardAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.Milkcards;
import com.tellazo.personal.model.HttpReqBody.PayMilkcardSubmit;
import com.tellazo.personal.model.HttpReqBody.QueryMilk;
import com.tellazo.personal.model.entity.MilkCard.UseCardResp;
import com.tellazo.personal.model.entity.MilkCardPayResult;
import com.tellazo.personal.popup.CardNumHistoryPopup;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.CardInputHistoryUtils;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.PermissionTool;
import com.tellazo.personal.view.AppSettingsDialog;
import com.tellazo.personal.view.RecyclerviewItemDecoration.VerticalSpaceItemDecoration;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The annotation makes PermissionsDispatcher generate MilkCardPayActivityPermissionsDispatcher,
 * which requestPermission calls so that toScanner runs only once the camera permission is granted.
 */
@RuntimePermissions
public class MilkCardPayActivity extends BaseActivity implements MilkCardAdapter.MilkCardAddListener, CardNumHistoryPopup.OnCardNoClickListener {
    private TextInputLayout txtInputCardNo;
    private TextInputLayout txtInputCardPwd;
    private TextInputEditText editCardNo;
    private TextInputEditText editTextCardPwd;
    private TextView btnAddCard;
    private RelativeLayout noCard;
    private ImageButton btnScanner;
    private RecyclerView recyclerView;
    private TextView tvNeedCost;
    private Button btnConfirmPay;
    private LinearLayout llConfirmPay;
    private TextView tvCardUseRule;
    private FrameLayout flScanHint;
    private View lineView;
    private LinearLayout body;
    private ImageView clearCardNum;

    /**
     * Holds the in-flight requests of cardPay and addMilkCard so onDestroy can unsubscribe them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;
    private MilkCardApi milkCardApi;
    private String orderId;
    /**
     * Starts at the intent's needCost extra. onCardUse lowers it and onCardCancel raises it, each
     * through DecimalCalculate with scale 2, so it is the part of the order not yet assigned to
     * any card.
     */
    private Double needCostAmount; //待支付金额
    private MilkCardAdapter milkCardAdapter;
    /**
     * Cards the server accepted, in the order added. The same list instance is given to
     * milkCardAdapter, whose positions index into it, and addMilkCard refuses to grow it past 10
     * entries.
     */
    private List<UseCardResp> cards;
    private List<String> mHistoryCards;
    /**
     * Null until getCards runs; after that it is the two-decimal sum of the used amounts that
     * cardPay sends.
     */
    private Double payTotalAmount;
    private CardNumHistoryPopup cardNumHistoryPopup;
    /**
     * The history popup last obtained by showCardNumHis, kept so dismissCardNumHistory can close
     * it; it stays null until a popup has been returned.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_milk_card_pay);
        txtInputCardNo = (TextInputLayout) findViewById(R.id.txt_input_card_no);
        txtInputCardPwd = (TextInputLayout) findViewById(R.id.txt_input_pwd);
        editCardNo = (TextInputEditText) findViewById(R.id.edit_query_milk_card_card_no);
        editTextCardPwd = (TextInputEditText) findViewById(R.id.edit_query_milk_card_card_pwd);
        btnAddCard = (TextView) findViewById(R.id.txt_add_card);
        noCard = (RelativeLayout) findViewById(R.id.rl_none_card);
        btnScanner = (ImageButton) findViewById(R.id.btn_scanner);
        flScanHint = (FrameLayout) findViewById(R.id.fl_scanHint);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_view_milk_card_added);
        tvNeedCost = (TextView) findViewById(R.id.txt_need_cost);
        llConfirmPay = (LinearLayout) findViewById(R.id.milk_card_ll_confirm_pay);
        btnConfirmPay = (Button) findViewById(R.id.milk_card_btn_confirm_pay);
        tvCardUseRule = (TextView) findViewById(R.id.txt_card_use_rule);
        lineView = findViewById(R.id.view_line_card_no);
        body = (LinearLayout) findViewById(R.id.body);
        clearCardNum = (ImageView) findViewById(R.id.delete_content);
    }

    @Override
    protected void initData() {
        mHistoryCards = new ArrayList<>();
        cards = new ArrayList<>();
        // A missing needCost extra yields 0, and then every positive card amount fails the
        // upper-bound check in onCardUse.
        orderId = getIntent().getStringExtra("OrderId");
        needCostAmount = getIntent().getDoubleExtra("needCost",0);
        // Shown here as the raw double; after the first card amount change freshNeedCost reformats
        // it with a currency sign and two decimals.
        tvNeedCost.setText(needCostAmount + "");
        mCompositeSubscription = new CompositeSubscription();
        milkCardApi = GlobalRetrofit.getRetrofitDev().create(MilkCardApi.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.app());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        // With nested scrolling off, the list scrolls along with the enclosing page rather than on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter shares the cards list, and this activity registers as its listener so the
        // per-card use and cancel actions reach onCardUse and onCardCancel.
        milkCardAdapter = new MilkCardAdapter(cards);
        recyclerView.setAdapter(milkCardAdapter);
        milkCardAdapter.setMilkCardAddListener(this);
        cardNumHistoryPopup = CardNumHistoryPopup.newInstance();
    }

    @Override
    protected void initListener() {
        super.initListener();
        btnScanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick filters rapid repeat taps, so one burst of taps starts at most one
                // permission request or scanner launch.
                if (!isDoubleClick()) {
                    requestPermission();
                }
            }
        });
        // The floating hint switches to a short label while focused and back to the prompt only
        // when the field loses focus while empty; a filled field keeps the label.
        editTextCardPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    txtInputCardPwd.setHint("奶卡密码");
                } else if (TextUtils.isEmpty(editTextCardPwd.getText().toString())) {
                    txtInputCardPwd.setHint("请输入奶卡密码");
                }
            }
        });

        // Focus also drives the history popup and the clear icon: both appear while the card
        // number field has focus and are hidden when it loses focus.
        editCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    txtInputCardNo.setHint("奶卡卡号");
                    showCardNumHis();
                    clearCardNum.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(editCardNo.getText().toString())) {
                        txtInputCardNo.setHint("请输入奶卡卡号");
                    }
                    clearCardNum.setVisibility(View.GONE);
                    dismissCardNumHistory();
                }
            }
        });
        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card number is checked before the password, so with both empty only the card
                // number prompt appears; both values are trimmed for the check and again for the
                // request.
                if (TextUtils.isEmpty(editCardNo.getText().toString().trim())) {
                    GeneralUtils.showToast("请输入奶卡卡号");
                } else if (TextUtils.isEmpty(editTextCardPwd.getText().toString().trim())) {
                    GeneralUtils.showToast("请输入奶卡密码");
                } else {
                    QueryMilk para = new QueryMilk();
                    para.setCardNo(editCardNo.getText().toString().trim());
                    para.setPassword(editTextCardPwd.getText().toString().trim());
                    // The query pairs the trimmed number and password with the logged-in user id
                    // from GlobalHttpConfig.
                    para.setUserLoginId(GlobalHttpConfig.UID);
                    addMilkCard(para);
                }
            }
        });
        tvCardUseRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics call is wrapped so a failure there is only logged and the rules
                // screen still opens.
                try {
                    ZhugeSDK.getInstance().track(MyApplication.app(),"查看奶卡使用规则");
                }catch (Exception e){
                    LogUtils.e(e);
                }
                // BaseTextActivity receives a title and a long body through extras; the body lists
                // the card usage rules, including the limit of 10 cards per order that addMilkCard
                // enforces.
                Intent toCardRules = new Intent(MilkCardPayActivity.this, BaseTextActivity.class);
                toCardRules.putExtra("title", "奶卡使用规则");
                String content = "1.用户可在“我的随心订”-“我的奶卡”中查询奶卡账户余额及有效期。\n" +
                        "\n" +
                        "2.用户在提交订单后点击“使用奶卡”按钮，即可使用奶卡支付。\n" +
                        "\n" +
                        "3.APP中奶卡使用支持使用奶卡完成整张订单的支付。\n" +
                        "\n" +
                        "4.APP奶卡使用支持奶卡与支付宝等组合支付的方式，即可先使用奶卡支付部分金额后，继续使用支付宝等其他方式支付剩余金额，完成全部订单的支付。\n" +
                        "\n" +
                        "5.单个订单支付过程中，同一张奶卡只可使用一次。\n" +
                        "\n" +
                        "6.单个订单支付时不同奶卡可叠加使用，最多支持同时使用10张奶卡。\n" +
                        "\n" +
                        "7.APP奶卡使用支持自定义输入支付金额，但输入支付金额不允许超过此次支付的订单最大金额或当前卡号内的可用余额，且只允许输入大于0的金额。\n" +
                        "\n" +
                        "8.若订单已使用奶卡支付部分金额后，如需退款请联系随心订客服4000000000， 退款金额将退还至原支付奶卡账户。当订单长时间未完成全部支付，系统将自动取消订单，已支付金额将退还至原付款奶卡账户。\n" +
                        "\n" +
                        "9.若奶卡支付的订单发生退订、更换等操作时，退款金额将退还至原支付奶卡账户。\n" +
                        "\n" +
                        "10.若订单在支付时使用奶卡与支付宝等组合支付方式时，则订单发生退订、更换等操作时，将优先退款奶卡支付的部分金额，再退还其他支付方式的部分金额。\n" +
                        "\n" +
                        "11.除示例随心订官网外，奶卡可在示例新鲜屋、milkclub随心订社区店和送奶上门收费时使用。\n" +
                        "\n" +
                        "12.奶卡有效期为自购买日起三年，以随心订官网查询结果为准，请在有效期内使用。\n" +
                        "\n" +
                        "13.奶卡不记名、不挂失、不提现、不透支，遗失不补。\n" +
                        "\n" +
                        "14.购买奶卡时已开具发票，持卡消费时不再开具发票。若订单中发生奶卡与其他支付方式组合支付，如奶卡+支付宝，则只开其他支付方式所对应金额的发票。\n" +
                        "\n" +
                        "15.由于奶卡在APP使用需要密码，首次收到奶卡后请及时检查奶卡密码覆盖层是否完好。刮开密码覆盖层后请第一时间到随心订官网修改奶卡密码，请莫将密码泄露给他人。\n" +
                        "\n" +
                        "16.在法律允许范围内，本规则最终解释权归示例公司所有。";

                toCardRules.putExtra("content", content);
                startActivity(toCardRules);
            }
        });

        btnConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // freshPayBtn switches this button's clickability once cards change; before the
                // first card is added, clickability comes from the layout.
                cardPay();
            }
        });

        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping empty page space hides the scan hint and, through initPageState, closes
                // the history popup, drops field focus and hides the keyboard.
                if (flScanHint.getVisibility() == View.VISIBLE){
                    flScanHint.setVisibility(View.GONE);
                }
                initPageState();
            }
        });

        // getInputType asks for a numeric keyboard, while getAcceptedChars limits typed characters
        // to those listed in the alphabet_and_number string resource.
        editCardNo.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data=getString(R.string.alphabet_and_number).toCharArray();
                return data;
            }

        });

        clearCardNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the card number is cleared; the password field and the added cards are
               // untouched.
               editCardNo.setText("");
            }
        });

    }

    /**
     * Builds the submit body from the cards that have amounts, sends it, and maps the server's
     * msgCode to an activity result.
     */
    private void cardPay() {
        PayMilkcardSubmit payMilkcardSubmit = new PayMilkcardSubmit();
        payMilkcardSubmit.setUserLoginId(GlobalHttpConfig.UID);
        payMilkcardSubmit.setOrderId(orderId);
        // getCards must run before the next line because it recomputes payTotalAmount; with used
        // amounts 12.5 and 7.25 the total sent is "19.75".
        payMilkcardSubmit.setMilkcards(getCards());
        payMilkcardSubmit.setPayTotalAmount(payTotalAmount+"");
        try {
            JSONObject object = new JSONObject();
            // The order id passes through AppLocalUtils.encyptPwd before going into the analytics
            // event; any failure while building or sending the event is only logged.
            object.put("订单号", AppLocalUtils.encyptPwd(orderId));
            object.put("支付金额",String.valueOf(payTotalAmount));
            object.put("还需支付",needCostAmount);
            ZhugeSDK.getInstance().track(MyApplication.app(),"确认奶卡支付",object);
        }catch (Exception e){
            LogUtils.e(e);
        }
        // PID, UID, TID and PIN from GlobalHttpConfig accompany the body, as they do in
        // addMilkCard.
        mCompositeSubscription.add(milkCardApi.payMilkcardSubmit(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, payMilkcardSubmit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<MilkCardPayResult>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        // A transport error only shows the error dialog; the card list and amounts
                        // stay as they are, so the user can try again.
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "Error");
                    }

                    @Override
                    public void onNext(DataResult<MilkCardPayResult> result) {
                        MilkCardPayResult cardPayResult = result.result;
                        // Known codes end the activity with distinct result codes: 102 for "000"
                        // and 103 for "PAY900", both carrying the MilkCardPayResult under
                        // "cardPayResult", and 101 for "PAY_FINISH" with an empty intent. For
                        // "000" or "PAY900" with a null result the screen stays open.
                        switch (result.msgCode) {
                            case "000":
                                if (cardPayResult != null) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("cardPayResult", cardPayResult);
                                    intent.putExtras(bundle);
                                    setResult(102, intent);
                                    finish();
                                }
                                break;
                            case "PAY900":
                                if (cardPayResult != null) {
                                    Intent pay900 = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("cardPayResult", cardPayResult);
                                    pay900.putExtras(bundle);
                                    setResult(103, pay900);
                                    finish();
                                }
                                break;
                            case "PAY_FINISH":
                                Intent intent = new Intent();
                                MilkCardPayActivity.this.setResult(101,intent);
                                MilkCardPayActivity.this.finish();
                                break;
                            default:
                                // Any other code is shown as the server message followed by the
                                // code in parentheses.
                                GeneralUtils.showToast(result.msgText + "(" + result.msgCode + ")");
                                break;
                        }
                    }
                })
        );
    }

    /**
     * Only cards with a non-empty used amount are sent; a card added but never given an amount is
     * left out of both the request and the total.
     */
    private List<Milkcards> getCards() {
        List<Milkcards> cardPayInfo = new ArrayList<>();
        // Reset first, so repeated calls do not add onto an earlier total.
        payTotalAmount = 0D;
        for (UseCardResp cardResp : cards) {
            if (!TextUtils.isEmpty(cardResp.getUsedAmount())) {
                cardPayInfo.add(new Milkcards(cardResp.getCardNo(), cardResp.getPassword(),cardResp.getUsedAmount(), GlobalHttpConfig.UID));
                // Each amount string is parsed and added with DecimalCalculate at scale 2 rather
                // than with plain double addition.
                payTotalAmount = DecimalCalculate.add(payTotalAmount,Double.parseDouble(cardResp.getUsedAmount()),2);
            }
        }
        return cardPayInfo;
    }

    /**
     * Asks the server to validate one card number and password; on success the returned card joins
     * the list unless 10 cards are already added or the card number is already present.
     */
    private void addMilkCard(final QueryMilk para) {
        // observeOn is listed before subscribeOn, but subscribeOn still moves the request onto the
        // io scheduler while results arrive on the main thread.
        mCompositeSubscription.add(milkCardApi.userMilkCard(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, para)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<UseCardResp>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    // The loading popup is dismissed in onNext and onError instead, so nothing is
                    // done here.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The typed number and password are wiped whether the call fails or
                        // returns, so each attempt starts from empty fields.
                        MilkCardPayActivity.this.clearAllEtInput();
                        dismissLoadingPopup();
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "Error");
                    }

                    @Override
                    public void onNext(DataResult<UseCardResp> result) {
                        MilkCardPayActivity.this.clearAllEtInput();
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000":
                                // The limit is checked before the duplicate test, so with 10 cards
                                // even a repeated card gets the limit message; neither refusal
                                // writes input history.
                                if (cards.size() >= 10) {
                                    GeneralUtils.showToast("最多使用10张奶卡哦！");
                                    break;
                                } else if (isRepeatCard(result.result.getCardNo())) {
                                    GeneralUtils.showToast("你已经添加过该奶卡了！");
                                    break;
                                } else {
                                    // Only a card that is actually added is written to input
                                    // history through CardInputHistoryUtils.
                                    CardInputHistoryUtils.writeHistory(para.getCardNo());
                                    // Adding a card swaps the empty placeholder for the list and
                                    // the pay bar.
                                    llConfirmPay.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noCard.setVisibility(View.GONE);
                                    cards.add(result.result);
                                    // The adapter is refreshed with the whole list, then
                                    // freshPayBtn re-evaluates whether any card carries an amount.
                                    milkCardAdapter.setAll(cards);
                                    freshPayBtn();
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("奶卡卡号", AppLocalUtils.encyptPwd(result.result.getCardNo()));
                                        ZhugeSDK.getInstance().track(MyApplication.app(),"添加奶卡成功",object);
                                    }catch (Exception e){
                                        LogUtils.e(e);
                                    }
                                    break;
                                }
                            // Each non-success code is tracked with the card number and the
                            // failure text, then handed to showResultMsg.
                            default:
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("奶卡卡号", AppLocalUtils.encyptPwd(para.getCardNo()));
                                    object.put("失败原因",result.msgText);
                                    ZhugeSDK.getInstance().track(MyApplication.app(),"添加奶卡失败",object);
                                }catch (Exception e){
                                    LogUtils.e(e);
                                }
                                showResultMsg(result);
                                break;
                        }
                    }
                })
        );
    }

    /**
     * Resets both fields, drops their focus and restores both prompts; clearing focus on a focused
     * field also fires its focus listener, which for the card number hides the clear icon and the
     * history popup.
     */
    private void clearAllEtInput() {
        editCardNo.setText("");
        editTextCardPwd.setText("");
        editCardNo.clearFocus();
        editTextCardPwd.clearFocus();
        txtInputCardNo.setHint("请输入奶卡卡号");
        txtInputCardPwd.setHint("请输入奶卡密码");
    }

    /**
     * Linear scan of the added cards by card number; with no cards it returns false.
     */
    private boolean isRepeatCard(String cardNo) {
        boolean flag = false;
        for (UseCardResp resp : cards) {
            if (resp.getCardNo().equals(cardNo)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Entry point for the scanner button: the generated dispatcher calls toScanner when the camera
     * permission is held, otherwise it requests it and routes the outcome to showRationale,
     * permissionDenied or neverAskAgain.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        MilkCardPayActivityPermissionsDispatcher.toScannerWithCheck(this);
    }

    /**
     * Package-private, as the annotated methods must be, so the generated dispatcher in this
     * package can call them.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void toScanner() {
        ZhugeSDK.getInstance().track(MyApplication.app(),"扫描添加奶卡");
        // Even after the permission check, the camera is probed with
        // PermissionTool.isCameraCanUse; if it reports unusable, the user is offered the settings
        // page instead. Request code 111 marks the scanner result read in onActivityResult.
        if (PermissionTool.isCameraCanUse()) {
            Intent scanner = new Intent(this, CardScannerActivity.class);
            startActivityForResult(scanner, 111);
        } else {
            new AppSettingsDialog.Builder(this, "当前应用需要使用相机使用权限,是否打开设置页面?")
                    .setTitle("权限申请").setPositiveButton("确认").setNegativeButton("取消", null)
                    .setRequestCode(101).build().show();
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationale(final PermissionRequest request) {
        // The dialog offers only a confirm button, and proceed lets the dispatcher issue the
        // system permission request.
        new AlertDialog.Builder(this).setMessage("申请相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionDenied() {
        GeneralUtils.showToast("权限被拒绝");
    }

    /**
     * After the user chose not to be asked again, only system settings can grant the permission,
     * so the same settings dialog as in toScanner is shown.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverAskAgain() {
        new AppSettingsDialog.Builder(this, "当前App需要申请相机使用权限,是否打开设置页面?")
                .setTitle("权限申请").setPositiveButton("确认").setNegativeButton("取消", null)
                .setRequestCode(101).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results (request code 111) that carry extras are handled; result_type 1
        // brings the scanned text in result_string, 2 means the barcode could not be parsed, and
        // other values are ignored.
        if (requestCode == 111 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // The scanned number replaces the field and the password is emptied, so the
                    // user types the password for the scanned card.
                    editCardNo.setText(result);
                    editTextCardPwd.setText("");
                    txtInputCardNo.setHint("奶卡卡号");
                    // Hides the scan hint, closes the history popup, clears focus and hides the
                    // keyboard.
                    initPageState();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast toast = Toast.makeText(this, "解析条码失败", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    /**
     * Called by the adapter when the user sets an amount for the card at position. Both values are
     * compared as BigDecimal built from their decimal strings, and only an amount larger than
     * needCostAmount is refused, so paying exactly the remaining sum is accepted. With 50.00 due
     * and 30 entered, the card stores "30.0" and needCostAmount becomes 20.0.
     */
    @Override
    public void onCardUse(int position, double amount) {
        if (new BigDecimal(String.valueOf(amount)).compareTo(new BigDecimal(String.valueOf(needCostAmount))) > 0) {
            GeneralUtils.showToast("输入金额需小于待支付金额");
        } else {
            cards.get(position).setUsedAmount(amount + "");
            milkCardAdapter.setAll(cards);
            needCostAmount = DecimalCalculate.sub(needCostAmount, amount, 2);
            freshNeedCost();
            hiddenKeyBoard();
            freshPayBtn();
        }
    }

    /**
     * Reverses onCardUse: the card's amount is cleared and the given amount goes back into
     * needCostAmount, e.g. 20.0 due plus 30 cancelled gives 50.0. The amount comes from the
     * adapter, so it has to be the one applied earlier for that card.
     */
    @Override
    public void onCardCancel(int position, double amount) {
        cards.get(position).setUsedAmount(null);
        milkCardAdapter.setAll(cards);
        needCostAmount = DecimalCalculate.add(needCostAmount, amount, 2);
        freshNeedCost();
        freshPayBtn();
    }

    /**
     * Red and clickable while isPayAvailable holds, grey and not clickable otherwise.
     */
    private void freshPayBtn() {
        if (isPayAvailable()) {
            btnConfirmPay.setClickable(true);
            btnConfirmPay.setBackgroundColor(Color.parseColor("#e50010"));
        } else {
            btnConfirmPay.setClickable(false);
            btnConfirmPay.setBackgroundColor(Color.parseColor("#BEBEBE"));
        }
    }

    private void freshNeedCost() {
        // Two decimals with the currency sign, e.g. 20.0 shows as ¥20.00; String.format uses the
        // default locale.
        tvNeedCost.setText("¥" + String.format("%.2f", needCostAmount));
    }

    /**
     * True as soon as any added card has a non-empty used amount; false with no cards.
     */
    private boolean isPayAvailable() {
        boolean flag = false;
        if (cards != null) {
            for (UseCardResp card : cards) {
                if (!TextUtils.isEmpty(card.getUsedAmount())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    private void hiddenKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token is used to hide the keyboard, since every field sits
        // in the same activity window.
        imm.hideSoftInputFromWindow(editTextCardPwd.getWindowToken(), 0);
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Every back action, including the back view handled by back, asks for confirmation first
     * because leaving drops the added cards; only the confirm button finishes, and it sets no
     * result.
     */
    @Override
    public void onBackPressed() {
        DialogPopup pop = DialogPopup.newInstance("返回将清空已添加奶卡信息", "确认返回", "继续支付");
        pop.setDialogListener(new DialogPopup.DialogListener() {
            @Override
            public void onConfirmClick() {
                MilkCardPayActivity.this.finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
        pop.show(getSupportFragmentManager(), "onBack");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks no longer touch views or the fragment
        // manager after destruction.
        mCompositeSubscription.clear();
    }

    /**
     * 展示历史奶卡卡号popupWindow
     */
    private void showCardNumHis() {
        // The listener is set again on every call before a popup sized to the underline's width
        // and 150dp high is requested; a null popup is simply not shown.
        cardNumHistoryPopup.setCardNoClickListener(this);
        mPopWindow = cardNumHistoryPopup.getCardNumHistoryPop(this,lineView.getWidth(),DensityUtil.dp2px(150));
        if (mPopWindow != null){
            mPopWindow.showAsDropDown(lineView);
        }
    }

    /**
     * A history pick fills the number, empties the password and resets focus, which also closes
     * the history popup.
     */
    @Override
    public void onCardNoClick(String cardNo) {
        editCardNo.setText(cardNo);
        editTextCardPwd.setText("");
        initPageState();
    }

    /**
     * 将页面恢复到初始状态
     */
    private void initPageState(){
        // Shared reset used by page taps, scan results and history picks.
        if (flScanHint.getVisibility() == View.VISIBLE){
            flScanHint.setVisibility(View.GONE);
        }
        dismissCardNumHistory();
        editCardNo.clearFocus();
        editTextCardPwd.clearFocus();
        // getCurrentFocus returns null when no view holds focus, so the keyboard hide is wrapped
        // and any exception is ignored.
        try {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){}
    }

    private void dismissCardNumHistory(){
        // Closes the history popup only when one exists and is showing.
        if (mPopWindow != null && mPopWindow.isShowing()){
            mPopWindow.dismiss();
        }
    }

}
