package com.wanmei.activity.callback;

/**
 * Stand-in for the activity SDK's answer channel back to the event page; the game sends it nothing.
 */
public interface ResultCallBack {
}
