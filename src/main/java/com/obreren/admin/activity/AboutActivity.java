/*
 * Screen whose view and value setup both defer entirely to BaseActivity, with nothing added.
 */
package com.obreren.admin.activity;

public class AboutActivity extends BaseActivity {
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }
}
