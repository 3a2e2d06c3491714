/*
 * Presenter for the plain chat view; it only creates its empty ChatModel and makes no requests or
 * view calls.
 */
package com.garbetix.chatlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.chatlib.cuntract.ChatContract;
import com.garbetix.chatlib.model.ChatModel;

public class ChatPresenter extends BasePresenter<ChatContract.ChatView> implements ChatContract.ChatPresenter {
    private ChatContract.ChatModel model = new ChatModel();
}
