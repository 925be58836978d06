/*
 * Drives one bound MilkCardAdapter row under Robolectric. Amounts typed into the row's input and
 * confirmed with the use button either raise a toast or reach the MilkCardAddListener, and the
 * cancel button reports the card's used amount back. The listener writes uses as positive values
 * and cancels as negative ones into one list, so the list's order and signs show what the adapter
 * reported.
 */
package com.tellazo.personal.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.ViewHolder.MilkCardAddedVH;
import com.tellazo.personal.model.entity.MilkCard.UseCardResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The split of a payment over milk cards, as far as a card's row decides it: an amount between
 * 0.01 and the card's balance, to the cent. (The amount due and the ten-card limit are checked by
 * the pay screen.)
 */
@RunWith(RobolectricTestRunner.class)
public class MilkCardAdapterTest {

    @Test
    public void aCardTakesAnAmountFromOneCentUpToItsBalance() {
        UseCardResp card = new UseCardResp();
        card.setCardNo("8814000009");
        card.setBalance("12.50");
        List<UseCardResp> cards = new ArrayList<>();
        cards.add(card);
        MilkCardAdapter adapter = new MilkCardAdapter(cards);
        // Uses are added as given and cancels are negated, so one list keeps both in call order;
        // index 2 is the cancel that follows the two accepted uses.
        final List<Double> used = new ArrayList<>();
        adapter.setMilkCardAddListener(new MilkCardAdapter.MilkCardAddListener() {
            @Override
            public void onCardUse(int position, double usedAmount) {
                used.add(usedAmount);
            }

            @Override
            public void onCardCancel(int position, double cancelAmount) {
                used.add(-cancelAmount);
            }
        });
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        MilkCardAddedVH row = adapter.onCreateViewHolder(parent, 0);
        // Position 0 binds the only card to the row, so the row's buttons act on that card.
        adapter.onBindViewHolder(row, 0);

        use(row, "12.51");
        assertEquals("输入金额需小于可用余额", ShadowToast.getTextOfLatestToast());
        // 0.004 is under a cent and is rejected. The 0.005 below is accepted and reported as 0.01,
        // so the row counts half a cent as a cent.
        use(row, "0.004");
        assertEquals("使用金额不能小于0.01", ShadowToast.getTextOfLatestToast());
        assertTrue(used.isEmpty());
        use(row, "0.005");
        use(row, "12.50");
        assertEquals("[0.01, 12.5]", used.toString());
        // An accepted use leaves the input field empty.
        assertEquals("", row.etAmountInput.getText().toString());

        // Cancel reports the card's stored used amount, so that amount is set first and the row is
        // bound again before the click.
        card.setUsedAmount("12.5");
        adapter.onBindViewHolder(row, 0);
        row.btnCardCancel.performClick();
        assertEquals(-12.5, used.get(2), 0);
    }

    private static void use(MilkCardAddedVH row, String amount) {
        row.etAmountInput.setText(amount);
        row.btnCardUse.performClick();
    }
}
