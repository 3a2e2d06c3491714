/*
 * Shows a paged, one-column list of posts from the presenter: the general feed when the host
 * intent's type is 0, otherwise one user's posts, filtered by user_id. Scrolling near the end
 * advances page and calls getFindData, while refresh, resume, unhiding and a successful cover
 * update reset page to 1. Replies arrive in onFindSuccess, which clears mData and rebuilds the
 * header only for page 1, then appends the page and decides from its size whether more can load.
 * Changing the cover runs permissions, gallery pick, compression and a multipart upload, then
 * updateLiveImage, whose reply returns through onSucess.
 */
package com.garbetix.findlib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.FindDataBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.findlib.R;
import com.garbetix.findlib.adapter.FindAdapter;
import com.garbetix.findlib.cuntract.FindContract;
import com.garbetix.findlib.presenter.FindPresenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 动态
 */
public class FindMainFragment extends BaseMvpFragment<FindPresenter> implements FindContract.FindView {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FindAdapter mAdapter;
    private GridLayoutManager gManager;
    /**
     * Guard for the scroll listener: true while a next-page request is pending and also once the
     * last page is detected, so no more pages are requested until a successful reply recomputes
     * it.
     */
    private boolean isLoadingMore = false;
    /**
     * Marks the pending request as a scroll-driven next page, so onError knows to roll page back.
     */
    private boolean isNextPageLoading = false;
    /**
     * Backing list shared with FindAdapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FindDataBean.LiveBean> mData = new ArrayList<>();
    /**
     * 0 selects the general feed; any other value, read from the host intent, selects one user's
     * posts.
     */
    private int myFindType=0;
    private String user_id = "";
    /**
     * Requested together before opening the gallery; RxPermissions emits a single true only if
     * every one is granted.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Created anew for each upload in showProgressDialog and dismissed by each upload outcome;
     * null until the first upload starts.
     */
    ProgressDialog progressDialog;

    /**
     * 1-based page number sent as page_id; page 1 replaces the list, higher pages append to it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_find;
    }

    @Override
    protected void initView(View view) {
        // requireNonNull fails fast if the fragment is not attached; user_id is read only for
        // non-zero types and otherwise stays empty.
        myFindType = Objects.requireNonNull(getActivity()).getIntent().getIntExtra("type",0);
        if(myFindType != 0){
            user_id = getActivity().getIntent().getStringExtra("user_id");
        }
        // The presenter is attached before any request can fire from the listeners below or from
        // onResume.
        mPresenter=new FindPresenter();
        mPresenter.attachView(this);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        // A span count of 1 gives a single column; gManager is kept to read the last visible
        // position while scrolling.
        gManager=new GridLayoutManager(getActivity(),1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter=new FindAdapter(R.layout.find_item_layout,mData);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh restarts from page 1, and onFindSuccess then clears the list and
        // rebuilds the header.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page=1;
            getFindData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mAdapter.setOnItemClickListener((adapter, view2, position) -> {

        });
        // Tapping an avatar opens that user's detail screen, but only in the general feed, with
        // the user id taken from mData at the given position.
        mAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            if(myFindType == 0 && view12.getId() == R.id.find_user_head){
                EventUtil.open(getActivity(), "com.garbetix.mylib.view.FollowDetailsActivity", new Intent().putExtra("user_id", "" + mData.get(position).getUser_id()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads ahead when the last visible position is within four of the item count and
                // the user scrolls down; e.g. with getItemCount() of 21, reaching position 17
                // while dy > 0 triggers it.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        // The flags are set and page advanced before the request, so further
                        // scroll events are ignored until a reply or error arrives.
                        isLoadingMore = true;
                        page++;
                        isNextPageLoading = true;
                        getFindData();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 so the list is rebuilt rather than appended to.
        page=1;
        getFindData();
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
        // Any failure stops the refresh spinner, but only a failed scroll-driven page rolls back;
        // e.g. page 3 failing returns page to 2 and reopens loading, so the next scroll asks for 3
        // again.
        mSwipeRefreshLayout.setRefreshing(false);
        if (isNextPageLoading && page > 1) {
            isNextPageLoading = false;
            page--;
            isLoadingMore = false;
        }
    }

    /**
     * Shows the server message; code 1 reloads page 1 so a changed cover appears in the rebuilt
     * header, and code -1 clears the stored login state and logs out of RongIM.
     */
    @Override
    public void onSucess(BaseObjectBean<NullBean> resulet) {
        ToastUtils.showShort(resulet.getErrorMsg());
        if(resulet.getErrorCode() == 1){
            page=1;
            getFindData();
        } else if (resulet.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
        }
    }

    @Override
    public void onFindSuccess(BaseObjectBean<FindDataBean> resulet) {
        // Cleared first, so an error arriving after this reply no longer rolls page back.
        isNextPageLoading = false;
        if(resulet.getErrorCode() == 1){
            // Page 1 starts over: the list is emptied and the header rebuilt from live_image and
            // avatar.
            if(page == 1){
                mData.clear();
                addTopView(resulet.getResult().getLive_image(),resulet.getResult().getAvatar());

            }
            mData.addAll(resulet.getResult().getLive());
            // An empty page ends paging, and so does a total not divisible by 10; e.g. 20 items so
            // far keep loading open, while 23 items give 23 % 10 = 3 and block further loads.
            if(resulet.getResult().getLive().size()==0){
                isLoadingMore=true;
            }else {
                isLoadingMore = mData.size() % 10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (resulet.getErrorCode() == -1) {
            ToastUtils.showShort(resulet.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
        }
        // Runs for every reply, including error codes, so the spinner stops here whatever the
        // result.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers the same page-1 reload as a refresh.
        if(!hidden){
            page=1;
            getFindData();
        }
    }

    //获取数据
    private void getFindData(){
        WLog.i("请求数据"+myFindType+"   "+user_id);
        // The general feed sends only page_id; a user's posts also send user_id and go through a
        // different presenter call.
        if(myFindType == 0){
            Map<String,String> map = new HashMap<>();
            map.put("page_id",""+page);
            mPresenter.getFindData(map);
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("page_id",""+page);
            map.put("user_id",user_id);
            mPresenter.getUserLive(map);
        }
    }

    //添加头部
    private void addTopView(String live_image,String avatar) {
        // Inflated against the list's parent only for layout params, since attach is false; the
        // old header is removed before adding, so repeated page-1 loads keep a single header.
        View header = getLayoutInflater().inflate(R.layout.find_top_layout, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView find_top_bg = header.findViewById(R.id.find_top_bg);
        // Each option set uses one default image while loading, for a null url and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_bg)//图片加载出来前，显示的图片
                .fallback(R.mipmap.find_top_moren_bg) //url为空的时候,显示的图片
                .error(R.mipmap.find_top_moren_bg);//图片加载失败后，显示的图片

        RequestOptions options2 = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_head)//图片加载出来前，显示的图片
                .fallback(R.mipmap.find_top_moren_head) //url为空的时候,显示的图片
                .error(R.mipmap.find_top_moren_head);//图片加载失败后，显示的图片
        RoundedImageView head_view = header.findViewById(R.id.find_top_head);
        // Only the general-feed header lets the user change the cover, and only after a
        // confirmation dialog.
        if(myFindType == 0){
            find_top_bg.setOnClickListener(v -> {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("您确定要更换封面？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            WLog.i("选择图片");
                            insertImg();
                        })
                        .setNegativeButton("取消",null)
                        .show();
            });
        }
        Glide.with(Objects.requireNonNull(getActivity())).load(live_image).apply(options).into(find_top_bg);
        Glide.with(Objects.requireNonNull(getActivity())).load(avatar).apply(options2).into(head_view);
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(header);
    }

    @SuppressLint("CheckResult")
    public void insertImg() {
        // The request emits once after the user answers; false shows a hint to enable storage
        // access in settings.
        new RxPermissions(getActivity()).request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                // The gallery is set up for a single image, with no crop and no camera button.
                GalleryConfig config = new GalleryConfig.Builder()
                        .imageLoader(new GlideImage())
                        .iHandlerCallBack(new IHandlerCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<String> photoList) {
                                // Only the first picked path is used, and compression finishes
                                // before the upload starts.
                                if (photoList.size() > 0) {
                                    showProgressDialog();
                                    File file2;
                                    try {
                                        Compressor compressor = new Compressor(getActivity());
                                        file2 = compressor.compressToFile(new File(photoList.get(0)));
                                    } catch (IOException e) {
                                        ToastUtils.showShort("图片异常");
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        return;
                                    }

                                    // The same observer goes to the request body and to the
                                    // presenter; onProgress drives the dialog's 0–100 bar, and the
                                    // other two callbacks dismiss it.
                                    FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {
                                        @Override
                                        public void onDownLoadSuccess(ResponseBody t) {
                                            // The body is read once into a string and closed in
                                            // finally whether or not reading fails; an empty
                                            // result counts as a failed upload.
                                            String result="";
                                            try {
                                                result=t.string();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }finally {
                                                t.close();
                                            }
                                            WLog.json(result);
                                            if(!TextUtils.isEmpty(result)){
                                                UploadFileBean uploadFileBean=new Gson().fromJson(result, UploadFileBean.class);
                                                // Only code 1 with data leads to the second step,
                                                // saving the returned url as the cover through
                                                // updateLiveImage.
                                                if(uploadFileBean.getCode()==1&&uploadFileBean.getData()!=null){
                                                    updateLiveImage(uploadFileBean.getData().getUrl());
                                                }else {
                                                    ToastUtils.showLong(uploadFileBean.getMsg());
                                                }
                                            }else {
                                                ToastUtils.showLong("上传失败");
                                            }
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        protected void onDownLoadFail(Throwable e) {
                                            ToastUtils.showLong("上传失败");
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onProgress(int progress, long total) {
                                            WLog.i(progress+"<======>"+total);
                                            progressDialog.setProgress(progress);
                                        }
                                    };
                                    UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file2, observer);
                                    // Sent as form field "file" under the compressed file's name,
                                    // to baseUrl plus api/common/upload.
                                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file2.getName(), fileRequestBody);
                                    mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", part, observer);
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
                        }).provider("com.garbetix.mmsm.fileprovider")   // provider(必填)
                        .multiSelect(false)         // 是否多选   默认：false
                        .multiSelect(false, 1 )    // 多选是否显示数字   默认 false
                        .maxSize(1)               // 配置多选时 的多选数量。    默认：9
                        .crop(false)               // 快速开启裁剪功能
                        .crop(false, 1, 1, 100, 100) // 配置裁剪功能的参数   默认裁剪比例 1:1
                        .isShowCamera(false)        // 是否现实相机按钮  默认：false
                        .filePath("/PetMall/Images")  // 图片存放路径
                        .build();
                GalleryPick.getInstance().setGalleryConfig(config).open(getActivity());
            } else {
                ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
            }
        });
    }

    /**
     * Each call replaces the progressDialog field, which the upload callbacks later dismiss.
     */
    final void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("上传头像");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Second step of a cover change: sends the uploaded url as live_image, and the reply arrives
     * in onSucess.
     */
    final void updateLiveImage(String url){
        Map<String,String> map= new HashMap<>();
        map.put("live_image",url);
        mPresenter.updateLiveImage(map);
    }
}
