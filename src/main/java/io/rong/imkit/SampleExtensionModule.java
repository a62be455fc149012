package io.rong.imkit;

/**
 * 聊天输入栏扩展模块，在 MyDroid 中替换掉默认的 DefaultExtensionModule。
 */
public class SampleExtensionModule implements IExtensionModule {
}
