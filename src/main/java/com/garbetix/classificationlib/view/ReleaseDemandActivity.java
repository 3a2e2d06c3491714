/*
 * Collects the fields of a demand post, uploads a chosen picture and submits everything through
 * the presenter. Category, address, date and service type are filled by other screens opened from
 * onClick, which answer with broadcasts that mReceiver copies into the String fields and labels.
 * Title, phone, budget and age come from showInputDialog, and gender comes from an action sheet.
 * Picking a picture goes through selectImage, whose callback rebuilds mainList and hands a path to
 * setImage, which compresses it, uploads it and appends the returned URL to mainImages. The submit
 * button checks the fields in a fixed order before calling releaseNeeds, whose outcome arrives in
 * onNeedsSucess or onError.
 */
package com.garbetix.classificationlib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.alertview.AlertView;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MainImageBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.classificationlib.R;
import com.garbetix.classificationlib.adapter.MainImageAdapter;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.presenter.ReleaseDemandPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ReleaseDemandActivity extends BaseMvpActivity<ReleaseDemandPresenter> implements ClassidicationContract.ReleaseDemandView, View.OnClickListener {
    private SuperTextView showDemandCategoryl, showDemandTitle, showDemandMobile, showDemandAddress, showDemandTime,
            showDemandSelectType, showDemandSex, showDemandBudget, showAge;
    /**
     * Form state read by releaseNeeds. Most fields start as "" so TextUtils.isEmpty in the submit
     * check treats them as unset, while age starts null, which isEmpty also counts as unset;
     * gender defaults to "1", the value the sheet stores for 男.
     */
    private String typeoneId = "", typetwoId = "", categorylTitle = "", categorylMobile = "", businessAddress = "", mCity = "",
            mLongitude = "", mLatitude = "", startTime = "", serverIds = "",gender="1",
            mainImages = "", mDescribe = "",age;
    private EditText demandDescribe;
    private RecyclerView demandMainRecycler;
    MainImageAdapter mMainImageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_demand;
    }

    @Override
    public void initView() {
        initTitle("发布需求", true);
        // The presenter is created and attached here, before any upload or publish call can reach
        // it.
        mPresenter = new ReleaseDemandPresenter();
        mPresenter.attachView(this);
        showAge = findViewById(R.id.show_age);
        showDemandCategoryl = findViewById(R.id.show_demand_category);
        showDemandTitle = findViewById(R.id.show_demand_title);
        showDemandMobile = findViewById(R.id.show_demand_mobile);
        showDemandAddress = findViewById(R.id.show_demand_address);
        showDemandTime = findViewById(R.id.show_demand_time);
        showDemandSelectType = findViewById(R.id.show_demand_select_type);
        showDemandSex = findViewById(R.id.show_demand_sex);
        showDemandBudget = findViewById(R.id.show_demand_budget);
        demandDescribe = findViewById(R.id.demand_describe);
        demandMainRecycler = findViewById(R.id.demand_main_recycler);
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.garbetix.choicecategory");
        mIntentFilter.addAction("com.garbetix.returnaddress");
        mIntentFilter.addAction("com.garbetix.selectdata");
        mIntentFilter.addAction("com.garbetix.servicetype");
        mIntentFilter.addAction("com.garbetix.selectprice");
        mIntentFilter.addAction("com.garbetix.infodeta");
        registerReceiver(mReceiver, mIntentFilter);

        // Seeds the strip with one add tile (empty path, isAdd true); tapping that tile is the
        // only way the gallery opens.
        mainList.add(new MainImageBean("", true));

        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        demandMainRecycler.setLayoutManager(ms);
        mMainImageAdapter = new MainImageAdapter(R.layout.main_image_show_item, mainList);
        demandMainRecycler.setAdapter(mMainImageAdapter);

        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ReleaseDemandActivity activity = ReleaseDemandActivity.this;

            // Taps on picture tiles are ignored; only the add tile starts a pick.
            if (activity.mainList.get(position).isAdd()) {
                activity.selectImage(activity.path, new IHandlerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // An empty result leaves the strip and path untouched.
                        if (list.size() > 0) {
                            // Drops the last entry, which is the add tile at this point, then
                            // replaces path with the new picks so the gallery reopens with them
                            // preselected. No add tile is put back, so afterwards the strip holds
                            // only picked images.
                            activity.mainList.remove(activity.mainList.size() - 1);
                            activity.path.clear();
                            activity.path.addAll(list);
                            for (int i = 0; i < list.size(); i++) {
                                activity.mainList.add(new MainImageBean(list.get(i), false));
                            }
                            WLog.i("图片数量" + activity.path.size());
                            activity.mMainImageAdapter.notifyDataSetChanged();
                            // Compresses and uploads the first picked path; setImage appends its
                            // URL to mainImages when the upload succeeds.
                            activity.setImage(list.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                        WLog.i("onCancel: 取消");
                    }

                    @Override
                    public void onFinish() {
                        WLog.i("onFinish: 结束");
                    }

                    @Override
                    public void onError() {
                        WLog.i("onError: 出错");
                    }
                });
            }
        });
    }

    /**
     * All three permissions are requested together before the gallery opens.
     */
    String[] permissions = {
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Paths from the last successful pick, passed to the gallery as its preselected list.
     */
    List<String> path = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @SuppressLint("CheckResult")
    private void selectImage(List<String> path, IHandlerCallBack callBack) {
        ReleaseDemandActivity activity = ReleaseDemandActivity.this;
        RxPermissions rxPermission = new RxPermissions(ReleaseDemandActivity.this);
        // RxPermissions emits a single true only when every permission in the array is granted, so
        // any refusal shows the settings hint instead of opening the gallery.
        rxPermission.request(permissions).subscribe(granted -> {
            if (granted) {
                // The gallery allows up to three pictures, shows a camera entry, skips cropping
                // and reports back through the callback passed in from initView.
                GalleryConfig galleryConfig = new GalleryConfig.Builder()
                        .imageLoader(new GlideImage())
                        .iHandlerCallBack(callBack)
                        .provider("com.garbetix.mmsm.fileprovider")
                        .pathList(path)
                        .multiSelect(false)
                        .multiSelect(false, 3)
                        .maxSize(3)
                        .crop(false)
                        .crop(false, 1, 1, 100, 100)
                        .isShowCamera(true)
                        .filePath("/PetMall/Images")
                        .build();

                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(activity);

            } else {
                ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
            }
        });
    }


    @Override
    public void showLoading() {
        showProgressBar("发布中。。。");
    }


    @Override
    public void hideLoading() {
        hideProgressBar();
    }


    @Override
    public void onError(Throwable e) {
        // Also hides the progress bar shown by the submit branch, since a failed publish would
        // otherwise leave it on screen.
        hideProgressBar();
        ToastUtils.showShort("发布失败");
    }

    @Override
    public void onNeedsSucess(BaseObjectBean<NullBean> nullBeanBaseObjectBean) {
        // The server message is shown for every result. errorCode 1 closes the screen, -1 clears
        // the stored login state, logs out and closes, and any other code leaves the form open for
        // another try.
        ToastUtils.showShort(nullBeanBaseObjectBean.getErrorMsg());
        if (nullBeanBaseObjectBean.getErrorCode() == 1) {
            finish();
        } else if (nullBeanBaseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(nullBeanBaseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * Field initialisers run before initView, so the receiver already exists when it is registered
     * there. Each branch copies extras into the form fields; an absent extra yields null, which
     * the submit check treats as unset.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.choicecategory")) {
                showDemandCategoryl.setText(intent.getStringExtra("categoryname"));
                typeoneId = intent.getStringExtra("typeone_id");
                typetwoId = intent.getStringExtra("typetwo_id");
            } else if (Objects.equals(intent.getAction(), "com.garbetix.returnaddress")) {
                // City, coordinates and detail address arrive together; only city is checked at
                // submit.
                mCity = intent.getStringExtra("city");
                mLongitude = intent.getStringExtra("longitude");
                businessAddress = intent.getStringExtra("detail_address");
                mLatitude = intent.getStringExtra("latitude");
                showDemandAddress.setText(businessAddress);
            } else if (Objects.equals(intent.getAction(), "com.garbetix.selectdata")) {
                // SelectDateDayActivity sends the date and time joined by a space in the "data"
                // extra.
                startTime = intent.getStringExtra("data");
                showDemandTime.setText(startTime);
            } else if (Objects.equals(intent.getAction(), "com.garbetix.servicetype")) {
                serverIds = intent.getStringExtra("service_id");
                showDemandSelectType.setText(intent.getStringExtra("serviceStr"));
            }
        }
    };
    /**
     * Backs the image strip. It holds the single add tile until a pick replaces it with picture
     * entries.
     */
    List<MainImageBean> mainList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.demand_category) {
            // Screens are opened by class name with a type extra of 1 where one is passed, and
            // their answers come back through mReceiver rather than a result callback.
            EventUtil.open(this, "com.garbetix.classificationlib.view.ClassificationsActivity", new Intent().putExtra("type", 1));
        } else if (id == R.id.demand_title) {
            showInputDialog(1);
        } else if (id == R.id.demand_mobile) {
            showInputDialog(2);
        } else if (id == R.id.age_btn) {
            showInputDialog(4);
        } else if (id == R.id.demand_address) {
            EventUtil.open(this, "com.garbetix.mylib.view.CommonlyAddressActivity", new Intent().putExtra("type", 1));
        } else if (id == R.id.demand_time) {
            EventUtil.open(this, "com.garbetix.classificationlib.view.SelectDateDayActivity");
        } else if (id == R.id.demand_select_type) {
            EventUtil.open(this, "com.garbetix.classificationlib.view.ServiceModeActivity", new Intent().putExtra("type", 1));
        } else if (id == R.id.demand_sex) {
            // Position 0 (男) stores "1" and position 1 (女) stores "0"; cancelling leaves gender
            // and the label unchanged.
            ReleaseDemandActivity activity = ReleaseDemandActivity.this;
            new AlertView.Builder()
                    .setContext(this)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setTitle("请选择性别")
                    .setMessage(null)
                    .setCancelText("取消")
                    .setDestructive("男", "女")
                    .setOthers(null)
                    .setOnItemClickListener((o, position) -> {
                        if (position == 0) {
                            activity.gender="1";
                            activity.showDemandSex.setText("男");
                        } else if (position == 1) {
                            activity.gender="0";
                            activity.showDemandSex.setText("女");
                        }
                    })
                    .build()
                    .show();
        } else if (id == R.id.demand_budget) {
            showInputDialog(3);
        } else if (id == R.id.demand_submission) {
            // The description is read from the text box only at submit time, not as it is typed.
            mDescribe = demandDescribe.getText().toString().trim();
            // Checks run in this order and stop at the first gap, so one hint shows per tap; for
            // example, with everything filled but budget and age, only the budget hint appears.
            if (TextUtils.isEmpty(typeoneId)) {
                ToastUtils.showShort("请选择技能类型");
            } else if (TextUtils.isEmpty(categorylTitle)) {
                ToastUtils.showShort("请输入技能标题");
            } else if (TextUtils.isEmpty(categorylMobile)) {
                ToastUtils.showShort("请输入手机号码");
            } else if (TextUtils.isEmpty(mCity)) {
                ToastUtils.showShort("请选择商家地址");
            } else if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShort("请选择日期");
            } else if (TextUtils.isEmpty(serverIds)) {
                ToastUtils.showShort("请选择服务方式");
            } else if (TextUtils.isEmpty(budget)) {
                ToastUtils.showShort("请填写预算");
            } else if (TextUtils.isEmpty(mDescribe)) {
                ToastUtils.showShort("请编写技能描述");
            } else if (TextUtils.isEmpty(mainImages)) {
                ToastUtils.showShort("请上传主图");
            }else if (TextUtils.isEmpty(age)) {
                ToastUtils.showShort("请输入年龄");
            } else {
                // The progress bar is raised before the request; onError hides it on failure.
                showProgressBar("发布中。。。");
                releaseNeeds();
            }
        }
    }

    /**
     * Null until the budget dialog accepts a value.
     */
    private String budget;

    /**
     * The type selects the field: 1 title, 2 phone, 3 budget, 4 age. The box is prefilled with the
     * current value, and a rejected entry shows a toast and keeps the old value.
     */
    private void showInputDialog(int type) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        EditText validate = inflate.findViewById(R.id.account);
        String title = "";
        if (type == 1) {
            title = "请输入需求标题";
            validate.setText(categorylTitle);
        } else if (type == 2) {
            title = "请输入手机号码";
            validate.setText(categorylMobile);
            validate.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == 3) {
            title = "请输入预算";
            validate.setText(budget);
            validate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (type == 4) {
            title = "请输入年龄";
            validate.setText(age);
            validate.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        ReleaseDemandActivity activity = ReleaseDemandActivity.this;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(inflate)
                .setPositiveButton("确定", (dialog, which) -> {
                    String textStri = validate.getText().toString().trim();

                    if (type == 1) {
                        if (TextUtils.isEmpty(textStri)) {
                            ToastUtils.showLong("需求标题不能为空");
                        } else {
                            activity.categorylTitle = textStri;
                            activity.showDemandTitle.setText(textStri);
                        }
                    } else if (type == 2) {
                        // Logs the length of the trimmed phone entry before it is checked.
                        WLog.i("=====>" + validate.getText().toString().trim().length());
                        if (TextUtils.isEmpty(textStri)) {
                            ToastUtils.showLong("手机号码不能为空");
                        } else if (textStri.length() != 11) {
                            ToastUtils.showLong("手机号码不正确");
                        } else {
                            activity.categorylMobile = textStri;
                            activity.showDemandMobile.setText(textStri);
                        }
                    } else if (type == 3) {
                        if (TextUtils.isEmpty(textStri)) {
                            ToastUtils.showLong("预算不能为空");
                        }else if (!isValidNumber(textStri, true)){
                            ToastUtils.showLong("预算格式不正确");
                        }else if (Double.parseDouble(textStri) <= 0.0){
                            ToastUtils.showLong("预算不能为0");
                        }else {
                            activity.budget = textStri;
                            activity.showDemandBudget.setText("￥"+textStri);
                        }
                    } else if (type == 4) {
                        if (TextUtils.isEmpty(textStri)) {
                            ToastUtils.showLong("年龄不能为空");
                        }else if (!isValidNumber(textStri, false)){
                            ToastUtils.showLong("年龄格式不正确");
                        }else if (Integer.parseInt(textStri) <= 0){
                            ToastUtils.showLong("年龄不能为0");
                        }else {
                            activity.age = textStri;
                            activity.showAge.setText(textStri);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Reports whether s parses as a double when decimal is true, or as an int otherwise, by
     * catching NumberFormatException.
     */
    private static boolean isValidNumber(String s, boolean decimal) {
        try {
            if (decimal) {
                Double.parseDouble(s);
            } else {
                Integer.parseInt(s);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    final void setImage(String path) {
        File file = null;
        try {
            // Compressor writes a smaller copy of the picture; if that throws IOException, nothing
            // is uploaded and the progress bar is cleared.
            file = new Compressor(this).compressToFile(new File(path));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            hideProgressBar();
            e.printStackTrace();
            return;
        }

        FileDownLoadObserver<ResponseBody> mObserver = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String mJson = "";
                try {
                    // string() reads the whole body. The finally block closes it even when reading
                    // fails, and the empty mJson then leads to the upload-failed toast.
                    mJson = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                WLog.json(mJson);
                if (!TextUtils.isEmpty(mJson)) {
                    UploadFileBean myFileBean = new Gson().fromJson(mJson, UploadFileBean.class);
                    // The URL is kept only when code is 1 and data is present. Starting from "", a
                    // first URL "a.jpg" gives "a.jpg", and a second "b.jpg" gives "a.jpg,b.jpg".
                    if (myFileBean.getCode() == 1 && myFileBean.getData() != null) {
                        if (TextUtils.isEmpty(mainImages)) {
                            mainImages = myFileBean.getData().getUrl();
                        } else {
                            mainImages = mainImages + "," + myFileBean.getData().getUrl();
                        }
                    } else {
                        // A rejected upload shows the server's message and adds nothing to
                        // mainImages.
                        ToastUtils.showLong(myFileBean.getMsg());
                        hideProgressBar();
                    }
                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }
            }

            @Override
            protected void onDownLoadFail(Throwable e) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }

            @Override
            public void onProgress(int progress, long total) {
            }
        };


        // The same observer is handed both to the request body and to the presenter's upload call.
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, mObserver);
        // The compressed file is sent as the multipart field "file" under its own file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", part, mObserver);
    }

    /**
     * Keys are the form names the server receives. lon and lat come from the address broadcast,
     * and images is the comma-joined upload list. typetwo_id, address, lon and lat are not checked
     * at submit, so they go out as whatever the broadcasts left.
     */
    private void releaseNeeds() {
        Map<String, String> map = new HashMap<>();
        map.put("typeone_id", typeoneId);
        map.put("typetwo_id", typetwoId);
        map.put("name", categorylTitle);
        map.put("mobile", categorylMobile);
        map.put("city", mCity);
        map.put("address", businessAddress);
        map.put("lon", mLongitude);
        map.put("lat", mLatitude);
        map.put("servertime", startTime);
        map.put("server_ids", serverIds);
        map.put("age", age);
        map.put("images", mainImages);
        map.put("gender", gender);
        map.put("budget", budget);
        map.put("describe", mDescribe);
        mPresenter.getPublishNeeds(map);
    }
}
