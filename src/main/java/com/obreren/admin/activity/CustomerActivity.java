/*
 * Lists either contacts (tab 0) or customer units (tab 1) in a sticky, searchable list, using a
 * TabLayout that onInitView inserts into the search layout. The selected tab position is the
 * shared state. It decides which list request requestListData sends, which header icon and count
 * text are shown, how items are sorted for grouping, and which detail screen an item click opens.
 * When the activity is started through one of its static launchers, the tab bar is hidden and the
 * list stays on the tab passed in the intent. Otherwise, switching tabs clears the list and
 * refreshes it.
 */
package com.obreren.admin.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCustomerReq;
import com.work.api.open.model.ListCustomerResp;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.ToastUtil;
import com.pelrono.permission.PermissionsResultAction;
import com.obreren.admin.R;
import com.obreren.admin.adapter.CustomerAdapter;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

public class CustomerActivity extends StickyRecyclerActivity<OpenContacts, CustomerAdapter> implements TabLayout.OnTabSelectedListener {
    /**
     * Intent extra key for a customer name; launcherContactActivity sets it, and requestListData
     * uses it to limit the contacts list to that customer.
     */
    private static final String CUSTOMER_NAME = "customerName";

    /**
     * Tab 0 is contacts and tab 1 is units; the selected position is read on every request, header
     * update, sort and item click.
     */
    private TabLayout mTabLayout;

    /**
     * Created on the first right-title click and reused after that.
     */
    private PopMenuHelper mMenu;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        LinearLayout mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // The tab bar is inflated without being attached, then added at index 1 with match-parent
        // width, so it becomes the second child of the search layout.
        mTabLayout = (TabLayout) LayoutInflater.from(this).inflate(R.layout.header_customer_tab, mSearchLayout, false);
        TabLayout.Tab mTabPeople = mTabLayout.newTab();
        mTabPeople.setText(R.string.label_customer_people);
        mTabLayout.addTab(mTabPeople);
        TabLayout.Tab mTabUnit = mTabLayout.newTab();
        mTabUnit.setText(R.string.label_customer_unit);
        mTabLayout.addTab(mTabUnit);
        mSearchLayout.addView(mTabLayout, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // This extra marks fixed mode and carries the tab index. The tab listener is never
        // registered here, so selectTab only fixes the position that later reads use; it does not
        // start the clear-and-refresh in onTabSelected.
        if (getIntent().hasExtra(CustomerActivity.class.getSimpleName())) {
            int type = getIntent().getIntExtra(CustomerActivity.class.getSimpleName(), 0);
            mTabLayout.setVisibility(View.GONE);
            selectTab(type);
        } else {
            mTabLayout.addOnTabSelectedListener(this);
        }
    }

    @Override
    public View onCustomTitleRight(TextView mTitleRight) {
        // In fixed mode this returns null rather than the base class's view.
        if (getIntent().hasExtra(CustomerActivity.class.getSimpleName()))
            return null;
        return super.onCustomTitleRight(mTitleRight);
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.customer, v, new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.new_contact:
                            startActivityForResult(new Intent(CustomerActivity.this, ContactAddActivity.class), 0);
                            // This moves the list to the tab matching what is being added.
                            // TabLayout calls onTabSelected only when the selection actually
                            // changes, so the list reloads only if another tab was showing.
                            selectTab(0);
                            break;
                        case R.id.new_customer:
                            startActivityForResult(new Intent(CustomerActivity.this, CustomerAddActivity.class), 0);
                            selectTab(1);
                            break;
                        case R.id.address_book:
                            intentAddressBook();
                            break;
                    }
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    private void selectTab(int position) {
        // getTabAt returns null for an out-of-range index, so an unexpected type extra such as 5
        // leaves the selection unchanged.
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (null != tab)
            tab.select();
    }

    private void intentAddressBook() {
        final String[] permission = {Manifest.permission.READ_CONTACTS};
        final Intent intent = new Intent(this, SystemContactActivity.class);
        // With READ_CONTACTS already granted, the system contact screen opens at once. Otherwise
        // the same start-and-select runs only after the permission is granted, and a denial shows
        // the missing-permission dialog.
        if (hasPermission(permission)) {
            startActivityForResult(intent, 0);
            selectTab(0);
        } else {
            onPermissionChecker(permission, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    startActivityForResult(intent, 0);
                    selectTab(0);
                }

                @Override
                public void onDenied(String permission) {
                    showMissingPermissionDialog();
                }
            });
        }
    }

    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        // The request type follows the tab: position 0 sends ListContactsReq, and any other
        // position sends ListCustomerReq. An empty keyword is not set, so the full list is
        // requested.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            ListContactsReq req = new ListContactsReq();
            if (!TextUtils.isEmpty(keyword))
                req.setKeyword(keyword);
            // The customer-name filter applies only to the contacts tab; it is ignored on the
            // units tab.
            String customerName = getIntent().getStringExtra(CUSTOMER_NAME);
            if (!TextUtils.isEmpty(customerName))
                req.setCustomerName(customerName);
            Cheoa.getSession().listContacts(req, this);
        } else {
            ListCustomerReq req = new ListCustomerReq();
            if (!TextUtils.isEmpty(keyword))
                req.setKeyword(keyword);
            Cheoa.getSession().listCustomer(req, this);
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        return mTabLayout.getSelectedTabPosition() == 0 ? R.mipmap.icon_cheguan : R.mipmap.tongji_danwei;
    }

    @Override
    protected int getResCount() {
        return mTabLayout.getSelectedTabPosition() == 0 ? R.string.text_customer_people_count : R.string.text_customer_unit_count;
    }

    @Override
    protected CustomerAdapter getAdapter() {
        // The adapter starts with no data and is given the tab layout, which it can read when
        // binding items.
        return new CustomerAdapter(null, mTabLayout);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // Both response types carry OpenContacts items and go through setNewData. A failed
        // response only shows its message and leaves the current list as it is.
        if (resp.isSuccess()) {
            if (resp instanceof ListContactsResp) {
                setNewData(((ListContactsResp) resp).getData());
            } else if (resp instanceof ListCustomerResp) {
                setNewData(((ListCustomerResp) resp).getData());
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    protected void chineseToPy(OpenContacts data) {
        // On the contacts tab, the sort key comes from the contact name and is computed only when
        // no sort letter is set yet. The units tab uses the base sorting.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            if (TextUtils.isEmpty(data.getSortLetter())) {
                sortName(data, data.getContactsName());
            }
        } else {
            super.chineseToPy(data);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The list is emptied and the header rebuilt before the refresh. The header's icon and
        // count text come from getHeaderCountIcon and getResCount, which already see the new tab.
        clearData();
        updateHeader();
        showProgressLoading(false, null, 0, false);
        doPullRefreshing();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public static void launcherCustomerActivity(BaseActivity activity) {
        launcherCustomerActivity(activity, Constants.GetCode);
    }

    /**
     * The launchers set the StickyRecyclerActivity flag to true and a fixed tab: 1 for units, or 0
     * for contacts filtered by customerName. The flag turns off opening detail screens in
     * onItemClick.
     */
    public static void launcherCustomerActivity(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, CustomerActivity.class);
        intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
        intent.putExtra(CustomerActivity.class.getSimpleName(), 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launcherContactActivity(BaseActivity activity, int requestCode, String customerName) {
        Intent intent = new Intent(activity, CustomerActivity.class);
        intent.putExtra(StickyRecyclerActivity.class.getSimpleName(), true);
        intent.putExtra(CustomerActivity.class.getSimpleName(), 0);
        intent.putExtra(CUSTOMER_NAME, customerName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Detail screens open only when the StickyRecyclerActivity flag is absent or false, so the
        // launchers' flag stops this. A click on tab 0 opens the contact detail, and a click on
        // tab 1 opens the customer detail, each keyed by the item id.
        if (!getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            OpenContacts contacts = mAdapter.getItem(position);
            if (contacts == null)
                return;

            Intent intent = new Intent();
            if (mTabLayout.getSelectedTabPosition() == 0) {
                intent.setClass(this, ContactDetailActivity.class);
                intent.putExtra(ContactDetailActivity.class.getSimpleName(), contacts.getId());
            } else {
                intent.setClass(this, CustomerDetailActivity.class);
                intent.putExtra(CustomerDetailActivity.class.getSimpleName(), contacts.getId());
            }
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_customer_search;
    }
}
