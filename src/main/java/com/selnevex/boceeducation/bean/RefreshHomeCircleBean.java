package com.selnevex.boceeducation.bean;

/**
 * Posted when the user joined or left a circle.
 */
public class RefreshHomeCircleBean {
}
