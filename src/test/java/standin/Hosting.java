package standin;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one DMI stand-in on a free loopback port over a copy of stubs/dmi-data.txt, and
 * applets started through the applet host against it.
 */
public class Hosting {
    public static DMIServer server;
    public static File data;

    public static synchronized String page() throws Exception {
        // The server is started once and shared by every test in the JVM. Port 0 lets the system
        // pick a free loopback port, and the daemon thread keeps the accept loop from holding the
        // JVM open.
        if (server == null) {
            data = File.createTempFile("dmi-data", ".txt");
            data.deleteOnExit();
            server = new DMIServer(0, data, new File("src/main/web"));
            Thread t = new Thread(server);
            t.setDaemon(true);
            t.start();
        }
        // This copy runs on every call, so each new host starts from the original
        // stubs/dmi-data.txt values. The server rereads the file on each request, so no restart is
        // needed.
        Files.copy(new File("stubs/dmi-data.txt").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // detail.html is served from src/main/web, and AppletHost takes the page's folder as the
        // code base.
        return "http://localhost:" + server.getPort() + "/detail.html";
    }

    public static AppletHost host(String className, String... params) throws Exception {
        return new AppletHost(page(), className, 400, 300, params);
    }

    /** The value that the data file holds for "table group attribute", or null. */
    public static String stored(String key) throws Exception {
        for (String line : Files.readAllLines(data.toPath())) {
            // The trailing space stops key "T G A" from matching a line for "T G AB", and the
            // first matching line wins.
            if (line.startsWith(key + " ")) {
                return line.substring(key.length() + 1);
            }
        }
        return null;
    }

    public static void store(String key, String value) throws Exception {
        List<String> lines = Files.readAllLines(data.toPath());
        // Only lines that already exist are changed, so a missing key is not added, unlike the
        // server's set operation, which appends it.
        lines.replaceAll(l -> l.startsWith(key + " ") ? key + " " + value : l);
        Files.write(data.toPath(), lines);
    }

    public static Object field(Object o, String name) throws Exception {
        // Walks up through the superclasses so that private fields declared in a parent class are
        // found too.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static void click(Component c) {
        // Sends only a press at (5,5) with click count 1 and no modifiers; no release or click
        // event follows.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart (about 10 s), then returns the condition's final
        // value.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
