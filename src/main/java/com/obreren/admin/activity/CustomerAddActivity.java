/*
 * Creates a new customer, or edits an existing one when the intent carries a customer id under
 * this class's simple name. In edit mode, onInitValue fetches the customer so the form can be
 * filled in, and submitting sends updateCustomer instead of addCustomer with the same request
 * object. A successful save returns ReloadCode to the caller and closes the screen.
 */
package com.obreren.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddCustomerReq;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.utils.Constants;

public class CustomerAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText mCustomerName;
    private EditText mInvoice;
    private EditText mCustomerAddress;
    private EditText mRemark;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mCustomerName = (EditText) findViewById(R.id.customer_name);
        mInvoice = (EditText) findViewById(R.id.invoice);
        mCustomerAddress = (EditText) findViewById(R.id.customer_address);
        mRemark = (EditText) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
        onEditor();
    }

    /**
     * With a non-empty id, the current values are fetched and shown behind a progress indicator;
     * onResult fills the four fields when GetCustomerFromIdResp arrives.
     */
    private void onEditor() {
        String id = getIntent().getStringExtra(CustomerAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            GetCustomerFromIdReq req = new GetCustomerFromIdReq();
            req.setId(id);
            showProgressLoading();
            Cheoa.getSession().getCustomerFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        String customerName = mCustomerName.getText().toString().trim();
        // Only the name is required, and the field's hint text is reused as the error message. The
        // invoice, address and remark may be empty and are still sent, after trimming.
        if (TextUtils.isEmpty(customerName)) {
            ToastUtil.error(this, mCustomerName.getHint().toString());
            return;
        }
        String invoice = mInvoice.getText().toString().trim();
        String address = mCustomerAddress.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();
        AddCustomerReq req = new AddCustomerReq();
        req.setCustomerName(customerName);
        req.setInvoice(invoice);
        req.setAddress(address);
        req.setRemark(remark);
        showProgressLoading(false, false);
        // The id extra is read again at submit time: empty means a new customer, and non-empty
        // means the id is added to the request for an update.
        String id = getIntent().getStringExtra(CustomerAddActivity.class.getSimpleName());
        if (TextUtils.isEmpty(id))
            Cheoa.getSession().addCustomer(req, this);
        else {
            req.setId(id);
            Cheoa.getSession().updateCustomer(req, this);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // The check is on the request type, not the response type, so it matches both add and
            // update, because both send AddCustomerReq.
            if (req instanceof AddCustomerReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (resp instanceof GetCustomerFromIdResp) {
                OpenContacts data = ((GetCustomerFromIdResp) resp).getData();
                mCustomerName.setText(data.getCustomerName());
                mInvoice.setText(data.getInvoice());
                mCustomerAddress.setText(data.getAddress());
                mRemark.setText(data.getRemark());
            }
        } else {
            // On failure the form stays open with its input, and only the server message is shown.
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
