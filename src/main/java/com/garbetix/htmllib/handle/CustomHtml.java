/*
 * Wraps HtmlCompat to convert rich text to HTML and back.
 */
package com.garbetix.htmllib.handle;

import android.support.v4.text.HtmlCompat;
import android.text.Html;
import android.text.Spanned;

/*
 * 富文本与 HTML 互转，由 Html 转换：粗体、斜体、下划线、删除线、颜色和图片（ImageSpan 的
 * source，包括 RichImageSpan）；字号写成 font-size，读回时按默认字号。内容为空（null）时当作空串。
 * */
public class CustomHtml {

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // A null source is parsed as an empty string, so callers get an empty Spanned instead of
        // passing null on.
        return HtmlCompat.fromHtml(source == null ? "" : source, flags, imageGetter, tagHandler);
    }

    public static String toHtml(Spanned text, int option) {
        return HtmlCompat.toHtml(text, option);
    }
}
