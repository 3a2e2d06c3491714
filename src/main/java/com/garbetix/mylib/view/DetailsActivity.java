/*
 * Shows the details of one record from the user's balance, identified by the "id" extra. initView
 * reads the id, attaches the presenter and finds the seven text views. onStart asks for the
 * details each time the screen becomes visible. On code 1, onFollowSuccess copies each result
 * field into its view; on -1 it clears the login state and closes, and otherwise it shows the
 * server message.
 */
package com.garbetix.mylib.view;

import android.widget.TextView;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DetailsBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.DetailsPresenter;

import java.util.HashMap;
import java.util.Map;

public class DetailsActivity extends BaseMvpActivity<DetailsPresenter> implements MyContract.DetailsView {

    /**
     * Taken from the "id" extra in initView and sent unchanged in every request; it is null if the
     * extra is missing.
     */
    String id;
    private TextView jiaoyijiner;
    private TextView zhifuzhuangtai;
    private TextView kuangxiangyongtu;
    private TextView shoukuanfang;
    private TextView jiaoyitime;
    private TextView jiaoyinumber;
    private TextView shanghunumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        mPresenter = new DetailsPresenter();
        mPresenter.attachView(this);
        initTitle("零钱明细", true);
        jiaoyijiner = findViewById(R.id.jiaoyijiner);
        zhifuzhuangtai = findViewById(R.id.zhifuzhuangtai);
        kuangxiangyongtu = findViewById(R.id.kuangxiangyongtu);
        shoukuanfang = findViewById(R.id.shoukuanfang);
        jiaoyitime = findViewById(R.id.jiaoyitime);
        jiaoyinumber = findViewById(R.id.jiaoyinumber);
        shanghunumber = findViewById(R.id.shanghunumber);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request is rebuilt on each start, so the fields are fetched again whenever the
        // screen returns to the front.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        mPresenter.getDetails(map);
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onFollowSuccess(BaseObjectBean<DetailsBean> bean) {
        // Each of the seven views gets one field of the result, in the order money, status, memo,
        // receiver, creation time, trade number and outer trade number.
        if (bean.getErrorCode() == 1) {
            jiaoyijiner.setText(bean.getResult().getMoney());
            zhifuzhuangtai.setText(bean.getResult().getStatus());
            kuangxiangyongtu.setText(bean.getResult().getMemo());
            shoukuanfang.setText(bean.getResult().getReceive());
            jiaoyitime.setText(bean.getResult().getCreatetime());
            jiaoyinumber.setText(bean.getResult().getTrade_no());
            shanghunumber.setText(bean.getResult().getOut_trade_no());
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            // The session flags and token are cleared before logout() and finish(), the same way
            // as on the other screens that get code -1.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
    }


}
