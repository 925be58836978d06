/*
 * Shows a bottom sheet listing suppliers and reports the one the user taps. The caller supplies
 * the list as a parcelable ArrayList under the "supplierList" argument key and registers a
 * SupplierSelectListener. initView sets up the RecyclerView with a LinearLayoutManager, initData
 * binds the list through the inner SupplierAdapter, and a tap on a row closes the popup and then
 * hands the chosen Supplier to the listener. The close button only dismisses.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.Supplier;

import java.util.ArrayList;

public class SupplierSelectPopup extends BasePopup {


    private SupplierSelectListener supplierSelectListener;

    private RecyclerView rclView;

    private ImageButton imgBtnClose;

    private ArrayList<Supplier> suppliers;

    /**
     * A non-static inner class, so rows can reach the popup's listener and dismiss; it keeps its
     * own reference to the list passed in.
     */
    private class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.SupplierVH> {
        ArrayList<Supplier> suppliers;

        public SupplierAdapter(ArrayList<Supplier> suppliers) {
            this.suppliers = suppliers;
            // The inflater comes from the popup's context at construction, so the adapter has to
            // be built while the popup is attached, as it is in initData.
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        private LayoutInflater mLayoutInflater;

        @Override
        public SupplierVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_supplier, parent, false);
            return new SupplierVH(view);
        }

        @Override
        public void onBindViewHolder(SupplierVH holder, int position) {
            holder.textView.setText(suppliers.get(position).getSupplierName());
            // Every bind sets a fresh listener, replacing the one left from the row's previous
            // position.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing, not even dismiss.
                    if (supplierSelectListener != null) {
                        dismiss();

                        // The chosen Supplier is read from the adapter's list at the position this
                        // row was bound to.
                        supplierSelectListener.onSupplierSelected(suppliers.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, for example when the argument key is missing, gives an empty list
            // instead of failing.
            return suppliers == null ? 0 : suppliers.size();
        }

        public class SupplierVH extends RecyclerView.ViewHolder {
            public TextView textView;

            public SupplierVH(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.tv_supplier_name);
            }
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.popup_select_supplier, container);

        if (getDialog() != null) {
            // The dialogAnim window animation is applied only if the dialog already exists when
            // the view is inflated.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        rclView = (RecyclerView) view.findViewById(R.id.rcl_select_supplier);
        imgBtnClose = (ImageButton) view.findViewById(R.id.imgbtn_supplier_selector_popup_close);
        rclView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    protected void initListener() {
        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle b = getArguments();
        // Without arguments no adapter is set, and the list stays empty.
        if (b != null) {
            suppliers = b.getParcelableArrayList("supplierList");
            rclView.setAdapter(new SupplierAdapter(suppliers));
        }
    }

    public void setSupplierSelectListener(SupplierSelectListener supplierSelectListener) {
        this.supplierSelectListener = supplierSelectListener;
    }


    public interface SupplierSelectListener {
        public void onSupplierSelected(Supplier supplier);
    }


    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full screen width and half the screen height (a 1920 px tall screen gives 960), anchored
        // to the bottom edge.
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels * 0.5));
        thisWindow.setGravity(Gravity.BOTTOM);
    }
}
