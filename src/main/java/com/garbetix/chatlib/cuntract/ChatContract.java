/*
 * Groups the MVP interfaces for two chat screens: a plain chat set whose model and presenter
 * declare nothing, and a message set where the model returns user info as a Flowable, the
 * presenter starts that request from a parameter map, and the view gets the result through
 * onSuncess or onError.
 */
package com.garbetix.chatlib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.RongBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface ChatContract {
    interface ChatModel{

    }
    interface ChatPresenter{

    }
    interface ChatView extends BaseView{
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ChatMsgModel{
        Flowable<BaseObjectBean<RongBean>> getUserInfo(Map<String,String> map);
    }
    interface ChatMsgPresenter{
        void getUserInfo(Map<String,String> map);
    }
    interface ChatMsgView extends BaseView{
        @Override
        void showLoading();

        @Override
        void hideLoading();

        void onSuncess(BaseObjectBean<RongBean> bean);

        @Override
        void onError(Throwable e);
    }
}
