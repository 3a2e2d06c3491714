/*
 * Shows a static privacy screen: it only supplies its layout resource and sets the screen title.
 */
package com.garbetix.mylib.view;

import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.mylib.R;

public class PrivacyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {

        initTitle("隐私",true);

    }
}
