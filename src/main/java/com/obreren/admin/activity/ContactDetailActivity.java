/*
 * Read-only view of one contact, identified by an id extra keyed by its own simple class name. It
 * loads the contact on start and again after a successful edit, and keeps the loaded record for
 * the title-bar menu. After an edit or delete succeeds it reports Constants.ReloadCode, so
 * whatever opened it can refresh. Tapping the phone number dials it through PhoneUtils.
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
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.PhoneUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

/**
 * 联系人详情：编辑、删除，点击电话拨号
 */
public class ContactDetailActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    private TextView mContactsName;
    private TextView mPhone;
    private TextView mCustomerName;
    private TextView mRemark;

    private PopMenuHelper mMenu;

    /**
     * Null until the first load succeeds; the menu refuses to act without it.
     */
    private OpenContacts mOpenContacts;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContactsName = (TextView) findViewById(R.id.contacts_name);
        mPhone = (TextView) findViewById(R.id.phone);
        mCustomerName = (TextView) findViewById(R.id.customer_name);
        mRemark = (TextView) findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Dials whatever text is shown, so before data loads the text is empty.
        mPhone.setOnClickListener(v -> PhoneUtils.dial(this, mPhone.getText().toString()));
        requestData();
    }

    private void requestData() {
        GetContactsFromIdReq req = new GetContactsFromIdReq();
        req.setId(getIntent().getStringExtra(ContactDetailActivity.class.getSimpleName()));
        showProgressLoading();
        Cheoa.getSession().getContactsFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView mTitleRight) {
        ImageView img = new ImageView(this);
        // Left, top and bottom padding is converted from dp to px; there is no right padding.
        img.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 10f), 0, SizeUtils.dp2px(this, 10f));
        img.setImageResource(R.mipmap.nav_caozuo_more);
        return img;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // Created on the first tap and reused after that, anchored to the view from that first
        // click.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, v, this);
        }
        mMenu.showMenu(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Edit and delete both need the id from the loaded record, so nothing runs before a load
        // succeeds.
        if (mOpenContacts == null) {
            ToastUtil.error(this, R.string.toast_menu_editor_fail);
            return false;
        }
        final String id = mOpenContacts.getId();
        if (menuItem.getItemId() == R.id.editor) {
            // Request code 0 is not checked on return; onActivityResult looks only at the result
            // code.
            startActivityForResult(new Intent(this, ContactAddActivity.class)
                    .putExtra(ContactAddActivity.class.getSimpleName(), id), 0);
        } else if (menuItem.getItemId() == R.id.delete) {
            new ConfirmDialog()
                    .setContent(R.string.text_delete_contact)
                    .setOnConfirmListener(view -> {
                        RemoveContactReq req = new RemoveContactReq();
                        req.setIds(id);
                        showProgressLoading(false, false);
                        Cheoa.getSession().removeContacts(req, this);
                    }).show(getSupportFragmentManager(), "delete");
        }
        // Returns false for handled and unknown items alike.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ContactAddActivity returns ReloadCode after saving. Passing it on lets this screen's
        // caller refresh too, and reloading shows the edited values here.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // A load is recognised by its response type and a delete by its request type.
            if (resp instanceof GetContactsFromIdResp) {
                mOpenContacts = ((GetContactsFromIdResp) resp).getData();
                mContactsName.setText(mOpenContacts.getContactsName());
                mPhone.setText(mOpenContacts.getPhone());
                mCustomerName.setText(mOpenContacts.getCustomerName());
                mRemark.setText(mOpenContacts.getRemark());
            } else if (req instanceof RemoveContactReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
