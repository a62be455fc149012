// The app's IMKit context (io.rong.imkit.RongContext, made by RongIM.init): its event bus (a greenrobot
// EventBus of its own, apart from the app's default bus) and its message templates: for each message body
// type, the provider that shows it and the provider's ProviderTag.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.DefaultMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private final EventBus eventBus = EventBus.builder().build();
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new ConcurrentHashMap<>();

    private RongContext(Context base) {
        super(base);
        IContainerItemProvider.MessageProvider provider = new DefaultMessageItemProvider();
        templates.put(TextMessage.class, provider);
        templates.put(ImageMessage.class, provider);
        templates.put(VoiceMessage.class, provider);
        templates.put(LocationMessage.class, provider);
        templates.put(FileMessage.class, provider);
        templates.put(UnknownMessage.class, provider);
    }

    static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new RongContext(context.getApplicationContext());
        }
    }

    /**
     * @return null until RongIM.init has run
     */
    public static RongContext getInstance() {
        return sInstance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** Registers the provider for the body type named by its ProviderTag. */
    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            templates.put(tag.messageContent(), provider);
        }
    }

    /**
     * @return null for a body type without a provider
     */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /**
     * @return null for a body type without a provider
     */
    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = templates.get(type);
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    /**
     * The rating view of customer-service chats; this kit has no customer service, so there is none.
     */
    public IContainerItemProvider.MessageProvider getEvaluateProvider() {
        return null;
    }

    public Group getGroupInfoFromCache(String groupId) {
        return RongUserInfoManager.getInstance().getGroupInfoFromCache(groupId);
    }
}
