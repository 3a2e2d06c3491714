/*
 * Shows one of three agreement texts in an HtmlTextView, chosen by the integer "type" extra of the
 * launching intent. Type 0, which is also what a missing extra reads as, asks the presenter for
 * the user agreement. Type 1 asks for the shop agreement, and type 2 renders the privacy policy
 * text held in this class with no request. Server replies come back through onSuccess and
 * onShopSuccess, which handle error codes the same way: 1 renders the returned HTML, -1 clears the
 * login state in ConstantUtils and closes the screen, and any other code shows the message and
 * closes. initView must run before either callback, because it looks up the view and attaches the
 * presenter they both rely on.
 */
package com.garbetix.mylib.view;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.ShopAgreementBean;
import com.garbetix.baselib.bean.UserAgreementBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.AgreementPresenter;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Implements the MyContract.AgreementView callbacks, which receive what the presenter created in
 * initView fetches once this activity is attached to it.
 */
public class AgreementActivity extends BaseMvpActivity<AgreementPresenter> implements MyContract.AgreementView {

    /**
     * Assigned once in initView and written by every rendering path, so it must be set before any
     * setHtml call.
     */
    private HtmlTextView commDataHtml;
    /**
     * Plain text with newline separators rather than HTML markup, and it needs no server round
     * trip. showUserPolicy converts it before display, so paragraphs separated by a blank line
     * still appear as separate blocks.
     */
    private String policy = "示例家政运营方（以下简称“我们”）深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。我们致力于维持您对我们的信任，恪守以下原则，保护您的个人信息：权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。同时，我们承诺，我们将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。\n" +
            "\n" +
            "请在使用我们的产品（或服务）前，仔细阅读并了解本《隐私权政策》。\n" +
            "\n" +
            "一、我们如何收集和使用您的个人信息\n" +
            "\n" +
            "个人信息是指以电子或者其他方式记录的能够单独或者与其他信息结合识别特定自然人身份或者反映特定自然人活动情况的各种信息。\n" +
            "\n" +
            "我们仅会出于本政策所述的以下目的，收集和使用您的个人信息：\n" +
            "\n" +
            "（一）为您提供网上订购服务\n" +
            "\n" +
            "1、注册成为用户\n" +
            "\n" +
            "为完成创建账号，您需提供您手机号码；注册时您还可选择创建一个用户名和密码，便于日常快速登录。\n" +
            "\n" +
            "您提供的上述信息，将在您使用本服务期间持续授权我们使用。在您注销账号时，我们将停止使用并删除上述信息。\n" +
            "\n" +
            "2、根据您的位置展示服务项目、个性化推荐、提供上门服务\n" +
            "\n" +
            "为了向您展示您所在位置的可用服务项目，以及按您的位置为您提供上门服务，您需提供住宅小区及家庭地址等位置信息。\n" +
            "\n" +
            "上述信息将存储于中华人民共和国境内。如需跨境传输，我们将会单独征得您的授权同意。\n" +
            "\n" +
            "（二）开展内部数据分析和研究，第三方SDK统计服务，改善我们的产品或服务\n" +
            "\n" +
            "我们收集数据是根据您与我们的互动和您所做出的选择，包括您的隐私设置以及您使用的产品和功能。我们收集的数据可能包括SDK/API/JS代码版本、浏览器、互联网服务提供商、IP地址、平台、时间戳、应用标识符、应用程序版本、应用分发渠道、独立设备标识符、iOS广告标识符（IDFA)、网卡（MAC）地址、国际移动设备识别码（IMEI）、设备型号、终端制造厂商、终端设备操作系统版本、会话启动/停止时间、语言所在地、时区和网络状态（WiFi等）、硬盘、CPU和电池使用情况等。\n" +
            "\n" +
            "当我们要将信息用于本策略未载明的其它用途时，会事先征求您的同意。\n" +
            "\n" +
            "当我们要将基于特定目的收集而来的信息用于其他目的时，会事先征求您的同意。\n" +
            "\n" +
            "二、我们如何共享、转让、公开披露您的个人信息\n" +
            "\n" +
            "（一）共享\n" +
            "\n" +
            "我们不会向其他任何公司、组织和个人分享您的个人信息，但以下情况除外：\n" +
            "\n" +
            "1、在获取明确同意的情况下共享：获得您的明确同意后，我们会与其他方共享您的个人信息。\n" +
            "\n" +
            "2、我们可能会根据法律法规规定，或按政府主管部门的强制性要求，对外共享您的个人信息。\n" +
            "\n" +
            "3、与我们的关联公司共享：您的个人信息可能会与我们关联公司共享。我们只会共享必要的个人信息，且受本隐私政策中所声明目的的约束。关联公司如要改变个人信息的处理目的，将再次征求您的授权同意。\n" +
            "\n" +
            "4、与授权合作伙伴共享：仅为实现本隐私权政策中声明的目的，我们的某些服务将由授权合作伙伴提供。我们可能会与合作伙伴共享您的某些个人信息，以提供更好的客户服务和用户体验。例如，我们聘请来提供第三方数据统计和分析服务的公司可能需要采集和访问个人数据以进行数据统计和分析。在这种情况下，这些公司 必须遵守我们的数据隐私和安全要求。我们仅会出于合法、正当、必要、特定、明确的目的共享您的个人信息，并且只会共享提供服务所必要的个人信息。\n" +
            "\n" +
            "对我们与之共享个人信息的公司、组织和个人，我们会与其签署严格的保密协定，要求他们按照我们的说明、本隐私政策以及其他任何相关的保密和安全措施来处理个人信息。\n" +
            "\n" +
            "（二）转让\n" +
            "\n" +
            "我们不会将您的个人信息转让给任何公司、组织和个人，但以下情况除外：\n" +
            "\n" +
            "1、在获取明确同意的情况下转让：获得您的明确同意后，我们会向其他方转让您的个人信息；\n" +
            "\n" +
            "2、在涉及合并、收购或破产清算时，如涉及到个人信息转让，我们会在要求新的持有您个人信息的公司、组织继续受此隐私政策的约束，否则我们将要求该公司、组织重新向您征求授权同意。\n" +
            "\n" +
            "（三）公开披露\n" +
            "\n" +
            "我们仅会在以下情况下，公开披露您的个人信息：\n" +
            "\n" +
            "1、获得您明确同意后；\n" +
            "\n" +
            "2、基于法律的披露：在法律、法律程序、诉讼或政府主管部门强制性要求的情况下，我们可能会公开披露您的个人信息。\n" +
            "\n" +
            "三、我们如何保护您的个人信息\n" +
            "\n" +
            "一）我们已使用符合业界标准的安全防护措施保护您提供的个人信息，防止数据遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们会采取一切合理可行的措施，保护您的个人信息。例如，在您的浏览器与“服务”之间交换数据（如信用卡信息）时受 SSL 加密保护；我们同时对我们网站提供 https 安全浏览方式；我们会使用加密技术确保数据的保密性；我们会使用受信赖的保护机制防止数据遭到恶意攻击；我们会部署访问控制机制，确保只有授权人员才可访问个人信息；以及我们会举办安全和隐私保护培训课程，加强员工对于保护个人信息重要性的认识。\n" +
            "\n" +
            "（二）我们会采取一切合理可行的措施，确保未收集无关的个人信息。我们只会在达成本政策所述目的所需的期限内保留您的个人信息，除非需要延长保留期或受到法律的允许。\n" +
            "\n" +
            "（三）互联网并非绝对安全的环境，而且电子邮件、即时通讯、及与其他我们用户的交流方式并未加密，我们强烈建议您不要通过此类方式发送个人信息。请使用复杂密码，协助我们保证您的账号安全。\n" +
            "\n" +
            "（四）互联网环境并非百分之百安全，我们将尽力确保或担保您发送给我们的任何信息的安全性。如果我们的物理、技术、或管理防护设施遭到破坏，导致信息被非授权访问、公开披露、篡改、或毁坏，导致您的合法权益受损，我们将承担相应的法律责任。\n" +
            "\n" +
            "（五）在不幸发生个人信息安全事件后，我们将按照法律法规的要求，及时向您告知：安全事件的基本情况和可能的影响、我们已采取或将要采取的处置措施、您可自主防范和降低风险的建议、对您的补救措施等。我们将及时将事件相关情况以邮件、信函、电话、推送通知等方式告知您，难以逐一告知个人信息主体时，我们会采取合理、有效的方式发布公告。\n" +
            "\n" +
            "同时，我们还将按照监管部门要求，主动上报个人信息安全事件的处置情况。\n" +
            "\n" +
            "四、您的权利\n" +
            "\n" +
            "按照中国相关的法律、法规、标准，以及其他国家、地区的通行做法，我们保障您对自己的个人信息行使以下权利：\n" +
            "\n" +
            "（一）访问您的个人信息\n" +
            "\n" +
            "您有权访问您的个人信息，法律法规规定的例外情况除外。如果您想行使数据访问权，可以通过以下方式自行访问：\n" +
            "\n" +
            "如果您希望访问或编辑您的账户中的个人资料信息、更改您的密码或关闭您的账户、修改常用地址等，您可以通过“示例家政”APP的“我的-设置”功能执行此类操作。\n" +
            "\n" +
            "（二）删除您的个人信息\n" +
            "\n" +
            "在以下情形中，您可以向我们提出删除个人信息的请求：\n" +
            "\n" +
            "1、如果我们处理个人信息的行为违反法律法规；\n" +
            "\n" +
            "2、如果我们收集、使用您的个人信息，却未征得您的同意；\n" +
            "\n" +
            "3、如果我们处理个人信息的行为违反了与您的约定；\n" +
            "\n" +
            "4、如果您不再使用我们的产品或服务，或您注销了账号；\n" +
            "\n" +
            "5、如果我们不再为您提供产品或服务。\n" +
            "\n" +
            "若我们决定响应您的删除请求，我们还将同时通知从我们获得您的个人信息的实体，要求其及时删除，除非法律法规另有规定，或这些实体获得您的独立授权。\n" +
            "\n" +
            "当您从我们的服务中删除信息后，我们可能不会立即备份系统中删除相应的信息，但会在备份更新时删除这些信息。\n" +
            "\n" +
            "（三）个人信息主体注销账户\n" +
            "\n" +
            "您随时可注销此前注册的账户，您可以通过联系我们的客服人员要求为您注销账户。\n" +
            "\n" +
            "在注销账户之后，我们将停止为您提供产品或服务，并依据您的要求，删除您的个人信息，法律法规另有规定的除外。\n" +
            "\n" +
            "（四）响应您的上述请求\n" +
            "\n" +
            "为保障安全，您可能需要提供书面请求，或以其他方式证明您的身份。我们可能会先要求您验证自己的身份，然后再处理您的请求。我们将在三十天内做出答复。\n" +
            "\n" +
            "对于您合理的请求，我们原则上不收取费用，但对多次重复、超出合理限度的请求，我们将视情收取一定成本费用。对于那些无端重复、需要过多技术手段（例如，需要开发新系统或从根本上改变现行惯例）、给他人合法权益带来风险或者非常不切实际（例如，涉及备份磁带上存放的信息）的请求，我们可能会予以拒绝。\n" +
            "\n" +
            "在以下情形中，按照法律法规要求，我们将无法响应您的请求：\n" +
            "\n" +
            "1、与国家安全、国防安全有关的；\n" +
            "\n" +
            "2、与公共安全、公共卫生、重大公共利益有关的；\n" +
            "\n" +
            "3、与犯罪侦查、起诉和审判等有关的；\n" +
            "\n" +
            "4、有充分证据表明您存在主观恶意或滥用权利的；\n" +
            "\n" +
            "5、响应您的请求将导致您或其他个人、组织的合法权益受到严重损害的。\n" +
            "\n" +
            "五、我们如何处理儿童的个人信息\n" +
            "\n" +
            "我们的产品和服务主要面向成人。如果没有父母或监护人的同意，儿童不得创建自己的用户账户。\n" +
            "\n" +
            "对于经父母同意而收集儿童个人信息的情况，我们只会在受到法律允许、父母或监护人明确同意或者保护儿童所必要的情况下使用或公开披露此信息。\n" +
            "\n" +
            "尽管当地法律和习俗对儿童的定义不同，但我们将不满 14 周岁的任何人均视为儿童。\n" +
            "\n" +
            "如果我们发现自己在未事先获得可证实的父母同意的情况下收集了儿童的个人信息，则会设法尽快删除相关数据。\n" +
            "\n" +
            "六、您的个人信息如何在全球范围转移\n" +
            "\n" +
            "原则上，我们在中华人民共和国境内收集和产生的个人信息，将存储在中华人民共和国境内。\n" +
            "\n" +
            "由于我们通过遍布全球的资源和服务器提供产品或服务，这意味着，在获得您的授权同意后，您的个人信息可能会被转移到您使用产品或服务所在国家/地区的境外管辖区，或者受到来自这些管辖区的访问。\n" +
            "\n" +
            "此类管辖区可能设有不同的数据保护法，甚至未设立相关法律。在此类情况下，我们会确保您的个人信息得到在中华人民共和国境内足够同等的保护。例如，我们会请求您对跨境转移个人信息的同意，或者在跨境数据转移之前实施数据去标识化等安全举措。\n" +
            "\n" +
            "七、本隐私权政策如何更新\n" +
            "\n" +
            "我们可能适时会对本隐私权政策进行调整或变更，本隐私权政策的任何更新将以标注更新时间的方式公布在我们网站上，除法律法规或监管规定另有强制性规定外，经调整或变更的内容一经通知或公布后的7日后生效。如您在隐私权政策调整或变更后继续使用我们提供的任一服务或访问我们相关网站的，我们相信这代表您已充分阅读、理解并接受修改后的隐私权政策并受其约束。\n" +
            "\n" +
            "八、如何联系我们\n" +
            "\n" +
            "如果您对本隐私政策有任何疑问、意见或建议，通过以下方式与我们联系：\n" +
            "\n" +
            "邮箱：privacy@contact.example电话：10000000000\n" +
            "\n" +
            "一般情况下，我们将在五个工作日内回复您。\n";


    @Override
    public int getLayoutId() {
        // The layout must contain a view with id comm_data_html, because initView looks that view
        // up and every branch renders into it.
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        commDataHtml = findViewById(R.id.comm_data_html);
        // The presenter is built here rather than passed in. It is attached before any request is
        // started, so its replies can reach this activity's callbacks.
        mPresenter = new AgreementPresenter();
        mPresenter.attachView(this);

        // A value other than 0, 1 or 2 sets no title, makes no request and leaves the view empty.
        // The extra is read again in each branch with the same default, so each read gives the
        // same value.
        if (getIntent().getIntExtra("type", 0) == 0) {
            initTitle("示例家政软件许可及服务协议", true);
            mPresenter.userAgreement();
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            initTitle("示例家政商家入驻协议", true);
            mPresenter.shopAgreement();
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            initTitle("示例家政隐私政策", true);
            // Because nothing is loaded over the network for type 2, the loading indicator,
            // onError and the error-code handling never run on this path.
            showUserPolicy();
        }
    }

    @Override
    public void showLoading() {
        // This progress bar is only shown for the two server-backed agreements, since the privacy
        // policy path never starts a request.
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onSuccess(BaseObjectBean<UserAgreementBean> bean) {
        // Error code 1 counts as success. The result's user_agreement string is rendered as HTML,
        // with the image getter fetching any referenced images by URL into the same view.
        if (bean.getErrorCode() == 1) {
            commDataHtml.setHtml(bean.getResult().getUser_agreement(), new HtmlHttpImageGetter(commDataHtml, null, true));
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            // Any other code shows the server message for the longer duration and closes the
            // screen, since there is no agreement text to display.
            ToastUtils.showLong(bean.getErrorMsg());
            finish();
        }
    }

    @Override
    public void onShopSuccess(BaseObjectBean<ShopAgreementBean> bean) {
        // Handles the shop agreement the same way onSuccess handles the user agreement, differing
        // only in reading shop_agreement from a ShopAgreementBean. A change to the error-code
        // handling has to be made in both methods to keep them consistent.
        if (bean.getErrorCode() == 1) {
            commDataHtml.setHtml(bean.getResult().getShop_agreement(), new HtmlHttpImageGetter(commDataHtml, null, true));
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(bean.getErrorMsg());
            finish();
        }
    }

    private void showUserPolicy() {
        // The text is parsed as HTML, where plain newlines collapse into spaces. Each newline is
        // therefore replaced with a break tag: "A\n\nB" becomes "A<br><br>B", which keeps the
        // blank line between paragraphs.
        commDataHtml.setHtml(policy.replace("\n", "<br>"), new HtmlHttpImageGetter(commDataHtml, null, true));
    }

    @Override
    public void onError(Throwable e) {
        // A failed request shows a fixed message but, unlike a bad error code in a reply, leaves
        // the screen open. The view stays empty and no retry is made.
        ToastUtils.showShort("网络异常，请稍后重试");
    }
}
