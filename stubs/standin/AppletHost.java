package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the browser that hosts the applets: it gives one applet its page's parameters,
 * document base and code base (the page's folder), puts it in a window, calls init() and start(),
 * and stop() and destroy() when the window closes. Each line on standard input is a call of the
 * page's script: a public method and its arguments ("setTemperature 25"), or a public field.
 *
 * Usage: java standin.AppletHost pageURL appletClass width height [name=value ...]
 */
public class AppletHost implements AppletStub, AppletContext {
    public Applet applet;
    public Frame frame;
    private URL documentBase;
    private URL codeBase;
    private Hashtable params = new Hashtable();

    public AppletHost(String page, String className, int width, int height, String[] pageParams) throws Exception {
        documentBase = new URL(page);
        codeBase = new URL(documentBase, ".");
        for (int i = 0; i < pageParams.length; i++) {
            int eq = pageParams[i].indexOf('=');
            params.put(pageParams[i].substring(0, eq).toLowerCase(), pageParams[i].substring(eq + 1));
        }
        applet = (Applet) Class.forName(className).newInstance();
        applet.setStub(this);
        applet.setSize(width, height);
        applet.init();
        frame = new Frame(className);
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
                      height + frame.getInsets().top + frame.getInsets().bottom);
        frame.setVisible(true);
        applet.start();
        frame.validate();
    }

    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    /**
     * One call of the page's script; returns what comes back as text ("" for void).
     */
    public String call(String line) throws Exception {
        StringTokenizer tok = new StringTokenizer(line);
        String name = tok.nextToken();
        Vector args = new Vector();
        while (tok.hasMoreTokens()) {
            args.addElement(tok.nextToken());
        }
        Method[] methods = applet.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (methods[i].getName().equals(name) && types.length == args.size()) {
                Object[] values = new Object[types.length];
                for (int j = 0; j < types.length; j++) {
                    String arg = (String) args.elementAt(j);
                    values[j] = types[j] == int.class ? (Object) Integer.valueOf(arg)
                        : types[j] == boolean.class ? (Object) Boolean.valueOf(arg) : arg;
                }
                Object result = methods[i].invoke(applet, values);
                return methods[i].getReturnType() == void.class ? "" : String.valueOf(result);
            }
        }
        Field field = applet.getClass().getField(name);
        return String.valueOf(field.get(applet));
    }

    // AppletStub
    public boolean isActive() {
        // Always true in this stub, whereas a browser marks an applet active only between start()
        // and stop().
        return true;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return (String) params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // AppletContext
    public AudioClip getAudioClip(URL url) {
        // Always null in this stub, whereas a browser's context loads the audio clip from the URL.
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    public Applet getApplet(String name) {
        // Always null in this stub, whereas a browser finds an applet on the page by its name.
        return null;
    }

    public Enumeration getApplets() {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        // Only prints the URL and target, whereas a browser would load the document.
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        // Printed to standard output instead of the browser's status bar.
        System.out.println("showStatus " + status);
    }

    /**
     * The stream is ignored, whereas a browser keeps streams by key for the page's applets.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        // Always null in this stub, because setStream stores nothing.
        return null;
    }

    public Iterator getStreamKeys() {
        return new Vector().iterator();
    }

    public static void main(String[] args) throws Exception {
        String[] pageParams = new String[args.length - 4];
        System.arraycopy(args, 4, pageParams, 0, pageParams.length);
        AppletHost host = new AppletHost(args[0], args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), pageParams);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().length() == 0) {
                continue;
            }
            try {
                String result = host.call(line);
                if (result.length() > 0) {
                    System.out.println(result);
                }
            } catch (Exception e) {
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }
}
