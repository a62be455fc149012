package io.rong.imkit.provider;

import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 群通知消息的展示模板：通知不是用户发送的，不显示发送进度和失败警告。
 */
@ProviderTag(messageContent = MyGroupNotificationMessage.class, showProgress = false, showWarning = false)
public class GroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<MyGroupNotificationMessage> {
}
