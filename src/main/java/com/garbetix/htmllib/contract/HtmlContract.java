/*
 * Defines the editor's view as a BaseView with only its loading and error callbacks; upload
 * results bypass the view.
 */
package com.garbetix.htmllib.contract;

import com.garbetix.baselib.base.BaseView;

/**
 * 富文本编辑器的契约：上传图片的结果只交给调用者的 observer，view 只有 BaseView 的回调。
 */
public interface HtmlContract {

    interface HtmlView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }
}
