package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Reads the resources of the MIDlet's jar
 */
public final class ResourceLoader {

    private static ResourceLoader instance;

    public static ResourceLoader getInstance() {

        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    /**
     *
     * Reads a whole resource
     * @param name resource name, relative to the root of the jar
     * @return its bytes, or null when it is missing or cannot be read
     */
    public final byte[] readBytes(String name) {

        InputStream in = getClass().getResourceAsStream(
                name.startsWith("/") ? name : "/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();

        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }
    }
}
