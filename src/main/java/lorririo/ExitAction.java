/*
 * On the left key, clears the scroll width, shows the region screen, sets the stored loader's
 * running flag, then runs the inherited handling.
 */
package lorririo;

final class ExitAction extends ConnectingScreen {

	private final MapLoaderThread target;

	ExitAction(ItineraryScreen data, MapLoaderThread target) {
		this.target = target;
	}

	protected final void onLeftKey() {
		BlueTheme.setScrollWidth(0);
		/* Shows the region screen. */
		AppState.getInstance().regionScreen.show();
		target.running = true;
		super.onLeftKey();
	}
}
