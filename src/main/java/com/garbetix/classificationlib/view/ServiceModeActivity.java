/*
 * Shows three switches for service modes and, on submit, broadcasts the chosen modes under
 * com.garbetix.servicetype as a comma-separated id string and a space-separated label string, then
 * closes. When the launching intent carries type 1, listeners make the switches mutually
 * exclusive. With any other type, any combination may be on, including none.
 */
package com.garbetix.classificationlib.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.log.WLog;
import com.garbetix.classificationlib.R;

public class ServiceModeActivity extends BaseActivity implements View.OnClickListener {
    private Switch onlineSwitch;
    private Switch doorServiceSwitch;
    private Switch shopServiceSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_mode;
    }

    @Override
    public void initView() {
        initTitle("服务方式", true);
        // A missing extra reads as 0, which leaves the three switches independent of each other.
        int type = getIntent().getIntExtra("type", 0);
        onlineSwitch = findViewById(R.id.online_switch);
        doorServiceSwitch = findViewById(R.id.door_service_switch);
        shopServiceSwitch = findViewById(R.id.shop_service_switch);

        // type 1 allows only one service mode to be selected at a time
        if (type == 1) {
            // Unchecking the other two fires their own listeners with isChecked false, and those
            // do nothing, so the cascade stops after one step.
            onlineSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    doorServiceSwitch.setChecked(false);
                    shopServiceSwitch.setChecked(false);
                }
            });
            doorServiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    onlineSwitch.setChecked(false);
                    shopServiceSwitch.setChecked(false);
                }
            });
            shopServiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    doorServiceSwitch.setChecked(false);
                    onlineSwitch.setChecked(false);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submission_service) {
            // Ids and labels are appended in the fixed order online 1, door 2, shop 3, and the
            // emptiness check on serviceStr decides whether a separator comes first. With door and
            // shop on, serviceIds is "2,3" and serviceStr holds the two labels joined by a space.
            // With nothing on, both empty strings are still broadcast.
            String serviceStr = "";
            String serviceIds = "";
            if (onlineSwitch.isChecked()) {
                serviceStr = serviceStr + "线上";
                serviceIds = "1";
            }
            if (doorServiceSwitch.isChecked()) {
                if (TextUtils.isEmpty(serviceStr)) {
                    serviceStr = serviceStr + "上门服务";
                    serviceIds = "2";
                } else {
                    serviceStr = serviceStr + " 上门服务";
                    serviceIds = serviceIds + ",2";
                }
            }
            if (shopServiceSwitch.isChecked()) {
                if (TextUtils.isEmpty(serviceStr)) {
                    serviceStr = serviceStr + "到店服务";
                    serviceIds = "3";
                } else {
                    serviceStr = serviceStr + " 到店服务";
                    serviceIds = serviceIds + ",3";
                }
            }
            WLog.i(serviceStr + "<====>" + serviceIds);

            Intent intent = new Intent();
            intent.setAction("com.garbetix.servicetype");
            intent.putExtra("service_id", serviceIds);
            intent.putExtra("serviceStr", serviceStr);
            sendBroadcast(intent);
            finish();
        }
    }
}
