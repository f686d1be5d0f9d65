package com.selnevex.boceeducation.event;

/**
 * Posted when the add-a-photo cell of the post editor is tapped.
 */
public class AddImgBean2 {
}
