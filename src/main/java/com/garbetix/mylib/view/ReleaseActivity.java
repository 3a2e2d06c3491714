/*
 * Shows a single-column list of published entries, with two tabs whose tags pick the list type,
 * and lets the user delete entries, open publishing screens and replace the dynamics cover image.
 * Tab changes, event-bus messages and onSuccess each lead to getListData. getListData builds a
 * page_id map and asks ReleasePresenter for one kind of list, and the presenter answers through
 * the ReleaseView callbacks, which rebuild mDatas and the adapter header. Replacing the cover runs
 * a permission request, a gallery pick, compression, and a multipart upload whose observer drives
 * a progress dialog, then sends the returned URL through updateLiveImage.
 */
package com.garbetix.mylib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.ManageBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.ReleaseAdapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.ReleasePresenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.litepal.LitePal;

public class ReleaseActivity extends BaseMvpActivity<ReleasePresenter> implements MyContract.ReleaseView {

    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    private ReleaseAdapter mAdapter;
    /**
     * Page number sent as page_id. The success callbacks clear mDatas only when this is 1, so a
     * page-1 load replaces the list while any other page would append to it.
     */
    private int page = 1;
    /**
     * Backing list given to ReleaseAdapter. The callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<ManageBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Type code of the selected tab, "1" or "3" as tagged in initView. It chooses which list
     * getListData reloads after onSuccess, which branch the add menu item takes, and whether that
     * item is hidden.
     */
    private String mType = "1";

    // 动态权限申请
    String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_release;
    }

    /**
     * 收到事件后从第一页重新加载技能列表
     */
    public void onEventMainThread(String message) {
        // Resetting page to 1 makes onSkillSuccess clear mDatas and refill it instead of
        // appending.
        page = 1;
        getListData("1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initView so the bus stops delivering strings to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        initTitle("发布管理", true);
        // onEventMainThread only receives posted messages from this point on; onDestroy undoes
        // this.
        EventBus.getDefault().register(this);
        // The presenter is created and attached before the listeners and the first getListData
        // call below, because they all use mPresenter and its answers come back to this view.
        mPresenter = new ReleasePresenter();
        mPresenter.attachView(this);

        TabLayout tab_layout = findViewById(R.id.tl_tab);
        // Each tag is the type code that getListData switches on: "1" requests the skill list and
        // "3" requests the dynamic list.
        tab_layout.addTab(tab_layout.newTab().setText("技能").setTag("1"));
        tab_layout.addTab(tab_layout.newTab().setText("动态").setTag("3"));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing rows and the header before the request keeps the previous tab's entries
                // off screen while the new type loads. Page 1 makes the success callback replace
                // the list.
                page = 1;
                mType = (String) tab.getTag();
                mDatas.clear();
                mAdapter.removeAllHeaderView();
                mAdapter.notifyDataSetChanged();
                getListData(mType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        // A span count of 1 lays the grid out as a single column of rows.
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);

        mAdapter = new ReleaseAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WLog.i("点击事件，删除");
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The view with id right deletes a skill when the item type is 1 or a need when it is
            // 2. Any other type shows no dialog.
            if (view.getId() == R.id.right) {
                mAdapter.notifyDataSetChanged();
                if (mDatas.get(position).getType() == 1) {
                    new AlertDialog.Builder(ReleaseActivity.this).setTitle("提示")
                            .setMessage("你确定要删除此技能？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                // The item id goes out as a decimal string under skill_id, read
                                // from mDatas at the tapped position when the user confirms.
                                Map<String, String> options = new HashMap<>();
                                options.put("skill_id", "" + mDatas.get(position).getId());
                                mPresenter.getDelSkill(options);
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else if (mDatas.get(position).getType() == 2) {
                    new AlertDialog.Builder(ReleaseActivity.this).setTitle("提示")
                            .setMessage("你确定要删除此需求？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                // Same as the skill branch, but the key is needs_id and the call
                                // is getDelNeeds.
                                Map<String, String> options = new HashMap<>();
                                options.put("needs_id", "" + mDatas.get(position).getId());
                                mPresenter.getDelNeeds(options);
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            } else if (view.getId() == R.id.del_dybanic) {
                // Rows with del_dybanic delete by live_id without checking the item's type field.
                new AlertDialog.Builder(ReleaseActivity.this).setTitle("提示")
                        .setMessage("你确定要删除此动态？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            Map<String, String> options = new HashMap<>();
                            options.put("live_id", "" + mDatas.get(position).getId());
                            mPresenter.getDelDynamic(options);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else if (view.getId() == R.id.camera_btn) {
                /**
                 * 发布动态
                 */
                EventUtil.open(ReleaseActivity.this, "com.garbetix.classificationlib.view.DynamicActivity");
            }
        });

        // The listener was added after the tabs, so the first tab's automatic selection fired no
        // callback. This call loads that tab's skills explicitly.
        getListData("1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_to_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility follows mType at the time the menu is prepared; the add item is hidden only
        // for the dynamics type "3".
        if (mType.equals("3")) {
            MenuItem item = menu.findItem(R.id.add_to_btn);
            item.setVisible(false);
        } else {
            MenuItem item = menu.findItem(R.id.add_to_btn);
            item.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_to_btn) {
            // Publishing a skill depends on the first locally stored UserinfoBean. Identity 0
            // opens PayBondActivity. Otherwise confirm 0 offers the verification screen, 1 opens
            // the skill editor, and any other value shows an under-review notice.
            if (mType.equals("1")) {
                /**
                 *  发布技能
                 */
                List<UserinfoBean> userList = LitePal.findAll(UserinfoBean.class);
                // With no stored user nothing opens, but the item is still reported as handled
                // below.
                if (userList.size() > 0) {
                    if (userList.get(0).getIdentity() == 0) {
                        EventUtil.open(this, "com.garbetix.mylib.view.PayBondActivity");
                    } else {
                        if (userList.get(0).getConfirm() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("您还未实名认证");
                            builder.setPositiveButton("去认证", (dialog, which) -> EventUtil.open(ReleaseActivity.this, "com.garbetix.mylib.view.AuthenticationActivity"));
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        } else if (userList.get(0).getConfirm() == 1) {
                            EventUtil.open(this, "com.garbetix.classificationlib.view.PublishingSkillsActivity");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("审核中，请耐心等待");
                            builder.setPositiveButton("确定", null);
                            builder.show();
                        }
                    }
                }
            } else if (mType.equals("2")) {
                /**
                 * 发布需求
                 */
                List<UserinfoBean> userList = LitePal.findAll(UserinfoBean.class);
                // Needs skip the identity check and branch on confirm alone, with the same three
                // outcomes as skills.
                if (userList.size() > 0) {
                    if (userList.get(0).getConfirm() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您还未实名认证");
                        builder.setPositiveButton("去认证", (dialog, which) -> EventUtil.open(ReleaseActivity.this, "com.garbetix.mylib.view.AuthenticationActivity"));
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else if (userList.get(0).getConfirm() == 1) {
                        EventUtil.open(this, "com.garbetix.classificationlib.view.ReleaseDemandActivity");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("审核中，请耐心等待");
                        builder.setPositiveButton("确定", null);
                        builder.show();
                    }
                }
            } else {
                /**
                 * 发布动态
                 */
                EventUtil.open(this, "com.garbetix.classificationlib.view.DynamicActivity");
            }
            // True marks the add item as consumed whichever branch ran.
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        // Every request failure shows the same generic toast and leaves the list as it was.
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onSkillSuccess(BaseObjectBean<ManageBean> response) {
        // Skill and need lists carry no header view, so any cover header left from the dynamics
        // tab is removed before rebuilding.
        mAdapter.removeAllHeaderView();
        // Error code 1 means success, and -1 ends the session. Any other code only shows the
        // server message and leaves the list untouched.
        if (response.getErrorCode() == 1) {
            if (page == 1) {
                mDatas.clear();
            }
            // An empty result still leaves mDatas cleared on page 1, so the list shows no rows and
            // a notice appears instead.
            if (response.getResult().getList().size() < 1) {
                ToastUtils.showLong("暂无技能");
            } else {
                mDatas.addAll(response.getResult().getList());
            }
            mAdapter.notifyDataSetChanged();
        } else if (response.getErrorCode() == -1) {
            ToastUtils.showShort(response.getErrorMsg());
            // Clears the login flags and token held statically in ConstantUtils, then calls the
            // base logout and closes this screen.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(response.getErrorMsg());
        }
    }

    @Override
    public void onNeedsSuccess(BaseObjectBean<ManageBean> response) {
        mAdapter.removeAllHeaderView();
        if (response.getErrorCode() == 1) {
            if (page == 1) {
                mDatas.clear();
            }
            if (response.getResult().getList().size() < 1) {
                ToastUtils.showLong("暂无需求");
            } else {
                mDatas.addAll(response.getResult().getList());
            }
            mAdapter.notifyDataSetChanged();
        } else if (response.getErrorCode() == -1) {
            ToastUtils.showShort(response.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(response.getErrorMsg());
        }
    }

    @Override
    public void onDynamicSuccess(BaseObjectBean<ManageBean> response) {
        mAdapter.removeAllHeaderView();
        if (response.getErrorCode() == 1) {
            if (page == 1) {
                mDatas.clear();
                // On page 1 a ListBean built with true is inserted as the first row, ahead of the
                // fetched entries.
                mDatas.add(new ManageBean.ListBean(true));
            }
            // The cover header is rebuilt from this response's live_image and avatar on every
            // successful load, even when the list itself is empty.
            addTopView(response.getResult().getLive_image(), response.getResult().getAvatar());
            if (response.getResult().getList().size() < 1) {
                ToastUtils.showLong("暂无动态");
            } else {
                mDatas.addAll(response.getResult().getList());
            }
            mAdapter.notifyDataSetChanged();
        } else if (response.getErrorCode() == -1) {
            ToastUtils.showShort(response.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(response.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> response) {
        // The server message is shown for every result code.
        ToastUtils.showShort(response.getErrorMsg());
        if (response.getErrorCode() == 1) {
            // Code 1 reloads the current tab from page 1 so the change appears. Codes other than 1
            // and -1 do nothing more.
            page = 1;
            getListData(mType);
        } else if (response.getErrorCode() == -1) {
            ToastUtils.showShort(response.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * Builds the request map with page_id as a decimal string and dispatches to the presenter
     * method for the type. A type outside "1", "2" and "3" matches no case and sends nothing.
     * Example: page 1 and type "3" call getDynamic with {page_id=1}.
     */
    private void getListData(String type) {
        Map<String, String> options = new HashMap<>();
        options.put("page_id", "" + page);
        switch (type) {
            case "1":
                mPresenter.getSkillManage(options);
                break;
            case "2":
                mPresenter.getNeedsManage(options);
                break;
            case "3":
                mPresenter.getDynamic(options);
                break;
        }
    }

    /**
     * 列表自定义头部view
     *
     * @param topImage  顶部背景图
     * @param avatarU   头像
     */
    private void addTopView(String topImage, String avatarU) {
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view there; the adapter adds it as a header below.
        View top_view = getLayoutInflater().inflate(R.layout.find_top_layout, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView bg_image = top_view.findViewById(R.id.find_top_bg);
        // Each image uses one drawable for placeholder, fallback and error, so a null, missing or
        // failing URL shows the default image.
        RequestOptions options_bg = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_bg)
                .fallback(R.mipmap.find_top_moren_bg)
                .error(R.mipmap.find_top_moren_bg);
        RequestOptions options_head = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_head)
                .fallback(R.mipmap.find_top_moren_head)
                .error(R.mipmap.find_top_moren_head);

        RoundedImageView head_image = top_view.findViewById(R.id.find_top_head);

        Glide.with(this)
                .load(topImage)
                .apply(options_bg)
                .into(bg_image);

        Glide.with(this)
                .load(avatarU)
                .apply(options_head)
                .into(head_image);
        // Removing headers again right before adding means repeated loads do not stack cover
        // headers.
        mAdapter.removeAllHeaderView();
        // Tapping the cover asks for confirmation before starting the pick-and-upload flow in
        // insertImg.
        bg_image.setOnClickListener(view -> {
            new AlertDialog.Builder(ReleaseActivity.this).setTitle("提示")
                    .setMessage("您确定要更换封面？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        WLog.i("选择图片");
                        insertImg();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
        mAdapter.addHeaderView(top_view);
    }

    /**
     * 调用图库获取图片
     */
    @SuppressLint("CheckResult")
    public void insertImg() {
        // RxPermissions emits a single boolean that is true only when every permission in the
        // array is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImage())// ImageLoader 加载框架
                                .iHandlerCallBack(new IHandlerCallBack() {         // 监听接口
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(List<String> photoList) {
                                        // Only the first picked path is used; the config below
                                        // also limits selection to one image.
                                        if (photoList.size() > 0) {
                                            showProgressDialog();
                                            File file = null;
                                            try {
                                                // The picked image is compressed before upload. On
                                                // IOException the progress dialog opened just above
                                                // is closed and the upload is abandoned.
                                                file = new Compressor(ReleaseActivity.this).compressToFile(new File(photoList.get(0)));
                                            } catch (IOException e) {
                                                ToastUtils.showShort("图片异常");
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                return;
                                            }
                                            // This observer is both the progress sink wrapped by
                                            // UploadFileRequestBody and the result handler passed
                                            // to uploadFile, so one object sees progress and
                                            // outcome.
                                            FileDownLoadObserver o1 = new FileDownLoadObserver<ResponseBody>() {
                                                @Override
                                                public void onDownLoadSuccess(ResponseBody response) {
                                                    // The body is read once into s and closed in
                                                    // finally. If reading fails, s stays empty and the
                                                    // upload is reported as failed.
                                                    String s = "";
                                                    try {
                                                        s = response.string();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        response.close();
                                                    }
                                                    WLog.json(s);
                                                    if (!TextUtils.isEmpty(s)) {
                                                        // A reply with code 1 and non-null data carries the
                                                        // URL that updateLiveImage sends on. Any other reply
                                                        // shows the server's msg.
                                                        UploadFileBean uploadFileBean = new Gson().fromJson(s, UploadFileBean.class);
                                                        if (uploadFileBean.getCode() == 1 && uploadFileBean.getData() != null) {
                                                            updateLiveImage(uploadFileBean.getData().getUrl());
                                                        } else {
                                                            ToastUtils.showLong(uploadFileBean.getMsg());
                                                        }
                                                    } else {
                                                        ToastUtils.showLong("上传失败");
                                                    }
                                                    // The dialog closes after either outcome of a
                                                    // readable or empty reply.
                                                    progressDialog.dismiss();
                                                }

                                                @Override
                                                protected void onDownLoadFail(Throwable e) {
                                                    ToastUtils.showLong("上传失败");
                                                    progressDialog.dismiss();
                                                }

                                                @Override
                                                public void onProgress(int p, long d) {
                                                    WLog.i(p + "<======>" + d);
                                                    // The dialog's max is 100, so p is drawn as a share
                                                    // of 100.
                                                    progressDialog.setProgress(p);
                                                }
                                            };

                                            // 把上面的对象传进去
                                            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, o1);
                                            // 最后创建一个MultipartBody
                                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);

                                            // The file is posted to api/common/upload under the
                                            // shared base URL. The result arrives through o1, not
                                            // through a ReleaseView callback.
                                            mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", body, o1);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                })
                                .provider("com.garbetix.mmsm.fileprovider")   // provider
                                .multiSelect(false)                      // 是否多选
                                .multiSelect(false, 1)    // 配置是否多选的同时 配置多选数量
                                .maxSize(1)                             // 配置多选时 的多选数量
                                .crop(false)                             // 快捷开启裁剪功能
                                .crop(false, 1, 1, 100, 100)   // 配置裁剪功能的参数，裁剪比例 1:1
                                .isShowCamera(false)                      // 是否显示相机按钮
                                .filePath("/PetMall/Images")          // 图片存放路径
                                .build();
                        // GalleryPick takes the config and opens from this activity; the chosen
                        // path comes back in onSuccess above.
                        GalleryPick.getInstance().
                                setGalleryConfig(galleryConfig).
                                open(this);
                    } else {
                        // Reached when any requested permission is refused; only a settings hint
                        // is shown.
                        ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
                    }
                });
    }

    /**
     * Created anew in showProgressDialog and dismissed by the upload callbacks. It is null until
     * the first upload starts.
     */
    ProgressDialog progressDialog;        //进度条

    /**
     * 显示上传进度条
     */
    final void showProgressDialog() {
        // The horizontal determinate style with max 100 lets onProgress show upload progress.
        // Being cancelable lets back dismiss the dialog, and nothing here cancels the upload when
        // that happens.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("上传头像");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Sends the uploaded image URL under live_image so the server records it as the cover.
     */
    final void updateLiveImage(String url) {
        Map<String, String> options = new HashMap<>();
        options.put("live_image", url);
        mPresenter.updateLiveImage(options);
    }
}
