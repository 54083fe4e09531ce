/*
 * Stand-in for com.byl.qq.bean.ChatInfo of the "QQ chat" list the repair feedback screen
 * (ActivityShowFeedBack) was written against; no registry serves it. Written from its caller.
 */
package com.byl.qq.bean;

/** One chat message. */
public class ChatInfo {

	/** The text of the message. */
	public String content;
	/** 0: from the other side (shown on the left); 1: the user's own (shown on the right). */
	public int fromOrTo;
	/** When it was sent, already formatted for display. */
	public String time;

	public ChatInfo() {
	}
}
