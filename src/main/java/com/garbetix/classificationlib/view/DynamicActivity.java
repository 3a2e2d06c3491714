/*
 * Lets the user write a text post with up to nine pictures and publish it. initView attaches
 * DynamicPresenter and shows a horizontal image strip that starts with a single add tile. Tapping
 * that tile requests permissions and opens the gallery picker, whose result replaces both path and
 * mainList. On the release_skill click, a post without pictures goes straight to releaseDynamic.
 * With pictures, each file is compressed and added to one multipart upload, and the URL from the
 * upload's JSON reply is then submitted with the text through releaseDynamic. onReleaseSucess
 * finishes the screen on code 1 and logs out on code -1.
 */
package com.garbetix.classificationlib.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MainImageBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.log.WLog;
import com.garbetix.classificationlib.R;
import com.garbetix.classificationlib.adapter.MainImageAdapter;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.presenter.DynamicPresenter;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DynamicActivity extends BaseMvpActivity<DynamicPresenter> implements ClassidicationContract.DynamicView, View.OnClickListener {

    EditText dynamicContent;
    RecyclerView mRecyclerView;
    MainImageAdapter mMainImageAdapter;
    /**
     * The picked file paths, which are the source for the upload. They are also handed back to the
     * picker so earlier choices show as already selected.
     */
    List<String> path = new ArrayList<>();
    /**
     * The adapter's backing list: picture entries flagged false, plus at most one trailing add
     * tile flagged true.
     */
    List<MainImageBean> mainList = new ArrayList<>();
    /**
     * All three are requested together each time the add tile is tapped. The RxPermissions request
     * emits true only when every one is granted, and only then does the picker open.
     */
    String[] permissions = {"android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    public void initView() {
        initTitle("发布动态", true);
        mPresenter = new DynamicPresenter();
        mPresenter.attachView(this);

        dynamicContent = findViewById(R.id.dynamic_content);
        mRecyclerView = findViewById(R.id.main_image_list);
        // The add tile has an empty path and is the only entry until pictures are picked.
        mainList.add(new MainImageBean("", true));

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mMainImageAdapter = new MainImageAdapter(R.layout.main_image_show_item, mainList);
        mRecyclerView.setAdapter(mMainImageAdapter);
        mMainImageAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Only the add tile reacts to taps; picture tiles do nothing.
            if (mainList.get(i).isAdd()) {
                selectImage(path, new IHandlerCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<String> photoList) {
                        // An empty result keeps the previous selection instead of clearing it.
                        if (photoList.size() > 0) {
                            path.clear();
                            mainList.clear();

                            path.addAll(photoList);
                            for (int j = 0; j < photoList.size(); j++) {
                                mainList.add(new MainImageBean(photoList.get(j), false));

                            }


                            // The add tile is appended unless exactly nine pictures came back, the
                            // picker's maximum. So 4 pictures give 5 tiles, while 9 pictures give
                            // 9 tiles and no way to reopen the picker.
                            if (mainList.size() != 9)
                                mainList.add(new MainImageBean("", true));

                            mMainImageAdapter.notifyDataSetChanged();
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
        // Shared by presenter failures. It shows the failure toast and hides the progress bar.
        ToastUtils.showLong("发布失败");
        hideProgressBar();
    }

    @Override
    public void onReleaseSucess(BaseObjectBean<NullBean> data) {
        // The server message is shown for every code. Code 1 closes the screen, code -1 clears
        // login state and logs out, and other codes leave the screen open for another try.
        ToastUtils.showLong(data.getErrorMsg());
        if (data.getErrorCode() == 1)
            finish();
        else if (data.getErrorCode() == -1) {
            ToastUtils.showShort(data.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.release_skill) {
            String s = dynamicContent.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showLong("请输入发布内容");
            } else {
                // The progress bar stays up until the release outcome arrives, so each failure
                // path below hides it itself.
                showProgressBar("发布中。。。。");
                if (path.size() < 1) {
                    // With no pictures the images argument is empty, so releaseDynamic leaves the
                    // images field out.
                    releaseDynamic(s, "");
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder();


                    try {
                        // Compression runs synchronously, one file after another. Any IOException
                        // abandons the whole post before anything is sent.
                        Compressor compressor = new Compressor(this);
                        for (int j = 0; j < path.size(); j++) {

                            File oldFile = new File(path.get(j));
                            File pngFile = compressor.compressToFile(oldFile);

                            // Every compressed file is declared as image/png under the repeated
                            // field name "file[]", whatever its real format.
                            RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), pngFile);
                            builder.addFormDataPart("file[]", pngFile.getName(), imageBody);
                        }
                    } catch (IOException e) {
                        ToastUtils.showShort("图片异常");
                        hideProgressBar();
                        e.printStackTrace();
                        return;
                    }

                    // Handles the upload reply. The body is read as a string and closed in finally
                    // even if reading throws.
                    FileDownLoadObserver<ResponseBody> mObserver = new FileDownLoadObserver<ResponseBody>() {
                        @Override
                        public void onDownLoadSuccess(ResponseBody responseBody) {
                            String json = "";
                            try {
                                json = responseBody.string();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                responseBody.close();
                            }
                            WLog.json(json);
                            // An empty string means reading failed or the server sent nothing, and
                            // it is treated as a failed upload.
                            if (!TextUtils.isEmpty(json)) {
                                Gson mGson = new Gson();
                                UploadFileBean mUploadFileBean = mGson.fromJson(json, UploadFileBean.class);
                                // Success needs code 1 and non-null data. The single URL in data
                                // becomes the images value, however many files were uploaded.
                                if (mUploadFileBean.getCode() == 1 && mUploadFileBean.getData() != null) {
                                    WLog.i("上传成功：" + mUploadFileBean.getData().getUrl());

                                    // s is the text as it was when the button was pressed,
                                    // captured by the observer.
                                    releaseDynamic(s, mUploadFileBean.getData().getUrl());
                                } else {
                                    ToastUtils.showLong(mUploadFileBean.getMsg());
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
                    // The form type is set before build, so the body goes out as
                    // multipart/form-data.
                    builder.setType(MultipartBody.FORM);

                    MultipartBody mMultipartBody = builder.build();
                    // The upload reply is delivered to mObserver rather than to the view
                    // callbacks; only a successful reply leads on to releaseDynamic.
                    mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload_more", mMultipartBody, mObserver);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void selectImage(List<String> photos, IHandlerCallBack mIHandlerCallBack) {

        new RxPermissions(this)
                .request(permissions)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The picker allows multi-select up to nine with no cropping and a camera
                        // entry, and is preloaded with the current selection from photos.
                        GalleryConfig mGalleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImage())
                                .iHandlerCallBack(mIHandlerCallBack)
                                .provider("com.garbetix.mmsm.fileprovider")
                                .pathList(photos)
                                .multiSelect(true)
                                .multiSelect(true, 9)
                                .maxSize(9)
                                .crop(false)
                                .crop(false, 1, 1, 100, 100)
                                .isShowCamera(true)
                                .filePath("/PetMall/Images")
                                .build();
                        GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
                    } else {
                        // When a permission is refused, the toast tells the user where to grant
                        // storage access.
                        ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
                    }
                });
    }

    /**
     * 发布动态
     *
     * @param content 动态内容
     * @param images  图片地址，为空时不提交
     */
    private void releaseDynamic(String content, String images) {
        // The "images" key is present only when an uploaded URL exists; "content" is always sent.
        Map<String, String> mData = new HashMap<>();
        mData.put("content", content);
        if (!TextUtils.isEmpty(images)) {
            mData.put("images", images);
        }
        mPresenter.releaseDynamic(mData);
    }

}
