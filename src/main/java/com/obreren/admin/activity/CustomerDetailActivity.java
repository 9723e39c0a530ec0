/*
 * Shows one customer, loaded by the id the caller passes under this class's simple name, and
 * offers edit and delete through a more-options menu. mOpenContacts is null until the first load
 * succeeds, and the menu checks it before acting. Editing opens CustomerAddActivity with the same
 * id. When that returns ReloadCode, this screen reloads and passes ReloadCode on to its own
 * caller. A confirmed delete sends RemoveCustomerReq, then finishes with ReloadCode so the list
 * that opened it can refresh.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

public class CustomerDetailActivity extends BaseActivity {
    private TextView mCustomerName;
    private TextView mInvoice;
    private TextView mCustomerAddress;
    private TextView mRemark;

    private PopMenuHelper mMenu;

    /**
     * The last loaded customer. It stays null while the first request is pending or after it
     * fails, and the menu relies on that.
     */
    private OpenContacts mOpenContacts;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mCustomerName = (TextView) findViewById(R.id.customer_name);
        mInvoice = (TextView) findViewById(R.id.invoice);
        mCustomerAddress = (TextView) findViewById(R.id.customer_address);
        mRemark = (TextView) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        requestData();
    }

    /**
     * Called on start and again after a successful edit; each call shows progress and re-requests
     * the id from the intent.
     */
    private void requestData() {
        GetCustomerFromIdReq req = new GetCustomerFromIdReq();
        req.setId(getIntent().getStringExtra(CustomerDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Cheoa.getSession().getCustomerFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView mTitleRight) {
        ImageView img = new ImageView(this);
        // The icon has 15dp of left padding, 10dp at top and bottom, and none on the right.
        img.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 10f), 0, SizeUtils.dp2px(this, 10f));
        img.setImageResource(R.mipmap.nav_caozuo_more);
        return img;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, v, new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Until the customer has loaded there is no id to act on, so both menu items
                    // are refused with a toast.
                    if (mOpenContacts == null) {
                        ToastUtil.error(CustomerDetailActivity.this, R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // The id is captured when the menu item is clicked, so a confirmed delete
                    // removes the customer that was shown at that moment.
                    final String id = mOpenContacts.getId();
                    switch (menuItem.getItemId()) {
                        case R.id.editor:
                            startActivityForResult(new Intent(CustomerDetailActivity.this, CustomerAddActivity.class)
                                    .putExtra(CustomerAddActivity.class.getSimpleName(), id), 0);
                            break;
                        case R.id.delete:
                            new ConfirmDialog()
                                    .setContent(R.string.text_delete_customer)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RemoveCustomerReq req = new RemoveCustomerReq();
                                            // setIds receives a single id string here.
                                            req.setIds(id);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeCustomer(req, CustomerDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ReloadCode triggers work. Setting it as this screen's result lets the caller
        // refresh even if the user later leaves with back.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // A detail response replaces mOpenContacts and all four text fields; a successful
            // removal closes the screen with ReloadCode.
            if (resp instanceof GetCustomerFromIdResp) {
                mOpenContacts = ((GetCustomerFromIdResp) resp).getData();
                mCustomerName.setText(mOpenContacts.getCustomerName());
                mInvoice.setText(mOpenContacts.getInvoice());
                mCustomerAddress.setText(mOpenContacts.getAddress());
                mRemark.setText(mOpenContacts.getRemark());
            } else if (req instanceof RemoveCustomerReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
