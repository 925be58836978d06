/*
 * Round-trips a RepeatConfirm through an Intent that is written to a Parcel and read back, as an
 * extra does between activities, and checks that set fields survive and an unset one stays null.
 */
package com.tellazo.personal.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import com.baoyz.pg.PG;
import com.tellazo.personal.model.entity.OrderRepeat.RepeatConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableEntitiesTest {

    /** OrderRepeatActivity hands RepeatConfirm to RepeatConfirmActivity through an Intent extra. */
    @Test
    public void repeatConfirmCrossesAnIntentWhole() {
        RepeatConfirm sent = new RepeatConfirm();
        sent.orderId = "O100";
        sent.cityCode = "310100";
        sent.useSpmPrice = "Y";
        // convertParcelable wraps the plain object so it can be put as a Parcelable extra; the
        // assertions expect a RepeatConfirm back on reading.
        Intent intent = new Intent().putExtra("repeatConfirm", PG.convertParcelable(sent));

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read must start from the beginning of the written data, so the position is rewound
        // first.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // The extras are unmarshalled lazily with this class loader, which must know RepeatConfirm
        // for the nested extra to be rebuilt.
        read.setExtrasClassLoader(RepeatConfirm.class.getClassLoader());
        RepeatConfirm got = read.getParcelableExtra("repeatConfirm");
        parcel.recycle();

        assertEquals("O100", got.orderId);
        assertEquals("310100", got.cityCode);
        assertEquals("Y", got.useSpmPrice);
        assertNull(got.delectContactMechId);
    }
}
