/*
 * Two-step phone login: one button asks for an SMS code, the other submits phone plus code. A
 * successful login replaces the locally stored user, sets its token on ApiClient and moves to
 * MainActivity. AdminApplication reads the same stored user at the next start.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.obreren.admin.R;
import com.pelrono.db.model.User;
import com.work.api.open.ApiClient;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.util.ToastUtil;

/**
 * 登录：手机号 + 短信验证码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mCode;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPhone = (EditText) findViewById(R.id.phone);
        mCode = (EditText) findViewById(R.id.code);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked first, because both buttons need the phone number.
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.error(this, mPhone.getHint().toString());
            return;
        }
        // Any other click is treated as the login button.
        if (v.getId() == R.id.get_code) {
            GetSmsCodeReq req = new GetSmsCodeReq();
            req.setPhone(phone);
            showProgressLoading(true, false);
            Cheoa.getSession().getSmsCode(req, this);
            return;
        }
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.error(this, mCode.getHint().toString());
            return;
        }
        AppLoginReq req = new AppLoginReq();
        req.setPhone(phone);
        req.setCode(code);
        showProgressLoading(true, false);
        Cheoa.getSession().appLogin(req, this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (!resp.isSuccess()) {
            ToastUtil.warning(this, resp.getMessage());
        } else if (resp instanceof AppLoginResp) {
            User user = ((AppLoginResp) resp).getData();
            // Deleting before inserting leaves only the newly logged-in user stored.
            getUserDao().deleteAll();
            getUserDao().insert(user);
            // Set now so later requests in this process carry it; the stored copy covers restarts.
            ApiClient.setToken(user.getToken());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ToastUtil.success(this, R.string.toast_sms_code_sent);
        }
    }
}
