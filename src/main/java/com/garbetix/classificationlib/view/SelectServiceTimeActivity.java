/*
 * Lets the user pick a start and an end time of day with a time picker dialog and, on submit,
 * broadcasts both as strings under the action com.garbetix.selecttime and closes. Each picker
 * writes its result into startTime or endTime and mirrors it into one of two text views, so the
 * last picked values, or the defaults, are what get sent.
 */
package com.garbetix.classificationlib.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.classificationlib.R;

public class SelectServiceTimeActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView showWorkShift;
    private SuperTextView showClosingTime;
    /**
     * These defaults are sent unchanged if the user submits without picking, and they match the
     * times the two pickers open at.
     */
    private String startTime = "8:00";
    private String endTime = "17:30";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_time;
    }

    @Override
    public void initView() {
        initTitle("服务时间", true);
        showWorkShift = findViewById(R.id.show_work_shift);
        showClosingTime = findViewById(R.id.show_closing_time);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closing_time) {
            showWorkShift(2, 17, 30);
        } else if (id == R.id.work_shift) {
            showWorkShift(1, 8, 0);
        } else if (id == R.id.submission_time) {
            Intent intent = new Intent();
            intent.setAction("com.garbetix.selecttime");
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            sendBroadcast(intent);
            finish();
        }
    }

    // type 1 picks the start time, any other value the end time
    private void showWorkShift(int type, int hourOfDay, int minute) {
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hourOfDay1, minute1) -> {
            if (type == 1) {
                // Only the minute is zero-padded: 9 h 5 min gives "9:05" and 14 h 30 min gives
                // "14:30", while an hour below ten keeps a single digit.
                if (minute1 < 10) {
                    startTime = hourOfDay1 + ":" + "0" + minute1;
                } else {
                    startTime = hourOfDay1 + ":" + minute1;
                }
                showWorkShift.setText(startTime);
            } else {
                if (minute1 < 10) {
                    endTime = hourOfDay1 + ":" + "0" + minute1;
                } else {
                    endTime = hourOfDay1 + ":" + minute1;
                }
                showClosingTime.setText(endTime);
            }
        }, hourOfDay, minute, true);
        dialog.show();
    }
}
