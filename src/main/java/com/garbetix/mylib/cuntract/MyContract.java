/*
 * Declares, for each screen of this module, a trio of MVP interfaces. The Model returns RxJava
 * Flowable streams of BaseObjectBean or BaseArrayBean responses. The View extends BaseView with
 * loading, error and success callbacks. The Presenter's void methods mostly mirror the Model's
 * names and arguments. Because Presenter methods return nothing, the declared route from a request
 * to the screen is the View callback whose parameter type matches what the Model stream emits.
 * File uploads differ: the Model returns a raw Observable<ResponseBody>, and the Presenter takes
 * its observer from the caller.
 */
package com.garbetix.mylib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.AccountBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CheckInBusinessBean;
import com.garbetix.baselib.bean.CommonlyBean;
import com.garbetix.baselib.bean.DetailsBean;
import com.garbetix.baselib.bean.FollowDetailsBean;
import com.garbetix.baselib.bean.GeneralBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.bean.ManageBean;
import com.garbetix.baselib.bean.MoneyBean;
import com.garbetix.baselib.bean.MyFollowBean;
import com.garbetix.baselib.bean.MyTeamBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.RecommendBean;
import com.garbetix.baselib.bean.ShopAgreementBean;
import com.garbetix.baselib.bean.UpdataAppBean;
import com.garbetix.baselib.bean.UserAgreementBean;
import com.garbetix.baselib.down.FileDownLoadObserver;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface MyContract {

    interface MyModel {
        /**
         * Declared identically in GeneralPartnerModel, and both views receive this response
         * through a callback named onGenDataSuccess.
         */
        Flowable<BaseObjectBean<GeneralBean>> getGeneralData();
    }

    interface MyView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onGenDataSuccess(BaseObjectBean<GeneralBean> baseObjectBean);
    }

    interface MyPresenter {
        void getGeneralData();
    }


    interface AboutSecretaryModel {
        /**
         * This stream emits the whole BaseObjectBean wrapper, but onUpdateApp takes the bare
         * UpdataAppBean, so the wrapper has to be unwrapped before the view is called.
         */
        Flowable<BaseObjectBean<UpdataAppBean>> updateApp(String version);
    }

    interface AboutSecretaryView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onUpdateApp(UpdataAppBean updataAppBean);
    }

    interface AboutSecretaryPresenter {
        /**
         * Spelled updataApp, unlike the Model's updateApp, so a search for one name misses the
         * other.
         */
        void updataApp(String version);
    }


    interface AccountModel {
        Flowable<BaseObjectBean<AccountBean>> getWalletInfo();
    }

    interface AccountView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * The wallet response reaches the view under the name onWallerSuccess, still wrapped in
         * BaseObjectBean.
         */
        void onWallerSuccess(BaseObjectBean<AccountBean> baseObjectBean);
    }

    interface AccountPresenter {
        void getWalletInfo();
    }


    interface AddCommonlyAddressModel {
        /**
         * Like most requests here, the form goes in as a Map<String, String>. Every field value
         * must be a string before the call, and the key names are the only agreement between
         * caller and request.
         */
        Flowable<BaseObjectBean<NullBean>> addAddress(Map<String, String> map);
    }

    interface AddCommonlyAddressView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onAddSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface AddCommonlyAddressPresenter {
        void addAddress(Map<String, String> map);
    }


    interface AgreementModel {
        /**
         * Two independent requests with separate callbacks: onSuccess receives the user agreement
         * and onShopSuccess the shop agreement, so the view can load either or both.
         */
        Flowable<BaseObjectBean<ShopAgreementBean>> shopAgreement();

        Flowable<BaseObjectBean<UserAgreementBean>> userAgreement();
    }

    interface AgreementView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<UserAgreementBean> baseObjectBean);

        void onShopSuccess(BaseObjectBean<ShopAgreementBean> baseObjectBean);
    }

    interface AgreementPresenter {
        void shopAgreement();

        void userAgreement();
    }


    interface AuthenticationModel {
        Flowable<BaseObjectBean<NullBean>> confirmSubmission(Map<String, String> map);

        /**
         * Returns an Observable of the raw ResponseBody, not a parsed BaseObjectBean, so reading
         * the body is left to the subscriber. It is also the only kind of request in this contract
         * that is not a Flowable.
         */
        Observable<ResponseBody> uploadFile(String type, MultipartBody.Part file);
    }

    interface AuthenticationView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onConfirmSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface AuthenticationPresenter {
        void confirmSubmission(Map<String, String> map);

        /**
         * AuthenticationView declares no callback for uploads, so the only declared route for the
         * reply is the observer passed in here.
         */
        void uploadFile(String type, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }


    interface BindingModel {
        /**
         * BindingAli and bindingWX report through the one onDataSuccess with the same argument
         * type, so the callback alone does not say which binding finished. The capital B on
         * BindingAli has to be kept when implementing or calling it.
         */
        Flowable<BaseObjectBean<NullBean>> BindingAli(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> bindingWX(Map<String, String> map);
    }

    interface BindingView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onDataSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface BindingPresenter {
        void BindingAli(Map<String, String> map);

        void bindingWX(Map<String, String> map);
    }


    interface CheckInBusinessModel {
        Flowable<BaseObjectBean<CheckInBusinessBean>> getCheckInBusiness();
    }

    interface CheckInBusinessView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onBusinessSuccess(BaseObjectBean<CheckInBusinessBean> baseObjectBean);
    }

    interface CheckInBusinessPresenter {
        void getCheckInBusiness();
    }


    interface MyTeamModel {
        Flowable<BaseObjectBean<MyTeamBean>> getMyTeam();
    }

    interface MyTeamView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onTeamSuccess(BaseObjectBean<MyTeamBean> baseObjectBean);
    }

    interface MyTeamPresenter {
        void getMyTeam();
    }


    interface PayPassWordModel {
        /**
         * The three password operations take different inputs (one string, a map, or old and new
         * strings), yet all end in the same onPaySuccess callback.
         */
        Flowable<BaseObjectBean<NullBean>> setPaypassword(String password);

        Flowable<BaseObjectBean<NullBean>> resetPaypassword(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> modifyPayPassword(String oldPassword, String newPassword);
    }

    interface PayPassWordView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onPaySuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface PayPassWordPresenter {
        void setPaypassword(String password);

        void resetPaypassword(Map<String, String> map);

        void modifyPayPassword(String oldPassword, String newPassword);
    }


    interface DreamFundModel {
        /**
         * payPartner yields PayInfoBean through onSuncess. getGeneral has the same signature as
         * GeneralPartnerModel.getGeneral, and both views name its callback onGeneralSuccess.
         */
        Flowable<BaseObjectBean<PayInfoBean>> payPartner(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> getGeneral(Map<String, String> map);
    }

    interface DreamFundView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuncess(BaseObjectBean<PayInfoBean> baseObjectBean);

        void onGeneralSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface DreamFundPresenter {
        void payPartner(Map<String, String> map);

        void getGeneral(Map<String, String> map);
    }


    interface PayBondModel {
        /**
         * payShop is this screen's only request; its PayInfoBean reply uses the same callback name
         * and type as DreamFundView.onSuncess.
         */
        Flowable<BaseObjectBean<PayInfoBean>> payShop(Map<String, String> map);
    }

    interface PayBondView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuncess(BaseObjectBean<PayInfoBean> baseObjectBean);
    }

    interface PayBondPresenter {
        void payShop(Map<String, String> map);
    }


    interface FollowDetailsModel {
        /**
         * onAttSuccess here receives FollowDetailsBean from getAttentionInfo, while
         * MyFollowView.onAttSuccess receives NullBean. The same name means different responses in
         * the two views, so check the view type before reusing a handler.
         */
        Flowable<BaseObjectBean<FollowDetailsBean>> getAttentionInfo(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> attention(Map<String, String> map);
    }

    interface FollowDetailsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onAttSuccess(BaseObjectBean<FollowDetailsBean> baseObjectBean);

        /**
         * The reply to attention in this view goes to onSuncess, not to onAttSuccess.
         */
        void onSuncess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface FollowDetailsPresenter {
        void getAttentionInfo(Map<String, String> map);

        void attention(Map<String, String> map);
    }


    interface MyFollowModel {
        Flowable<BaseObjectBean<MyFollowBean>> getMyFollow(Map<String, String> map);

        /**
         * Same signature as FollowDetailsModel.attention, so both screens send the follow toggle
         * with the same kind of map.
         */
        Flowable<BaseObjectBean<NullBean>> attention(Map<String, String> map);
    }

    interface MyFollowView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onFollowSuccess(BaseObjectBean<MyFollowBean> baseObjectBean);

        void onAttSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface MyFollowPresenter {
        void getMyFollow(Map<String, String> map);

        void attention(Map<String, String> map);
    }


    interface DetailsModel {
        Flowable<BaseObjectBean<DetailsBean>> getDetails(Map<String, String> map);
    }

    interface DetailsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * getDetails answers through onFollowSuccess, a name MyFollowView uses for MyFollowBean;
         * in this view it carries DetailsBean.
         */
        void onFollowSuccess(BaseObjectBean<DetailsBean> baseObjectBean);
    }

    interface DetailsPresenter {
        void getDetails(Map<String, String> map);
    }


    interface MarginRechargeModel {
        /**
         * MarginRecharge, AccountMore and CashWithdrawal share one shape: a single map request
         * whose NullBean reply goes to onSuccess.
         */
        Flowable<BaseObjectBean<NullBean>> shopRecharge(Map<String, String> map);
    }

    interface MarginRechargeView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface MarginRechargePresenter {
        void shopRecharge(Map<String, String> map);
    }


    interface AccountMoreModel {
        Flowable<BaseObjectBean<NullBean>> shopRefund(Map<String, String> map);
    }

    interface AccountMoreView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface AccountMorePresenter {
        void shopRefund(Map<String, String> map);
    }


    /**
     * Declares no requests. Together with an empty PushSettingPresenter and a view holding only
     * the BaseView methods, this screen gets only loading and error handling from this contract.
     */
    interface PushSettingModel {


    }

    interface PushSettingView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);
    }

    interface PushSettingPresenter {


    }


    /**
     * Same empty shape as PushSetting: no requests, no presenter methods, only the BaseView
     * callbacks on the view.
     */
    interface TransferModel {


    }

    interface TransferView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);
    }

    interface TransferPresenter {


    }


    interface CashWithdrawalModel {
        Flowable<BaseObjectBean<NullBean>> getWithdraw(Map<String, String> map);
    }

    interface CashWithdrawalView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface CashWithdrawalPresenter {
        void getWithdraw(Map<String, String> map);
    }


    interface CommonlyAddressModel {
        Flowable<BaseObjectBean<NullBean>> delAddress(Map<String, String> map);

        /**
         * The only method in this contract that returns BaseArrayBean instead of BaseObjectBean;
         * it reaches the view through onAddressSuccess.
         */
        Flowable<BaseArrayBean<CommonlyBean>> getAddressData();
    }

    interface CommonlyAddressView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onAddressSuccess(BaseArrayBean<CommonlyBean> baseArrayBean);

        /**
         * Receives the delAddress reply and is spelled with three s, which an implementation must
         * match exactly.
         */
        void onSuccesss(BaseObjectBean<NullBean> baseObjectBean);

    }

    interface CommonlyAddressPresenter {
        void delAddress(Map<String, String> map);

        void getAddressData();
    }


    interface GeneralPartnerModel {
        Flowable<BaseObjectBean<GeneralBean>> getGeneralData();

        /**
         * Returns the same type as getGeneralData's sibling request in DreamFundModel; the view
         * keeps the two replies apart by using onGeneralSuccess here and onGenDataSuccess for
         * getGeneralData.
         */
        Flowable<BaseObjectBean<NullBean>> getGeneral(Map<String, String> map);
    }

    interface GeneralPartnerView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onGeneralSuccess(BaseObjectBean<NullBean> baseObjectBean);

        void onGenDataSuccess(BaseObjectBean<GeneralBean> baseObjectBean);
    }

    interface GeneralPartnerPresenter {
        void getGeneralData();

        void getGeneral(Map<String, String> map);
    }


    interface IncomeDetailsModel {
        Flowable<BaseObjectBean<MoneyBean>> getMoneyLog(Map<String, String> map);

        /**
         * Both income requests emit MoneyBean, and the view has a single onMoneySuccess. Either
         * reply fits it, but the callback does not say which request produced it.
         */
        Flowable<BaseObjectBean<MoneyBean>> getRecommend(Map<String, String> map);
    }

    interface IncomeDetailsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onMoneySuccess(BaseObjectBean<MoneyBean> baseObjectBean);

    }

    interface IncomeDetailsPresenter {
        void getMoneyLog(Map<String, String> map);

        void getRecommend(Map<String, String> map);
    }


    interface ReleaseModel {
        Flowable<BaseObjectBean<NullBean>> getDelNeeds(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> getDelDynamic(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> getDelSkill(Map<String, String> map);

        /**
         * The three list requests share ManageBean, whose ListBean items are the elements
         * ReleaseAdapter binds into its three row types.
         */
        Flowable<BaseObjectBean<ManageBean>> getNeedsManage(Map<String, String> map);

        Flowable<BaseObjectBean<ManageBean>> getSkillManage(Map<String, String> map);

        Flowable<BaseObjectBean<ManageBean>> getDynamic(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> updateLiveImage(Map<String, String> map);

        /**
         * Same raw-body upload as in AuthenticationModel; its reply is read by the observer handed
         * to the presenter, not by a ReleaseView callback.
         */
        Observable<ResponseBody> uploadFile(String type, MultipartBody.Part file);
    }

    interface ReleaseView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * Shared by getDelNeeds, getDelDynamic, getDelSkill and updateLiveImage, all NullBean
         * replies, so a screen issuing more than one must track which it sent.
         */
        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);

        /**
         * Each of the three list requests has its own callback, so the view can tell needs, skills
         * and dynamics apart even though all three carry ManageBean.
         */
        void onNeedsSuccess(BaseObjectBean<ManageBean> baseObjectBean);

        void onSkillSuccess(BaseObjectBean<ManageBean> baseObjectBean);

        void onDynamicSuccess(BaseObjectBean<ManageBean> baseObjectBean);

    }

    interface ReleasePresenter {

        void getDelNeeds(Map<String, String> map);

        void getDelDynamic(Map<String, String> map);

        void getDelSkill(Map<String, String> map);

        void getNeedsManage(Map<String, String> map);

        void getSkillManage(Map<String, String> map);

        void getDynamic(Map<String, String> map);

        void updateLiveImage(Map<String, String> map);

        /**
         * The caller owns the observer, so subscribing and handling the upload reply are on the
         * caller's side.
         */
        void uploadFile(String type, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);
    }


    interface FeedbackModel {
        /**
         * Takes a single string argument, named phone, not a map.
         */
        Flowable<BaseObjectBean<NullBean>> ideaSuggest(String phone);
    }

    interface FeedbackView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface FeedbackPresenter {
        void ideaSuggest(String phone);
    }


    interface MyPromotionModel {
        /**
         * The only request of this screen; its RecommendBean reply reaches
         * MyPromotionView.onSuccess.
         */
        Flowable<BaseObjectBean<RecommendBean>> recommendMoney(Map<String, String> map);
    }

    interface MyPromotionView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<RecommendBean> baseObjectBean);
    }

    interface MyPromotionPresenter {
        void recommendMoney(Map<String, String> map);
    }


    interface UntyingPhoneModel {
        //获取验证码
        Flowable<BaseObjectBean<NullBean>> getVerificationCode(String mobile, String shtml);

        //检验手机
        Flowable<BaseObjectBean<NullBean>> checkPhone(Map<String, String> map);

        //绑定手机
        Flowable<BaseObjectBean<NullBean>> changeMobile(Map<String, String> map);
    }

    interface UntyingPhoneView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * Three NullBean callbacks stand against the three phone requests, unlike BindingView,
         * where two requests share one callback.
         */
        void onVerificSuccess(BaseObjectBean<NullBean> baseObjectBean);

        void onPhoneSuccess(BaseObjectBean<NullBean> baseObjectBean);

        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface UntyingPhonePresenter {

        /**
         * Takes two plain strings rather than a map; the second is named shtml.
         */
        void getVerificationCode(String mobile, String shtml);

        void checkPhone(Map<String, String> map);

        void changeMobile(Map<String, String> map);
    }


    interface PersonalDataModel {
        /**
         * getUserInfo returns LoginBean, reaching onSuccess, while modifyData and userCity both
         * answer through onDataSuccess.
         */
        Flowable<BaseObjectBean<LoginBean>> getUserInfo();

        Flowable<BaseObjectBean<NullBean>> modifyData(Map<String, String> map);

        Observable<ResponseBody> uploadFile(String type, MultipartBody.Part file);

        Flowable<BaseObjectBean<NullBean>> userCity(Map<String, String> map);
    }

    interface PersonalDataView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<LoginBean> baseObjectBean);

        void onDataSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface PersonalDataPresenter {
        void getUserInfo();

        void modifyData(Map<String, String> map);

        /**
         * Follows the same pattern as the other uploads: the observer comes from the caller, and
         * PersonalDataView declares no upload callback.
         */
        void uploadFile(String type, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> downLoadObserver);

        void userCity(Map<String, String> map);
    }
}
