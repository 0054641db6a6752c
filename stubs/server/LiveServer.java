package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the live server that the member panel's requests go to. It keeps real state (who
 * hosts which live, who follows whom, the admins, the silenced and the reports) and computes
 * every answer from it. Run: java stubs/server/LiveServer.java [port] [seed file]; the port
 * defaults to live_server_url's, the seed to stubs/server/live.properties.
 */
public class LiveServer
{
    private final Properties seed;
    /** Each user's followed users. */
    private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    /** Each live's admins. */
    private final Map<String, Set<String>> admins = new HashMap<String, Set<String>>();
    /** Each live's silenced members. */
    private final Map<String, Set<String>> silenced = new HashMap<String, Set<String>>();
    private final List<String> reports = new ArrayList<String>();
    private HttpServer http;

    public LiveServer(Properties seed)
    {
        this.seed = seed;
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new LiveServer(load(args.length > 1 ? args[1] : "stubs/server/live.properties")).start(port);
        System.out.println("live server on port " + port);
    }

    public static Properties load(String file) throws IOException
    {
        Properties seed = new Properties();
        InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        seed.load(in);
        in.close();
        return seed;
    }

    public void start(int port) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                answer(exchange);
            }
        });
        http.start();
    }

    public void stop()
    {
        http.stop(0);
    }

    public synchronized List<String> getReports()
    {
        return new ArrayList<String>(reports);
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        Map<String, String> params = new HashMap<String, String>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        String body;
        try
        {
            body = route(exchange.getRequestURI().getPath(), params);
            if (body == null)
            {
                code = 404;
                body = "no such path";
            }
        }
        catch (IllegalArgumentException e)
        {
            code = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String route(String path, Map<String, String> params)
    {
        switch (path)
        {
        case "/follow":
        {
            Set<String> followed = set(follows, need(params, "userId"));
            String target = need(params, "targetId");
            if ("add".equals(need(params, "op")))
            {
                followed.add(target);
            }
            else
            {
                followed.remove(target);
            }
            return status(1);
        }
        case "/user/info":
        {
            String user = need(params, "userId");
            String target = need(params, "targetId");
            String live = need(params, "liveId");
            int fans = 0;
            for (Set<String> followed : follows.values())
            {
                fans += followed.contains(target) ? 1 : 0;
            }
            return "{\"myRole\":" + role(live, user) + ",\"role\":" + role(live, target)
                    + ",\"followCount\":" + set(follows, target).size() + ",\"fansCount\":" + fans
                    + ",\"isFollow\":" + (set(follows, user).contains(target) ? 1 : 0)
                    + ",\"charmCount\":" + Integer.parseInt(seed.getProperty("charm." + target, "0"))
                    + ",\"signature\":\"" + seed.getProperty("sign." + target, "")
                            .replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        }
        case "/admin":
        {
            String user = need(params, "userId");
            String target = need(params, "targetId");
            String live = need(params, "liveId");
            String op = need(params, "op");
            int asker = role(live, user);
            int was = role(live, target);
            // Only the host or a super admin, and only for a viewer or an admin.
            if ((asker != 1 && asker != 4) || (was != 2 && was != 3))
            {
                return status(0);
            }
            if ("add".equals(op))
            {
                set(admins, live).add(target);
            }
            else
            {
                set(admins, live).remove(target);
            }
            return status(1);
        }
        case "/silence":
        {
            String user = need(params, "userId");
            String target = need(params, "targetId");
            String live = need(params, "liveId");
            need(params, "roomNum");
            // Only the host, an admin or a super admin, and only for a viewer.
            if (role(live, user) == 3 || role(live, target) != 3)
            {
                return status(0);
            }
            set(silenced, live).add(target);
            return status(1);
        }
        case "/report":
        {
            String report = "report: host " + need(params, "hostId") + " of live " + need(params, "liveId")
                    + ", reason " + need(params, "reason") + ", from " + need(params, "source");
            reports.add(report);
            System.out.println(report);
            return status(1);
        }
        default:
            return null;
        }
    }

    /**
     * 1 host, 4 super admin, 2 admin, 3 viewer.
     */
    private int role(String live, String user)
    {
        if (user.equals(seed.getProperty("live." + live)))
        {
            return 1;
        }
        if (Arrays.asList(seed.getProperty("superAdmins", "").split(",")).contains(user))
        {
            return 4;
        }
        return set(admins, live).contains(user) ? 2 : 3;
    }

    private static Set<String> set(Map<String, Set<String>> sets, String key)
    {
        Set<String> set = sets.get(key);
        if (set == null)
        {
            set = new HashSet<String>();
            sets.put(key, set);
        }
        return set;
    }

    private static String need(Map<String, String> params, String key)
    {
        String value = params.get(key);
        if (value == null)
        {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static String status(int status)
    {
        return "{\"status\":" + status + "}";
    }
}
