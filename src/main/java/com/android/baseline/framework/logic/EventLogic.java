/*
 * Each instance builds its own EventBus and registers the attached object at construction;
 * sendMessage posts a Message to that object's @Subscribe methods. Rx subscriptions are collected
 * so cancel can stop them all and unregister the object.
 */
package com.android.baseline.framework.logic;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 业务逻辑基类：结果以Message发给创建它的界面（attach）。
 * 每个逻辑对象有自己的事件总线，界面只收到自己逻辑的结果。
 */
public class EventLogic {
    private final EventBus eventBus = EventBus.builder()
            .logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Object attach;

    public EventLogic(Object attach) {
        this.attach = attach;
        try {
            // EventBus throws when the object has no @Subscribe methods; attach is cleared so
            // cancel skips unregistering.
            eventBus.register(attach);
        } catch (EventBusException e) {
            // 没有@Subscribe方法的对象收不到结果
            this.attach = null;
        }
    }

    /**
     * 在当前线程把结果发给界面
     */
    protected void sendMessage(int what, Object obj) {
        // The Message comes from the system pool and is not recycled here.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        eventBus.post(msg);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * 取消进行中的请求，之后不再向界面发送结果
     */
    public void cancel() {
        // clear, unlike unsubscribe, leaves the container usable, so requests added after cancel
        // are still tracked.
        subscriptions.clear();
        if (attach != null && eventBus.isRegistered(attach)) {
            eventBus.unregister(attach);
        }
    }
}
