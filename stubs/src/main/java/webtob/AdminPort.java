/* Stand-in for the web server's (WebtoB's) admin port, not the project's code: started with the stand-in node, it answers the console's WebtoBProxy from the domain description in the node home (webtob/domain.json). */
package webtob;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import jeus.util.JeusBootstrapProperties;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Listens on 127.0.0.1, port from the system property jeus.webtob.adminport (default 9889). Each
 * packet is a 96-byte header (big-endian ints: magic 9999 first, message type fifth, body length at
 * byte 84) and a body; the reply has the same header with the reply's body length. reg (220) and
 * unreg (221) are answered with an empty JSON array; a request (222) carries a command:
 * "ts -h" answers the domain's name and its nodes with their status, "ts -h NODE KIND" (KIND one of
 * server, service, process, handler) the node's list of that kind, "ts -h NODE handler_summary"
 * the count of the node's handlers with their clients and requests summed.
 */
public class AdminPort {
    private static final Logger LOG = Logger.getLogger("webtob");
    private static final int MAGIC = 9999;
    private static final int REQUEST = 222;

    /** Opens the port and serves each connection on its own daemon thread. */
    public static void start() {
        int port = Integer.getInteger("jeus.webtob.adminport", 9889);
        final ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            LOG.log(Level.WARNING, "the web server's admin port " + port + " cannot be opened", e);
            return;
        }
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "accept", e);
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "webtob-admin");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[96];
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                ByteBuffer h = ByteBuffer.wrap(header);
                if (h.getInt(0) != MAGIC) return;
                int type = h.getInt(16);
                byte[] body = new byte[h.getInt(84)];
                in.readFully(body);
                String command = new String(body).trim();
                byte[] answer = (type == REQUEST ? answer(command) : new JSONArray()).toString().getBytes();
                ByteBuffer reply = ByteBuffer.allocate(96 + answer.length);
                reply.putInt(0, MAGIC);
                reply.putInt(16, type);
                reply.putInt(84, answer.length);
                reply.position(96);
                reply.put(answer);
                out.write(reply.array());
                out.flush();
            }
        } catch (Exception e) {
            LOG.log(Level.FINE, "admin connection", e);
        }
    }

    static JSONArray answer(String command) throws IOException {
        JSONArray reply = new JSONArray();
        String[] words = command.split("\\s+");
        if (words.length < 2 || !"ts".equals(words[0]) || !"-h".equals(words[1])) return reply;
        File file = new File(JeusBootstrapProperties.JEUS_HOME, "webtob" + File.separator + "domain.json");
        JSONObject domain = JSONObject.fromObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray nodes = domain.getJSONArray("node");
        JSONObject result = new JSONObject();
        if (words.length == 2) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject node = new JSONObject();
                node.put("name", nodes.getJSONObject(i).getString("name"));
                node.put("status", nodes.getJSONObject(i).getString("status"));
                list.add(node);
            }
            JSONObject d = new JSONObject();
            d.put("name", domain.getString("name"));
            d.put("node", list);
            result.put("domain", d);
        } else if (words.length == 4) {
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                if (!node.getString("name").equals(words[2])) continue;
                if ("handler_summary".equals(words[3])) {
                    JSONArray handlers = node.getJSONArray("handler");
                    int clients = 0, requests = 0;
                    for (int j = 0; j < handlers.size(); j++) {
                        clients += handlers.getJSONObject(j).getInt("clients");
                        requests += handlers.getJSONObject(j).getInt("requests");
                    }
                    JSONObject summary = new JSONObject();
                    summary.put("handlers", handlers.size());
                    summary.put("clients", clients);
                    summary.put("requests", requests);
                    result.put(words[3], new JSONArray().element(summary));
                } else if (node.has(words[3])) {
                    result.put(words[3], node.getJSONArray(words[3]));
                }
            }
        }
        if (!result.isEmpty()) reply.add(result);
        return reply;
    }
}
