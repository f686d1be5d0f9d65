package com.selnevex.boceeducation.event;

/**
 * The filter panel's choice: the category ids and the file types, each a comma list.
 */
public class ScreenFilterEvent {
    private final String categoryIds;
    private final String fileTypes;

    public ScreenFilterEvent(String categoryIds, String fileTypes) {
        this.categoryIds = categoryIds;
        this.fileTypes = fileTypes;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getFileTypes() {
        return fileTypes;
    }
}
