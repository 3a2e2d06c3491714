/*
 * Shows one goods item's details and a banner strip, using the goods id from the launching intent.
 * initView attaches a CommunityDetailsPresenter and fires the detail and banner requests. The
 * callbacks fill the views when the error code is 1. When it is -1, they clear the login fields in
 * ConstantUtils, log out and close the screen. A click on lijiduihuan forwards the same goods id
 * to ExchangeActivity.
 */
package com.garbetix.shoppingmalllib.view;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImageLoader;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BannerBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CommunityDetailsBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.shoppingmalllib.R;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.presenter.CommunityDetailsPresenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CommunityDetailsActivity extends BaseMvpActivity<CommunityDetailsPresenter> implements MallContract.CommunityDetailsView, View.OnClickListener {
    RoundedImageView skill_image;
    SuperTextView skill_title;
    SuperTextView service_time;
    SuperTextView skill_price;
    Banner category_banner;
    HtmlTextView comm_data_html;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comm_deta;
    }

    @Override
    public void initView() {
        initTitle("商品详情", true);
        // The presenter must be attached before the requests below, because it drops any request
        // made while no view is attached.
        mPresenter = new CommunityDetailsPresenter();
        mPresenter.attachView(this);
        skill_image = findViewById(R.id.skill_image);
        skill_title = findViewById(R.id.skill_title);
        service_time = findViewById(R.id.service_time);
        skill_price = findViewById(R.id.skill_price);
        category_banner = findViewById(R.id.category_banner);
        comm_data_html = findViewById(R.id.comm_data_html);
        // Both requests start only after every view field has been looked up, since their
        // callbacks write into those fields.
        getMyExchange();
        getTopBanner();
    }

    private void getTopBanner() {
        mPresenter.getTopBanner();
    }


    @Override
    public void onCommunityDetailsSuccess(BaseObjectBean<CommunityDetailsBean> bean) {
        // Codes other than 1 and -1 match neither branch, so the screen stays unchanged and no
        // message is shown.
        if (bean.getErrorCode() == 1) {
            // The same mipmap image is shown while loading, for a null source, and when loading
            // fails.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.find_top_moren_head)
                    .fallback(R.mipmap.find_top_moren_head)
                    .error(R.mipmap.find_top_moren_head);
            Glide.with(this).load(bean.getResult().getImage()).apply(requestOptions).into(skill_image);
            skill_title.setText(bean.getResult().getName());
            // The exchange count is placed inside a fixed sentence; for example, a count of 12
            // gives 已有12人兑换.
            service_time.setText("已有" + bean.getResult().getExchange() + "人兑换");
            skill_price.setText(bean.getResult().getGolden());
            // The HTML detail text is rendered in place, and images inside it are fetched by an
            // HtmlHttpImageGetter bound to the same view.
            comm_data_html.setHtml(bean.getResult().getDetail_content(),
                    new HtmlHttpImageGetter(comm_data_html, null, true)
            );
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            // The login flags are reset before logout and finish; onBannerSuccess repeats the same
            // -1 handling.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onBannerSuccess(BaseArrayBean<BannerBean> bean) {
        if (bean.getErrorCode() == 1) {
            // A fresh list is built for each response, holding each banner's image in result
            // order, so a later response replaces the images rather than adding to them.
            List images = new ArrayList<>();
            images.clear();
            for (int i = 0; i < bean.getResult().size(); i++) {
                images.add(bean.getResult().get(i).getImage());
            }
            // The banner restarts with the new images and auto-plays with a delay value of 5000
            // between pages.
            category_banner.setBannerStyle(1)
                    .setIndicatorGravity(6)
                    .setImageLoader(new GlideImageLoader())
                    .setImages(images)
                    .setBannerAnimation(Transformer.Default)
                    .isAutoPlay(true)
                    .setDelayTime(5000)
                    .start();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    /**
     * Left empty, so a failed request ends only with the presenter's hideLoading call, and the
     * user sees no message.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    private void getMyExchange() {
        Map<String, String> map = new HashMap<>();
        // If the goods_id extra is missing, a null value goes into the map, since HashMap accepts
        // null values.
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        mPresenter.getMyExchange(map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lijiduihuan){
            WLog.i("立即兑换");
            // The target screen is named by a class string and receives the same goods_id extra
            // this screen was opened with.
            EventUtil.open(this,"com.garbetix.shoppingmalllib.view.ExchangeActivity",new Intent().putExtra("goods_id",getIntent().getStringExtra("goods_id")));
        }
    }
}
