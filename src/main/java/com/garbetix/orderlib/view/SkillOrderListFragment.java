/*
 * Lists the user's skill orders under five status tabs, loading them page by page from the
 * presenter, and lets the user cancel, pay for, confirm, review or request a refund on each row.
 * Tab clicks set mTypes and reset page, and every load goes through getData; pages come back in
 * onSkillSuccess and are added to mData, which row clicks index by adapter position. Paying starts
 * in a chooser dialog that sets payType and pos and then calls getCreateSkillOrder; for balance
 * payment, a keyboard dialog first checks the entered digits against the stored pay password.
 * onPaySuccess branches on payType to a PayTask thread, an IWXAPI request or a plain reload, and
 * PayTask results come back through mHandler. Each of the three success callbacks treats error
 * code -1 by clearing the login state in ConstantUtils, logging out of RongIM and closing the
 * activity.
 */
package com.garbetix.orderlib.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.AuthResult;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.SkillOrderBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.orderlib.R;
import com.garbetix.orderlib.adapter.SkillOrderAdapter;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.presenter.SkillOrderListPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * 技能订单
 */

public class SkillOrderListFragment extends BaseMvpFragment<SkillOrderListPresenter> implements OrderContract.SkillOrderListView, View.OnClickListener, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Five tab views in the same order as imageList and imageCheckedList; setTopMenuImage indexes
     * all three lists with one position, so they must stay the same length.
     */
    List<SuperTextView> imageViewsList = new ArrayList<>();
    List<Integer> imageList = new ArrayList<>();
    List<Integer> imageCheckedList = new ArrayList<>();
    private GridLayoutManager gManager;
    /**
     * Rows shown by mAdapter; the code clears and extends this list in place and then calls
     * notifyDataSetChanged, and every row action reads it by adapter position.
     */
    private List<SkillOrderBean.ListBean> mData = new ArrayList<>();
    private SkillOrderAdapter mAdapter;
    /**
     * Stops the scroll listener from asking for another page; it is set while a page loads and
     * also when onSkillSuccess judges the last page to be final.
     */
    private boolean isLoadingMore = false;
    /**
     * Created on the first balance payment and reused for later keyboard dialogs; passwordFull
     * dismisses it when the password matches.
     */
    CommonDialog.Builder builder;
    private PasswordEditText mPasswordEt;
    private CustomerKeyboard mCustomerKeyboard;
    /**
     * "1", "2" or "3" once a method is confirmed, always one more than payTypes; sent as types by
     * getCreateSkillOrder and read back in onPaySuccess.
     */
    private String payType = "";
    /**
     * Status sent as types in list requests, "1" to "5" for the five tabs; the default "1" matches
     * the first tab.
     */
    private String mTypes = "1";
    /**
     * Order reported to paySuccess by mHandler and mReceiver; it is set from the chosen row before
     * a non-balance payment.
     */
    private String order_id = "1";
    /**
     * Choice in the payment dialog: -1 none, 0 wxPayBtn, 1 aliPayBtn, 2 yePayBtn.
     */
    private int payTypes = -1;
    /**
     * One-based page sent as page_id; reset to 1 for every full reload and raised by one for each
     * scroll load.
     */
    private int page = 1;
    /**
     * Adapter position of the order being paid, -1 until a method is confirmed for a row;
     * getCreateSkillOrder reads mData at this index.
     */
    private int pos = -1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the kind onPaySuccess sends; its obj is the result map from
                // PayTask.payV2.
                case 1: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为9000或result_code
                    // 为200则代表支付成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") || TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showLong("支付成功");
                        page = 1;

                        // order_id here is the field, so it names whichever order was last stored
                        // before the payment began.
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", order_id);
                        mPresenter.paySuccess(map);
                        getData();
                    } else {
                        // 否则代表可能支付失败
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    IWXAPI iwxapi;

    @Override
    protected void initView(View view) {
        // getData and every dialog action call mPresenter, so it is created and attached first.
        mPresenter = new SkillOrderListPresenter();
        mPresenter.attachView(this);
        // Registered here and used later by onPaySuccess to send the payment request.
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), ConstantUtils.wxAppId);
        iwxapi.registerApp(ConstantUtils.wxAppId);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.daifukuan).setOnClickListener(this);
        view.findViewById(R.id.daiwancheng).setOnClickListener(this);
        view.findViewById(R.id.daiyanshou).setOnClickListener(this);
        view.findViewById(R.id.shouhou).setOnClickListener(this);
        view.findViewById(R.id.yiwancheng).setOnClickListener(this);
        // mReceiver reloads the list after a broadcast with this action; onDestroy unregisters it
        // from the same activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garbetix.pay");
        // From API 33 only this app's own payment result reaches the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, intentFilter);
        }

        // Clearing first keeps each list at five entries if initView runs again for this fragment.
        imageViewsList.clear();
        imageViewsList.add(view.findViewById(R.id.daifukuan));
        imageViewsList.add(view.findViewById(R.id.daiwancheng));
        imageViewsList.add(view.findViewById(R.id.daiyanshou));
        imageViewsList.add(view.findViewById(R.id.shouhou));
        imageViewsList.add(view.findViewById(R.id.yiwancheng));


        imageList.clear();
        imageList.add(R.mipmap.daifukuan_check);
        imageList.add(R.mipmap.daiwancheng_check);
        imageList.add(R.mipmap.daiyanshou_check);
        imageList.add(R.mipmap.shouhou_check);
        imageList.add(R.mipmap.yiwancheng_check);

        imageCheckedList.clear();
        imageCheckedList.add(R.mipmap.daifukuan_checked);
        imageCheckedList.add(R.mipmap.daiwancheng_checked);
        imageCheckedList.add(R.mipmap.daiyanshou_checked);
        imageCheckedList.add(R.mipmap.shouhou_checked);
        imageCheckedList.add(R.mipmap.yiwancheng_checked);

        // One span gives a single-column list; the scroll listener asks this manager for the last
        // visible position.
        gManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new SkillOrderAdapter(R.layout.order_skill_item, mData);

        // Pull to refresh restarts from page 1; onSkillSuccess then clears mData before adding the
        // new rows.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Opens the detail screen by class name, passing the row id as order_id and the current
        // tab's mTypes as type.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            EventUtil.open(getActivity(), "com.garbetix.orderlib.view.SkillOrderDetailsActivity", new Intent().putExtra("order_id", "" + mData.get(position).getId())
                    .putExtra("type", mTypes));
        });

        // Row buttons are told apart by view id; each action takes the row id from mData at the
        // clicked position.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.quxiaodingdan) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定取消订单？")
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", "" + mData.get(position).getId());
                            mPresenter.getCancel(map);
                            dialogInterface.dismiss();
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else if (view1.getId() == R.id.lijifukuan) {
                // Reset so a choice from an earlier dialog does not carry over; confirming with -1
                // only shows a toast.
                payTypes = -1;
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay, null);
                SuperTextView wxPayBtn = view2.findViewById(R.id.wx_pay_btn);
                SuperTextView aliPayBtn = view2.findViewById(R.id.ali_pay_btn);
                SuperTextView yePayBtn = view2.findViewById(R.id.ye_pay_btn);
                // Each button stores its payTypes value and highlights itself while greying the
                // other two.
                wxPayBtn.setOnClickListener(view3 -> {
                    payTypes = 0;
                    wxPayBtn.setTextColor(Color.parseColor("#FE5B16"));
                    aliPayBtn.setTextColor(Color.parseColor("#333333"));
                    yePayBtn.setTextColor(Color.parseColor("#333333"));
                });
                aliPayBtn.setOnClickListener(view3 -> {
                    payTypes = 1;
                    wxPayBtn.setTextColor(Color.parseColor("#333333"));
                    aliPayBtn.setTextColor(Color.parseColor("#FE5B16"));
                    yePayBtn.setTextColor(Color.parseColor("#333333"));
                });
                yePayBtn.setOnClickListener(view3 -> {
                    payTypes = 2;
                    wxPayBtn.setTextColor(Color.parseColor("#333333"));
                    aliPayBtn.setTextColor(Color.parseColor("#333333"));
                    yePayBtn.setTextColor(Color.parseColor("#FE5B16"));
                });
                new AlertDialog.Builder(getActivity())
                        .setTitle("选择支付方式")
                        .setView(view2)
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            // AlertDialog closes after the positive button in either case, so with
                            // no method chosen the user has to reopen it.
                            if (payTypes == -1) {
                                ToastUtils.showLong("请选择支付方式");
                            } else {
                                // Example: choosing aliPayBtn gives payTypes 1, so payType is "2",
                                // which onPaySuccess maps to the PayTask branch.
                                payType = "" + (payTypes + 1);
                                pos = position;
                                // Balance payment (payTypes 2) needs the pay password: if none is
                                // set, the user is sent to set one and no payment is requested;
                                // otherwise the keyboard dialog collects it and passwordFull
                                // carries on.
                                if (payTypes == 2) {
                                    if (!ConstantUtils.isPassWord) {
                                        EventUtil.open(getActivity(), "com.garbetix.mylib.view.PayPassWordActivity", new Intent().putExtra("type", "0"));
                                    } else {
                                        if (builder == null) {
                                            builder = new CommonDialog.Builder(getActivity());
                                        }
                                        builder.setView(R.layout.dialog_customer_keyboard)
                                                .fromBottom()
                                                .fullWidth()
                                                .create()
                                                .show();
                                        builder.getView(R.id.delete_dialog).setOnClickListener(v -> builder.dismiss());
                                        // Keyboard digits and deletes reach click and delete, and
                                        // a full box calls passwordFull; disabling the field
                                        // leaves that keyboard as the only way to enter digits.
                                        mPasswordEt = builder.getView(R.id.password_edit_text);
                                        mCustomerKeyboard = builder.getView(R.id.custom_key_board);
                                        mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
                                        mPasswordEt.setEnabled(false);
                                        mPasswordEt.setOnPasswordFullListener(this);
                                    }
                                } else {
                                    // The other methods skip the password and request the payment
                                    // at once.
                                    order_id = String.valueOf(mData.get(position).getId());
                                    getCreateSkillOrder();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else if (view1.getId() == R.id.service_complete) {
                // Confirming completion and posting a review share one presenter call: types "1"
                // with an empty comment marks completion, and types "2" carries the review text.
                Map<String, String> map = new HashMap<>();
                map.put("order_id", "" + mData.get(position).getId());
                map.put("comment", "");
                map.put("types", "1");
                mPresenter.getAcceptanceCheck(map);
            } else if (view1.getId() == R.id.service_evaluation) {
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom, null);
                EditText editText = view2.findViewById(R.id.account);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请输入评价")
                        .setView(view2)
                        .setPositiveButton("发布评价", (dialogInterface, i) -> {
                            String s = editText.getText().toString().trim();
                            // Empty text shows a toast and sends nothing; the dialog still closes.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtils.showShort("请输入评价内容");
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", "" + mData.get(position).getId());
                            map.put("comment", s);
                            map.put("types", "2");
                            mPresenter.getAcceptanceCheck(map);
                        })
                        .show();
            } else if (view1.getId() == R.id.shenqingtuikuan) {
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom1, null);
                EditText editText = view2.findViewById(R.id.account);
                EditText amount = view2.findViewById(R.id.money);
                new AlertDialog.Builder(getActivity())
                        .setTitle("请输入退款理由")
                        .setView(view2)
                        .setPositiveButton("申请退款", (dialogInterface, i) -> {
                            String s = editText.getText().toString().trim();
                            String s1 = amount.getText().toString().trim();
                            // Both the reason and the amount are required; the amount is sent as
                            // typed, without parsing.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtils.showShort("请输入退款理由");
                                return;
                            }
                            if (TextUtils.isEmpty(s1)) {
                                ToastUtils.showShort("请输入退款金额");
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", "" + mData.get(position).getId());
                            map.put("describe", s);
                            map.put("price", s1);
                            mPresenter.getRefund(map);
                        })
                        .show();
            } else if (view1.getId() == R.id.shensu) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动状态发生变化时
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            //滑动时
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Loads the next page when scrolling down brings the last visible row within the
                // final four. Example: with 10 rows, last visible index 6 and dy 10, the check is
                // 6 >= 6, so page becomes 2 unless a load is already running.
                int lastVisibleItemPosition = gManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        isLoadingMore = true;
                        page += 1;
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Reloads page 1 each time the fragment starts, such as on return from the detail or
        // password screen.
        super.onStart();
        page = 1;
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skill_order_list;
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
        // A failed scroll load moves page back by one and clears isLoadingMore, so the next scroll
        // retries the same page; a failed first page leaves page at 1.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSkillSuccess(BaseObjectBean<SkillOrderBean> o) {
        // Code 1 means the list arrived; on page 1 it replaces mData, and later pages append to
        // it.
        if (o.getErrorCode() == 1) {
            if (page == 1) {
                mData.clear();
            }
            mData.addAll(o.getResult().getList());
            // An empty page stops further scroll loads; otherwise loading stays allowed only while
            // mData holds a multiple of ten rows. Example: 20 rows keeps it on, 23 rows turns it
            // off.
            if (o.getResult().getList().size() == 0) {
                isLoadingMore = true;
            } else {
                isLoadingMore = mData.size() % 10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (o.getErrorCode() == -1) {
            ToastUtils.showShort(o.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
        // Runs for every response code, so the refresh spinner stops even when the list is not
        // updated.
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> o) {
        ToastUtils.showShort(o.getErrorMsg());
        if (o.getErrorCode() == 1) {
            page = 1;
            getData();
        } else if (o.getErrorCode() == -1) {
            ToastUtils.showShort(o.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void onPaySuccess(BaseObjectBean<PayInfoBean> o) {
        if (o.getErrorCode() == 1) {
            WLog.i("====>" + payType);
            int type = -1;
            switch (payType) {
                case "1":
                    type = 2;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 0;
                    break;
            }
            switch (type) {
                case 0:
                    ToastUtils.showShort(o.getErrorMsg());
                    page = 1;
                    getData();
                    break;
                case 1:
                    String ali = o.getResult().getAli();
                    // payV2 runs on a new thread, and its result map goes to mHandler as message 1
                    // instead of being handled here.
                    Runnable payRunnable = () -> {
                        //构造PayTask 对象
                        PayTask alipay = new PayTask(getActivity());
                        //调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(ali, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    };
                    // 异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case 2:
                    Runnable payRunnables = () -> {
                        // Every request field comes from the server's weixin object, and the
                        // timestamp becomes a string by concatenation; if sendReq returns false, a
                        // toast is shown.
                        PayReq request = new PayReq();
                        request.appId = o.getResult().getWeixin().getAppid();
                        request.partnerId = o.getResult().getWeixin().getMch_id();
                        request.prepayId = o.getResult().getWeixin().getPrepay_id();
                        request.packageValue = o.getResult().getWeixin().getPackageX();
                        request.nonceStr = o.getResult().getWeixin().getNonce_str();
                        request.timeStamp = "" + o.getResult().getWeixin().getTimestamp();
                        request.sign = o.getResult().getWeixin().getSign();
                        if (!iwxapi.sendReq(request)) {
                            ToastUtils.showShort("支付异常");
                        }
                    };
                    Thread thread = new Thread(payRunnables);
                    thread.start();
                    break;
            }

        } else if (o.getErrorCode() == -1) {
            ToastUtils.showShort(o.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        } else {
            ToastUtils.showShort(o.getErrorMsg());
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its highlight index, 0 to 4, and its mTypes, "1" to "5"; any click then
        // reloads from page 1.
        int id = v.getId();
        if (id == R.id.daifukuan) {
            setTopMenuImage(0);
            mTypes = "1";
        } else if (id == R.id.daiwancheng) {
            setTopMenuImage(1);
            mTypes = "2";
        } else if (id == R.id.daiyanshou) {
            setTopMenuImage(2);
            mTypes = "3";
        } else if (id == R.id.shouhou) {
            setTopMenuImage(3);
            mTypes = "4";
        } else if (id == R.id.yiwancheng) {
            setTopMenuImage(4);
            mTypes = "5";
        }
        page = 1;
        getData();
    }

    /**
     * Builds every list request, with types from mTypes and page_id from page; scroll loads, tab
     * clicks, refreshes and payment results all come through here.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("types", mTypes);
        map.put("page_id", page + "");
        mPresenter.getSkillList(map);
    }

    /**
     * Resets every tab to its unchecked icon and grey text, then marks only the tab at position;
     * position must be 0 to 4.
     */
    private void setTopMenuImage(int position) {
        for (int i = 0; i < imageViewsList.size(); i++) {
            imageViewsList.get(i).setDrawable(imageList.get(i));
            imageViewsList.get(i).setTextColor(Color.parseColor("#999999"));
        }
        imageViewsList.get(position).setDrawable(imageCheckedList.get(position));
        imageViewsList.get(position).setTextColor(Color.parseColor("#DB4138"));
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // 当他接收到消息后，会回调如下方法，来处理消息
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            // For this action it reports order_id to paySuccess and reloads page 1, the same steps
            // mHandler takes after a successful PayTask result.
            if (Objects.equals(intent.getAction(), "com.garbetix.pay")) {
                page = 1;
                Map<String, String> map = new HashMap<>();
                map.put("order_id", order_id);
                mPresenter.paySuccess(map);
                getData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that initView registered it with.
        if (null != mReceiver) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void click(String number) {
        // Keyboard digits go into the password box; once it is full, it calls passwordFull.
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String text) {
        // Six deletes empty the box before the check, so it is clear whether or not the password
        // matches.
        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }
        // The pay_password of the first LitePal UserinfoBean row is compared with
        // ConstantUtils.stringToMD5 of the entered digits; only a match dismisses the dialog and
        // requests the payment.
        List<UserinfoBean> list = LitePal.findAll(UserinfoBean.class);
        if (list.size() > 0) {
            if (list.get(0).getPay_password().equals(ConstantUtils.stringToMD5(text))) {
                builder.dismiss();
                getCreateSkillOrder();
            } else {
                ToastUtils.showShort("密码错误");
            }
        } else {
            ToastUtils.showShort("数据异常");
        }
    }

    private void getCreateSkillOrder() {
        // pos stays -1 until a payment method is confirmed for a row, so no request is sent before
        // then.
        if (pos == -1) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Sends the row id, its pay price as money and payType as types; onPaySuccess reads
        // payType again to choose how to pay.
        map.put("order_id", "" + mData.get(pos).getId());
        map.put("money", mData.get(pos).getPayprice());
        map.put("types", payType);
        mPresenter.getPaySkillOrder(map);
    }
}
