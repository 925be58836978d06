/*
 * Expandable card that shows a shipment's courier and tracking number and, on demand, fetches and
 * lists its tracking events. setData must run first, because it stores the hosting BaseActivity
 * and the Express record that the query button uses later. Tapping the button while the list is
 * hidden sends a request through the activity's subscriptions. A successful reply refills the
 * shared expressContents list, expands the list and swaps the icon. A tap on an expanded list only
 * collapses it.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.ExpressInfo;
import com.tellazo.personal.model.entity.LogisticsOrderInfo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ExpressQueryView extends RelativeLayout {
    private TextView tvExpressCompany;
    private TextView tvExpressNo;
    private ImageView imgQuery;
    private RecyclerView recycleViewExpressInfo;
    private BaseActivity activity;
    /**
     * Backing list handed to the adapter at construction. It is cleared and refilled in place so
     * the adapter keeps seeing the same instance.
     */
    List<ExpressInfo.ExpressContent> expressContents;
    private CommonAdapter<ExpressInfo.ExpressContent> adapter;
    private LogisticsOrderInfo.Express express;

    public ExpressQueryView(Context context) {
        this(context, null);
    }

    public ExpressQueryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressQueryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_express_query, this, true);
        tvExpressCompany = (TextView) view.findViewById(R.id.tv_express_company);
        tvExpressNo = (TextView) view.findViewById(R.id.tv_express_no);
        imgQuery = (ImageView) view.findViewById(R.id.img_query);
        imgQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility doubles as the expanded state: GONE means collapsed, so a tap sends a
                // query, and any other state collapses the list without a new request.
                if (recycleViewExpressInfo.getVisibility() == GONE) {
                    queryExpress(express);
                } else {
                    imgQuery.setImageResource(R.mipmap.forward);
                    recycleViewExpressInfo.setVisibility(GONE);
                }
            }
        });

        // The click listener above reads this field only when clicked, and by then it has been
        // assigned here.
        recycleViewExpressInfo = (RecyclerView) view.findViewById(R.id.recycle_view_express_info);
        recycleViewExpressInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        expressContents = new ArrayList<>();
        adapter = new CommonAdapter<ExpressInfo.ExpressContent>(getContext(), R.layout.item_express_detail, expressContents) {
            @Override
            protected void convert(ViewHolder holder, ExpressInfo.ExpressContent expressContent, int position) {
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                ImageView imgDot = (ImageView) holder.getView(R.id.img_dot);
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                // Row 0 gets the selected dot and the primary colour, and every other row gets the
                // unselected dot and the secondary text colour. Both branches set every style
                // because recycled rows keep the look of the row they last showed.
                if (position == 0) {
                    imgDot.setImageResource(R.drawable.shape_banner_selected_dot);
                    tvContent.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvTime.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    imgDot.setImageResource(R.drawable.shape_banner_unselected_dot);
                    tvContent.setTextColor(getResources().getColor(R.color.DefaultTxtColor2));
                    tvTime.setTextColor(getResources().getColor(R.color.DefaultTxtColor2));
                }
                // Splits the time string after its tenth character into two lines, so the string
                // must be at least 10 characters long. A 19-character stamp becomes 10 characters,
                // a newline, then the last 9.
                tvTime.setText(expressContent.getTime().substring(0, 10) + "\n" + expressContent.getTime().substring(10, expressContent.getTime().length()));
                tvContent.setText(expressContent.getContext());
                // Only Spannable text can carry URLSpans. Each URLSpan range found gets a
                // NoUnderLineSpan laid over the same start and end.
                if (tvContent.getText() instanceof Spannable) {
                    URLSpan[] urlSpans = ((Spannable) tvContent.getText()).getSpans(0, tvContent.getText().length() - 1, URLSpan.class);
                    for (URLSpan urlSpan : urlSpans) {
                        Spannable s = (Spannable) tvContent.getText();
                        NoUnderLineSpan mNoUnderlineSpan = new NoUnderLineSpan();
                        int start = ((Spannable) tvContent.getText()).getSpanStart(urlSpan);
                        int end = ((Spannable) tvContent.getText()).getSpanEnd(urlSpan);
                        s.setSpan(mNoUnderlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        };
        recycleViewExpressInfo.setAdapter(adapter);
    }

    private void queryExpress(LogisticsOrderInfo.Express express) {
        Map<String, String> reqMap = new HashMap<>();
        // Request parameters come straight from the Express passed to setData, so express must be
        // non-null by the first tap.
        reqMap.put("num", express.getExpressOrderId());
        reqMap.put("phone", express.getPhone());
        activity.addSubscription(GlobalRetrofit.create(OrderCenterHttp.class)
                .getLogisticsInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, reqMap)
                .compose(RetailAppUtil.<DataResult<ExpressInfo>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ExpressInfo>>() {
                    @Override
                    public void onStart() {
                        // The loading popup opened here is closed in either onCompleted or
                        // onError, whichever ends the stream.
                        activity.showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        activity.dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.dismissLoadingPopup();
                        activity.showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ExpressInfo> result) {
                        // Only message code 000 updates the view. Any other code leaves the list
                        // collapsed, and nothing changes beyond the popup closing.
                        switch (result.msgCode) {
                            case "000":
                                expressContents.clear();
                                expressContents.addAll(result.result.getData());
                                adapter.notifyDataSetChanged();
                                imgQuery.setImageResource(R.mipmap.down);
                                recycleViewExpressInfo.setVisibility(VISIBLE);
                                break;
                        }
                    }
                }));
    }

    /**
     * Must be called before the query button is tapped. It also fills in the visible company name
     * and tracking number.
     */
    public void setData(BaseActivity activity, LogisticsOrderInfo.Express express) {
        this.activity = activity;
        this.express = express;
        tvExpressCompany.setText(express.getExpressCompany());
        tvExpressNo.setText(express.getExpressOrderId());
    }
}
