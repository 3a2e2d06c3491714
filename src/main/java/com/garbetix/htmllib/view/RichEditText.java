/*
 * Edits rich text by adding and removing character style spans, and reports the style at the
 * cursor. Each style setter goes through setSpan, which first splits same-kind spans away from the
 * selection and then adds the new span if asked. onSelectionChanged reads the spans back through
 * getFontStyle. Images are downloaded with Glide, scaled by fitWidth and inserted as a
 * RichImageSpan.
 */
package com.garbetix.htmllib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garbetix.htmllib.bean.FontStyle;
import com.garbetix.htmllib.bean.RichImageSpan;

/*
 * 富文本编辑框：样式作用于选中的文字；没有选中时作用于光标处接着输入的文字。
 * 光标移动时把光标处的样式告诉监听者。
 * */
public class RichEditText extends AppCompatEditText {

    public interface OnSelectChangeListener {
        //文字样式改变
        void onFontStyleChang(FontStyle fontStyle);

        //选中内容改变
        void onSelect(int selStart, int selEnd);
    }

    private OnSelectChangeListener mListener;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        mListener = listener;
    }

    public void setBold(boolean isBold) {
        setSpan(new StyleSpan(Typeface.BOLD), isBold);
    }

    public void setItalic(boolean isItalic) {
        setSpan(new StyleSpan(Typeface.ITALIC), isItalic);
    }

    public void setUnderline(boolean isUnderline) {
        setSpan(new UnderlineSpan(), isUnderline);
    }

    public void setStreak(boolean isStreak) {
        setSpan(new StrikethroughSpan(), isStreak);
    }

    //默认字号不加样式
    public void setFontSize(int fontSize) {
        // Choosing NORMAL only clears size spans in the selection; the true flag makes the size
        // dip.
        setSpan(new AbsoluteSizeSpan(fontSize, true), fontSize != FontStyle.NORMAL);
    }

    //默认颜色不加样式
    public void setFontColor(int fontColor) {
        setSpan(new ForegroundColorSpan(fontColor), fontColor != Color.parseColor(FontStyle.BLACK));
    }

    /**
     * 在光标处插入网络图片，图片下载后插入
     */
    public void setImg(String url) {
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Editable text = getEditableText();
                // The position is read when the download finishes, not when setImg was called, and
                // with a range selected the image goes in at its start without replacing it.
                int start = getSelectionStart();
                text.insert(start, "\uFFFC");
                text.setSpan(new RichImageSpan(getContext(), fitWidth(resource), url), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 图片宽过编辑框时按编辑框宽度等比缩小
     */
    public Bitmap fitWidth(Bitmap bitmap) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: a content width of 600 and a 1200x800 bitmap give 600x400; before layout the
        // width is 0 or less and the bitmap is returned as it is.
        if (width <= 0 || bitmap.getWidth() <= width) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }

    /**
     * 先去掉选中范围内的同种样式（范围外的部分保留），需要时再加上新样式。
     * 没有选中时加一个空的样式，接着输入的文字落在里面。
     */
    private void setSpan(Object span, boolean isSet) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Example: with bold on 0..6 and 2..4 selected, setBold(false) removes it and puts back
        // copies on 0..2 and 4..6; setBold(true) also adds 2..4. With only a cursor at 3, the span
        // is split into 0..3 and 3..6.
        for (Object old : text.getSpans(start, end, span.getClass())) {
            if (!isSameStyle(old, span)) continue;
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            text.removeSpan(old);
            // Copies are needed because setting the same object again would only move it; they are
            // exclusive, so text typed at their edges does not take the style.
            if (oldStart < start) text.setSpan(copy(old), oldStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (oldEnd > end) text.setSpan(copy(old), end, oldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isSet) {
            // SPAN_MARK_POINT makes the empty span at the cursor grow to cover the text typed
            // there.
            text.setSpan(span, start, end, start == end ? Spanned.SPAN_MARK_POINT : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    //粗体和斜体都是 StyleSpan，按 style 区分
    private static boolean isSameStyle(Object old, Object span) {
        // Any other class counts as the same style, so all its spans in the range are replaced.
        return !(span instanceof StyleSpan) || ((StyleSpan) old).getStyle() == ((StyleSpan) span).getStyle();
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan) return new StyleSpan(((StyleSpan) span).getStyle());
        if (span instanceof AbsoluteSizeSpan) return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        if (span instanceof ForegroundColorSpan) return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        if (span instanceof UnderlineSpan) return new UnderlineSpan();
        return new StrikethroughSpan();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Nothing is reported until a listener is set; the style is sent before the selection.
        if (mListener == null) return;
        mListener.onFontStyleChang(getFontStyle(selStart, selEnd));
        mListener.onSelect(selStart, selEnd);
    }

    /**
     * 光标处（没有选中时取光标前的文字）的样式
     */
    private FontStyle getFontStyle(int selStart, int selEnd) {
        FontStyle fontStyle = new FontStyle();
        fontStyle.fontSize = FontStyle.NORMAL;
        fontStyle.color = Color.parseColor(FontStyle.BLACK);
        Editable text = getEditableText();
        for (Object span : text.getSpans(selStart, selEnd, Object.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // With only a cursor, a non-empty span counts when it covers the character before the
            // cursor, so bold on 2..5 counts with the cursor at 5 but not at 2. Empty spans left
            // by setSpan always count, and with a range any overlapping span counts, so a partly
            // bold range reports bold.
            if (selStart == selEnd && start != end && (start >= selStart || end < selStart)) continue;
            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD) fontStyle.isBold = true;
            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC) fontStyle.isItalic = true;
            if (span instanceof UnderlineSpan) fontStyle.isUnderline = true;
            if (span instanceof StrikethroughSpan) fontStyle.isStreak = true;
            // When several size or colour spans match, the last one returned wins.
            if (span instanceof AbsoluteSizeSpan) fontStyle.fontSize = ((AbsoluteSizeSpan) span).getSize();
            if (span instanceof ForegroundColorSpan) fontStyle.color = ((ForegroundColorSpan) span).getForegroundColor();
        }
        return fontStyle;
    }
}
