package com.garbetix.mylib.model;

import com.garbetix.mylib.cuntract.MyContract;

/**
 * 消息推送
 */
public class PushSettingModel implements MyContract.PushSettingModel{
}
