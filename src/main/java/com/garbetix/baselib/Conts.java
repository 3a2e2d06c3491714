/*
 * Intent extra key and the value that marks skill details editable.
 */
package com.garbetix.baselib;

public class Conts {

    // 技能详情是否可编辑：intent 的 key 与可编辑时的值（不传为0，不可编辑）
    public static final String KEY_IS_CAN_EDITOR = "key_is_can_editor";
    public static final int IS_CAN_EDITOR = 1;
}
