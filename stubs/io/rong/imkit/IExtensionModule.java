// Stand-in for RongCloud IMKit's io.rong.imkit.IExtensionModule: a module that extends the kit's chat input
// bar. This stand-in has no input bar of its own (the app builds its own), so a module adds nothing here.
package io.rong.imkit;

public interface IExtensionModule {
}
