/*
 * Lets callers check for and scroll to adjacent pages, enter or leave edit mode, and get or set
 * the current page.
 */
package com.melvetra.HunterCommon.NavigationEdit;

public interface PagedGridController {

    boolean hasPreviousPage();

    boolean hasNextPage();

    void scrollToNextPage();

    void scrollToPreviousPage();

    void enterEditMode();

    void exitEditMode();

    void setCurrentPage(int page);

    int getCurrentPage();
}
