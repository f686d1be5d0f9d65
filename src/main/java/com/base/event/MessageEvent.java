package com.base.event;

/**
 * Posted by BaseActivity.initData() once a screen is set up.
 */
public class MessageEvent {
}
