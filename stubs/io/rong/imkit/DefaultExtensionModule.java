// Stand-in for RongCloud IMKit's io.rong.imkit.DefaultExtensionModule: the input-bar module the kit
// registers at RongIM.init (see IExtensionModule).
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
