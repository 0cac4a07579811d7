/*
 * Builds a search form with a name field, a route choice and a link to a screen of 11 service
 * checkboxes. On the right key it computes results into the shared AppState.mapCoords and mapGrid.
 * It takes candidate codes by service or all locations, keeps names containing the typed text,
 * sorts them, splits them into 11 route groups and optionally keeps one route. Grouping must run
 * before route filtering, because filtering reads mapGrid. The form stores itself as listScreen
 * before showing either an alert or the results page.
 */
package lorririo;

import java.util.Vector;

import unnamed.CheckBoxItem;
import unnamed.ListMenu;
import unnamed.RadioButtonGroup;
import unnamed.ScreenLinkItem;
import unnamed.TextFieldItem;

/**
 * Search screen for quintas by name, route and services.
 */
public final class QuintasSearchForm extends ListMenu {
	
	private TextFieldItem nameField;
	private RadioButtonGroup routeChoice;
	private ScreenLinkItem servicesGroup;
	private ListMenu servicesList;
	/**
	 * The box at index i stands for service code i + 1.
	 */
	private CheckBoxItem[] serviceItems;
	/**
	 * Stays false until setServicesSelected changes it; while false, checked boxes are ignored and
	 * the search starts from all locations.
	 */
	private boolean servicesSelected = false;
	
	public QuintasSearchForm() {
		setTitle("Quintas search");
		
		// Initialise Name item
		nameField = new TextFieldItem();
		nameField.setLabel("Name:");
		append(nameField);
	
		// Initialise Route choice
		routeChoice = new RadioButtonGroup();
		routeChoice.setValue("Route:");
		// Index 0 is an empty choice meaning no route filter, so routeNames[i] sits at index i +
		// 1.
		routeChoice.appendChoice("");		// Default choice
		for (int i = 0; i < RouteUtils.routeNames.length; i++) {
			routeChoice.appendChoice(RouteUtils.routeNames[i]);
		}
		append(routeChoice);
	
		// Initialise services set
		servicesList = new FlagToggleScreen(this, "Services", this);
		ScreenLinkItem itemPriceGroup;
		servicesGroup = itemPriceGroup = new ScreenLinkItem(servicesList, true);
		
		// Add service items
		serviceItems = new CheckBoxItem[11];
	
		for (int i = 0; i < 11; i++) {
			serviceItems[i] = new CheckBoxItem();
			serviceItems[i].setLabel(RouteUtils.getServiceName(i + 1));
			servicesList.append(serviceItems[i]);
		}
		append(itemPriceGroup);
		setSoftKeys("Start menu", "Search");
	}
	
	/**
	 * Drops the last results before returning to the main menu.
	 */
	protected final void onLeftKey() {
		AppState.getInstance().mapCoords = null;
		new MainMenuScreen().show();
	}
	
	protected final void onRightKey() {
		/* Empty previous search. */
		AppState.getInstance().mapCoords = null;
		AppState.getInstance().mapGrid = null;
		
		/* Search */
		if (servicesSelected && getSelectedRoutes().length != 0) {
			int[] selected = getSelectedRoutes();
			int[][] routes = new int[selected.length][];
			for (int i = 0; i < routes.length; i++) {
				routes[i] = RouteUtils.getServiceLocations(selected[i]);
			}
			AppState.getInstance().mapCoords = RouteUtils.intersect(routes);
		} else {
			AppState.getInstance().mapCoords = RouteUtils.getAllLocations();
		}
	
		// An empty string keeps every code, since indexOf of an empty string returns 0; matching
		// ignores case.
		if (nameField.getText() != null) {
			Vector v = new Vector();
			String name = nameField.getText();
			
			for (int i = 0; i < AppState.getInstance().mapCoords.length; i++) {
				if (RouteUtils.getLocationName(AppState.getInstance().mapCoords[i]).toLowerCase().indexOf(name.toLowerCase()) != -1) {
					v.addElement(new Integer(AppState.getInstance().mapCoords[i]));
				}
			}
			
			AppState.getInstance().mapCoords = RouteUtils.toIntArray(v);
		}
		// Sorting first leaves each route group in ascending order after grouping.
		RouteUtils.sort(AppState.getInstance().mapCoords);
		groupResultsByRoute();	// Create route groups
		filterByRoute();	// Filter by route, if the case.
		
		AppState.getInstance().listScreen = this;
		if (AppState.getInstance().mapCoords.length == 0) {
			ErrorAlert alert;
			(alert = new ErrorAlert("Results", "No results were found.", this)).show();
		} else
			new ResultsPage().show();
	}
	
	/**
	 * Keeps only the results of the route selected in the choice item, if
	 * one is selected.
	 */
	private void filterByRoute() {
		/* Filter by route, in case there is one selected. */
		if (routeChoice.selectedIndex != 0) {
			// Choice index n selects group n - 1; e.g. index 3 keeps mapGrid[2] and replaces the
			// other ten groups with empty arrays.
			AppState.getInstance().mapCoords = AppState.getInstance().mapGrid[routeChoice.selectedIndex - 1];
			for (int i = 0; i < 11; i++)
				if (i != routeChoice.selectedIndex - 1)
					AppState.getInstance().mapGrid[i] = new int[0];
		}
	}
	
	/**
	 * Splits the results into one group per route and reorders the results
	 * by route.
	 */
	private static void groupResultsByRoute() {
		// Builds one array per route code 1 to 11, each in mapCoords order, then writes the groups
		// back into mapCoords from position 0, so mapCoords ends up ordered by route.
		int[][] matrix = new int[11][];
		Vector v = new Vector();
	
		for (int i = 1; i <= 11; i++) {
			for (int j = 0; j < AppState.getInstance().mapCoords.length; j++) {
				if (RouteUtils.getRoute(AppState.getInstance().mapCoords[j]) == i) {
					v.addElement(new Integer(AppState.getInstance().mapCoords[j]));
				}
			}
	
			int[] array = new int[v.size()];
			for (int k = 0; k < array.length; k++) {
				array[k] = ((Integer) v.elementAt(k)).intValue();
			}
			matrix[i - 1] = array;
			v.removeAllElements();
		}
		AppState.getInstance().mapGrid = matrix;
		
		int pos = 0;
		for (int i = 0; i < AppState.getInstance().mapGrid.length; i++) {
			for (int j = 0; j < AppState.getInstance().mapGrid[i].length; j++) {
				AppState.getInstance().mapCoords[pos] = AppState.getInstance().mapGrid[i][j];
				pos++;
			}
		}
	}
	
	/** @return an <code>int</code> array with the codes of the checked services. */
	private int[] getSelectedRoutes() {
		// Two passes: count checked boxes to size the array, then fill it; e.g. boxes 0 and 4
		// checked give {1, 5}.
		int count = 0;
		for (int i = 0; i < 11; i++) {
			if (serviceItems[i].isChecked())
				count++;
		}
		int[] selectedItems = new int[count];
		int pos = 0;
		for (int i = 0; i < 11; i++) {
			if (serviceItems[i].isChecked()) {
				selectedItems[pos] = i + 1;
				pos++;
			}
		}
		return selectedItems;
	}
	
	/**
	 * Static setter that returns the value it stored.
	 */
	static boolean setServicesSelected(QuintasSearchForm quintasSearchForm, boolean b) {
		return quintasSearchForm.servicesSelected = b;
	}
}
