// 应用内容服务器（/umserver/core）的替身，为测试和启动程序编写；数据文件 stubs/server/content.json。
package umserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用内容服务器的替身，供测试和启动程序使用。
 * 数据来自类路径上的 /content.json；栏目、列表分页、搜索和点赞都按请求计算。
 * 应用通过 http.proxyHost / http.proxyPort 把请求发到这里：POST /umserver/core 按 action 作答，
 * 其余路径一律返回 /picture.png，数据里提到的图片都能加载。
 */
public class ContentServer {
    private static final String[] ROW_TEXT = {"columnTitle", "columnSonTitleA", "columnSonTitleB", "columnSummary",
            "thumbnail", "entityUrl", "createTime", "columnUrl", "specialGuest", "visitNum", "joinNum", "questionNum", "answerNum"};
    private static final String[] ROW_INT = {"columnID", "haveNextColumn", "columnType", "interviewID"};
    private static final String[] DOC_TEXT = {"columnTitle", "columnSonTitleA", "columnContent", "createTime", "url", "shareurl",
            "showHeadTable", "extStr1", "extStr2", "extStr3", "extStr4", "extStr5", "extStr6", "extStr7", "extStr8",
            "thumbnail", "columnSummary", "leadTel", "leadSeat", "leadAdd", "leadNum", "leadLat", "leadLng"};
    private static final int PAGE = 10;

    /** 收到的每个请求的 params（servicecontext.params），按到达顺序 */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JSONObject content;
    private final byte[] picture;
    private final Map<Integer, JSONObject> rowById = new HashMap<>();
    private final Map<Integer, Set<String>> votes = new HashMap<>();

    public ContentServer(int port) throws IOException {
        content = JSON.parseObject(new String(read(ContentServer.class.getResourceAsStream("/content.json")), "UTF-8"));
        picture = read(ContentServer.class.getResourceAsStream("/picture.png"));
        for (Object o : content.getJSONArray("rows")) {
            JSONObject row = (JSONObject) o;
            rowById.put(row.getInteger("columnID"), row);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void reply(HttpExchange ex) throws IOException {
        byte[] body;
        String type;
        if ("/umserver/core".equals(ex.getRequestURI().getPath())) {
            String data = "{}";
            for (String pair : new String(read(ex.getRequestBody()), "UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "data".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                    data = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            JSONObject sc = JSON.parseObject(data).getJSONObject("servicecontext");
            JSONObject params = sc == null || sc.getJSONObject("params") == null ? new JSONObject() : sc.getJSONObject("params");
            requests.add(params);
            Object result = answer(params);
            JSONObject ctx = new JSONObject();
            ctx.put("status_code", result == null ? "404" : "200");
            ctx.put("data", result == null ? "" : result);
            JSONObject inner = new JSONObject();
            inner.put("resultctx", ctx);
            JSONObject reply = new JSONObject();
            reply.put("data", inner);
            body = reply.toJSONString().getBytes("UTF-8");
            type = "application/json; charset=UTF-8";
        } else {
            body = picture;
            type = "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** 按 action 计算结果；null 表示未知的 action 或文章 */
    private synchronized Object answer(JSONObject p) {
        String action = String.valueOf(p.getString("url"));
        int id = p.getIntValue("columnID");
        JSONObject r = new JSONObject();
        switch (action) {
            case "getColumnList":
                JSONArray tabs = new JSONArray();
                for (Object o : content.getJSONArray("columns")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getIntValue("columnFatherType") == p.getIntValue("columnFatherType")
                            && c.getIntValue("higherColumnID") == p.getIntValue("higherColumnID")) {
                        JSONObject tab = new JSONObject();
                        tab.put("columnID", c.get("columnID"));
                        tab.put("columnType", c.get("columnType"));
                        tab.put("columnName", c.get("columnName"));
                        tabs.add(tab);
                    }
                }
                r.put("data", tabs);
                return r;
            case "getColumnDetailList":
                int parent = p.getIntValue("higherColumnID");
                Set<Integer> parents = new HashSet<>(Collections.singleton(parent));
                if (p.getIntValue("type") == 1) {
                    List<JSONObject> subs = rows(parents, true);
                    for (JSONObject s : subs) parents.add(s.getInteger("columnID"));
                    r.put("data", subs);
                    return page(rows(parents, false), p, r, "datatree");
                }
                return page(rows(parents, false), p, r, "data");
            case "getSearchList":
                String key = String.valueOf(p.getString("keyword"));
                List<JSONObject> found = new ArrayList<>();
                for (Object o : content.getJSONArray("rows")) {
                    JSONObject row = rowJson((JSONObject) o);
                    if (((JSONObject) o).getIntValue("sub") == 0
                            && (row.getString("columnTitle").contains(key) || row.getString("columnSummary").contains(key))) {
                        found.add(row);
                    }
                }
                return page(found, p, r, "data");
            case "getBannerlist":
                r.put("data", content.getJSONArray("banners"));
                return r;
            case "getNotice":
                return content.getJSONObject("notice");
            case "getDocDetail":
                return doc(id, String.valueOf(p.getString("jpushID")));
            case "upvote":
                if (doc(id, "") == null) return null;
                if (!votes.containsKey(id)) votes.put(id, new HashSet<String>());
                String device = String.valueOf(p.getString("jpushID"));
                if (!votes.get(id).remove(device)) votes.get(id).add(device);
                return "1";
            case "addCollection":
            case "addShare":
                return "1";
            default:
                return null;
        }
    }

    /** 父栏目在 parents 中的条目：sub 为 true 时取子栏目，否则取列表条目 */
    private List<JSONObject> rows(Set<Integer> parents, boolean sub) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : content.getJSONArray("rows")) {
            JSONObject row = (JSONObject) o;
            if (parents.contains(row.getInteger("parent")) && (row.getIntValue("sub") == 1) == sub) {
                list.add(rowJson(row));
            }
        }
        return list;
    }

    /** 每页10条，pageNum 从1开始 */
    private static JSONObject page(List<JSONObject> all, JSONObject p, JSONObject r, String key) {
        int from = Math.min(all.size(), (Math.max(p.getIntValue("pageNum"), 1) - 1) * PAGE);
        r.put("count", all.size());
        r.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
        return r;
    }

    private static JSONObject rowJson(JSONObject row) {
        JSONObject m = new JSONObject(true);
        for (String k : ROW_INT) m.put(k, row.getIntValue(k));
        for (String k : ROW_TEXT) m.put(k, row.getString(k) == null ? "" : row.getString(k));
        return m;
    }

    /** 文章详情：docs 中的字段优先，其余取自列表条目 */
    private JSONObject doc(int id, String device) {
        JSONObject row = rowById.get(id);
        JSONObject extra = content.getJSONObject("docs").getJSONObject(String.valueOf(id));
        if ((row == null || row.getIntValue("sub") == 1) && extra == null) return null;
        JSONObject src = new JSONObject();
        if (row != null) src.putAll(row);
        if (extra != null) src.putAll(extra);
        JSONObject d = new JSONObject(true);
        d.put("columnID", id);
        for (String k : DOC_TEXT) d.put(k, src.getString(k) == null ? "" : src.getString(k));
        if ("".equals(d.getString("columnContent"))) d.put("columnContent", "<p>" + d.getString("columnSummary") + "</p>");
        if ("".equals(d.getString("url"))) d.put("url", content.getString("shareBase") + id + ".html");
        if ("".equals(d.getString("shareurl"))) d.put("shareurl", d.getString("url"));
        Set<String> voters = votes.containsKey(id) ? votes.get(id) : Collections.<String>emptySet();
        d.put("voteNumber", src.getIntValue("voteNumber") + voters.size());
        d.put("voted", voters.contains(device) ? 1 : 0);
        return d;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
