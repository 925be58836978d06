/*
 * Shows one recipient's name, address and phone, with an optional check icon and an optional
 * change-address button. Initial texts and the checkable and checked flags come from XML
 * attributes, which are read before the layout is inflated; the four-string constructor instead
 * writes the texts after inflation. When the view is checkable, onClick flips the checked state
 * and the icon with it. The customer login id is stored but never shown.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

public class RecipientAddressView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = RecipientAddressView.class.getSimpleName();
    private TextView nameView;
    private TextView addressView;
    private TextView phoneView;
    private ImageView checkIcon;
    private Button changeButton;

    private boolean checkable = false;
    private boolean checked = false;
    private String name;
    private String address;
    private String phone;
    private String custLoginId;

    public RecipientAddressView(Context context) {
        // Passes empty strings, so all three texts start blank.
        this(context, "", "", "");
    }

    public RecipientAddressView(Context context, String name, String address, String phone) {
        this(context, null);

        // A null argument leaves that text as the layout had it after inflation.
        if (name != null) {
            this.setName(name);
        }
        if (address != null) {
            this.setAddress(address);
        }
        if (phone != null) {
            this.setPhone(phone);
        }
    }

    public RecipientAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecipientAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Must run before the view setup below, which reads the fields this call fills.
        readStyleAttributes(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.recipient_address_item, this);

        nameView = (TextView)view.findViewById(R.id.name);
        addressView = (TextView)view.findViewById(R.id.address);
        phoneView = (TextView)view.findViewById(R.id.phone);
        checkIcon = (ImageView)view.findViewById(R.id.address_check_icon);
        changeButton = (Button)view.findViewById(R.id.address_change_btn);

        if (this.name != null) {
            nameView.setText(name);
        }

        // A view that is not checkable removes the icon from the layout. A checkable but unchecked
        // view uses INVISIBLE instead, so the row does not shift when the icon is toggled.
        if (checkable) {
            checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        if (address != null) {
            addressView.setText(address);
        }
        if (phone != null) {
            phoneView.setText(phone);
        }
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RecipientAddressView, 0, 0);

        // getIndexCount covers only attributes that actually have values, so any attribute left
        // unset keeps its field's initial value.
        int cnt = array.getIndexCount();
        for (int i = 0; i < cnt; ++i) {
            int attr = array.getIndex(i);
            // attribute indices within R.styleable.RecipientAddressView
            switch(attr) {
                case 0:
                    checkable = array.getBoolean(attr, false);
                    break;

                case 1:
                    checked = array.getBoolean(attr, false);
                    break;

                case 2:
                    name = array.getString(attr);
                    break;

                case 3:
                    address = array.getString(attr);
                    break;

                case 4:
                    phone = array.getString(attr);
                    break;

                default:
                    break;
            }
        }
        // Returns the TypedArray to the system for reuse, so it must not be read after this call.
        array.recycle();
    }

    public CharSequence getName() {
        return nameView.getText();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public CharSequence getAddress() {
        return addressView.getText();
    }

    public void setAddress(String address) {
        addressView.setText(address);
    }

    public CharSequence getPhone() {
        return phoneView.getText();
    }

    public void setPhone(String phone) {
        phoneView.setText(phone);
    }

    public void enableChangeAddressButton(boolean enable) {
        changeButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-null listener also shows the button; null clears the listener but leaves the button's
     * visibility as it was.
     */
    public void setChangeAddressListener(View.OnClickListener listener) {
        if (listener != null) {
            enableChangeAddressButton(true);
        }
        changeButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing unless the view is checkable; each tap flips checked and shows or hides
        // the icon to match.
        if (checkable) {
            boolean cur = checked;
            checked = !cur;
            checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }

	public String getCustLoginId() {
		return custLoginId;
	}

	public void setCustLoginId(String custLoginId) {
		this.custLoginId = custLoginId;
	}
}
