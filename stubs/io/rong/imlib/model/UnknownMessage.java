// Stand-in for RongCloud IMLib's io.rong.imlib.model.UnknownMessage: the body of a message whose type
// this device cannot read (here: a parcelled message whose body class is not present).
package io.rong.imlib.model;

public class UnknownMessage extends MessageContent {
}
