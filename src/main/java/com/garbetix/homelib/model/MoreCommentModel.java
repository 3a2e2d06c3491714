/*
 * Fetches a page of comments by passing the map to the API got with ConstantUtils.userToken. The
 * contract's presenter calls this getComment, not getMoreComment.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MoreCommentBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class MoreCommentModel implements HomeContract.MoreCommentModel {

    @Override
    public Flowable<BaseObjectBean<MoreCommentBean>> getMoreComment(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getMoreComment(map);
    }
}
