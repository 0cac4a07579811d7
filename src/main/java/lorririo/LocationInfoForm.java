package lorririo;

import javax.microedition.lcdui.Font;

import unnamed.ListMenu;
import unnamed.MenuItem;
import unnamed.MenuSeparator;
import unnamed.TextItem;

/**
 * Screen with the information of a location.
 */
public final class LocationInfoForm extends ListMenu {

	/** Image link shown in the options. */
	private MenuItem backCommand;

	/** Map link shown in the options. */
	private MenuItem okCommand;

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
		setSoftKeys("Previous", "OK");

		String name = RouteUtils.getLocationName(AppState.getInstance().regionCode);
		TextItem title = new TextItem(name);
		title.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		title.setLayout(1);
		append(title);

		/*
		 * Without a result list, the description may have to be downloaded
		 * first.
		 */
		if (AppState.getInstance().mapCoords == null
				&& AppState.getInstance().selectedIndex >= RouteUtils.getItineraryRange(AppState.getInstance().itineraryCode)[0]) {
			// This branch runs when screenWidth does not match regionCode. On a match, regionName
			// is used directly as the description, with no services section.
			if (AppState.getInstance().screenWidth != AppState.getInstance().regionCode) {
				// Get the description from the server.
				DescriptionDownloader descriptionDownloader = new DescriptionDownloader(AppState.getInstance().regionCode);
				// Stored and covered first, so that the download's end finds this form and is shown last.
				AppState.getInstance().locationScreen = this;
				new CancelConnectingScreen(this, descriptionDownloader).show();
				descriptionDownloader.start();
				// The form is left unfinished here. The cancel screen is shown while the
				// downloader runs.
				return;
			} else {
				addItineraryInfo();
				addOptions();
				selectIndex(0);
				show();
				return;
			}
		}

		// regionName holds the description. Itinerary info and description are only added when it
		// is not empty.
		AppState.getInstance().regionName = RouteUtils.getDescription(AppState.getInstance().regionCode);
		// regionName no longer holds a downloaded description, so its cache key is cleared.
		AppState.getInstance().screenWidth = -1;
		if (AppState.getInstance().regionName.compareTo("") != 0) {
			addItineraryInfo();
		}

		append(new StyledTextItem("Services"));
		append(new MenuSeparator());

		// Region information
		int[] services = RouteUtils.getLocationServices(AppState.getInstance().regionCode);

		/*
		 * Add the services information to the description.
		 */
		String message = "";
		for (int i = 0; i < services.length; i++) {
			// One bullet line per service, with no newline after the last. For example, two
			// services give "• A\n• B".
			message += "\u2022 " + RouteUtils.getServiceName(services[i]);
			if (i < services.length - 1)
				message += "\n";
		}

		TextItem servicesItem = new TextItem(message);
		append(servicesItem);

		addOptions();

		selectIndex(0);
		show();
	}

	/** Adds the itinerary link, if any, and the description. */
	public final void addItineraryInfo() {
		/*
		 * Adds a string item with links to itineraries.
		 */

		int[] itinerariesCodes = new int[1];

        // Only a code greater than 0 gives an itinerary link.
        if( (itinerariesCodes[0] = RouteUtils.getItineraryCode(AppState.getInstance().regionCode))>0) {
		StyledTextItem styledTextItem = new StyledTextItem(
				"[itinerary " + RouteUtils.itineraryName(itinerariesCodes[0]) + "]");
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
			AppState.getInstance().regionName = RouteUtils.truncate(AppState.getInstance().regionName,
					descriptionLenght - 1);
		}

		TextItem descriptionItem = new TextItem(AppState.getInstance().regionName);
		append(descriptionItem);
	}

	/** Inserts the standard options to this item. */
	public final void addOptions() {

		append(new StyledTextItem("Options"));
		append(new MenuSeparator());

		// Image link
		addItem(backCommand);

		// Map link
		addItem(okCommand);
	}

	protected final void showItem(int item) {
		super.showItem(item);
	}

	/**
	 * Clears the stored map position before going back.
	 */
	protected final void onLeftKey() {
		AppState.getInstance().locationLat = 0.0F;
		AppState.getInstance().locationLng = 0.0F;
		AppState.getInstance().locationZoom = -1;
		super.onLeftKey();
	}
}
