// Stand-in for CoorChice's SuperTextView (library not served): an AppCompat TextView whose
// setDrawable shows the drawable as the view's background, behind any text; stroke and shader
// colours paint a shape background: its border, and its fill from the start to the end colour
// (none while the shader is turned off);
// setUrlImage shows an image loaded from a URL by the installed ImageEngine the same way;
// setShowState(false) hides it.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SuperTextView extends AppCompatTextView {

    /** The constructor the layout inflater calls. */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setDrawable(int drawableRes) {
        setBackgroundResource(drawableRes);
        return this;
    }

    private final GradientDrawable shape = new GradientDrawable();
    private float strokeWidth;
    private int strokeColor;
    private int shaderStartColor;
    private int shaderEndColor;
    private boolean shaderEnable = true;

    public SuperTextView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return paintShape();
    }

    public SuperTextView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return paintShape();
    }

    public SuperTextView setShaderStartColor(int shaderStartColor) {
        this.shaderStartColor = shaderStartColor;
        return paintShape();
    }

    public SuperTextView setShaderEndColor(int shaderEndColor) {
        this.shaderEndColor = shaderEndColor;
        return paintShape();
    }

    /** Off: the fill is left clear, only the stroke shows. */
    public SuperTextView setShaderEnable(boolean shaderEnable) {
        this.shaderEnable = shaderEnable;
        return paintShape();
    }

    private SuperTextView paintShape() {
        shape.setStroke((int) strokeWidth, strokeColor);
        shape.setColors(shaderEnable ? new int[]{shaderStartColor, shaderEndColor} : new int[]{0, 0});
        setBackground(shape);
        return this;
    }

    public SuperTextView setUrlImage(String url) {
        return setUrlImage(url, true);
    }

    public SuperTextView setUrlImage(String url, boolean asBackground) {
        if (ImageEngine.engine != null && url != null && !url.isEmpty()) {
            ImageEngine.engine.load(url, this::setBackground);
        }
        return this;
    }

    public SuperTextView setShowState(boolean showState) {
        if (!showState) {
            setBackground(null);
        }
        return this;
    }
}
