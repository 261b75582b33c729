package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the managed PC's DMI query pages, which can't be had here. A small HTTP server on
 * loopback that answers
 *   dmi_rm_qry.asp?Table=T&Group=G&Attribute=A&Operation=get    with "A value"
 *   dmi_rm_qry.asp?Table=T&Group=G&Attribute=A&Operation=set&Value=V   (stores V) with "A 1"
 *   dmi_vendor_qry.asp?Table=T&AttributeIndex=I&MifIndex=M       with "I value Time now-in-ms"
 * and serves the files of a web content folder for every other path.
 *
 * Its data file (default stubs/dmi-data.txt) is read on each request, one entry a line:
 *   table group attribute value          for dmi_rm_qry.asp
 *   vendor table mifIndex attributeIndex value   for dmi_vendor_qry.asp
 * An attribute that it doesn't hold gets an empty answer.
 *
 * Usage: java standin.DMIServer port [dataFile [webFolder]]
 */
public class DMIServer implements Runnable {
    private ServerSocket server;
    private File dataFile;
    private File webFolder;

    public DMIServer(int port, File dataFile, File webFolder) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.dataFile = dataFile;
        this.webFolder = webFolder;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                try {
                    answer(s);
                } finally {
                    s.close();
                }
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("DMIServer: " + e);
                }
            }
        }
    }

    private void answer(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        String requestLine = readLine(in);
        int length = 0;
        String header;
        while ((header = readLine(in)) != null && header.length() > 0) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        for (int i = 0; i < length; i++) {
            in.read();
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        if (parts.length < 2) {
            return;
        }
        String path = parts[1];
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        Hashtable params = new Hashtable();
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                params.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        OutputStream out = s.getOutputStream();
        if (path.endsWith("/dmi_rm_qry.asp")) {
            reply(out, "200 OK", "text/plain", query(params).getBytes("UTF-8"));
        } else if (path.endsWith("/dmi_vendor_qry.asp")) {
            reply(out, "200 OK", "text/plain", vendorQuery(params).getBytes("UTF-8"));
        } else {
            File f = new File(webFolder, URLDecoder.decode(path, "UTF-8"));
            if (path.indexOf("..") < 0 && f.isFile()) {
                byte[] body = new byte[(int) f.length()];
                FileInputStream fin = new FileInputStream(f);
                int n = 0;
                while (n < body.length) {
                    n += fin.read(body, n, body.length - n);
                }
                fin.close();
                reply(out, "200 OK", path.endsWith(".gif") ? "image/gif" : "text/html", body);
            } else {
                reply(out, "404 Not Found", "text/plain", "Not found".getBytes("UTF-8"));
            }
        }
    }

    private synchronized String query(Hashtable params) throws IOException {
        String attribute = (String) params.get("Attribute");
        String key = params.get("Table") + " " + params.get("Group") + " " + attribute;
        Vector lines = readData();
        if ("set".equals(params.get("Operation"))) {
            String entry = key + " " + params.get("Value");
            int i = find(lines, key);
            if (i >= 0) {
                lines.setElementAt(entry, i);
            } else {
                lines.addElement(entry);
            }
            PrintWriter w = new PrintWriter(new FileWriter(dataFile));
            for (int j = 0; j < lines.size(); j++) {
                w.println(lines.elementAt(j));
            }
            w.close();
            return attribute + " 1\r\n";
        }
        int i = find(lines, key);
        return i < 0 ? "" : attribute + " " + ((String) lines.elementAt(i)).substring(key.length() + 1).trim() + "\r\n";
    }

    private synchronized String vendorQuery(Hashtable params) throws IOException {
        String index = (String) params.get("AttributeIndex");
        String key = "vendor " + params.get("Table") + " " + params.get("MifIndex") + " " + index;
        Vector lines = readData();
        int i = find(lines, key);
        return i < 0 ? "" : index + " " + ((String) lines.elementAt(i)).substring(key.length() + 1).trim()
            + " Time " + System.currentTimeMillis() + "\r\n";
    }

    private Vector readData() throws IOException {
        Vector lines = new Vector();
        BufferedReader r = new BufferedReader(new FileReader(dataFile));
        String line;
        while ((line = r.readLine()) != null) {
            lines.addElement(line);
        }
        r.close();
        return lines;
    }

    private static int find(Vector lines, String key) {
        for (int i = 0; i < lines.size(); i++) {
            if (((String) lines.elementAt(i)).startsWith(key + " ")) {
                return i;
            }
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return (c == -1 && sb.length() == 0) ? null : sb.toString();
    }

    private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
            + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        DMIServer s = new DMIServer(Integer.parseInt(args[0]),
            new File(args.length > 1 ? args[1] : "stubs/dmi-data.txt"),
            new File(args.length > 2 ? args[2] : "src/main/web"));
        System.out.println("DMI stand-in on http://localhost:" + s.getPort() + "/");
        s.run();
    }
}
