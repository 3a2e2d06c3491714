/*
 * Empty model for the plain chat screen; it keeps no state and makes no calls.
 */
package com.garbetix.chatlib.model;

import com.garbetix.chatlib.cuntract.ChatContract;

public class ChatModel implements ChatContract.ChatModel {
}
