/*
 * Records a choice on the owning search form. The right key marks services selected and shows the
 * form; the left key clears the mark, then runs the inherited left-key handling.
 */
package lorririo;

final class FlagToggleScreen extends unnamed.ListMenu
{
    // Permanent data fields
    private final QuintasSearchForm owner;


    // Constructor
    FlagToggleScreen(
            QuintasSearchForm owner,
            String title,
            unnamed.ActiveScreen parent)
    {
        super(title, parent);
        this.owner = owner;
    }

    protected final void onRightKey()
    {
        QuintasSearchForm.setServicesSelected(owner, true);
        owner.show();
    }

    protected final void onLeftKey()
    {
        QuintasSearchForm.setServicesSelected(owner, false);
        super.onLeftKey();
    }
}
