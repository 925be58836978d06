/*
 * Lists reward records using one of two row layouts, chosen by whether the record's type is "vpd"
 * (a gift icon) or anything else (a money amount). Both delegates fill the same reward id, order
 * id, name and date fields. The gift row then loads the icon through Glide, while the amount row
 * shows the sum with a shrunken currency sign.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RewardHistory;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class RewardHistoryAdapter extends MultiItemTypeAdapter<RewardHistory> {
    public RewardHistoryAdapter(Context context, List<RewardHistory> datas) {
        super(context, datas);
        addItemViewDelegate(new FreeDelegate());
        addItemViewDelegate(new AmountDelegate());

    }


    public class FreeDelegate implements ItemViewDelegate<RewardHistory> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reward_history_free;
        }

        @Override
        public boolean isForViewType(RewardHistory item, int position) {
            // Exactly "vpd" selects this row. AmountDelegate tests the negation, so a null or any
            // other type goes there.
            return "vpd".equals(item.getExceptionalType()) ? true : false;
        }

        @Override
        public void convert(ViewHolder holder, RewardHistory rewardHistory, int position) {
            TextView tvRewardId = holder.getView(R.id.tv_reward_id);
            TextView tvDate = holder.getView(R.id.tv_date);
            TextView tvMilkmanName = holder.getView(R.id.tv_milkman_name);
            TextView tvOrderId = holder.getView(R.id.tv_order_id);
            ImageView imgRewardGift = holder.getView(R.id.img_reward_gift);
            tvMilkmanName.setText( rewardHistory.getMilkmanName());
            tvRewardId.setText("打赏单号：" +rewardHistory.getMilkmanOrderId());
            tvOrderId.setText("订单号：" +rewardHistory.getOrderId());
            tvDate.setText(rewardHistory.getExceptionalDate());
            // Uses the inherited adapter context, so the image request follows that context's
            // lifecycle. The icon value is first expanded by AppLocalUtils.getFullImgUrl.
            Glide.with(mContext)
                    .load(AppLocalUtils.getFullImgUrl(rewardHistory.getEncourageIcon()))
                    .into(imgRewardGift);

        }
    }


    public class AmountDelegate implements ItemViewDelegate<RewardHistory> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reward_history_amount;
        }

        @Override
        public boolean isForViewType(RewardHistory item, int position) {
            return "vpd".equals(item.getExceptionalType()) ? false : true;
        }

        @Override
        public void convert(ViewHolder holder, RewardHistory rewardHistory, int position) {
            TextView tvRewardId = holder.getView(R.id.tv_reward_id);
            TextView tvDate = holder.getView(R.id.tv_date);
            TextView tvMilkmanName = holder.getView(R.id.tv_milkman_name);
            TextView tvOrderId = holder.getView(R.id.tv_order_id);
            TextView tvAmount = holder.getView(R.id.tv_reward_amount);
            tvMilkmanName.setText( rewardHistory.getMilkmanName());
            tvRewardId.setText("打赏单号：" +rewardHistory.getMilkmanOrderId());
            tvOrderId.setText("订单号：" +rewardHistory.getOrderId());
            tvDate.setText(rewardHistory.getExceptionalDate());
            // Example: a money value of 12.5 gives "¥12.5", and the span below covers only index
            // 0, the ¥ sign.
            SpannableString spanString = new SpannableString("¥" + rewardHistory.getExceptionalMoney());
            RelativeSizeSpan sizeSpan=new RelativeSizeSpan(0.3f);//0.3f表示默认字体大小的0.3倍
            // With INCLUSIVE_EXCLUSIVE, text inserted before the sign would also be shrunk, but
            // text after it would not.
            spanString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Clearing first makes the append replace, rather than extend, any text a recycled row
            // still shows.
            tvAmount.setText("");
            tvAmount.append(spanString);

        }
    }


}
