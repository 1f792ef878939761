// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): a push message. No push server is
// reached, so nothing creates one; only the fields the app reads.
package com.umeng.message.entity;

public class UMessage {

	public String custom;

	public int builder_id;

	public String title;

	public String text;
}
