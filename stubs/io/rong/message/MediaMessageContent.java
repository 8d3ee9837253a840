// Stand-in for RongCloud IM's MediaMessageContent: the base of a message whose body is a media file.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Empty in this stub, while RongCloud's MediaMessageContent carries the media's local path and
 * remote Uri.
 */
public abstract class MediaMessageContent extends MessageContent {
}
