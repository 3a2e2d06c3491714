/*
 * Shows and edits the signed-in user's profile: nickname, gender, verification status, phone,
 * payment bindings, region and avatar. Views are filled from the first locally stored UserinfoBean
 * each time the screen starts. A server fetch at creation replaces the stored rows and refreshes
 * the views. Each edit sets `types` before calling the presenter, so that onDataSuccess knows
 * which view and stored field to update once the server accepts it. An avatar change picks,
 * compresses and uploads an image, then sends the returned URL as an edit; an error code of -1
 * from either reply clears the login state and closes the screen.
 */
package com.garbetix.mylib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airsaid.pickerviewlibrary.CityPickerView;
import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.PersonalDataPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.litepal.LitePal;

public class PersonalDataActivity extends BaseMvpActivity<PersonalDataPresenter> implements View.OnClickListener, MyContract.PersonalDataView {
    private SuperTextView personalNickname, personalSex, personalRealname, personalPhone,
            personalAlipay, personalWxpay, personalAddress;
    /**
     * username, userProv, userCity and headUrl hold the value just sent, so the success reply can
     * show and store it. realName and aliNumber come from the stored row and are passed on to the
     * Alipay binding screen.
     */
    private String realName, username, wxNumber, aliNumber, headUrl, userProv, userCity;
    private int mGender;
    private RelativeLayout binding_wxpay;
    /**
     * The permissions requested before the gallery opens; RxPermissions emits true only if every
     * one of them is granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private ImageView personalHead;
    /**
     * Identifies the edit in flight: 0 nickname, 1 gender, 2 region, 3 avatar. It is a single
     * field, so a reply is always matched to the most recently started edit.
     */
    private int types;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {

        initTitle("个人资料", true);
        // The presenter must be attached before the getUserInfo call below, because replies are
        // delivered back to this view.
        mPresenter = new PersonalDataPresenter();
        mPresenter.attachView(this);

        personalHead = findViewById(R.id.personal_head);
        binding_wxpay = findViewById(R.id.binding_wxpay);
        binding_wxpay.setOnClickListener(this);
        personalNickname = findViewById(R.id.personal_nickname);
        personalSex = findViewById(R.id.personal_sex);
        personalPhone = findViewById(R.id.personal_phone);
        personalRealname = findViewById(R.id.personal_realname);
        personalAlipay = findViewById(R.id.personal_alipay);
        personalWxpay = findViewById(R.id.personal_wxpay);
        personalAddress = findViewById(R.id.personal_address);

        // The reply arrives in onSuccess, which rewrites the local store and calls setUi again.
        mPresenter.getUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the views show the stored row as it is at
        // that moment, not only as it was at creation.
        setUi();
    }

    private void setUi() {
        // Only the first stored row is used; with no rows, every view keeps its layout default.
        List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
        if (userinfoBeans.size() > 0) {
            // The same default head image covers loading, a null avatar URL (fallback) and a
            // failed load.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.no_login_head_image)
                    .fallback(R.mipmap.no_login_head_image)
                    .error(R.mipmap.no_login_head_image);
            Glide.with(this)
                    .load(userinfoBeans.get(0).getAvatar())
                    .apply(options)
                    .into(personalHead);
            personalNickname.setText(userinfoBeans.get(0).getNickname());
            // 0 shows female and any other value shows male, which matches item indexes 0 and 1 in
            // the gender dialog.
            personalSex.setText(userinfoBeans.get(0).getGender() == 0 ? "女" : "男");
            personalPhone.setText(userinfoBeans.get(0).getMobile());
            realName = userinfoBeans.get(0).getUsername();
            wxNumber = userinfoBeans.get(0).getWx_open();
            aliNumber = userinfoBeans.get(0).getAli_account();
            // 0 shows "去认证", 1 shows "已认证" and any other value shows "认证中"; the authentication
            // click handler compares against these labels.
            personalRealname.setText(userinfoBeans.get(0).getConfirm() == 0 ? "去认证" : userinfoBeans.get(0).getConfirm() == 1 ? "已认证" : "认证中");
            personalAddress.setText(userinfoBeans.get(0).getProvince() + " " + userinfoBeans.get(0).getCity());
            personalWxpay.setText(TextUtils.isEmpty(userinfoBeans.get(0).getWx_open())?"未绑定":"已绑定");
            if (TextUtils.isEmpty(userinfoBeans.get(0).getWx_open())) {
                personalWxpay.setText("未绑定");
            } else {
                personalWxpay.setText("已绑定");
            }
            // Each binding label depends only on whether the stored account string is empty;
            // TextUtils.isEmpty also treats null as empty.
            personalAlipay.setText(TextUtils.isEmpty(userinfoBeans.get(0).getAli_account()) ? "未绑定" : "已绑定");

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

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onDataSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            if (types == 0) {
                List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                if (userinfoBeans.size() > 0) {
                    personalNickname.setText(username);
                    userinfoBeans.get(0).setNickname(username);
                    userinfoBeans.get(0).save();
                }
            } else if (types == 1) {
                List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                if (userinfoBeans.size() > 0) {
                    personalSex.setText(mGender == 0 ? "女" : "男");
                    userinfoBeans.get(0).setGender(mGender);
                    userinfoBeans.get(0).save();
                }
            } else if (types == 2) {
                List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                if (userinfoBeans.size() > 0) {
                    personalAddress.setText(userProv + " " + userCity);
                    userinfoBeans.get(0).setCity(userCity);
                    userinfoBeans.get(0).setProvince(userProv);
                    userinfoBeans.get(0).save();
                }
            } else if (types == 3) {
                List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                if (userinfoBeans.size() > 0) {
                    // Unlike setUi, no placeholder options are applied here, so a failed load
                    // leaves the image view without the default head.
                    Glide.with(this).load(headUrl).into(personalHead);
                    userinfoBeans.get(0).setAvatar(headUrl);
                    userinfoBeans.get(0).save();
                }
            }
        }else if (bean.getErrorCode()==-1){
            // Code -1 is treated as a lost session: global login flags are reset before logout and
            // the screen is closed.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<LoginBean> bean) {
        if (bean.getErrorCode() == 1) {
            List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
            for (int i = 0; i < userinfoBeans.size(); i++) {
                LitePal.delete(UserinfoBean.class, userinfoBeans.get(i).getId());
            }
            bean.getResult().getUserinfo().save();
            setUi();
        }else if (bean.getErrorCode()==-1){
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commonly_address) {
            // Screens are opened by class name string; the "type" extra of 0 is passed to the
            // address list.
            EventUtil.open(this, "com.garbetix.mylib.view.CommonlyAddressActivity", new Intent().putExtra("type", 0));
        } else if (view.getId() == R.id.set_address) {
            CityPickerView pickerView = new CityPickerView(this);
            pickerView.setCancelable(true);
            pickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
                @Override
                public void onCitySelect(String province, String city, String county) {
                    WLog.i(city + county + province);
                    // Set before the request, so the reply runs the region branch of
                    // onDataSuccess.
                    types = 2;
                    Map<String, String> stringStringMap = new HashMap<>();
                    // When the picker gives no city, the province is used for both; picking only
                    // province P sends province=P and city=P.
                    if (TextUtils.isEmpty(city)) {
                        userCity = province;
                    } else {
                        userCity = city;
                    }
                    userProv = province;
                    stringStringMap.put("province", province);
                    stringStringMap.put("city", userCity);
                    mPresenter.userCity(stringStringMap);
                }

                @Override
                public void onCitySelect(String s) {

                }
            });
            pickerView.show();
        } else if (view.getId() == R.id.untying_phone) {
            EventUtil.open(this, "com.garbetix.mylib.view.UntyingPhoneActivity", new Intent().putExtra("type", 0));
        } else if (view.getId() == R.id.authentication_btn) {
            // The decision rests on the label set by setUi: "已认证" and "认证中" both block with the
            // same toast, and any other label opens the authentication screen.
            if (personalRealname.getText().toString().trim().equals("已认证")) {
                ToastUtils.showShort("已认证不需要重新认证");
            } else if (personalRealname.getText().toString().trim().equals("认证中")) {
                ToastUtils.showShort("已认证不需要重新认证");
            } else {
                EventUtil.open(this, "com.garbetix.mylib.view.AuthenticationActivity");
            }
        } else if (view.getId() == R.id.binding_alipay) {
            // Passes type 1 with the stored Alipay account and the stored username to the binding
            // screen.
            EventUtil.open(this, "com.garbetix.mylib.view.BindingActivity", new Intent().putExtra("type", 1).putExtra("number", aliNumber).putExtra("name", realName));
        } else if (view.getId() == R.id.binding_wxpay) {
            EventUtil.open(this, "com.garbetix.mmsm.EmpowerActivity");
        } else if (view.getId() == R.id.personal_head) {
            selectImage();
        } else if (R.id.mobile_name == view.getId()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
            final EditText account = contentView.findViewById(R.id.account);
            new AlertDialog.Builder(this).setTitle("请输入昵称")
                    .setView(contentView).setPositiveButton("确定", (dialog, which) -> {
                String name = account.getText().toString().trim();
                // A name that is empty after trimming sends nothing and leaves `types` unchanged.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showLong("昵称不能为空");
                } else {
                    types = 0;
                    Map<String, String> stringStringMap = new HashMap<>();
                    // Stored before sending, so the success reply can show and save exactly this
                    // name.
                    username = name;
                    stringStringMap.put("field", "nickname");
                    stringStringMap.put("value", name);
                    mPresenter.modifyData(stringStringMap);
                }
            }).setNegativeButton("取消", null).show();
        } else if (view.getId() == R.id.xiugai_xingbie) {
            final String[] items = {"女", "男"};
            AlertDialog.Builder listDialog =
                    new AlertDialog.Builder(this);
            listDialog.setTitle("请选择性别");
            // i is the chosen item index, 0 for female and 1 for male; it is kept in mGender and
            // sent as the string "0" or "1".
            listDialog.setItems(items, (dialogInterface, i) -> {
                Map<String, String> stringStringMap = new HashMap<>();
                types = 1;
                mGender = i;
                stringStringMap.put("field", "gender");
                stringStringMap.put("value", i + "");
                mPresenter.modifyData(stringStringMap);
            });
            listDialog.show();
        } else if (view.getId() == R.id.genggai_mima) {
            EventUtil.open(this, "com.garbetix.loginlib.view.ForgetPasswordActivity", new Intent().putExtra("type", 1));
        }
    }

    @SuppressLint("CheckResult")
    private void selectImage() {
        // A denied request shows a toast pointing to the app storage setting, and the gallery is
        // not opened.
        new RxPermissions(this).request(permissions).subscribe(granted -> {
            if (granted) {
                GalleryConfig galleryConfig = new GalleryConfig.Builder()
                        .imageLoader(new GlideImage())
                        .iHandlerCallBack(new IHandlerCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<String> photoList) {
                                // Only the first returned path is uploaded; an empty list does
                                // nothing.
                                if (photoList.size() > 0) {
                                    uploadImage(photoList.get(0));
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
                        })
                        .provider("com.garbetix.mmsm.fileprovider")
                        .multiSelect(false)
                        .multiSelect(false, 3)
                        .maxSize(3)
                        .crop(true)
                        .crop(true, 1, 1, 100, 100)
                        .isShowCamera(true)
                        .filePath("/PetMall/Images")
                        .build();
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
            } else {
                ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
            }
        });
    }

    /**
     * Compresses the picked image, then posts it as multipart field "file" to baseUrl +
     * "api/common/upload". A compression failure shows a toast and returns before any upload. The
     * observer parses the JSON reply, and on success it turns the returned URL into an avatar edit
     * with types 3.
     */
    final void uploadImage(String imgPath) {
        File file;
        try {
            file = new Compressor(this).compressToFile(new File(imgPath));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {

            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                // json stays empty if reading the body throws; the body is closed in every case,
                // and an empty json falls through to the failure toast.
                String json = "";
                try {
                    json = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                WLog.json(json);
                if (!TextUtils.isEmpty(json)) {
                    UploadFileBean bean = new Gson().fromJson(json, UploadFileBean.class);
                    // Success requires code 1 and non-null data; each failure path hides the
                    // progress bar itself.
                    if (bean.getCode() == 1 && bean.getData() != null) {
                        types = 3;
                        Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("field", "avatar");
                        // Kept so that onDataSuccess can load and store the same URL once the edit
                        // is accepted.
                        headUrl = bean.getData().getUrl();
                        stringStringMap.put("value", bean.getData().getUrl());
                        mPresenter.modifyData(stringStringMap);
                    } else {
                        ToastUtils.showLong(bean.getMsg());
                        hideProgressBar();
                    }
                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }
            }

            @Override
            protected void onDownLoadFail(Throwable throwable) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }

            @Override
            public void onProgress(int progress, long total) {
                WLog.i(progress + "<======>" + total);
            }
        };
        // The same observer is given to both the request body and the presenter call.
        UploadFileRequestBody fileRequestBodyuploadImage = new UploadFileRequestBody(file, observer);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBodyuploadImage);
        mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", filePart, observer);

    }
}
