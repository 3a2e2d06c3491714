/*
 * Collects a variable number of specification rows, each holding a price and a second text field,
 * plus two optional money fields, and returns them through a broadcast. initView inflates the
 * first row. The btn_addlayout click appends more rows, and each row's delete button removes only
 * its own row from addviewLayout. The btn_getdata click runs printData, which walks the rows
 * currently in addviewLayout and rebuilds listData. On success it sends action
 * com.garbetix.selectprice carrying the two money strings and the list as JSON, then closes the
 * screen.
 */
package com.garbetix.classificationlib.view;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.bean.SpecificationsBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.classificationlib.R;

import java.util.ArrayList;
import java.util.List;

public class AddSpecificationsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout addviewLayout;
    /**
     * printData resets this to true at the start of each pass, and the first failing row clears
     * it. It is read only after the loop, to choose between the toast and the broadcast.
     */
    private boolean isComplete = true;
    private EditText topMoney;
    private EditText saleMoney;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_specifications;
    }

    @Override
    public void initView() {
        initTitle("价格", true);
        addviewLayout = findViewById(R.id.addview_layout);
        topMoney = findViewById(R.id.top_money);
        saleMoney = findViewById(R.id.sale_money);
        // Starting with one row means the list is not empty on first display, and mNumber is 2
        // afterwards.
        addViewItem();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_addlayout) {
            addViewItem();
        } else if (id == R.id.btn_getdata) {
            printData();
        }
    }

    /**
     * Counter for row titles. It only increases, so deleting a row leaves a gap: after adding
     * three rows and deleting the second, the titles read 1 and 3, and the next row added is 4.
     */
    int mNumber = 1;

    private void addViewItem() {
        // 每次都从资源文件里面获取新的界面
        final View view = View.inflate(this, R.layout.add_specification_item, null);

        SuperTextView specifications_title = view.findViewById(R.id.specifications_title);
        specifications_title.setText("规格" + mNumber);
        mNumber++;

        // The lambda captures this row's own inflated view, so the delete button removes exactly
        // that row wherever it currently sits.
        view.findViewById(R.id.delete_btn).setOnClickListener(v -> addviewLayout.removeView(view));
        // Inserting at getChildCount() appends to the end, so on-screen order equals creation
        // order, which is the order printData reads.
        addviewLayout.addView(view, addviewLayout.getChildCount());

    }


    /**
     * Rebuilt from scratch on every printData call. It may hold rows parsed before a failure, but
     * it is serialized only when every row passed.
     */
    private List<SpecificationsBean> listData = new ArrayList<>();

    /**
     * Rows are checked in on-screen order. The first row with an empty or unparsable price, an
     * empty second field or a price <= 0 stops the loop, and nothing is broadcast.
     */
    private void printData() {
        isComplete = true;
        listData.clear();
        for (int i = 0; i < addviewLayout.getChildCount(); i++) {
            View view = addviewLayout.getChildAt(i);
            EditText specifications_price = view.findViewById(R.id.specifications_price);
            specifications_price.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            EditText specifications_company = view.findViewById(R.id.specifications_company);
            // Both values are trimmed, so a field holding only spaces counts as empty.
            String sprice = specifications_price.getText().toString().trim();
            String scom = specifications_company.getText().toString().trim();
            if (TextUtils.isEmpty(sprice)) {
                isComplete = false;
                break;
            }
            if (TextUtils.isEmpty(scom)) {
                isComplete = false;
                break;
            }

            double price;
            try {
                // Only the check uses the parsed number; the bean stores the trimmed text, so
                // "01.50" goes out exactly as typed.
                price = Double.parseDouble(sprice);
            } catch (NumberFormatException e) {
                isComplete = false;
                break;
            }
            // Zero is rejected along with negatives: "0.00" parses to 0.0 and stops the loop,
            // while "0.01" passes.
            if (price <= 0) {
                isComplete = false;
                break;
            }
            // Every entry gets the same fixed title string rather than the row's numbered title.
            listData.add(new SpecificationsBean("规格", sprice, scom));
        }
        String s = topMoney.getText().toString().trim();
        String s1 = saleMoney.getText().toString().trim();

        // Empty money fields default to "0", so the receiver always gets both extras as non-empty
        // strings.
        if (TextUtils.isEmpty(s1)) {
            s1 = "0";
        }
        if (TextUtils.isEmpty(s)) {
            s = "0";
        }

        // If every row has been deleted, the loop never runs and isComplete stays true, so an
        // empty JSON array "[]" is broadcast.
        if (!isComplete) {
            ToastUtils.showShort("请补全信息");
        } else {
            WLog.i("====>" + new Gson().toJson(listData));
            Intent mIntent = new Intent();
            mIntent.setAction("com.garbetix.selectprice");
            mIntent.putExtra("top_money", s);
            mIntent.putExtra("sale_money", s1);
            // The receiver gets the specifications as a JSON array string under "spec"; the two
            // money values are passed as unparsed strings.
            mIntent.putExtra("spec", new Gson().toJson(listData));
            sendBroadcast(mIntent);
            finish();
        }

    }
}
