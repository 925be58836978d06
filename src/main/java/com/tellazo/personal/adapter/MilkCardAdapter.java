/*
 * Lists milk cards that can be applied to a payment, where the user either enters an amount to use
 * from a card or cancels an amount already applied. Each row shows only one of two panels, chosen
 * by whether the card's usedAmount is empty. Button taps are checked here and then passed, as the
 * row position and an amount rounded to two decimals, to the MilkCardAddListener set through
 * setMilkCardAddListener. New card data comes back through setAll, which rebinds either every row
 * or a single position.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.MilkCardAddedVH;
import com.tellazo.personal.model.entity.MilkCard.UseCardResp;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;

import java.math.BigDecimal;
import java.util.List;

public class MilkCardAdapter extends RecyclerView.Adapter<MilkCardAddedVH> {
    private List<UseCardResp> cards;

    private MilkCardAddListener mListener;
    private LayoutInflater mLayoutInflater;


    public MilkCardAdapter(List<UseCardResp> cards) {
        this.cards = cards;
        mLayoutInflater = LayoutInflater.from(MyApplication.app());
    }

    @Override
    public MilkCardAddedVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MilkCardAddedVH(mLayoutInflater.inflate(R.layout.item_milk_card_added, parent, false));
    }

    @Override
    public void onBindViewHolder(final MilkCardAddedVH holder, final int position) {
        final UseCardResp item = cards.get(position);
        holder.tvBalance.setText(item.getBalance());        holder.tvCardNo.setText(item.getCardNo());

        // An empty usedAmount shows the input panel and hides the cancel panel. A non-empty one
        // does the reverse and also shows the applied amount.
        if(TextUtils.isEmpty(item.getUsedAmount())) {
            holder.rllUse.setVisibility(View.VISIBLE);
            holder.rllCancel.setVisibility(View.GONE);
        } else {
            holder.rllUse.setVisibility(View.GONE);
            holder.rllCancel.setVisibility(View.VISIBLE);
            holder.tvUseAmount.setText(item.getUsedAmount());
        }

        holder.btnCardUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and the typed amount stays in the field.
                if (mListener == null) return;

                String input = holder.etAmountInput.getText().toString();
                if (TextUtils.isEmpty(input)) return;

                // Input that is not a decimal number, such as ".", is ignored.
                BigDecimal bigDecimal;
                try {
                    bigDecimal = new BigDecimal(input);
                } catch (NumberFormatException e) {
                    return;
                }
                // The parsed input goes through DecimalCalculate.round with scale 2. That result
                // is both what gets checked and what the listener receives.
                double amount = DecimalCalculate.round(bigDecimal.doubleValue(), 2);

                // The rounded double goes back to a BigDecimal through its String form, so it is
                // compared with the balance string as an exact decimal. For example, 5.0 against a
                // balance of 4.99 is greater and triggers the toast, while an amount equal to the
                // balance passes.
                BigDecimal userAmountBigDecimal = new BigDecimal(String.valueOf(amount));
                if (userAmountBigDecimal.compareTo(new BigDecimal(cards.get(position).getBalance())) > 0) {
                    GeneralUtils.showToast("输入金额需小于可用余额");
                } else if (userAmountBigDecimal.compareTo(new BigDecimal("0.01")) < 0) {
                    GeneralUtils.showToast("使用金额不能小于0.01");
                } else {
                    mListener.onCardUse(position, amount);
                }
                // The field is cleared after every tap that reaches the checks, whether the amount
                // was rejected or sent to the listener.
                holder.etAmountInput.setText("");
            }
        });

        holder.btnCardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) return;
                // Cancelling sends the card's current usedAmount, parsed and rounded the same way.
                // The cancel button sits in the panel that is visible only when usedAmount was
                // non-empty at bind time.
                double amount = DecimalCalculate.round(Double.parseDouble(cards.get(position).getUsedAmount()), 2);
                mListener.onCardCancel(position, amount);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until a list is set.
        return cards == null ? 0 : cards.size();
    }

    public void setAll(List<UseCardResp> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * This replaces the whole list but refreshes only the row at position, so the new list must
     * match the old one at every other position.
     */
    public void setAll(List<UseCardResp> cards, int position) {
        this.cards = cards;
        notifyItemChanged(position);
    }



    public void setMilkCardAddListener(MilkCardAddListener milkCardAddListener) {
        mListener = milkCardAddListener;
    }
    /**
     * Both callbacks receive the adapter position captured at bind time and the amount after
     * DecimalCalculate.round with scale 2.
     */
    public interface MilkCardAddListener {
        public void onCardUse(int position, double usedAmount);
        public void onCardCancel(int position, double cancelAmount);
    }
}
