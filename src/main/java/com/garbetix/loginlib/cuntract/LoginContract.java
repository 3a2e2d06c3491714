/*
 * Groups the MVP interfaces for the login, register and forgot-password screens. Each flow has a
 * model that returns a Flowable of a BaseObjectBean response, a view that a presenter drives, and
 * a presenter that the screen calls. The presenters that implement these call showLoading before a
 * request, then hideLoading after either onSuccess or onError.
 */
package com.garbetix.loginlib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.RegisterBean;

import io.reactivex.Flowable;

public interface LoginContract {

    /**
     * Implemented by LoginModel, which forwards the three arguments in the same order to the API's
     * login call.
     */
    interface LoginModel {
        Flowable<BaseObjectBean<LoginBean>> login(String username, String password, String token);
    }

    interface LoginView extends BaseView {
        void onError(Throwable throwable);

        void showLoading();

        void hideLoading();

        void onSuccess(BaseObjectBean<LoginBean> loginBeanBaseObjectBean);
    }

    interface LoginPresenter {
        void login(String username, String password, String token);
    }


    interface RegisterModel {
        Flowable<BaseObjectBean<RegisterBean>> register(String phone, String password, String code);

        /**
         * Shared by the register and forgot-password flows; its result reaches the view through
         * onVerificSuccess rather than onSuccess.
         */
        Flowable<BaseObjectBean<NullBean>> getVerificationCode(String phone, String type);
    }

    interface RegisterView extends BaseView {
        void onError(Throwable throwable);

        void showLoading();

        void hideLoading();

        void onSuccess(BaseObjectBean<RegisterBean> loginBeanBaseObjectBean);

        void onVerificSuccess(BaseObjectBean<NullBean> loginBeanBaseObjectBean);
    }

    interface RegisterPresenter {
        void register(String phone, String password, String code);
        void getVerificationCode(String phone, String type) ;
    }


    interface ForgetPasswordModel {
        /**
         * The result holds a NullBean payload, so a successful reset carries only the
         * BaseObjectBean wrapper's own fields.
         */
        Flowable<BaseObjectBean<NullBean>> forgetpassword(String phone, String password, String code);

        Flowable<BaseObjectBean<NullBean>> getVerificationCode(String phone, String type);
    }

    interface ForgetPasswordView extends BaseView {
        void onError(Throwable throwable);

        void showLoading();

        void hideLoading();

        void onSuccess(BaseObjectBean<NullBean> loginBeanBaseObjectBean);

        void onVerificSuccess(BaseObjectBean<NullBean> loginBeanBaseObjectBean);
    }

    interface ForgetPasswordPresenter {
        void forgetpassword(String phone, String password, String code);

        void getVerificationCode(String phone, String type);
    }

}
