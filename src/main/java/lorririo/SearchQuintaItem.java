package lorririo;

/**
 * Main-menu entry that builds a new search form each time it is selected.
 */
final class SearchQuintaItem implements unnamed.l
{
    // Constructor
    SearchQuintaItem(MainMenuScreen menu)
    {
    }

    // Item label
    public final String a_2()
    {
        return "2. Search quinta";
    }

    public final void a()
    {
    	// When user selects to search for a quinta
        QuintasSearchForm searchQuintaForm = new QuintasSearchForm();
        searchQuintaForm.h();
    }
    
}
