/*
 * Shows a two-level category picker loaded from the server through ClassidicationsPresenter: a
 * single-column list of top-level categories and a three-column grid of the selected category's
 * subcategories. initView attaches the presenter, sets up both lists and requests the left data.
 * onLeftSuccess fills the left list and then requests the first category's children, which
 * onRightSuccess puts into the grid. A tap on the left list loads that category's children
 * instead. A tap in the grid either broadcasts the choice and closes the screen (type 1 in the
 * starting intent) or opens another activity by class name (type 0). Error code -1 in either
 * response clears the login state in ConstantUtils and logs out.
 */
package com.garbetix.classificationlib.view;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.classificationlib.R;
import com.garbetix.classificationlib.adapter.ClassidicationLeftAdapter;
import com.garbetix.classificationlib.adapter.ClassidicationRightAdapter;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.presenter.ClassidicationsPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClassificationsActivity extends BaseMvpActivity<ClassidicationsPresenter> implements ClassidicationContract.ClassidicationsView, View.OnClickListener {

    private RecyclerView classidicationLeftLayout;
    private RecyclerView classidicationRightLayout;
    private GridLayoutManager gManager;
    private ClassidicationLeftAdapter mLeftAdapter;
    private ClassidicationRightAdapter mRightAdapter;
    private List<LeftDataBean> mDatas = new ArrayList<>();
    private List<RightDataBean> mRightDatas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_classidications;
    }

    /**
     * The id and name of the currently selected top-level category. They are set by the automatic
     * first load and by each left tap, and a grid tap reads them alongside the tapped grid item.
     */
    private int typeone_id;
    private String titles = "";
    /**
     * Read from the "type" intent extra, defaulting to 0. Any other value makes grid taps do
     * nothing.
     */
    private int mType = 0;

    @Override
    public void initView() {
        initTitle("分类", true);
        mType = getIntent().getIntExtra("type",0);

        // The presenter is created and attached before getLeftMenuData is called at the end of
        // initView.
        mPresenter = new ClassidicationsPresenter();
        mPresenter.attachView(this);

        classidicationLeftLayout = findViewById(R.id.classidication_left_layout);
        classidicationRightLayout = findViewById(R.id.classidication_right_layout);

        // A one-column grid acts as a vertical list. The field is reassigned below for the right
        // grid, so after initView it refers to the three-column manager.
        gManager = new GridLayoutManager(this, 1);
        classidicationLeftLayout.setLayoutManager(gManager);
        classidicationLeftLayout.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mLeftAdapter = new ClassidicationLeftAdapter(this, mDatas);
        mLeftAdapter.setOnItemClickLitener((view, i) -> {
            // Tapping the category that is already selected is ignored, which avoids a repeat
            // request.
            if (mLeftAdapter.getSelectItem() == i) return;
            typeone_id = mDatas.get(i).getId();
            titles = mDatas.get(i).getName();
            mLeftAdapter.setSelectItem(i);
            mLeftAdapter.notifyDataSetChanged();
            // The id is sent as a string, so id 12 becomes "12".
            mPresenter.getRightMenuData(mDatas.get(i).getId() + "");
        });


        classidicationLeftLayout.setAdapter(mLeftAdapter);

        gManager = new GridLayoutManager(this, 3);
        classidicationRightLayout.setLayoutManager(gManager);
        mRightAdapter = new ClassidicationRightAdapter(this, mRightDatas);
        mRightAdapter.setOnItemClickLitener((view, i) -> {
            if (mType == 1){
                // In type 1 the choice goes back by broadcast: the grid item's name plus both ids
                // converted to strings.
                Intent mIntent = new Intent();
                mIntent.setAction("com.garbetix.choicecategory");
                mIntent.putExtra("categoryname", mRightDatas.get(i).getName());
                mIntent.putExtra("typeone_id", typeone_id + "");
                mIntent.putExtra("typetwo_id", mRightDatas.get(i).getId() + "");
                sendBroadcast(mIntent);
                finish();
            }else if (mType == 0){
                WLog.i("typeone_id:" + typeone_id + " typetwo_id" + mRightDatas.get(i).getId());
                // In type 0, "two_id" carries the tapped grid position i, not the subcategory id
                // used in the broadcast branch, and the top-level id is passed as an int.
                EventUtil.open(ClassificationsActivity.this, "com.garbetix.homelib.view.CategoryHallActivity",
                        new Intent().putExtra("id", typeone_id)
                                .putExtra("name", titles)
                                .putExtra("two_id", i));
            }

        });
        classidicationRightLayout.setAdapter(mRightAdapter);

        mPresenter.getLeftMenuData();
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
    public void onClick(View view) {

    }

    @Override
    public void onLeftSuccess(BaseArrayBean<LeftDataBean> data) {
        // Code 1 replaces the left list. If the list is non-empty, the name and id of entry 0 are
        // recorded and its children requested. An empty result leaves the grid showing whatever it
        // had.
        if (data.getErrorCode() == 1) {
            mDatas.clear();
            mDatas.addAll(data.getResult());
            mLeftAdapter.notifyDataSetChanged();
            if (mDatas.size() > 0) {
                typeone_id = data.getResult().get(0).getId();
                titles = data.getResult().get(0).getName();
                mPresenter.getRightMenuData(data.getResult().get(0).getId() + "");
            }
        } else if (data.getErrorCode() == -1) {
            ToastUtils.showShort(data.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(data.getErrorMsg());
        }
    }

    @Override
    public void onRightSuccess(BaseArrayBean<RightDataBean> data) {
        // The grid contents are replaced wholesale. Responses are not matched to the request that
        // caused them, so after quick taps the last one to arrive is what shows.
        if (data.getErrorCode() == 1) {
            mRightDatas.clear();
            mRightDatas.addAll(data.getResult());
            mRightAdapter.notifyDataSetChanged();
        } else if (data.getErrorCode() == -1) {
            ToastUtils.showShort(data.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(data.getErrorMsg());
        }
    }
}
