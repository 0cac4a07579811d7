/*
 * Downloads a location's description over HTTP on a background thread and hands the text to the
 * location screen. run calls fetchDescription, which opens the request, reads exactly
 * Content-Length bytes through readContent and returns null on failure. run then stores either the
 * text or an error message in AppState.regionName. The volatile cancelled flag is set by cancel
 * from the UI thread or by run itself, and the finally block reads it to choose between showing
 * the location screen and an error alert.
 */
package lorririo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class DescriptionDownloader extends Thread
{
    // Menu item of interest
    private int locationId;

    // Cancel indicator
    private volatile boolean cancelled = false;

    // Content length signalling field
    private int contentLength;


    public DescriptionDownloader(int locationId)
    {
        this.locationId = locationId;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void run()
    {
        // Every path through the body leaves cancelled true, either in the last step of the
        // finally block or before it, so the body runs once.
        while (!cancelled)
        {
            try
            {
                // Processing the points of interest's descriptions
                HttpConnection httpConnection = null;

                byte[] data = fetchDescription(httpConnection);

                // A null result means the connection did not open, the length was unknown, or a
                // read failed.
                if (data == null)
                {
                    cancelled = true;
                    System.out.println("data = null");
                    AppState.getInstance().regionName = "An error occurred while downloading location's description. Either the device is refusing connections or the server is unavailable at the moment.\n";
                }
                else
                {
                	try
                	{
                		// Decoded with the platform default character encoding.
                		AppState.getInstance().regionName = new String(data);
                	}
                	catch (IllegalArgumentException e)
                	{
                		AppState.getInstance().regionName = "Error downloading location's description.\n";
                	}
                }
            }
            finally
            {
                if (!cancelled)
                {
                    // Copies the current regionCode into screenWidth before the location screen is
                    // rebuilt.
                    AppState.getInstance().screenWidth = AppState.getInstance().regionCode;

                    // Appending location description to the itinerary information region
                    AppState.getInstance().locationScreen.addItineraryInfo();
                    AppState.getInstance().locationScreen.addOptions();

                    AppState.getInstance().locationScreen.selectIndex(0);
                    AppState.getInstance().locationScreen.show();
                    cancelled = true;
                }
                else
                {
                    // Reached when the download failed and also when cancel() was called during
                    // the fetch; Back returns to the itinerary screen.
                    ErrorAlert alert = new ErrorAlert("Error",
                            "Error downloading location's description.",
                            AppState.getInstance().itineraryScreen);
                    alert.show();
                }
            }
        }
    }

    private byte[] fetchDescription(HttpConnection httpConnection)
    {
        byte[] data = null;

        try
        {
            httpConnection = (HttpConnection)Connector.open("http://www.routes.example/apsMoveis/ServidorRotasVinho/getDescricaoLocal.php?codLocal="+
                                                             locationId+
                                                             "&codIdioma=2");
        }
        catch (Exception e)
        {
            System.out.println("Erro na abertura da liga\u00e7\u00e3o.");
            return null;
        }

        // getLength is -1 when the server sends no Content-Length; that case returns null below,
        // and the finally block still closes the connection.
        contentLength = (int) httpConnection.getLength();
        DataInputStream in = null;
        try
        {
            if (contentLength != -1)
            {
                System.out.println("Content-Length: "+contentLength);
                in = new DataInputStream(httpConnection.openInputStream());
                data = readContent(in, contentLength);
            }
            else
                return null;
        }
        catch (Exception e)
        {
            System.out.println("Erro na transfer\u00eancia da descri\u00e7\u00e3o.");
        }
        finally
        {
            // Closes the stream before the connection; a close failure is only logged and does not
            // discard data already read.
            try
            {
                if (in != null)
                    in.close();
                httpConnection.close();
            }
            catch (IOException e)
            {
                System.out.println("Erro a fechar a liga\u00e7\u00e3o.");
            }
        }
        return data;
    }

    /**
     * Loops until length bytes have arrived, asking for at most 1024 per call; with full reads,
     * 2500 arrives as 1024, 1024 and 452. A length of 0 returns an empty array, and a stream that
     * ends early throws EOFException, which fetchDescription turns into null.
     */
    private static byte[] readContent(DataInputStream in, int length) throws IOException
    {
        if (length < 0)
            throw new IOException("Invalid content length");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int remaining = length;
        while (remaining > 0)
        {
            int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (read == -1)
                throw new EOFException();
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }
}
