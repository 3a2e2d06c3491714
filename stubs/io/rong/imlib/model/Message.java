// Stand-in for RongCloud IMLib's Message model (SDK not served): the chat screen's click callbacks
// name it; the stand-in conversation screen shows no messages, so it carries nothing.
package io.rong.imlib.model;

public class Message {
}
