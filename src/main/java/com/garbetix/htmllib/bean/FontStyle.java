/*
 * Holds the style state passed from the editor to the panel. It has four toggle flags, a size to
 * compare with the 14/16/18 constants, and an int color, while the color constants are ARGB hex
 * strings.
 */
package com.garbetix.htmllib.bean;

/*
* 富文本编辑器字体样式
* */
public class FontStyle {

    //16: 默认字体大小

    public static final int NORMAL = 16;
    //14: 小型字体大小
    public static final int SMALL = 14;
    //18: 大型字体大小
    public static final int BIG = 18;

    public static final String BLACK = "#FF212121";
    public static final String RED = "#FFF64C4C";
    public static final String BLUE = "#FF007AFF";
    public static final String GREY = "#FF878787";

    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderline;
    public boolean isStreak;

    public int fontSize;
    public int color;
}
