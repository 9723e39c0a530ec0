/*
 * Lets the user pick phone numbers from the device's contacts and upload the chosen ones in one
 * batch request. The first search, made while nothing is cached, reads every phone row from the
 * contacts provider on a background task and caches the rows in mSystemContacts; later searches
 * only filter that cache by substring. Which contacts are selected is kept in the adapter, and
 * both the adapter's change callback and the select-all checkbox refresh the header counts. The
 * check icon on the title bar joins the selection into one string and sends it, and a successful
 * reply sets the reload result code and closes the screen.
 */
package com.obreren.admin.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.BatchContactsReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.obreren.admin.R;
import com.obreren.admin.adapter.SystemContactAdapter;
import com.obreren.admin.inter.OnSelectDataChangeListener;
import com.obreren.admin.task.SearchModelTask;
import com.obreren.admin.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SystemContactActivity extends StickyRecyclerActivity<OpenContacts, SystemContactAdapter> implements OnSelectDataChangeListener, View.OnClickListener {
    private AppCompatCheckBox mCheckedAll;
    /**
     * Null until the first background load finishes; after that it holds the full unfiltered
     * contact list that searching, the total count and select-all all read from.
     */
    private List<OpenContacts> mSystemContacts;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RelativeLayout mContainer = (RelativeLayout) findViewById(R.id.container);

        // Inflated against the container with attachToRoot false and then added explicitly, so the
        // footer gets the container's layout params and is added exactly once.
        View customView = LayoutInflater.from(this)
                .inflate(R.layout.footer_select_all_bottom, mContainer, false);
        mCheckedAll = (AppCompatCheckBox) customView.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        mContainer.addView(customView);
    }


    @Override
    protected void requestListData(final String search) {
        super.requestListData(search);

        new SearchModelTask<>(mSystemContacts, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenContacts>() {
            @Override
            public List<OpenContacts> doInBackground(List<OpenContacts> models, String search) {
                List<OpenContacts> results = new ArrayList<>();
                // A null cache means the provider was never queried, so load from it; otherwise
                // filter in memory without touching the provider again.
                if (mSystemContacts != null) {
                    // An empty search returns every cached contact, in a new list rather than the
                    // cache itself.
                    if (TextUtils.isEmpty(search)) {
                        results.addAll(mSystemContacts);
                    } else {
                        for (OpenContacts mSystemContact : mSystemContacts) {
                            // Because && binds tighter than ||, each null check guards only its
                            // own contains call; matching is case-sensitive, so searching "138"
                            // matches the phone "13812345678".
                            if (mSystemContact.getCustomerName() != null && mSystemContact.getCustomerName().contains(search) ||
                                    mSystemContact.getPhone() != null && mSystemContact.getPhone().contains(search)) {
                                results.add(mSystemContact);
                            }
                        }
                    }
                } else {
                    //获得通信录
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    String[] projection = null;
                    String selection = null;
                    String[] selectionArgs = null;
                    String sortOrder = null;
                    // With projection, selection and sort all null, every column of every phone
                    // row comes back in the provider's default order, so a contact with two
                    // numbers becomes two entries.
                    Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            String phone = cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            OpenContacts contacts = new OpenContacts();
                            contacts.setCustomerName(name);
                            contacts.setPhone(phone);
                            chineseToPy(contacts);
                            results.add(contacts);
                        }
                        // The cursor is closed only after all rows are read; a null cursor leaves
                        // results empty.
                        cursor.close();
                    }
                    // The cache is a separate copy of the list handed to the adapter; if the
                    // cursor was null it becomes an empty list, so the provider is not queried
                    // again.
                    mSystemContacts = new ArrayList<>(results);
                }

                return results;
            }

            @Override
            public void onPostExecute(BaseQuickAdapter<OpenContacts, BaseViewHolder> adapter, List<OpenContacts> results) {
                // Runs after the background work, so the adapter is updated from the result list
                // only.
                setNewData(results);
            }
        }).execute(search);
    }

    @Override
    protected void updateCount() {
        if (mAdapter != null) {
            // The total is the size of the whole cache, not of the current search results, and is
            // 0 before the first load.
            int countSize = mSystemContacts == null ? 0 : mSystemContacts.size();
            int selectCount = mAdapter.getSelectContact().size();
            String all = getString(R.string.text_system_contact_all, countSize);
            String select = getString(R.string.text_system_contact_select, selectCount);
            SpannableString spannedAllText = StringUtils.getTextHeight(all,
                    String.valueOf(countSize),
                    ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableString spannedSelectText = StringUtils.getTextHeight(select,
                    String.valueOf(selectCount),
                    ContextCompat.getColor(this, R.color.color_2da0f0));

            // The two texts are appended with no separator, so any spacing between them has to
            // come from the string resources.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(spannedAllText);
            builder.append(spannedSelectText);
            setHeaderCount(builder);
        }
    }


    @Override
    protected SystemContactAdapter getAdapter() {
        SystemContactAdapter adapter = new SystemContactAdapter(null);
        // Registering this activity means each selection change in the adapter calls onChange,
        // which recounts the header.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        MaterialMenuView menuView = new MaterialMenuView(this);
        menuView.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp of right margin keeps the check icon off the screen edge.
        params.setMargins(0, 0, SizeUtils.dp2px(this, 8), 0);
        menuView.setLayoutParams(params);
        return menuView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        List<OpenContacts> select = mAdapter.getSelectContact();

        // With nothing selected the user only gets an error toast and no request is sent.
        if (select.size() <= 0) {
            ToastUtil.error(this, R.string.toast_select_system_contact);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (OpenContacts contact : select) {
            // Each contact becomes "name,phone;", with commas and semicolons in the name turned
            // into spaces so they cannot be read as separators; for example "Li,Wei" with 123 and
            // "Zhao" with 456 give "Li Wei,123;Zhao,456;", and a null name becomes the text
            // "null".
            builder.append(String.valueOf(contact.getCustomerName()).replaceAll("[,;]", " ")).append(",").append(contact.getPhone()).append(";");
        }

        String contacts = null;

        // Drops the trailing semicolon; the builder is never empty here because the selection was
        // checked above.
        if (builder.length() > 0) {
            contacts = builder.substring(0, builder.length() - 1);
        }

        BatchContactsReq req = new BatchContactsReq();
        req.setData(contacts);
        // The progress indicator is shown before the asynchronous call, whose reply arrives in
        // onResult.
        showProgressLoading();
        Cheoa.getSession().batchContacts(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            // On success the caller gets Constants.ReloadCode as the result before the screen
            // finishes; the toast still shows after finish.
            setResult(Constants.ReloadCode);
            finish();
            ToastUtil.success(this, response.getMessage());
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheguan;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_system_contact;
    }

    @Override
    public void onChange() {
        updateCount();
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onClick(View v) {
        List<OpenContacts> mSelectContact = mAdapter.getSelectContact();
        // By the time the click arrives the checkbox has already toggled, so checked means select
        // all and unchecked means clear.
        if (mCheckedAll.isChecked()) {
            //选择
            List<OpenContacts> contacts = mSystemContacts == null ? new ArrayList<>() : new ArrayList<>(mSystemContacts);
            mAdapter.setSelectContact(contacts);
        } else {
            //取消选择
            mSelectContact.clear();
        }
        // Every row is redrawn so its check state matches the new selection, and then the counts
        // are refreshed.
        mAdapter.notifyDataSetChanged();
        updateCount();
    }
}
