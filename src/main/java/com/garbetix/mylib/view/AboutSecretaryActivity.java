/*
 * Shows the about screen, opens the agreement pages and checks whether a newer app version exists.
 * initView creates the presenter and attaches this view to it, so it must run before any click
 * reaches the presenter. The update row sends the installed version code to the presenter. The
 * presenter then calls back showLoading and hideLoading, and finally either onUpdateApp or
 * onError.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.view.View;

import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.SystemUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.UpdataAppBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.AboutSecretaryPresenter;

import update.UpdateAppUtils;

public class AboutSecretaryActivity extends BaseMvpActivity<AboutSecretaryPresenter> implements View.OnClickListener, MyContract.AboutSecretaryView {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_secretary;
    }

    @Override
    public void initView() {
        mPresenter = new AboutSecretaryPresenter();
        mPresenter.attachView(this);
        initTitle("关于美美上门", true);
    }

    @Override
    public void showLoading() {
        showProgressBar("检测中,请稍后...");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("检测失败,请稍后重试");
    }

    @Override
    public void onUpdateApp(UpdataAppBean bean) {
        // A missing version on either side is treated as already up to date, so no update prompt
        // is built from partial data.
        if (bean.getNewversion() == null || bean.getOldversion() == null) {
            ToastUtils.showShort("亲现在已经是最新版本了");
            return;
        }
        // Both versions must be base-10 integer strings, or parseInt throws NumberFormatException.
        // For example, new "12" against old "11" gives 12 > 11 and opens the update dialog with
        // the server's download URL and content. "11" against "11" falls through to the up-to-date
        // toast.
        if (Integer.parseInt(bean.getNewversion()) > Integer.parseInt(bean.getOldversion())) {
            //显示更新
            UpdateAppUtils
                    .getInstance()
                    .apkUrl(bean.getDownloadurl())
                    .updateTitle("发现新版本2.0")
                    .updateContent(bean.getContent())
                    .update();
        } else {
            ToastUtils.showShort("亲现在已经是最新版本了");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three agreement rows open the same AgreementActivity and differ only in the int
        // "type" extra: 0, 1 or 2.
        if (id == R.id.fuwuxieyi) {
            //服务协议
            EventUtil.open(this, AgreementActivity.class.getName(), new Intent().putExtra("type", 0));
        } else if (id == R.id.ruzhuxieyi) {
            //入驻协议
            EventUtil.open(this, AgreementActivity.class.getName(), new Intent().putExtra("type", 1));
        } else if (id == R.id.policy) {
            //隐私政策
            EventUtil.open(this, AgreementActivity.class.getName(), new Intent().putExtra("type", 2));
        } else if (id == R.id.stvUpdateApp) {
            //更新app
            mPresenter.updataApp(SystemUtil.getVersionCode(AboutSecretaryActivity.this));
        }
    }
}
