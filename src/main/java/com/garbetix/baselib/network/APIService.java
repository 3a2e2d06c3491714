/*
 * Declares the app's HTTP API as a Retrofit interface, so that Retrofit can generate the client at
 * runtime from the annotations instead of hand-written request code. A caller passes single fields
 * or a map of form fields. Retrofit encodes them into the request body and sends the call, and the
 * configured converter turns the reply into a BaseObjectBean or BaseArrayBean wrapper around the
 * bean named in the return type. Most endpoints are POSTs with fixed paths. A few methods at the
 * end instead take a full URL to stream a download or to send multipart uploads. The interface
 * holds no state, and a request goes out only when the returned stream is subscribed to.
 */
package com.garbetix.baselib.network;

import com.garbetix.baselib.bean.AccountBean;
import com.garbetix.baselib.bean.BannerBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusDemDetailsBean;
import com.garbetix.baselib.bean.BusSkillDetBean;
import com.garbetix.baselib.bean.BusinessDemandBean;
import com.garbetix.baselib.bean.BusinessSkillBean;
import com.garbetix.baselib.bean.CategoryHallBean;
import com.garbetix.baselib.bean.CheckInBusinessBean;
import com.garbetix.baselib.bean.CommonlyBean;
import com.garbetix.baselib.bean.CommunityDetailsBean;
import com.garbetix.baselib.bean.CreateSkillOrderBean;
import com.garbetix.baselib.bean.DemandDetailsBean;
import com.garbetix.baselib.bean.DemandHallBean;
import com.garbetix.baselib.bean.DemandOrderBean;
import com.garbetix.baselib.bean.DetailsBean;
import com.garbetix.baselib.bean.FindDataBean;
import com.garbetix.baselib.bean.FollowDetailsBean;
import com.garbetix.baselib.bean.GeneralBean;
import com.garbetix.baselib.bean.GoldenDetailedBean;
import com.garbetix.baselib.bean.HomeBottomBran;
import com.garbetix.baselib.bean.HomeTopBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.bean.MallListBean;
import com.garbetix.baselib.bean.ManageBean;
import com.garbetix.baselib.bean.MoneyBean;
import com.garbetix.baselib.bean.MoreCommentBean;
import com.garbetix.baselib.bean.MyExchangeBean;
import com.garbetix.baselib.bean.MyFollowBean;
import com.garbetix.baselib.bean.MyTeamBean;
import com.garbetix.baselib.bean.NeedsInfoCommonBean;
import com.garbetix.baselib.bean.NeedsInfoNochoseBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.PubshSkillInfoBean;
import com.garbetix.baselib.bean.RecommendBean;
import com.garbetix.baselib.bean.RegisterBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.bean.RongBean;
import com.garbetix.baselib.bean.ShopAgreementBean;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.baselib.bean.SkillInfoBean;
import com.garbetix.baselib.bean.SkillOrderBean;
import com.garbetix.baselib.bean.TaskCoreBean;
import com.garbetix.baselib.bean.UpdataAppBean;
import com.garbetix.baselib.bean.UserAgreementBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {


    /*SMS Server*/
    @FormUrlEncoded
    @POST("/api/sms/send")
    Flowable<BaseObjectBean<NullBean>> getVerificationCode(@Field("mobile") String phoneNumber,
                                                           @Field("event") String event);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/api/user/register")
    Flowable<BaseObjectBean<RegisterBean>> register(@Field("mobile") String phoneNumber,
                                                    @Field("captcha") String checkCode,
                                                    @Field("password") String password);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Flowable<BaseObjectBean<LoginBean>> login(@Field("mobile") String phoneNumber,
                                              @Field("password") String password,
                                              @Field("jpush") String jpush);

    /**
     * 检查验证码是否正确
     */
    @FormUrlEncoded
    @POST("/api/sms/check_sms_correct")
    Flowable<BaseObjectBean<NullBean>> checkPhone(@FieldMap Map<String, String> map);

    /**
     * 重置密码-忘记密码
     */
    @FormUrlEncoded
    @POST("/api/user/forgetpwd")
    Flowable<BaseObjectBean<NullBean>> forgetpassword(@Field("mobile") String phone,
                                                      @Field("captcha") String code,
                                                      @Field("password") String password);

    /**
     * 填写分享地址
     */
    @FormUrlEncoded
    @POST("/api/common/share_address")
    Flowable<BaseObjectBean<NullBean>> shareAddress(@FieldMap Map<String, String> map);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/api/common/idea_suggest")
    Flowable<BaseObjectBean<NullBean>> ideaSuggest(@Field("content") String content);


    /**
     * 邀请免费抽奖
     */
    @FormUrlEncoded
    @POST("/api/user/invite_draw")
    Flowable<BaseObjectBean<NullBean>> inviteDraw(@FieldMap Map<String, String> map);

    /**
     * 抽奖
     */
    @FormUrlEncoded
    @POST("/api/user/day_draw")
    Flowable<BaseObjectBean<NullBean>> dayDraw(@FieldMap Map<String, String> map);

    /**
     * 分享获取奖励
     */
    @POST("/api/user/new_draw_skill")
    Flowable<BaseObjectBean<NullBean>> newDrawSkill();


    /**
     * 多张上传图片
     */
    @FormUrlEncoded
    @POST("/api/common/upload_more")
    Flowable<BaseObjectBean<NullBean>> upHtmlString(@FieldMap Map<String, String> map);

    /*首页*/

    /**
     * 首页上部分分类
     * 离我最近 最新发布 综合排序
     */
    @FormUrlEncoded
    @POST("/api/index/index")
    Flowable<BaseObjectBean<HomeTopBean>> getHomeTopData(@FieldMap Map<String, String> map);

    /**
     * 首页 下部分数据
     */
    @FormUrlEncoded
    @POST("/api/index/type_recommend")
    Flowable<BaseObjectBean<HomeBottomBran>> getHomeBottomData(@FieldMap Map<String, String> map);

    /**
     * 专属商家推荐
     */
    @POST("/api/user/recommend_shop")
    Flowable<BaseObjectBean<CheckInBusinessBean>> getCheckInBusiness();

    /**
     * 合伙人申请
     */
    @FormUrlEncoded
    @POST("/api/user/partner_apply")
    Flowable<BaseObjectBean<NullBean>> partnerApply(@FieldMap Map<String, String> map);

    /**
     * 合伙人支付
     */
    @FormUrlEncoded
    @POST("/api/user/partner_pay")
    Flowable<BaseObjectBean<PayInfoBean>> payPartner(@FieldMap Map<String, String> map);

    /*分类页*/

    /**
     * 二级分类页面数据
     */
    @FormUrlEncoded
    @POST("/api/index/type_second_page")
    Flowable<BaseObjectBean<CategoryHallBean>> getTypeSecondData(@FieldMap Map<String, String> map);

    /**
     * 需求大厅 接单大厅 分类上部分数据
     */
    @FormUrlEncoded
    @POST("/api/index/needs_hall")
    Flowable<BaseObjectBean<DemandHallBean>> getDemandData(@FieldMap Map<String, String> map);

    /**
     * 首页推荐里面的详情界面数据
     */
    @FormUrlEncoded
    @POST("/api/index/needs_info")
    Flowable<BaseObjectBean<DemandDetailsBean>> getDemandDetails(@FieldMap Map<String, String> map);

    /**
     * 接单明细
     */
    @FormUrlEncoded
    @POST("/api/index/skill_info")
    Flowable<BaseObjectBean<SkillDetBean>> getSkillDetData(@FieldMap Map<String, String> map);

    /**
     * 需求报名
     */
    @FormUrlEncoded
    @POST("/api/index/compete")
    Flowable<BaseObjectBean<NullBean>> getCompete(@FieldMap Map<String, String> map);

    /*底部需求*/

    //一级分类
    @POST("/api/common/get_typeone")
    Flowable<BaseArrayBean<LeftDataBean>> getLeftMenuData();

    //菜单
    @FormUrlEncoded
    @POST("/api/common/get_typetwo")
    Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(@Field("typeone_id") String typeone_id);

    //我的地址
    @POST("/api/user/address_list")
    Flowable<BaseArrayBean<CommonlyBean>> getAddressData();

    //添加地址
    @FormUrlEncoded
    @POST("/api/user/add_address")
    Flowable<BaseObjectBean<NullBean>> addAddress(@FieldMap Map<String, String> map);

    //删除地址
    @FormUrlEncoded
    @POST("/api/user/del_address")
    Flowable<BaseObjectBean<NullBean>> delAddress(@FieldMap Map<String, String> map);

    //确认提交
    @FormUrlEncoded
    @POST("/api/user/confirm")
    Flowable<BaseObjectBean<NullBean>> confirmSubmission(@FieldMap Map<String, String> map);

    //根据条件获取需求列表
    @FormUrlEncoded
    @POST("/api/myorder/needs_list")
    Flowable<BaseObjectBean<DemandOrderBean>> getNeedsList(@FieldMap Map<String, String> map);
    //需求详情
    @FormUrlEncoded
    @POST("/api/myorder/needs_info_common")
    Flowable<BaseObjectBean<NeedsInfoCommonBean>> getNeedsInfoCommon(@Field("needs_id") String needs_id);
    //无效需求详情
    @FormUrlEncoded
    @POST("/api/myorder/needs_info_nochoose")
    Flowable<BaseObjectBean<NeedsInfoNochoseBean>> getNeedsInfoNochose(@Field("needs_id") String needs_id);
    //取消需求
    @FormUrlEncoded
    @POST("/api/myorder/cancel_needs")
    Flowable<BaseObjectBean<NullBean>> getNeedsCancel(@Field("needs_id") String needs_id);

    /**
     * 选择接单
     */
    @FormUrlEncoded
    @POST("/api/myorder/choose_compete")
    Flowable<BaseObjectBean<PayInfoBean>> getChooseCompete(@FieldMap Map<String, String> map);

    /**
     * 确认完成需求
     */
    @FormUrlEncoded
    @POST("/api/myorder/confirm_needs")
    Flowable<BaseObjectBean<NullBean>> getConfirmNeeds(@FieldMap Map<String, String> map);

    /**
     * 需求申请售后
     */
    @FormUrlEncoded
    @POST("/api/myorder/drawback_apply_needs")
    Flowable<BaseObjectBean<NullBean>> getRefund(@FieldMap Map<String, String> map);

    /**
     * 修改需求售后
     */
    @FormUrlEncoded
    @POST("/api/myorder/modify_drawback_needs")
    Flowable<BaseObjectBean<NullBean>> getModifyRefund(@FieldMap Map<String, String> map);

    //接单明细
    @FormUrlEncoded
    @POST("/api/myorder/skill_info")
    Flowable<BaseObjectBean<SkillInfoBean>> getSkillInfo(@Field("order_id") String order_id);

    /**
     * 接单申请售后
     */
    @FormUrlEncoded
    @POST("/api/myorder/drawback_apply_skill")
    Flowable<BaseObjectBean<NullBean>> getSkillDrawback(@FieldMap Map<String, String> map);

    /**
     * 修改接单申请售后
     */
    @FormUrlEncoded
    @POST("/api/myorder/modify_drawback_skill")
    Flowable<BaseObjectBean<NullBean>> getModifySkill(@FieldMap Map<String, String> map);

    //根据条件获取接单列表
    @FormUrlEncoded
    @POST("/api/myorder/skill_list")
    Flowable<BaseObjectBean<SkillOrderBean>> getSkillList(@FieldMap Map<String, String> map);

    /**
     * 订单申诉
     */
    @FormUrlEncoded
    @POST("/api/myorder/needs_appeal")
    Flowable<BaseObjectBean<NullBean>> needsAppeal(@FieldMap Map<String, String> map);

    /**
     * 接单申诉
     */
    @FormUrlEncoded
    @POST("/api/myorder/skill_appeal")
    Flowable<BaseObjectBean<NullBean>> skillAppeal(@FieldMap Map<String, String> map);

    /**
     * 确认完成接单
     */
    @FormUrlEncoded
    @POST("/api/myorder/confirm_skill")
    Flowable<BaseObjectBean<NullBean>> getConfirmSkill(@FieldMap Map<String, String> map);

    /**
     * 取消接单
     */
    @FormUrlEncoded
    @POST("/api/myorder/cancel_skill")
    Flowable<BaseObjectBean<NullBean>> getCancelSkill(@FieldMap Map<String, String> map);

    /**
     * 生成接单
     */
    @FormUrlEncoded
    @POST("/api/order/create_skill_order")
    Flowable<BaseObjectBean<CreateSkillOrderBean>> getCreateSkillOrder(@FieldMap Map<String, String> map);

    /**
     * 支付接单
     */
    @FormUrlEncoded
    @POST("/api/order/pay_skill_order")
    Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(@FieldMap Map<String, String> map);

    /**
     * 订单支付结果
     */
    @FormUrlEncoded
    @POST("/api/order/order_msg")
    Flowable<BaseObjectBean<String>> paySueecss(@FieldMap Map<String, String> map);

    /**
     * 我的钱包
     */
    @POST("/api/wallet/get_wallet_info")
    Flowable<BaseObjectBean<AccountBean>> getWalletInfo();

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("/api/wallet/withdraw")
    Flowable<BaseObjectBean<NullBean>> getWithdraw(@FieldMap Map<String, String> map);

    /**
     * 重置支付密码-忘记密码
     */
    @FormUrlEncoded
    @POST("/api/wallet/reset_paypassword")
    Flowable<BaseObjectBean<NullBean>> resetPaypassword(@FieldMap Map<String, String> map);

    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @POST("/api/wallet/modify_paypassword")
    Flowable<BaseObjectBean<NullBean>> modifyPayPassword(@Field("password") String password, @Field("new_password") String new_password);

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("/api/wallet/set_paypassword")
    Flowable<BaseObjectBean<NullBean>> setPayPasswoid(@Field("password") String password);

    /**
     * 获取资金明细
     */
    @FormUrlEncoded
    @POST("/api/wallet/money_log")
    Flowable<BaseObjectBean<MoneyBean>> getMoneyLog(@FieldMap Map<String, String> map);

    /**
     * 绑定阿里
     */
    @FormUrlEncoded
    @POST("/api/user/ali_account")
    Flowable<BaseObjectBean<NullBean>> bindingAli(@FieldMap Map<String, String> map);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/api/user/wx_open")
    Flowable<BaseObjectBean<NullBean>> bindingWX(@FieldMap Map<String, String> map);

    /**
     * 地址管理
     */
    @FormUrlEncoded
    @POST("/api/user/user_city")
    Flowable<BaseObjectBean<NullBean>> userCity(@FieldMap Map<String, String> map);

    /**
     * 修改信息
     */
    @FormUrlEncoded
    @POST("/api/user/information")
    Flowable<BaseObjectBean<NullBean>> modifyData(@FieldMap Map<String, String> map);

    /**
     * 新人免费
     */
    @FormUrlEncoded
    @POST("/api/user/new_draw_other")
    Flowable<BaseObjectBean<NullBean>> newDrawOther(@FieldMap Map<String, String> map);

    /**
     * 修改绑定的手机号
     */
    @FormUrlEncoded
    @POST("/api/user/changemobile")
    Flowable<BaseObjectBean<NullBean>> changeMobile(@FieldMap Map<String, String> map);

    //首页搜索 关注
    @FormUrlEncoded
    @POST("/api/index/attention")
    Flowable<BaseObjectBean<NullBean>> attention(@FieldMap Map<String, String> map);

    //首页搜索 评论更多
    @FormUrlEncoded
    @POST("/api/index/comment")
    Flowable<BaseObjectBean<MoreCommentBean>> getMoreComment(@FieldMap Map<String, String> map);

    //发朋友圈
    @FormUrlEncoded
    @POST("/api/publish/publish_live")
    Flowable<BaseObjectBean<NullBean>> releaseDynamic(@FieldMap Map<String, String> map);

    //发布需求
    @FormUrlEncoded
    @POST("/api/publish/publish_needs")
    Flowable<BaseObjectBean<NullBean>> getPublishNeeds(@FieldMap Map<String, String> map);

    //更新游记图片 或 昵称
    @FormUrlEncoded
    @POST("/api/publish/update_live_image")
    Flowable<BaseObjectBean<NullBean>> updateLiveImage(@FieldMap Map<String, String> map);

    //用户发布的游记
    @FormUrlEncoded
    @POST("/api/publish/user_live")
    Flowable<BaseObjectBean<FindDataBean>> getUserLive(@FieldMap Map<String, String> map);

    //王者发布游记
    @FormUrlEncoded
    @POST("/api/publish/friends_circle")
    Flowable<BaseObjectBean<FindDataBean>> getFindData(@FieldMap Map<String, String> map);

    //商家保证金支付
    @FormUrlEncoded
    @POST("/api/publish/pay_shop")
    Flowable<BaseObjectBean<PayInfoBean>> payShop(@FieldMap Map<String, String> map);

    //我的商家保证金退还
    @FormUrlEncoded
    @POST("/api/wallet/shop_refund")
    Flowable<BaseObjectBean<NullBean>> shopRefund(@FieldMap Map<String, String> map);

    //我的商家保证金充值
    @FormUrlEncoded
    @POST("/api/wallet/shop_recharge")
    Flowable<BaseObjectBean<NullBean>> shopRecharge(@FieldMap Map<String, String> map);


    //我的报名查看-商家
    @FormUrlEncoded
    @POST("/api/myshop/compete_list")
    Flowable<BaseObjectBean<BusinessDemandBean>> getCompeteList(@FieldMap Map<String, String> map);


    //我的报名详情-商家
    @FormUrlEncoded
    @POST("/api/myshop/compete_info")
    Flowable<BaseObjectBean<BusDemDetailsBean>> getCompeteInfo(@FieldMap Map<String, String> map);


    //接单明细
    @FormUrlEncoded
    @POST("/api/myshop/skill_order_info")
    Flowable<BaseObjectBean<BusSkillDetBean>> getSkillInfo(@FieldMap Map<String, String> map);


    //接单列表查看
    @FormUrlEncoded
    @POST("/api/myshop/skill_order_list")
    Flowable<BaseObjectBean<BusinessSkillBean>> getSkillOrderList(@FieldMap Map<String, String> map);

    /**
     * 商家接单
     */
    @FormUrlEncoded
    @POST("/api/myshop/receive_skill_order")
    Flowable<BaseObjectBean<NullBean>> getReceiveSkillOrder(@FieldMap Map<String, String> map);

    /**
     * 确认完成接单
     */
    @FormUrlEncoded
    @POST("/api/myshop/finish_skill_order")
    Flowable<BaseObjectBean<NullBean>> getFinishSkill(@FieldMap Map<String, String> map);

    /**
     * 商家-开始服务
     */
    @FormUrlEncoded
    @POST("/api/myshop/start_server_compete")
    Flowable<BaseObjectBean<NullBean>> getStartServer(@Field("compete_id") String compete_id);

    /**
     * 商家-完成服务
     */
    @FormUrlEncoded
    @POST("/api/myshop/finish_server_compete")
    Flowable<BaseObjectBean<NullBean>> getFilishServer(@Field("compete_id") String compete_id);

    /**
     * 接单-同意售后/拒绝售后
     */
    @FormUrlEncoded
    @POST("/api/myshop/deal_skill_drawback")
    Flowable<BaseObjectBean<NullBean>> getDealSkillDrawback(@FieldMap Map<String, String> map);

    /*发布的动态历史记录*/
    @FormUrlEncoded
    @POST("/api/publish/live_manage")
    Flowable<BaseObjectBean<ManageBean>> getDynamic(@FieldMap Map<String, String> map);

    /**
     * 删除动态
     */
    @FormUrlEncoded
    @POST("/api/publish/delete_live")
    Flowable<BaseObjectBean<NullBean>> getDelDynamic(@FieldMap Map<String, String> map);

    /**
     * 查询发布需求历史记录
     */
    @FormUrlEncoded
    @POST("/api/publish/needs_manage")
    Flowable<BaseObjectBean<ManageBean>> getNeedsManage(@FieldMap Map<String, String> map);

    /**
     * 删除需求
     */
    @FormUrlEncoded
    @POST("/api/publish/delete_needs")
    Flowable<BaseObjectBean<NullBean>> getDelNeeds(@FieldMap Map<String, String> map);

    /**
     * 查询技能历史记录
     */
    @FormUrlEncoded
    @POST("/api/publish/skill_manage")
    Flowable<BaseObjectBean<ManageBean>> getSkillManage(@FieldMap Map<String, String> map);

    /**
     * 删除技能
     */
    @FormUrlEncoded
    @POST("/api/publish/delete_skill")
    Flowable<BaseObjectBean<NullBean>> getDelSkill(@FieldMap Map<String, String> map);

    /**
     * 提醒
     */
    @FormUrlEncoded
    @POST("/api/myshop/remind")
    Flowable<BaseObjectBean<NullBean>> remind(@FieldMap Map<String, String> map);

    /**
     * 提醒
     */
    @FormUrlEncoded
    @POST("/api/myshop/remind_skill")
    Flowable<BaseObjectBean<NullBean>> remindSkill(@FieldMap Map<String, String> map);

    /**
     * 招募修改
     */
    @FormUrlEncoded
    @POST("/api/publish/publish_skill")
    Flowable<BaseObjectBean<NullBean>> getPublishSkill(@FieldMap Map<String, String> map);

    /**
     * 重新编辑招募
     */
    @FormUrlEncoded
    @POST("/api/publish/skill_edit")
    Flowable<BaseObjectBean<NullBean>> pushSkillAgain(@FieldMap Map<String, String> map);

    /**
     * 招募推荐
     */
    @FormUrlEncoded
    @POST("/api/user/recommend_money")
    Flowable<BaseObjectBean<RecommendBean>> recommendMoney(@FieldMap Map<String, String> map);

    /**
     * 推荐奖励明细
     */
    @FormUrlEncoded
    @POST("/api/user/recommend_money")
    Flowable<BaseObjectBean<MoneyBean>> getRecommend(@FieldMap Map<String, String> map);

    /**
     * 我关注的动态
     */
    @FormUrlEncoded
    @POST("/api/publish/user_attention")
    Flowable<BaseObjectBean<MyFollowBean>> getMyFollow(@FieldMap Map<String, String> map);

    /**
     * 我的招募详情
     */
    @FormUrlEncoded
    @POST("/api/publish/skill_info")
    Flowable<BaseObjectBean<PubshSkillInfoBean>> getMyPushSkillInfo(@FieldMap Map<String, String> map);

    /**
     * 最新关注详情
     */
    @FormUrlEncoded
    @POST("/api/publish/attention_info")
    Flowable<BaseObjectBean<FollowDetailsBean>> getAttentionInfo(@FieldMap Map<String, String> map);

    /**
     * 取消需求
     */
    @FormUrlEncoded
    @POST("/api/myshop/cancel_compete")
    Flowable<BaseObjectBean<NullBean>> getCancelCompete(@FieldMap Map<String, String> map);

    /**
     * 取消接单
     */
    @FormUrlEncoded
    @POST("/api/myshop/cancel_skill_order")
    Flowable<BaseObjectBean<NullBean>> getCancelSkillOrder(@FieldMap Map<String, String> map);

    /**
     * 需求售后--同意退款/拒绝退款
     */
    @FormUrlEncoded
    @POST("/api/myshop/deal_needs_drawback")
    Flowable<BaseObjectBean<NullBean>> getDealNeedsDrawback(@FieldMap Map<String, String> map);

    /**
     * 开始施工
     */
    @FormUrlEncoded
    @POST("/api/myshop/start_skill_order")
    Flowable<BaseObjectBean<NullBean>> getStartSkill(@FieldMap Map<String, String> map);

    /**
     * 金币商城
     */
    @FormUrlEncoded
    @POST("/api/golden/golden_goods")
    Flowable<BaseObjectBean<MallListBean>> getMallListlData(@FieldMap Map<String, String> map);



    /**
     * 兑换详情
     */
    @FormUrlEncoded
    @POST("/api/golden/goods_detail")
    Flowable<BaseObjectBean<CommunityDetailsBean>> getCommunityDetails(@FieldMap Map<String, String> map);

    /**
     * 下单兑换
     */
    @FormUrlEncoded
    @POST("/api/golden/exchange")
    Flowable<BaseObjectBean<NullBean>> getExchange(@FieldMap Map<String, String> map);

    /**
     * 我的兑换记录
     */
    @FormUrlEncoded
    @POST("/api/golden/exchange_list")
    Flowable<BaseObjectBean<MyExchangeBean>> getMyExchange(@FieldMap Map<String, String> map);

    /**金币增减*/
    @FormUrlEncoded
    @POST("/api/golden/golden_log")
    Flowable<BaseObjectBean<GoldenDetailedBean>> getGoldenDetailed(@FieldMap Map<String, String> map);

    /**
     * 我的团队
     */
    @POST("/api/user/recommend_relation")
    Flowable<BaseObjectBean<MyTeamBean>> getMyTeam();


    //无条件控制

    /**
     * 获取用户信息
     */
    @POST("/api/user/userinfo")
    Flowable<BaseObjectBean<LoginBean>> getUserinfo();

    /**
     * 获取注册合伙人资料
     */
    @POST("/api/user/partner_status")
    Flowable<BaseObjectBean<GeneralBean>> getGeneralData();

    //获取融云Info
    @FormUrlEncoded
    @POST("/api/rychat/ry_info_id")
    Flowable<BaseObjectBean<RongBean>> getRongInfo(@FieldMap Map<String, String> map);

    /**商家入驻协议*/
    @POST("/api/common/shop_agreement")
    Flowable<BaseObjectBean<ShopAgreementBean>> shopAgreement();

    /**用户协议*/
    @POST("/api/common/user_agreement")
    Flowable<BaseObjectBean<UserAgreementBean>> userAgreement();
    /**金币上部分广告*/
    @POST("/api/golden/golden_adv")
    Flowable<BaseArrayBean<BannerBean>> getTopBanner();

    /**任务中心*/
    @POST("/api/user/task_detail")
    Flowable<BaseObjectBean<TaskCoreBean>> getTaskCore();
    /**画报*/
    @POST("/api/user/task_adv")
    Flowable<BaseArrayBean<BannerBean>> getTaskAdv();

    /**公用的H5分享接口*/
    @POST("/api/common/common_share")
    Flowable<BaseObjectBean<NullBean>> commonShare();
    /**提现资金明细*/
    @FormUrlEncoded
    @POST("/api/wallet/money_log_detail")
    Flowable<BaseObjectBean<DetailsBean>> money_log_detail(@FieldMap Map<String, String> map);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part part);
    /**
     * Same multipart upload, but every part in the list is added to the request in list order.
     * This lets several files or form fields go up in one call. Retrofit reads the list when the
     * request is built, so changing the list after subscribing does not alter a request that has
     * already gone out.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part List<MultipartBody.Part> part);
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body MultipartBody part
    );

    /**版本更新*/
    @FormUrlEncoded
    @POST("/api/update/api")
    Flowable<BaseObjectBean<UpdataAppBean>> updateApp(@Field("version") String version);
}
