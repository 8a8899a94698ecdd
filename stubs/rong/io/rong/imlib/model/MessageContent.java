// Stand-in for the RongCloud IM SDK (imlib): base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
