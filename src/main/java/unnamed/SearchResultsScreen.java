package unnamed;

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

           public final void onSelect() {
               // The offset lives in AppState, so the new screen built here reads it and shows the
               // next 400 results.
               AppState.getInstance().pageOffset += 400;
               new SearchResultsScreen().show();
           }
        };

        prevPageItem = new MenuItem() {
           public final String getLabel() {
               return "< Anterior";
           }

           public final void onSelect() {
               AppState.getInstance().pageOffset -= 400;
               new SearchResultsScreen().show();
           }
        };
        
        // Rows on this page: 950 results at offset 800 give 150 rows, titled "Resultados 801-950
        // de 950". With 400 or fewer results the offset is not used.
        if (AppState.getInstance().results.length > 400) {
            if ((AppState.getInstance().pageOffset + 400) > AppState.getInstance().results.length) {
                resultCount = AppState.getInstance().results.length - AppState.getInstance().pageOffset;
            } else {
                resultCount = 400;
            }
        } else {
            resultCount = AppState.getInstance().results.length;
        }
        
        // format the labels of the results on the current page
        final String[] labels = new String[resultCount];
        final int pageStart = AppState.getInstance().pageOffset;
        for (int i = 0; i < resultCount; i++) {
            labels[i] = MapUtils.formatResult(AppState.getInstance().results[pageStart + i]);
        }
        
        final MenuItem[] items = new MenuItem[labels.length];
        // wrap to the screen width minus the scroll width and the padding on each side of the screen
        for (int i = 0; i < labels.length; i++) {
            labels[i] = MapUtils.wrapText(AppState.getInstance().theme.getPlainFont(),
                    AppState.getInstance().screenWidth - Theme.getScrollWidth() - (super.padding * 2), labels[i]);
        }
                     
        for (int i = 0; i < labels.length; i++) {
            // assign the slot in a final variable used by the item
            // so that each item can correctly reference the proper slot.
            final int slot = i;
            items[slot] = new MenuItem() {
                public final String getLabel() {
                    return labels[slot];
                }
                
                public final void onSelect() {
                    int reservedRows = 2; // header and separator of the first category
                    int resultSlot = 0;
                    
                    // each non-empty category before the selected row takes two extra rows
                    // for its header and separator
                    for (int i = 0; i < 11; i++) {
                        // Converts the list index back to a result index. The header and separator
                        // rows of non-empty categories above the selection are subtracted, and
                        // pageStart is added.
                        if (getSelectedIndex() > (AppState.getInstance().categoryResults[i].length + reservedRows + resultSlot) &&
                            AppState.getInstance().categoryResults[i].length > 0) {
                                reservedRows += 2;
                            }
                        
                        resultSlot += AppState.getInstance().categoryResults[i].length;
                    }
                    
                    AppState.getInstance().selectedItem = 
                        AppState.getInstance().results[SearchResultsScreen.this.getSelectedIndex() + pageStart - reservedRows];
                    AppState.getInstance().currentScreen = new LocationInfoScreen();
                }
            };
        }
        
        // now actually put the items in the list.
        // we need to insert the headers/dividers for each category
        int slot = 0;
        // Items are added in category order, so row order follows the order of results. Each
        // category's length decides how many consecutive items it takes.
        for (int i = 0; i < 11; i++) {
            if (AppState.getInstance().categoryResults[i].length > 0) {
                // add header
                addItem(new MenuGroup(MapUtils.categoryNames[i]));
                // add divider
                addItem(new MenuSeparator());
            }

            for (int j = 0; j < AppState.getInstance().categoryResults[i].length; j++) {
                addItem(items[slot], false, AppState.getInstance().theme);
                slot++;
            }
        }
        
        // The Options header is added only when at least one page item follows it.
        if ((AppState.getInstance().pageOffset + 400 < AppState.getInstance().results.length) ||
            AppState.getInstance().pageOffset > 0) {
            // need header/separator for options
            addItem(new MenuGroup("Opções"));
            addItem(new MenuSeparator());
        }

        if ((AppState.getInstance().pageOffset + 400) < AppState.getInstance().results.length) {
            addItem(nextPageItem);
        }

        if (AppState.getInstance().pageOffset > 0) {
            addItem(prevPageItem);
        }

        // show results x - y of z total in the title
        setTitle("Resultados " + (AppState.getInstance().pageOffset + 1) + "-" + (AppState.getInstance().pageOffset + resultCount) + " de " + AppState.getInstance().results.length);

        setBackScreen(AppState.getInstance().backScreen);
        setSoftKeys("Anterior", "OK");
        AppState.getInstance().searchResults = this;
    }

    /**
     * Resetting the offset makes the next results screen open on the first page.
     */
    public final void onLeftKey() {
        AppState.getInstance().pageOffset = 0;
        AppState.getInstance().backScreen.show();
        AppState.getInstance().searchResults = null;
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
            scrollIndex = 0;
        } else if (setBottom) {
            selectIndex(getItemCount() - 1);
        }
    }
}
