package lorririo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheMainMenu() throws Exception {
        AppDriver.launch(null);
        assertEquals("Choose an option", AppDriver.title());
        assertEquals(Arrays.asList("1. Browse itineraries", "2. Search quinta"), AppDriver.rows());
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(MapScreen.class);
        assertEquals("Route 1", AppDriver.title());
    }
}
