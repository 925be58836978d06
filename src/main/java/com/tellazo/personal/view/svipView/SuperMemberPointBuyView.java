/*
 * Lists point-purchase products vertically, each with an enlarged price and a live countdown to a
 * promotion's start or end. setData fills the data list and the title image. Binding a row first
 * cancels any countdown left on that recycled row, then starts a fresh one and also records it in
 * timers. Detaching from the window cancels and forgets every timer, and reattaching rebinds all
 * rows so the countdowns start again. Taps pass the row's UserPointProductList to the registered
 * listener.
 */
package com.tellazo.personal.view.svipView;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.superMember.UserPointBo;
import com.tellazo.personal.model.entity.superMember.UserPointProductList;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.view.RecyclerviewItemDecoration.SpaceItemDecoration;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SuperMemberPointBuyView extends LinearLayout {
    private CommonAdapter adapter;
    private List<UserPointProductList> data = new ArrayList<>();
    /**
     * Holds every timer started by binding so onDetachedFromWindow can stop them all. Each timer
     * is also stored in the tag of its row's tv_last_day view, so a rebind can find and stop it.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();
    private String tileImgUrl;
    private ImageView imageView;

    /**
     * Unlike the other views here, each constructor calls super and init itself instead of
     * chaining, so init still runs once on every path.
     */
    public SuperMemberPointBuyView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SuperMemberPointBuyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperMemberPointBuyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_super_member_point_buy,this,true);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        // tileImgUrl is still null at this point, so the title image starts hidden.
        loadTileImg();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext().getApplicationContext(),4f));
        adapter = new CommonAdapter<UserPointProductList>(context,R.layout.item_super_member_point_buy,data) {
            @Override
            protected void convert(ViewHolder holder, UserPointProductList itemPages, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.image_view);
                TextView tvProductName = (TextView) holder.getView(R.id.tv_product_name);
                TextView tvSpmPrice = (TextView) holder.getView(R.id.tv_member_price);
                TextView tvPointText = (TextView) holder.getView(R.id.tv_point_text);
                final TextView lastDate = (TextView) holder.getView(R.id.tv_last_day);
                TextView btnBuyNow = (TextView) holder.getView(R.id.btn_buy_now);
                Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getProductByBo().getProductUrl())).into(imageView);
                tvProductName.setText(itemPages.getProductByBo().getProductName());
                // For a price of 12.5 the text is "¥12.5", and the size span from index 1 to the
                // end enlarges "12.5" to 20dp while the currency sign keeps the text view's own
                // size.
                String sxdPrice = "\u00A5"+itemPages.getProductByBo().getProductPrice();
                SpannableString builder = new SpannableString(sxdPrice);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(20f));
                builder.setSpan(sizeSpan,1,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSpmPrice.setText(builder);
                tvPointText.setText(itemPages.getPointProductText());
                // A recycled row may still carry the timer of the item it showed before.
                // Cancelling that timer and removing it from timers stops two countdowns from
                // writing to the same text view.
                Object oldTimer = lastDate.getTag(R.id.tv_last_day);
                if (oldTimer instanceof CountDownTimer) {
                    ((CountDownTimer) oldTimer).cancel();
                    timers.remove(oldTimer);
                }
                lastDate.setTag(R.id.tv_last_day, null);
                // Any type other than "ended", including null, counts as active and gets a visible
                // button and a countdown.
                if(!"ended".equals(itemPages.getPromoProductType())) {
                    btnBuyNow.setVisibility(View.VISIBLE);
                    // getPointProductDate is treated as whole seconds, and the long literal makes
                    // the millisecond product a long; ticks arrive every second. Each bind starts
                    // counting from the full value again, not from the time already elapsed.
                    CountDownTimer timer = new CountDownTimer((itemPages.getPointProductDate())*1000l,1000l) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Types other than "start" and "end" keep this start prefix.
                            SpannableStringBuilder builder = new SpannableStringBuilder("距开始"+secondToTime(millisUntilFinished/1000));
                            if("start".equals(itemPages.getPromoProductType())) {
                                builder = new SpannableStringBuilder("距开始"+secondToTime(millisUntilFinished/1000));
                            }else  if("end".equals(itemPages.getPromoProductType())) {
                                builder = new SpannableStringBuilder("距结束"+secondToTime(millisUntilFinished/1000));
                            }
                            AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(DensityUtil.sp2px(16f));
                            // The spans cover indexes 3 to 6, just after the three-character
                            // prefix. For " 0 天11:28:40" that is the space, the day count and the
                            // following space; with a two-digit day count such as 12, the same
                            // range covers the leading space and both digits.
                            builder.setSpan(textSize,3,6,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.KBlackColor));
                            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorWhiterPure));
                            builder.setSpan(backgroundColorSpan,3,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(textColorSpan,3,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            lastDate.setText(builder);
                        }

                        @Override
                        public void onFinish() {
                            lastDate.setText("活动已结束");
                        }
                    };
                    timer.start();
                    // Storing the timer on the text view lets the next bind of this row find it
                    // and cancel it.
                    lastDate.setTag(R.id.tv_last_day, timer);
                    timers.add(timer);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the row layout.
                    btnBuyNow.setVisibility(View.INVISIBLE);
                    lastDate.setText("活动已结束");
                }

            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(listener != null){
                    listener.onClick(data.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding every row restarts the countdowns that were cancelled on detach.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // CountDownTimer keeps firing after the view leaves the window unless it is cancelled;
        // clearing the list also drops the references.
        for (CountDownTimer t : timers) {
            t.cancel();
        }
        timers.clear();
    }

    private void loadTileImg(){
        if(!TextUtils.isEmpty(tileImgUrl)) {
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(tileImgUrl)).into(imageView);
        }else{
            imageView.setVisibility(GONE);
        }
    }

    private OnItemClickListener listener;

    /**
     * While no listener is set, taps on rows are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onClick(UserPointProductList itemPages);
    }

    /**
     * A null argument hides the view but still reruns loadTileImg with the previous URL. A
     * non-null argument always empties data first, so a null product list leaves the section
     * empty, unlike SuperMemberMonthTicketView, which keeps old entries.
     */
    public void setData(UserPointBo userPointBo) {
        if(userPointBo == null){
            setVisibility(GONE);
            loadTileImg();
        }else{
            setVisibility(VISIBLE);
            tileImgUrl = userPointBo.getImgTitleUrl();
            loadTileImg();
            data.clear();
            if(userPointBo.getUserPointProductList() != null) {
                data.addAll(userPointBo.getUserPointProductList());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /*
    返回的参数格式：" 0 天11:28:40"
     */
    public String secondToTime(long second) {
        // Splits whole seconds into days, hours, minutes and seconds by repeated division and
        // remainder; hours, minutes and seconds are padded to two digits, but days are not. For
        // example, 90061 gives 1 day with 3661 remaining, which gives 1 hour with 61 remaining,
        // which gives 1 minute and 1 second, so the result is " 1 天01:01:01".
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        return new StringBuilder().append(" ").append(days).append(" 天").append(hours < 10 ? "0"+hours : hours).append(":").
                append(minutes < 10 ? "0"+minutes : minutes).append(":").
                append(second < 10 ? "0" + second : second).toString();
    }
}
