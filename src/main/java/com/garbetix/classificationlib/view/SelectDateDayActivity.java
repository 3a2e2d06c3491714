/*
 * Lets the user pick a service day and a time of day, then broadcasts them joined by a space under
 * the action that ReleaseDemandActivity's receiver stores as startTime, and closes. The date
 * picker fills startTime, the time picker fills endTime, and submitting needs both.
 */
package com.garbetix.classificationlib.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.classificationlib.R;

import java.util.Calendar;
import java.util.Date;

public class SelectDateDayActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView showWorkShift, showClosingTime;
    private Calendar calendar;
    /**
     * Today's date, captured in initView and used as the date picker's initial selection.
     */
    private int Year, month, day;
    private String startTime = "", endTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_date;
    }

    @Override
    public void initView() {
        initTitle("服务时间", true);
        showWorkShift = findViewById(R.id.show_work_shift);
        showClosingTime = findViewById(R.id.show_closing_time);
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The closing_time view opens the time picker that fills endTime, and work_shift opens the
        // date picker that fills startTime.
        if (id == R.id.closing_time) {
            showWorkShift();
        } else if (id == R.id.work_shift) {
            showClosingTime();
        } else if (id == R.id.submission_time) {
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShort("请选择日期");
            } else if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showShort("请选择时间");
            } else {
                Intent intent = new Intent();
                intent.setAction("com.garbetix.selectdata");
                // The result has the shape year-M-d H:mm with no zero padding on month, day or
                // hour; for example, a day 7 in month index 2 at 9:05 gives "…-3-7 9:05".
                intent.putExtra("data", startTime + " " + endTime);
                sendBroadcast(intent);
                finish();
            }
        }
    }

    private void showWorkShift() {
        SelectDateDayActivity activity = SelectDateDayActivity.this;
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            // Only minutes are padded: 9 and 5 give "9:05", and 14 and 30 give "14:30".
            if (minute < 10) {
                activity.endTime = hourOfDay + ":0" + minute;
            } else {
                activity.endTime = hourOfDay + ":" + minute;
            }
            activity.showClosingTime.setText(activity.endTime);
        }, 0, 0, true);
        dialog.show();

    }

    private void showClosingTime() {
        SelectDateDayActivity activity = SelectDateDayActivity.this;
        DatePickerDialog datePickerDialog = new DatePickerDialog(SelectDateDayActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear is zero-based, hence the +1; index 0 becomes month 1.
                    activity.startTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    activity.showWorkShift.setText(activity.startTime);
                },
                // 设置初始日期
                Year, month, day);
        // The minimum date is the current moment, so days before today cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();
    }
}
