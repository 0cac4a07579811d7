package unnamed;
import lorririo.AppState;
import lorririo.RouteUtils;

/**
 * Lists the search results held in AppState, 400 per page starting at pageOffset. Results are
 * grouped under a header and separator for each non-empty category, followed by an Options group
 * with next/previous page items when there are more pages.
 */
public final class SearchResultsScreen extends ListMenu {
    
    public MenuItem nextPageItem;
    public MenuItem prevPageItem;
    
    public SearchResultsScreen() {
        super();
        
        int resultCount;
        
        nextPageItem = new MenuItem() {
           public final String getLabel() {
               return "Próxima >";
           }

           public final void run() {
               // The offset lives in AppState, so the new screen built here reads it and shows the
               // next 400 results.
               AppState.getInstance().pageCount += 400;
               new SearchResultsScreen().show();
           }
        };

        prevPageItem = new MenuItem() {
           public final String getLabel() {
               return "< Anterior";
           }

           public final void run() {
               AppState.getInstance().pageCount -= 400;
               new SearchResultsScreen().show();
           }
        };
        
        // Rows on this page: 950 results at offset 800 give 150 rows, titled "Resultados 801-950
        // de 950". With 400 or fewer results the offset is not used.
        if (AppState.getInstance().mapCoords.length > 400) {
            if ((AppState.getInstance().pageCount + 400) > AppState.getInstance().mapCoords.length) {
                resultCount = AppState.getInstance().mapCoords.length - AppState.getInstance().pageCount;
            } else {
                resultCount = 400;
            }
        } else {
            resultCount = AppState.getInstance().mapCoords.length;
        }
        
        // format the labels of the results on the current page
        final String[] labels = new String[resultCount];
        final int pageStart = AppState.getInstance().pageCount;
        for (int i = 0; i < resultCount; i++) {
            labels[i] = RouteUtils.getLocationName(AppState.getInstance().mapCoords[pageStart + i]);
        }
        
        final MenuItem[] items = new MenuItem[labels.length];
        // wrap to the screen width minus the scroll width and the padding on each side of the screen
        for (int i = 0; i < labels.length; i++) {
            labels[i] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(),
                    AppState.getInstance().mapMaxWidth - Theme.getScrollWidth() - (super.padding * 2), labels[i]);
        }
                     
        for (int i = 0; i < labels.length; i++) {
            // assign the slot in a final variable used by the item
            // so that each item can correctly reference the proper slot.
            final int slot = i;
            items[slot] = new MenuItem() {
                public final String getLabel() {
                    return labels[slot];
                }
                
                public final void run() {
                    int reservedRows = 2; // header and separator of the first category
                    int resultSlot = 0;
                    int start = 0;
                    
                    // each non-empty category before the selected row takes two extra rows
                    // for its header and separator
                    for (int i = 0; i < 11; i++) {
                        // the category's results on this page
                        int count = Math.max(0, Math.min(start + AppState.getInstance().mapGrid[i].length, pageStart + labels.length) - Math.max(start, pageStart));
                        start += AppState.getInstance().mapGrid[i].length;
                        // Converts the list index back to a result index. The header and separator
                        // rows of non-empty categories above the selection are subtracted, and
                        // pageStart is added.
                        if (getSelectedIndex() > (count + reservedRows + resultSlot) &&
                            count > 0) {
                                reservedRows += 2;
                            }
                        
                        resultSlot += count;
                    }
                    
                    AppState.getInstance().regionCode = 
                        AppState.getInstance().mapCoords[SearchResultsScreen.this.getSelectedIndex() + pageStart - reservedRows];
                    AppState.getInstance().locationScreen = new lorririo.LocationInfoForm();
                }
            };
        }
        
        // now actually put the items in the list.
        // we need to insert the headers/dividers for each category
        int slot = 0;
        // Items are added in category order, so row order follows the order of results. Each
        // category's length decides how many consecutive items it takes.
        for (int i = 0; i < 11; i++) {
            if (Math.min(slot + AppState.getInstance().mapGrid[i].length, pageStart + resultCount) > Math.max(slot, pageStart)) {
                // add header
                append(new MenuGroup(RouteUtils.routeNames[i]));
                // add divider
                append(new MenuSeparator());
            }

            for (int j = 0; j < AppState.getInstance().mapGrid[i].length; j++) {
                if (slot >= pageStart && slot < pageStart + resultCount)
                    addItem(items[slot - pageStart], false, AppState.getInstance().blueTheme);
                slot++;
            }
        }
        
        // The Options header is added only when at least one page item follows it.
        if ((AppState.getInstance().pageCount + 400 < AppState.getInstance().mapCoords.length) ||
            AppState.getInstance().pageCount > 0) {
            // need header/separator for options
            append(new MenuGroup("Opções"));
            append(new MenuSeparator());
        }

        if ((AppState.getInstance().pageCount + 400) < AppState.getInstance().mapCoords.length) {
            addItem(nextPageItem);
        }

        if (AppState.getInstance().pageCount > 0) {
            addItem(prevPageItem);
        }

        // show results x - y of z total in the title
        setTitle("Resultados " + (AppState.getInstance().pageCount + 1) + "-" + (AppState.getInstance().pageCount + resultCount) + " de " + AppState.getInstance().mapCoords.length);

        setPreviousScreen(AppState.getInstance().listScreen);
        setSoftKeys("Anterior", "OK");
    }

    /**
     * Resetting the offset makes the next results screen open on the first page.
     */
    public final void onLeftKey() {
        AppState.getInstance().pageCount = 0;
        AppState.getInstance().listScreen.show();
        AppState.getInstance().detailScreen = null;
    }

    public final void handleKey(int key) {
        boolean setTop = false;
        boolean setBottom = false;

        // Wrap checks use the selection before super.handleKey moves it. Index 2 is the first
        // result row, below the first header and separator.
        if (key == -6) { // down
            if (getSelectedIndex() == (getItemCount() - 1)) {
                setTop = true;
            }
        } else if(key == -1) { // up
            if (getSelectedIndex() == 2 && getItemCount() > 1) {
                setBottom = true;
            }
        }

        super.handleKey(key);

        if (setTop) {
            // wrap to the first result row and reset the scroll position
            selectIndex(2);
            scrollY = 0;
        } else if (setBottom) {
            selectIndex(getItemCount() - 1);
        }
    }
}
