/*
 * Form for a new expense type: onClick checks the name, turns the radio choice into an inOut value
 * and sends AddExpenseTypeReq. On success the screen closes with Constants.ReloadCode so the type
 * list reloads.
 */
package com.obreren.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseTypeReq;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.utils.Constants;

/**
 * 添加费用类型
 */
public class ExpenseTypeAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mTypeName, mRemark;
    private RadioGroup mTypeGroup;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mTypeGroup = findViewById(R.id.type_group);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String typeName = mTypeName.getText().toString().trim();
        if (TextUtils.isEmpty(typeName)) {
            // The name field's hint text is reused as the error message.
            ToastUtil.error(this, mTypeName.getHint().toString());
            return;
        }
        // select_type_4 gives 4; any other checked button, or none at all, gives 8.
        int inOut = mTypeGroup.getCheckedRadioButtonId() == R.id.select_type_4 ? 4 : 8;
        // The remark is optional and is sent even when it is empty.
        String remark = mRemark.getText().toString().trim();
        AddExpenseTypeReq req = new AddExpenseTypeReq();
        req.setTypeName(typeName);
        req.setInOut(inOut);
        req.setRemark(remark);
        showProgressLoading(false, false);
        Cheoa.getSession().addExpenseType(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddExpenseTypeReq) {
                // The screen closes only after the server confirms; a failure keeps the form open
                // and shows a warning toast.
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
