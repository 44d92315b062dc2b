// Stand-in for the library's ebook web service, which can't be had here: a small catalogue, and who holds or
// has reserved which copy, in memory. Run: java stubs/EbookService.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class EbookService {

    record Book(int nid, String title, String author, String publisher, String year, int category,
                String categoryName, int sub, String subName, int copies, int recommend, int sold) {
        Set<String> holders() { return HOLDERS.computeIfAbsent(nid, k -> new HashSet<>()); }
        Set<String> reservers() { return RESERVERS.computeIfAbsent(nid, k -> new HashSet<>()); }
        int free() { return copies - holders().size(); }
    }

    static final Map<Integer, Set<String>> HOLDERS = new HashMap<>(), RESERVERS = new HashMap<>();
    static final int PAGE_SIZE = 4;
    static final List<Book> BOOKS = """
            1|The Quiet Harbour|Mali Srisuk|Riverbank Press|2015|1|Novels|11|Mystery|2|3|40
            2|Lanterns of Chiang Mai|Anan Thong|Riverbank Press|2016|1|Novels|12|Romance|3|1|75
            3|A Map of Small Stars|Kanya Boon|Open Sky|2017|2|Science|21|Astronomy|1|5|12
            4|Rice and Rain|Somchai Dee|Kitchen Table|2017|3|Cooking|0|-|2|2|55
            5|The Last Ferry|Mali Srisuk|Riverbank Press|2018|1|Novels|11|Mystery|1|4|90
            6|How Bridges Stand|Preecha Wong|Open Sky|2018|2|Science|0|-|2|0|8
            7|Curry for Beginners|Somchai Dee|Kitchen Table|2019|3|Cooking|0|-|4|1|60
            8|Letters Across the River|Anan Thong|Riverbank Press|2020|1|Novels|12|Romance|2|2|33
            9|Moons of the Outer Planets|Kanya Boon|Open Sky|2021|2|Science|21|Astronomy|0|3|20
            10|The Locked Library|Nok Chai|Riverbank Press|2022|1|Novels|11|Mystery|3|5|120
            11|Street Food at Home|Ploy Saeng|Kitchen Table|2023|3|Cooking|0|-|2|4|70
            12|Tides and Time|Preecha Wong|Open Sky|2024|2|Science|0|-|1|1|15
            """.lines().map(line -> line.split("\\|")).map(f -> new Book(Integer.parseInt(f[0]), f[1], f[2], f[3],
            f[4], Integer.parseInt(f[5]), f[6], Integer.parseInt(f[7]), f[8], Integer.parseInt(f[9]),
            Integer.parseInt(f[10]), Integer.parseInt(f[11]))).toList();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", EbookService::handle);
        server.start();
        System.out.println("Ebook service stand-in on http://localhost:" + port + "/");
    }

    // Requests come in absolute form through the app's proxy setting, and with a double slash: the last part counts.
    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = new HashMap<>(Map.of("nid", endpoint));
        for (String pair : Objects.toString(exchange.getRequestURI().getRawQuery(), "").split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String uid = query.getOrDefault("uid", ""), nid = query.getOrDefault("ebookid", query.get("nid"));
        Book book = BOOKS.stream().filter(b -> String.valueOf(b.nid()).equals(nid)).findFirst().orElse(null);
        String type = "application/json; charset=utf-8", body = null;
        if (endpoint.equals("get_ebooks.json")) {
            body = output(list(query), uid);
        } else if (endpoint.equals("get_ebook.json")) {
            body = output(book == null ? List.of() : List.of(book), uid);
        } else if (endpoint.startsWith("add_borrow_")) {
            body = change(book, uid, query.getOrDefault("buttontype", ""), endpoint.equals("add_borrow_return.json"));
        } else if (path.startsWith("/tm/example-ebook/") && book != null) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h1>" + book.title() + "</h1><p>" + description(book) + "</p></body></html>";
        }
        byte[] bytes = Objects.toString(body, "Not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static List<Book> list(Map<String, String> query) {
        String where = query.getOrDefault("where", ""), sub = query.getOrDefault("wheresub", "null");
        Comparator<Book> order = switch (query.getOrDefault("orderby", "")) {
            case "recommend" -> Comparator.comparingInt(Book::recommend);
            case "ib.field_bestsellers_value" -> Comparator.comparingInt(Book::sold);
            default -> Comparator.comparingInt(Book::nid);
        };
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        return BOOKS.stream()
                .filter(b -> where.isEmpty() || where.endsWith("=" + b.category()))
                .filter(b -> sub.isEmpty() || sub.equals("null") || sub.equals(String.valueOf(b.sub())))
                .sorted(order.reversed()).skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).toList();
    }

    static String output(List<Book> books, String uid) {
        return "{\"result\":true,\"output\":[" + String.join(",", books.stream().map(b -> String.format(
                "{\"nid\":\"%d\",\"node_title\":\"%s\",\"author\":\"%s\",\"publisher_name\":\"%s\",\"print_year\":\"%s\","
                        + "\"category_name\":\"%s\",\"sub_category_name\":\"%s\",\"qty\":\"%d\",\"description\":\"%s\","
                        + "\"coverurl\":\"http://ebook-service.example/covers/%d.jpg\",\"status\":%d}",
                b.nid(), b.title(), b.author(), b.publisher(), b.year(), b.categoryName(), b.subName(), b.free(),
                description(b), b.nid(), status(b, uid))).toList()) + "]}";
    }

    static String description(Book b) {
        return b.title() + " by " + b.author() + ", published by " + b.publisher() + " in " + b.year() + ".";
    }

    // 1 a copy is free, 2 the member holds a copy, 3 no copy is free, 4 the member has reserved it.
    static int status(Book b, String uid) {
        return b.holders().contains(uid) ? 2 : b.reservers().contains(uid) ? 4 : b.free() > 0 ? 1 : 3;
    }

    static String change(Book b, String uid, String buttonType, boolean returnEndpoint) {
        boolean holds = b != null && b.holders().contains(uid);
        String refusal = b == null ? "No such book"
                : returnEndpoint != buttonType.equals("return") || !buttonType.matches("borrow|reserve|return")
                ? "Unknown request: " + buttonType
                : returnEndpoint ? (holds ? null : "You do not hold this book")
                : holds ? "You already hold this book"
                : buttonType.equals("borrow") ? (b.free() > 0 ? null : "No copy is free; reserve it instead")
                : b.free() > 0 ? "A copy is free; borrow it instead"
                : b.reservers().contains(uid) ? "You have already reserved this book" : null;
        if (refusal != null) {
            return "{\"result\":false,\"message\":\"" + refusal + "\"}";
        }
        switch (buttonType) {
            case "borrow" -> {
                b.holders().add(uid);
                b.reservers().remove(uid);
            }
            case "reserve" -> b.reservers().add(uid);
            default -> b.holders().remove(uid);
        }
        return "{\"result\":true,\"message\":\"" + b.title() + ": " + buttonType + " done\"}";
    }
}
