/*
 * Lists reward records for an order, with a gift-icon row for the "vpd" type and an amount row for
 * every other type. Both rows show the reward id, date and name. The gift row loads its icon
 * through Glide, and the amount row shows the money with a small currency sign. Unlike the history
 * list, neither row shows the order number.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RewardHistory;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class RewardOrderAdapter extends MultiItemTypeAdapter<RewardHistory> {
    public RewardOrderAdapter(Context context, List<RewardHistory> datas) {
        super(context, datas);
        addItemViewDelegate(new FreeDelegate());
        addItemViewDelegate(new AmountDelegate());

    }


    public class FreeDelegate implements ItemViewDelegate<RewardHistory> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reward_order_free;
        }

        @Override
        public boolean isForViewType(RewardHistory item, int position) {
            // Exactly "vpd" picks this layout. AmountDelegate returns the opposite, so every
            // record fits one of the two rows.
            return "vpd".equals(item.getExceptionalType()) ? true : false;
        }

        @Override
        public void convert(ViewHolder holder, RewardHistory rewardHistory, int position) {
            TextView tvRewardId = holder.getView(R.id.tv_reward_id);
            TextView tvRewardDate = holder.getView(R.id.tv_reward_date);
            ImageView imgRewardGift = holder.getView(R.id.img_reward_gift);
            TextView tvMilkmanName = holder.getView(R.id.tv_milkman_name);

            tvRewardId.setText("打赏单号：" + rewardHistory.getMilkmanOrderId());
            tvRewardDate.setText(rewardHistory.getExceptionalDate());
            tvMilkmanName.setText(rewardHistory.getMilkmanName());
            // Binds the image request to the application rather than to a screen, so it is not
            // stopped with the screen's lifecycle.
            Glide.with(MyApplication.app())
                    .load(AppLocalUtils.getFullImgUrl(rewardHistory.getEncourageIcon()))
                    .into(imgRewardGift);

        }
    }


    public class AmountDelegate implements ItemViewDelegate<RewardHistory> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reward_order_amount;
        }

        @Override
        public boolean isForViewType(RewardHistory item, int position) {
            return "vpd".equals(item.getExceptionalType()) ? false : true;
        }

        @Override
        public void convert(ViewHolder holder, RewardHistory rewardHistory, int position) {
            TextView tvRewardId = holder.getView(R.id.tv_reward_id);
            TextView tvRewardDate = holder.getView(R.id.tv_reward_date);
            TextView tvRewardAmount = holder.getView(R.id.tv_reward_amount);
            TextView tvMilkmanName = holder.getView(R.id.tv_milkman_name);

            tvRewardId.setText("打赏单号：" + rewardHistory.getMilkmanOrderId());
            tvRewardDate.setText(rewardHistory.getExceptionalDate());
            tvMilkmanName.setText(rewardHistory.getMilkmanName());
            // Example: money 8 gives "¥8", and only the first character, the ¥ sign, is shrunk by
            // the span.
            SpannableString spanString = new SpannableString("¥" + rewardHistory.getExceptionalMoney());
            RelativeSizeSpan sizeSpan=new RelativeSizeSpan(0.3f);//0.3f表示默认字体大小的0.3倍
            spanString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Emptying the view before appending keeps text from a recycled row from being kept in
            // front of the new amount.
            tvRewardAmount.setText("");
            tvRewardAmount.append(spanString);

        }
    }


}
