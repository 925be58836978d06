/*
 * Checks ProductHelper's default start, default end, shortest end and price-rise results against
 * fixed system parameters. ResGetSystemParam is one shared instance, so the @Before step records
 * every field the tests touch and then sets known values. The @After step writes the recorded
 * values back, so later tests see the parameters as they were. Each test compares date strings,
 * changing one parameter at a time to pick a case.
 */
package com.tellazo.personal.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.entity.product.Product;
import com.brasarel.utils.TimeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules: the old screens' default and allowed delivery dates, from the server's system parameters (today 2026-03-10). */
@RunWith(RobolectricTestRunner.class)
public class ProductHelperTest {
    /**
     * The instance is shared process-wide, so anything set through it outlives the test unless
     * restored.
     */
    private final ResGetSystemParam param = ResGetSystemParam.getInstance();
    private String savedCurrent, savedDecision, savedConfig;
    private int savedMilk, savedYoghourt, savedLife, savedMax, savedMin;

    @Before
    public void serverParameters() {
        savedCurrent = param.getCurrentDate();
        savedDecision = param.getDecisionDate();
        savedConfig = param.getConfigDate();
        savedMilk = param.getMilkTime();
        savedYoghourt = param.getYoghourtTime();
        savedLife = param.getOrderLifeCycle();
        savedMax = param.getMaxOrderDuration();
        savedMin = param.getMinOrderDuration();
        // A fixed current date makes every expected date a fixed offset from it. Decision and
        // config dates are cleared, so no price rise applies until a test sets them.
        param.setCurrentDate("2026-03-10");
        param.setMilkTime(3);
        param.setYoghourtTime(4);
        param.setOrderLifeCycle(180);
        param.setMaxOrderDuration(150);
        param.setMinOrderDuration(7);
        param.setDecisionDate(null);
        param.setConfigDate(null);
    }

    @After
    public void restore() {
        param.setCurrentDate(savedCurrent);
        param.setDecisionDate(savedDecision);
        param.setConfigDate(savedConfig);
        param.setMilkTime(savedMilk);
        param.setYoghourtTime(savedYoghourt);
        param.setOrderLifeCycle(savedLife);
        param.setMaxOrderDuration(savedMax);
        param.setMinOrderDuration(savedMin);
    }

    private static OrderProductItem product(String type) {
        OrderProductItem p = new OrderProductItem();
        p.setProductType(type);
        return p;
    }

    @Test
    public void startTakesTheLeadTimeOfMilkOrYoghourt() {
        // With a milk lead time of 3, the expected start is the current date plus 3 days;
        // yoghourt's lead time of 4 gives one day later.
        assertEquals("2026-03-13", ProductHelper.getDefaultStartDateString(product(Product.PRODUCT_TYPE_MILK)));
        assertEquals("2026-03-14", ProductHelper.getDefaultStartDateString(product(Product.PRODUCT_TYPE_YOGHOURT)));
    }

    @Test
    public void endDefaultsToTheEndOfNextMonthWithinTheLongestOrder() {
        assertEquals("2026-04-30", ProductHelper.getDefaultEndDate("2026-03-13"));
        // 150 days from today (the order life cycle, 180, is longer)
        assertEquals("2026-08-07", ProductHelper.getDefaultEndDate("2026-07-20"));
        // With the life cycle lowered below the 150-day maximum, the expected end becomes the
        // current date plus 120 days. So the smaller of the two bounds the end date.
        param.setOrderLifeCycle(120);
        assertEquals("2026-07-08", ProductHelper.getDefaultEndDate("2026-07-20"));
        // the shortest order: a week
        assertEquals("2026-03-19", ProductHelper.getAvailableEndDate("2026-03-13"));
    }

    @Test
    public void aPriceRiseBoundsTheDates() {
        // A decision day ten days after the current date and a config day three weeks on set up a
        // rise that is decided but not yet in force.
        param.setDecisionDate("2026-03-20");
        param.setConfigDate("2026-04-01");
        // A 30-day lead time would put the start at the current date plus 30, past the config day,
        // so the expected start is the config day itself.
        param.setMilkTime(30);
        // before the decision day, no start after the rise
        assertEquals("2026-04-01", ProductHelper.getDefaultStartDateString(product(Product.PRODUCT_TYPE_MILK)));
        // a start before the rise ends at it
        assertEquals("2026-04-01", ProductHelper.getDefaultEndDate("2026-03-13"));
        // While the current date is still before the decision day, a day after the config day is
        // not treated as risen.
        assertFalse(ProductHelper.risePrice(TimeHelper.stringToDate("2026-04-02")));

        // With the decision day moved before the current date, the day after the config day counts
        // as risen and the config day itself does not, so the rise starts strictly after it.
        param.setDecisionDate("2026-03-01");
        assertTrue(ProductHelper.risePrice(TimeHelper.stringToDate("2026-04-02")));
        assertFalse(ProductHelper.risePrice(TimeHelper.stringToDate("2026-04-01")));
    }
}
