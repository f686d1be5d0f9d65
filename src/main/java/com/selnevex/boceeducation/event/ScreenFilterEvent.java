package com.selnevex.boceeducation.event;

/**
 * The filter panel's choice: the category ids (area) and the file types (category), each a
 * comma list.
 */
public class ScreenFilterEvent {
    private final String area;
    private final String category;

    public ScreenFilterEvent(String area, String category) {
        this.area = area;
        this.category = category;
    }

    public String getArea() {
        return area;
    }

    public String getCategory() {
        return category;
    }
}
