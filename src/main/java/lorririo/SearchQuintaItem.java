package lorririo;

/**
 * Main-menu entry that builds a new search form each time it is selected.
 */
final class SearchQuintaItem implements unnamed.MenuItem
{
    // Constructor
    SearchQuintaItem(MainMenuScreen menu)
    {
    }

    // Item label
    public final String getLabel()
    {
        return "2. Search quinta";
    }

    public final void run()
    {
    	// When user selects to search for a quinta
        QuintasSearchForm searchQuintaForm = new QuintasSearchForm();
        searchQuintaForm.show();
    }
    
}
