/*
 * Collects three identity-card photos (front, back and held in hand), uploads each one as soon as
 * it is picked, and then submits the three returned URLs for real-name verification. A tap on a
 * photo slot records the slot in types and calls selectImage, which asks for permissions and opens
 * the gallery picker. The picked path goes to uploadImage, which compresses the file and posts it
 * through the presenter. On a successful JSON reply, the URL is stored in the field for that slot
 * and shown in its ImageView. The submit tap checks that all three URL fields are set before
 * calling confirmSubmission, whose reply arrives in onConfirmSuccess.
 */
package com.garbetix.mylib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.AuthenticationPresenter;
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

/**
 * 实名认证
 */
public class AuthenticationActivity extends BaseMvpActivity<AuthenticationPresenter> implements MyContract.AuthenticationView, View.OnClickListener {

    private ImageView renxiangmian;
    private ImageView shouchizhengmian;
    private ImageView guohuimian;
    /**
     * Server URLs of the uploaded front, back and hand-held photos; each stays null until its own
     * upload succeeds, and onClick will not submit while any of them is empty.
     */
    private String positive_image;
    private String reverse_image;
    private String hand_image;
    /**
     * Slot chosen by the last photo tap: 0 is the front (renxiangmian, positive_image), 1 is the
     * back (guohuimian, reverse_image) and 2 is hand-held (shouchizhengmian, hand_image). It is
     * read only when an upload reply arrives, so a later tap before that reply sends the result to
     * the newer slot.
     */
    private int types;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initView() {
        initTitle("实名认证", true);
        // The presenter is created and attached here, before any click can reach confirmSubmission
        // or uploadFile.
        mPresenter = new AuthenticationPresenter();
        mPresenter.attachView(this);
        renxiangmian = findViewById(R.id.renxiangmian);
        shouchizhengmian = findViewById(R.id.shouchizhengmian);
        guohuimian = findViewById(R.id.guohuimian);
    }

    @Override
    public void showLoading() {
        showProgressBar("提交中。。。");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    /**
     * Handles the verification reply. The server message is always shown. Code 1 sets confirm to 2
     * on the first locally cached UserinfoBean and closes the screen. Code -1 clears the global
     * login state, logs out and closes. Any other code leaves the screen open.
     */
    @Override
    public void onConfirmSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            // LitePal returns every stored UserinfoBean, and only the first row is updated; with
            // an empty table nothing is saved, but the screen still closes.
            List<UserinfoBean> restults = LitePal.findAll(UserinfoBean.class);
            if (restults.size() > 0) {
                restults.get(0).setConfirm(2);
                restults.get(0).save();
            }
            finish();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * 按钮点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Submit checks the three URLs in the order front, back, hand-held and toasts only the
        // first missing one; for example, with just the front uploaded the user sees the back-side
        // prompt.
        int i = view.getId();
        if (i == R.id.shimingrenzheng) {
            if (TextUtils.isEmpty(positive_image)) {
                ToastUtils.showShort("请上传身份证正面");
            } else if (TextUtils.isEmpty(reverse_image)) {
                ToastUtils.showShort("请上传身份证反面");
            } else if (TextUtils.isEmpty(hand_image)) {
                ToastUtils.showShort("请上传手持身份证");
            } else {
                // These keys are the form field names sent to the server, so renaming them changes
                // the request.
                Map<String, String> maps = new HashMap<>();
                maps.put("positive_image", positive_image);
                maps.put("reverse_image", reverse_image);
                maps.put("hand_image", hand_image);
                mPresenter.confirmSubmission(maps);
            }

        } else if (i == R.id.renxiangmian) {
            // types must be set before selectImage, because the upload reply reads it to decide
            // which field and which ImageView receive the URL.
            types = 0;
            selectImage();
        } else if (i == R.id.guohuimian) {
            types = 1;
            selectImage();
        } else if (i == R.id.shouchizhengmian) {
            types = 2;
            selectImage();
        }
    }


    /**
     * Requested together in selectImage; RxPermissions' request emits true only when every
     * permission in this array is granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 选择图片
     */
    @SuppressLint("CheckResult")
    private void selectImage() {
        // Kept as a local so it can be passed to GalleryPick.open from inside the permission
        // callback.
        AuthenticationActivity activity = this;
        new RxPermissions(this)
                .request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        // Single-image picker with the camera button shown and cropping off;
                        // camera photos are stored under /PetMall/Images and shared through the
                        // given FileProvider authority.
                        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImage())
                                .iHandlerCallBack(new IHandlerCallBack() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(List<String> photoList) {
                                        // Only the first picked path is uploaded; an empty list
                                        // does nothing.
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
                                .provider("com.garbetix.mmsm.fileprovider")   // provider
                                .multiSelect(false)                      // 是否多选
                                .multiSelect(false, 3)   // 配置是否多选的同时 配置多选数量
                                .maxSize(3)                             // 配置多选时 的多选数量
                                .crop(false)                             // 是否开启裁剪功能
                                .crop(false, 1, 1, 100, 100)    // 配置裁剪功能的参数
                                .isShowCamera(true)                     // 是否显示相机按钮
                                .filePath("/PetMall/Images")          // 图片存放路径
                                .build();
                        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(activity);
                    } else {
                        // Reached when at least one of the requested permissions is refused.
                        ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
                    }
                });
    }


    /**
     * 上传图片
     *
     * @param filePath 图片路径
     */
    final void uploadImage(String filePath) {
        // Compressor writes a smaller copy of the picked image, and that copy, not the original,
        // is uploaded. If compression throws IOException, the upload is skipped after a toast.
        // Otherwise the file is sent as multipart field "file" under its own name to baseUrl plus
        // api/common/upload. The same observer tracks the request body and the presenter call.
        File file;
        try {
            file = new Compressor(this).compressToFile(new File(filePath));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }

        //创建上传观察者
        FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {

            // The reply body is read once as text and closed in finally even if reading throws; in
            // that case string stays empty.
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String string = "";
                try {
                    string = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                WLog.json(string);
                // An empty reply, whether from a read failure or an empty body, counts as an
                // upload failure.
                if (!TextUtils.isEmpty(string)) {
                    UploadFileBean bean = new Gson().fromJson(string, UploadFileBean.class);
                    // Only code 1 with a data object counts as success. The returned URL replaces
                    // the slot's earlier value, so picking the same slot again overwrites it.
                    if (bean.getCode() == 1 && bean.getData() != null) {
                        if (types == 0) {
                            positive_image = bean.getData().getUrl();
                            Glide.with(
                                    AuthenticationActivity.this)
                                    .load(positive_image)
                                    .into(renxiangmian);
                        } else if (types == 1) {
                            reverse_image = bean.getData().getUrl();
                            Glide.with(AuthenticationActivity.this)
                                    .load(reverse_image)
                                    .into(guohuimian);
                        } else if (types == 2) {
                            hand_image = bean.getData().getUrl();
                            Glide.with(AuthenticationActivity.this)
                                    .load(hand_image)
                                    .into(shouchizhengmian);
                        }
                    } else {
                        // On a rejected upload the server's msg is shown and the progress bar
                        // hidden; the slot keeps its earlier URL, if it had one.
                        ToastUtils.showLong(bean.getMsg());
                        hideProgressBar();
                    }

                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }
            }

            // Transfer or network failure: shows a toast and hides the progress bar, and no slot
            // field changes.
            @Override
            protected void onDownLoadFail(Throwable e) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }


            // Progress is only logged; nothing on screen shows it.
            @Override
            public void onProgress(int progress, long total) {
                //这里就是回调进度啦
                WLog.i(progress + "<======>" + total);
            }
        };

        //创建请求体
        UploadFileRequestBody body = new UploadFileRequestBody(file, observer);
        //创建请求
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        //运行
        mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", part, observer);
    }

}
