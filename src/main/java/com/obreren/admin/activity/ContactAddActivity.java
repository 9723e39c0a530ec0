/*
 * Form screen that creates a contact, or edits one when started with an id extra keyed by its own
 * simple class name. In edit mode it first loads the contact and prefills the fields. The customer
 * is chosen on another screen, and its id is kept as the field's view tag. Submit validates name
 * and phone, sends an add or update request and, on success, returns Constants.ReloadCode to the
 * caller.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddContactsReq;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.utils.Constants;

/**
 * 添加、编辑联系人：姓名、电话、所属客户单位、备注
 */
public class ContactAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContactsName;
    private EditText mPhone;
    /**
     * Not typed into: a click opens the customer picker, and the view tag carries the chosen
     * customer id sent on submit.
     */
    private EditText mCustomerName;
    private EditText mRemark;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContactsName = (EditText) findViewById(R.id.contacts_name);
        mPhone = (EditText) findViewById(R.id.phone);
        mCustomerName = (EditText) findViewById(R.id.customer_name);
        mRemark = (EditText) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mCustomerName.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // An id switches to edit mode; onClick repeats the same lookup to choose between update
        // and add.
        String id = getIntent().getStringExtra(ContactAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.activity_contact_editor);
            GetContactsFromIdReq req = new GetContactsFromIdReq();
            req.setId(id);
            showProgressLoading();
            Cheoa.getSession().getContactsFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        // The customer field shares this listener with submit, so it is handled first and returns
        // before any validation.
        if (v.getId() == R.id.customer_name) {
            CustomerActivity.launcherCustomerActivity(this);
            return;
        }
        String contactsName = mContactsName.getText().toString().trim();
        if (TextUtils.isEmpty(contactsName)) {
            // The field hint doubles as the error message, e.g. an empty name shows the name hint.
            ToastUtil.error(this, mContactsName.getHint().toString());
            return;
        }
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.error(this, mPhone.getHint().toString());
            return;
        }
        AddContactsReq req = new AddContactsReq();
        req.setContactsName(contactsName);
        req.setPhone(phone);
        // The tag stays unset (null) until a customer is picked or loaded.
        req.setCustomerId((String) mCustomerName.getTag());
        req.setRemark(mRemark.getText().toString().trim());
        showProgressLoading(false, false);
        String id = getIntent().getStringExtra(ContactAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id)) {
            Cheoa.getSession().addContacts(req, this);
        } else {
            // Update reuses the add request with the id filled in.
            req.setId(id);
            Cheoa.getSession().updateContacts(req, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for Constants.GetCode that carry data count; a result without data leaves
        // the customer field unchanged.
        if (requestCode == Constants.GetCode && data != null) {
            OpenContacts customer = (OpenContacts) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (customer != null) {
                mCustomerName.setText(customer.getCustomerName());
                mCustomerName.setTag(customer.getId());
            }
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // Add and update both send AddContactsReq, so either success returns ReloadCode and
            // closes. A loaded contact instead fills the form.
            if (req instanceof AddContactsReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (resp instanceof GetContactsFromIdResp) {
                OpenContacts data = ((GetContactsFromIdResp) resp).getData();
                mContactsName.setText(data.getContactsName());
                mPhone.setText(data.getPhone());
                mCustomerName.setText(data.getCustomerName());
                // Keeps the customer id, so an unchanged customer is sent again on update.
                mCustomerName.setTag(data.getCustomerId());
                mRemark.setText(data.getRemark());
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
