/*
 * Binds a list of retail addresses into two row kinds. Entries with a contact-mech ID become
 * selectable address rows, and entries without one become header rows that bind nothing. The
 * caller supplies the chosen ID through setConMethodId and a click listener through
 * setChildClickListener. Each address row checks its box when its ID equals the chosen one, and
 * forwards edit-icon taps and in-range row taps to that listener. The range flag decides whether
 * the checkbox shows and which colour surrounds the address-type label.
 */
package com.tellazo.personal.retail.recycleViewUtils.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.utils.TextViewUtils;

import java.util.List;

public class MyAddressAdapter extends MultiItemTypeAdapter<RetailAddrInfo> {

    /**
     * ID of the chosen address, compared with each row's contact-mech ID at bind time. While it is
     * null, no box is checked, because equals with a null argument returns false. A change only
     * reaches rows when they are next bound.
     */
    private String selectConMethodId;
    public void setConMethodId(String conMethodId) {
        selectConMethodId = conMethodId;
    }

    /**
     * Registers two delegates whose tests on a null contact-mech ID are exact opposites, so every
     * item matches exactly one of them.
     */
    public MyAddressAdapter(Context context, List<RetailAddrInfo> datas) {
        super(context, datas);
        addItemViewDelegate(new AddressDelegate());
        addItemViewDelegate(new AddressTitleDelegate());
    }

    public void setChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives edit and choose events from address rows. It must be set before any address row is
     * tapped, because the row handlers call it directly.
     */
    private OnChildClickListener listener;

    public interface OnChildClickListener{
        void onChooseAddress(RetailAddrInfo addressFront,int position);
        void onUpdateAddress(RetailAddrInfo addressFront,int position);
    }


    public class AddressDelegate implements ItemViewDelegate<RetailAddrInfo> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_address_choose;
        }

        @Override
        public boolean isForViewType(RetailAddrInfo addressFront, int position) {
            // Only items that carry a contact-mech ID become address rows, which also guarantees
            // the non-null ID that convert calls equals on.
            return addressFront.getContactMechId() != null;
        }

        @Override
        public void convert(ViewHolder holder, final RetailAddrInfo item, final int position) {
            TextView tvName = holder.getView(R.id.tv_address_name);
            CheckBox checkBox = holder.getView(R.id.retail_item_address_choose_check);

            // Plain address text is set first, so a null address type, or one other than Home,
            // Company or School, still shows the bare address.
            tvName.setText(item.getAddress());
            // Both outcomes set the box explicitly, because the row view may have been bound to
            // another item before and would otherwise keep that item's check state.
            if (item.getContactMechId().equals(selectConMethodId)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The edit icon reports an update for every address, whatever its range flag.
            holder.setOnClickListener(R.id.retail_item_address_choose_img_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUpdateAddress(item, position);
                }
            });
            // A tap on the whole row reports a choice only for in-range addresses. A null or any
            // non-"Y" range flag makes the tap do nothing.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("Y".equals(item.getInRange())) {
                        listener.onChooseAddress(item, position);
                    }
                }
            });
            // In-range rows show the checkbox and give each address type its own tag colour.
            if ("Y".equals(item.getInRange())) {
                checkBox.setVisibility(View.VISIBLE);
                if (item.getAddrType() == null) {
                    tvName.setText(item.getAddress());
                } else {
                    String addrType = item.getAddrType();
                    switch (addrType) {
                        case "Home":
                            // The shared helper receives the tag label, the address, fixed numeric
                            // styling values, a tag colour and a text colour, and applies them to
                            // tvName in place of the plain text set earlier.
                            TextViewUtils.titleTipUtils(mContext, tvName,
                                    "   家   ", item.getAddress(), 10,
                                    17, 4,
                                    mContext.getResources().getColor(R.color.home),
                                    mContext.getResources().getColor(R.color.colorWhiterPure));
                            break;
                        case "Company":
                            TextViewUtils.titleTipUtils(mContext, tvName,
                                    " 公司 ", item.getAddress(), 10,
                                    17, 4,
                                    mContext.getResources().getColor(R.color.school),
                                    mContext.getResources().getColor(R.color.colorWhiterPure));
                            break;
                        case "School":
                            TextViewUtils.titleTipUtils(mContext, tvName,
                                    " 学校 ", item.getAddress(), 10,
                                    17, 4,
                                    mContext.getResources().getColor(R.color.company),
                                    mContext.getResources().getColor(R.color.colorWhiterPure));
                            break;
                    }
                }
            } else {
                // Out-of-range rows hide the checkbox and use the same can't-ship colour for every
                // type tag, so only the label text tells the types apart.
                checkBox.setVisibility(View.GONE);
                if (item.getAddrType() == null) {
                    tvName.setText(item.getAddress());
                } else {
                    String addrType = item.getAddrType();
                    switch (addrType) {
                        case "Home":
                            TextViewUtils.titleTipUtils(mContext, tvName,
                                    "   家   ", item.getAddress(), 10,
                                    17, 4,
                                    mContext.getResources().getColor(R.color.address_cant_ship),
                                    mContext.getResources().getColor(R.color.colorWhiterPure));
                            break;
                        case "Company":
                            TextViewUtils.titleTipUtils(mContext, tvName,
                                    " 公司 ", item.getAddress(), 10,
                                    17, 4,
                                    mContext.getResources().getColor(R.color.address_cant_ship),
                                    mContext.getResources().getColor(R.color.colorWhiterPure));
                            break;
                        case "School":
                            TextViewUtils.titleTipUtils(mContext, tvName,
                                    " 学校 ", item.getAddress(), 10,
                                    17, 4,
                                    mContext.getResources().getColor(R.color.address_cant_ship),
                                    mContext.getResources().getColor(R.color.colorWhiterPure));
                            break;
                    }
                }
            }

            // Recipient, mobile and house number are bound last and do not depend on range or
            // type.
            holder.setText(R.id.retail_item_address_choose_tv_name, item.getToName());
            holder.setText(R.id.phone_num, item.getMobile());
            holder.setText(R.id.retail_item_address_choose_tv_door, item.getHouseNumber());

        }
    }

    /**
     * Header row for items without a contact-mech ID.
     */
    public class AddressTitleDelegate implements ItemViewDelegate<RetailAddrInfo> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_address_head;
        }

        @Override
        public boolean isForViewType(RetailAddrInfo item, int position) {
            return item.getContactMechId() == null;
        }

        /**
         * Header rows take nothing from the item, so what they show comes entirely from the header
         * layout.
         */
        @Override
        public void convert(ViewHolder holder, RetailAddrInfo orderListItem, int position) {

        }
    }
}
