package com.selnevex.boceeducation.event;

/**
 * Posted when the add-a-photo cell is tapped.
 */
public class AddImgBean {
}
