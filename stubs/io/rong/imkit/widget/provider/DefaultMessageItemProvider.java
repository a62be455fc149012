// Part of the RongCloud IMKit stand-in: the provider RongContext registers for the kit's own message types
// (text, image, voice, location, file and unknown), with the default row look.
package io.rong.imkit.widget.provider;

import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = MessageContent.class)
public class DefaultMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
}
