package lorririo;

final class FlagToggleScreen extends unnamed.e
{
    // Permanent data fields
    private final QuintasSearchForm owner;


    // Constructor
    FlagToggleScreen(
            QuintasSearchForm owner,
            String title,
            unnamed.s parent)
    {
        super(title, parent);
        this.owner = owner;
    }

    /**
     * Confirming marks services as selected and returns to the owner form. Backing out clears the
     * flag, then leaves the rest to the superclass.
     */
    protected final void b_4()
    {
        owner.setServicesSelected(true);
        owner.h();
    }

    protected final void a_3()
    {
        owner.setServicesSelected(false);
        super.a_3();
    }
}
