// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.IContainerItemProvider: a provider of list rows.
// MessageProvider is the provider of one message body type, registered with RongIM.registerMessageTemplate
// and described by its ProviderTag; the app draws the rows itself, so a provider carries no drawing code here.
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
    }
}
