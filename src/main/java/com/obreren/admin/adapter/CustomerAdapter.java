/*
 * Binds contact records into sticky-header rows, after the parent's own convert. What each row
 * shows depends on the tab currently selected in the TabLayout it was given. On the first tab the
 * row shows the contact name and a phone number that dials when tapped, and on other tabs that
 * block is hidden. The customer name is always shown, with grey placeholder text when it is empty.
 */
package com.obreren.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.PhoneUtils;
import com.obreren.admin.R;

import java.util.List;

public class CustomerAdapter extends StickyRecyclerAdapter<OpenContacts> {

    private TabLayout mTabLayout;

    public CustomerAdapter(@Nullable List<OpenContacts> data, TabLayout tabLayout) {
        super(R.layout.adapter_customer, data);
        mTabLayout = tabLayout;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenContacts item) {
        super.convert(helper, item);
        // The tab is read at bind time, so rows already on screen change only when they are bound
        // again.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            helper.getView(R.id.contacts_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.contacts_name, item.getContactsName());
            TextView phone = helper.getView(R.id.phone);
            final String phoneText = item.getPhone();
            phone.setText(phoneText);
            // The old listener is cleared first because row views are recycled. Without this, a
            // row with no phone could still dial a number from an earlier item.
            phone.setOnClickListener(null);
            if (!TextUtils.isEmpty(item.getPhone())) {
                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 执行拨号
                        PhoneUtils.dial(getContext(), phoneText);
                    }
                });
            }
        } else {
            helper.getView(R.id.contacts_layout).setVisibility(View.GONE);
        }

        String customerName = item.getCustomerName();
        // An empty or null customer name shows the default unit text in grey. A real name is shown
        // in 333333.
        if (TextUtils.isEmpty(customerName)) {
            helper.setText(R.id.customer_name, R.string.text_customer_unit_default);
            helper.setTextColor(R.id.customer_name, ContextCompat.getColor(getContext(), R.color.color_999999));
        } else {
            helper.setText(R.id.customer_name, customerName);
            helper.setTextColor(R.id.customer_name, ContextCompat.getColor(getContext(), R.color.color_333333));
        }
    }
}
