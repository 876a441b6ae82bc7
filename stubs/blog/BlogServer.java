/*
 * Stand-in for the blog's server. Serves Blogger's alt=json format over plain http on loopback,
 * built at request time from the files in this folder:
 *   posts/*.txt                   one post per file ("key: value" lines: title, label, content,
 *                                 updated), listed in file name order at /feeds/posts/default
 *   pages/<blog id>/<page id>.html one page, at /feeds/<blog id>/pages/default/<page id>
 *   images/<file>                 served as image/png at /images/<file>
 * "{base}" in any post or page text is replaced by this server's address.
 */
package blog;

import com.galvavel.greatest11dream11.helpers.RetrofitClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;

public class BlogServer {
    private static final Pattern PAGE = Pattern.compile("/feeds/(\\d+)/pages/default/(\\d+)");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-][A-Za-z0-9._-]*)");
    private static final Pattern HEADING = Pattern.compile("<h\\d[^>]*>(.*?)</h\\d>", Pattern.DOTALL);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // The app's own Retrofit, and the copy pointAppAt() put in its place.
    private static Retrofit appRetrofit;
    private static Retrofit pointedRetrofit;

    private final File folder;
    private final HttpServer server;

    private BlogServer(File folder, HttpServer server) {
        this.folder = folder;
        this.server = server;
    }

    public static BlogServer start() throws IOException {
        return start(new File("stubs/blog"));
    }

    public static BlogServer start(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new FileNotFoundException("No blog folder at " + folder.getAbsolutePath());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BlogServer blogServer = new BlogServer(folder, server);
        server.createContext("/", blogServer::handle);
        server.start();
        return blogServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Replaces RetrofitClient's Retrofit with a copy whose client sends requests for
     * www.blogger.com and blog.example to this server. The copy always wraps the app's original
     * client, so calling this again only changes the port.
     */
    public void pointAppAt() {
        Retrofit current = RetrofitClient.getRetrofit();
        if (current != pointedRetrofit) {
            appRetrofit = current;
        }
        int port = server.getAddress().getPort();
        OkHttpClient client = ((OkHttpClient) appRetrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String host = request.url().host();
                    if (host.equals("www.blogger.com") || host.equals("blog.example")) {
                        // Matching requests go to loopback over plain http whatever their scheme,
                        // while Blogger itself serves https.
                        HttpUrl url = request.url().newBuilder()
                                .scheme("http")
                                .host("127.0.0.1")
                                .port(port)
                                .build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        pointedRetrofit = appRetrofit.newBuilder().client(client).build();
        try {
            Field field = RetrofitClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            field.set(null, pointedRetrofit);
        } catch (ReflectiveOperationException exp) {
            throw new IllegalStateException("Cannot set RetrofitClient.retrofit", exp);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // BlogApi asks for "//feeds/posts/default", which URI.getPath() would read as host
            // "feeds", so the path is cut from the raw request target and its leading slashes
            // are collapsed.
            String path = exchange.getRequestURI().toString().split("[?#]", 2)[0]
                    .replaceFirst("^/+", "/");
            Matcher page = PAGE.matcher(path);
            Matcher image = IMAGE.matcher(path);
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/feeds/posts/default")) {
                sendJson(exchange, postsFeed());
            } else if (page.matches()) {
                File file = new File(folder, "pages/" + page.group(1) + "/" + page.group(2) + ".html");
                if (file.isFile()) {
                    JsonObject wrapper = new JsonObject();
                    wrapper.add("entry", pageEntry(file, path));
                    sendJson(exchange, wrapper);
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (image.matches() && new File(folder, "images/" + image.group(1)).isFile()) {
                File file = new File(folder, "images/" + image.group(1));
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(exp).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject postsFeed() throws IOException {
        JsonArray entries = new JsonArray();
        File[] files = new File(folder, "posts").listFiles((dir, name) -> name.endsWith(".txt"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                entries.add(postEntry(file));
            }
        }
        // The feed holds only its entry array, whereas Blogger's feed object also carries the
        // blog's id, title, links and paging totals.
        JsonObject feed = new JsonObject();
        feed.add("entry", entries);
        JsonObject root = new JsonObject();
        root.add("feed", feed);
        return root;
    }

    // A post file holds "key: value" lines; every "label" line adds one category.
    private JsonObject postEntry(File file) throws IOException {
        String title = "";
        String content = "";
        String updated = Instant.ofEpochMilli(file.lastModified()).toString();
        JsonArray categories = new JsonArray();
        for (String line : read(file).split("\\r?\\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equals("title")) {
                title = value;
            } else if (key.equals("content")) {
                content = value;
            } else if (key.equals("updated")) {
                updated = value;
            } else if (key.equals("label")) {
                JsonObject category = new JsonObject();
                category.addProperty("term", value);
                categories.add(category);
            }
        }
        String name = file.getName().substring(0, file.getName().length() - ".txt".length());
        return entry(title, updated, content, categories, "/feeds/posts/default/" + name);
    }

    // A page's title is its first heading, or the file name when it has none.
    private JsonObject pageEntry(File file, String path) throws IOException {
        String content = read(file);
        Matcher heading = HEADING.matcher(content);
        String title = heading.find() ? heading.group(1).trim() : file.getName();
        String updated = Instant.ofEpochMilli(file.lastModified()).toString();
        return entry(title, updated, content, new JsonArray(), path);
    }

    private JsonObject entry(String title, String updated, String content, JsonArray categories,
            String selfPath) {
        // Entries hold only a title, updated time, content, categories and one self link, whereas
        // Blogger's entries also carry id, published, author and an alternate link, among others.
        JsonObject entry = new JsonObject();
        entry.add("title", text(title));
        entry.add("updated", text(updated));
        entry.add("content", text(content));
        entry.add("category", categories);
        JsonObject link = new JsonObject();
        link.addProperty("rel", "self");
        link.addProperty("href", url() + selfPath);
        JsonArray links = new JsonArray();
        links.add(link);
        entry.add("link", links);
        return entry;
    }

    private static JsonObject text(String value) {
        JsonObject object = new JsonObject();
        object.addProperty("$t", value);
        return object;
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", url());
    }

    private void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
