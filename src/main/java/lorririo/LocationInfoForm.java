package lorririo;

import javax.microedition.lcdui.Font;

import unnamed.FormScreen;
import unnamed.LinkItem;
import unnamed.SeparatorItem;
import unnamed.TextItem;

/**
 * Screen with the information of a location.
 */
final class LocationInfoForm extends FormScreen {

	/** Image link shown in the options. */
	private LinkItem backCommand;

	/** Map link shown in the options. */
	private LinkItem okCommand;

	/**
	 * Builds the screen and shows it itself. On the download path it shows the cancel screen
	 * instead.
	 */
	public LocationInfoForm() {
		/* Initialise the option links. */
		backCommand = new SeeImageItem(this);
		okCommand = new SeeMapAction(this);

		// Sets the screen to go back to
		if (AppState.getInstance().mapCoords == null)
			setPreviousScreen(AppState.getInstance().itineraryScreen);
		else
			setPreviousScreen(AppState.getInstance().detailScreen);

		setTitle("Location info:");
		setCommandLabels("Previous", "OK");

		String name = RouteData.getLocationName(AppState.getInstance().regionCode);
		TextItem title = new TextItem(name);
		title.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		title.setLayout(1);
		append(title);

		/*
		 * Without a result list, the description may have to be downloaded
		 * first.
		 */
		if (AppState.getInstance().mapCoords == null
				&& AppState.getInstance().selectedIndex >= RouteData.getItineraryRange(AppState.getInstance().itineraryCode)[0]) {
			// This branch runs when screenWidth does not match regionCode. On a match, regionName
			// is used directly as the description, with no services section.
			if (AppState.getInstance().screenWidth != AppState.getInstance().regionCode) {
				// Get the description from the server.
				DescriptionDownloader descriptionDownloader = new DescriptionDownloader(AppState.getInstance().regionCode);
				descriptionDownloader.start();
				new CancelConnectingScreen(this, descriptionDownloader).show();
				// The form is left unfinished here. The cancel screen is shown while the
				// downloader runs.
				return;
			} else {
				addItineraryInfo();
				addOptions();
				setFocusedIndex(0);
				show();
				return;
			}
		}

		// regionName holds the description. Itinerary info and description are only added when it
		// is not empty.
		AppState.getInstance().regionName = RouteData.getDescription(AppState.getInstance().regionCode);
		if (AppState.getInstance().regionName.compareTo("") != 0) {
			addItineraryInfo();
		}

		append(new StyledTextItem("Services"));
		append(new SeparatorItem());

		// Region information
		RouteData.getLocationServices(AppState.getInstance().regionCode);
		int[] services = RouteData.getLocationServices(AppState.getInstance().regionCode);

		/*
		 * Add the services information to the description.
		 */
		String message = "";
		for (int i = 0; i < services.length; i++) {
			// One bullet line per service, with no newline after the last. For example, two
			// services give "• A\n• B".
			message += "\u2022 " + RouteData.getServiceName(services[i]);
			if (i < services.length - 1)
				message += "\n";
		}

		TextItem servicesItem = new TextItem(message);
		append(servicesItem);

		addOptions();

		setFocusedIndex(0);
		show();
	}

	/** Adds the itinerary link, if any, and the description. */
	public final void addItineraryInfo() {
		/*
		 * Adds a string item with links to itineraries.
		 */

		int[] itinerariesCodes = new int[1];

        // Only a code greater than 0 gives an itinerary link.
        if( (itinerariesCodes[0] = RouteData.getItineraryCode(AppState.getInstance().regionCode))>0) {
		StyledTextItem styledTextItem = new StyledTextItem(
				"[itinerary " + RouteData.getItineraryName(itinerariesCodes[0]) + "]");
		append(styledTextItem);
        }

		/*
		 * Add an empty string item to break the line.
		 */
		TextItem stringItem = new TextItem("");
		append(stringItem);

		// regionName must not be empty. charAt(length - 1) throws on an empty string.
		int descriptionLenght = AppState.getInstance().regionName.length();

		/*
		 * If the last character is a NEWLINE, then remove it.
		 */
		if (AppState.getInstance().regionName.charAt(descriptionLenght - 1) == '\n') {
			AppState.getInstance().regionName = RouteData.truncate(AppState.getInstance().regionName,
					descriptionLenght - 1);
		}

		TextItem descriptionItem = new TextItem(AppState.getInstance().regionName);
		append(descriptionItem);
	}

	/** Inserts the standard options to this item. */
	public final void addOptions() {

		append(new StyledTextItem("Options"));
		append(new SeparatorItem());

		// Image link
		append(backCommand);

		// Map link
		append(okCommand);
	}

	protected final void showItem(int item) {
		super.showItem(item);
	}

	/**
	 * Clears the stored map position before going back.
	 */
	protected final void onLeftCommand() {
		AppState.getInstance().locationLat = 0.0F;
		AppState.getInstance().locationLng = 0.0F;
		AppState.getInstance().locationZoom = -1;
		super.onLeftCommand();
	}
}
