/*
 * Shows phone contacts grouped by letter, each with a checkbox, and keeps the checked contacts in
 * a list the caller can read or replace. Every click updates that list and then notifies the
 * listener.
 */
package com.obreren.admin.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.obreren.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录：勾选要导入的联系人
 */
public class SystemContactAdapter extends StickyRecyclerAdapter<OpenContacts> {

    private List<OpenContacts> mSelectContact = new ArrayList<>();
    private OnSelectDataChangeListener mListener;

    public SystemContactAdapter(@Nullable List<OpenContacts> data) {
        super(R.layout.adapter_system_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenContacts item) {
        super.convert(helper, item);
        helper.setText(R.id.customer_name, item.getCustomerName());
        helper.setText(R.id.phone, item.getPhone());
        AppCompatCheckBox checked = helper.getView(R.id.checked);
        // Checked state is found with contains, so it rests on OpenContacts equality rather than
        // on an id.
        checked.setChecked(mSelectContact.contains(item));
        checked.setOnClickListener(v -> {
            // The box has already toggled when this runs, so isChecked is the new state.
            if (checked.isChecked()) {
                mSelectContact.add(item);
            } else {
                mSelectContact.remove(item);
            }
            if (mListener != null) mListener.onChange();
        });
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mListener = listener;
    }

    public List<OpenContacts> getSelectContact() {
        return mSelectContact;
    }

    /**
     * The list is kept by reference, so later clicks change the caller's list.
     */
    public void setSelectContact(List<OpenContacts> selectContact) {
        mSelectContact = selectContact;
    }
}
