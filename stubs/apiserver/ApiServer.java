/*
 * Stands in for the app's server: the mobile API under /API/mobile/10/ that cz.bravorio.action.API
 * calls, and the file handlers its answers link to. A small HTTP server on the JDK's
 * com.sun.net.httpserver that reads data/data.xml (users, promoters, activities with places and
 * images, trips with trip activities, notices) and the files it names, computes each answer from
 * that data and the request, keeps favourites, visited and failed logins per user in memory, and
 * answers in the importer's XML (org.taltevik.Importer): attributeDataTypes, then entities.
 *
 * Start: java -cp <classes> apiserver.ApiServer <port> [data.xml]
 * In a test: ApiServer server = ApiServer.start(port, dataFile); ...; server.stop();
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ApiServer {

    public static final String DEFAULT_DATA = "stubs/apiserver/data/data.xml";
    private static final String PREFIX = "/API/mobile/10/";
    private static final int MAX_FAILED_LOGINS = 3;
    private static final long DAY = 24L * 3600 * 1000;

    /** Importer data type codes (org.taltevik.action.DataTypeActionRegister) of every attribute answered. */
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        types(0, "name", "perex", "mainCity", "feeHtml", "onlineUrl", "thumbnailUrl", "city", "street", "mapUrl", "openingHoursHtml",
                "fullUrl", "text", "gpxUrl", "email", "phone", "web", "userEmail", "userId", "userThumbnailUrl");
        types(1, "type", "activityCount");
        types(2, "priority", "sortIndex");
        types(4, "dateFrom", "dateTo", "dateAddToVisited", "pubDate", "lastNoticesUpdateDate");
        types(6, "mainLatitude", "mainLongitude", "latitude", "longitude", "feeFull", "distance", "duration");
        types(8, "isAllWeather", "isBabyFriendly", "isFavourite", "isFeeFree", "isNonBarrier", "isOffline", "isPetFriendly", "isVisited",
                "isMyTrip");
        types(9, "guid", "activityPromoter", "placeActivity", "imageActivity", "imageTrip", "tripActivityTrip", "tripActivityActivity");
        types(11, "thumbnailPath", "detailTextPath", "mapPath", "fullPath", "gpxPath", "userThumbnailPath");
    }

    private final HttpServer server;
    private final File dir;
    private final long started = System.currentTimeMillis();
    private final List<User> users = new ArrayList<>();
    private final Map<Long, Element> promoters = new LinkedHashMap<>();
    private final Map<Long, Element> activities = new LinkedHashMap<>();
    private final Map<Long, Element> trips = new LinkedHashMap<>();
    private final List<Element> notices = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Server stand-in at http://127.0.0.1:" + args[0] + PREFIX);
    }

    public static ApiServer start(int port, File dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    private ApiServer(int port, File dataFile) throws IOException {
        dir = dataFile.getAbsoluteFile().getParentFile();
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void load(File dataFile) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Cannot read " + dataFile, e);
        }
        for (Element e : children(root, "Promoter")) {
            promoters.put(guid(e), e);
        }
        for (Element e : children(root, "Activity")) {
            activities.put(guid(e), e);
        }
        for (Element e : children(root, "Trip")) {
            trips.put(guid(e), e);
        }
        notices.addAll(children(root, "Notice"));
        for (Element e : children(root, "User")) {
            User u = new User(e.getAttribute("id"), e.getAttribute("email"), e.getAttribute("facebookId"));
            u.password = e.getAttribute("password");
            u.thumbnail = e.getAttribute("thumbnail");
            for (long g : guids(e.getAttribute("favourites"))) {
                (activities.containsKey(g) ? u.favouriteActivities : u.favouriteTrips).add(g);
            }
            for (long g : guids(e.getAttribute("visited"))) {
                u.visited.put(g, System.currentTimeMillis());
            }
            for (long g : guids(e.getAttribute("myTrips"))) {
                u.myTrips.add(g);
            }
            users.add(u);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] body = new byte[0];
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(PREFIX)) {
                Xml x = new Xml("http://" + ex.getRequestHeaders().getFirst("Host") + "/API/");
                status = api(path.substring(PREFIX.length()), p, x);
                if (status == 200) {
                    body = x.toString().getBytes(StandardCharsets.UTF_8);
                }
            } else {
                // file handlers: map tiles by z/x/y, the rest by the data's file name
                File file = new File(dir, path.equals("/API/MapTileHandler.ashx") ? "tiles/" + p.get("z") + "_" + p.get("x") + "_" + p.get("y")
                        + ".png" : String.valueOf(p.get("file")));
                status = file.isFile() ? 200 : 404;
                if (status == 200) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (NumberFormatException | ParseException e) {
            status = 400;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fills x with the answer of one API method; returns the HTTP status. */
    private int api(String method, Map<String, String> p, Xml x) throws ParseException {
        User user = findUser(p.get("userId"));
        boolean offline = "1".equals(p.get("offline"));
        int max = Integer.parseInt(p.getOrDefault("maxCount", "50"));
        Long activityGuid = p.get("activityGuid") == null ? null : Long.valueOf(p.get("activityGuid"));
        Long tripGuid = p.get("tripGuid") == null ? null : Long.valueOf(p.get("tripGuid"));
        double[] position = position(p.get("latitude"), p.get("longitude"));
        switch (method) {
            case "login.aspx": {
                User u = users.stream().filter(c -> c.email.equalsIgnoreCase(p.get("login"))).findFirst().orElse(null);
                if (u == null) {
                    return 401;
                }
                if (u.password.isEmpty() || !u.password.equals(p.get("password"))) {
                    return ++u.failedLogins > MAX_FAILED_LOGINS ? 429 : 401;
                }
                u.failedLogins = 0;
                settings(x, u);
                return 200;
            }
            case "register.aspx": {
                String facebookId = p.get("facebookId");
                User u = users.stream().filter(c -> facebookId.equals(c.facebookId)).findFirst()
                        .orElse(users.stream().filter(c -> c.email.equalsIgnoreCase(p.get("email"))).findFirst().orElse(null));
                if (u == null) {
                    u = new User(String.valueOf(8001 + users.size()), p.getOrDefault("email", ""), facebookId);
                    users.add(u);
                }
                u.facebookId = facebookId;
                settings(x, u);
                return 200;
            }
            case "events_and_activities.aspx": {
                List<Element> list = new ArrayList<>();
                if ("1".equals(p.get("getvisited"))) {
                    if (user != null) {
                        user.visited.keySet().forEach(g -> list.add(activities.get(g)));
                    }
                } else {
                    long from = p.get("dateFrom") == null ? Long.MIN_VALUE : day(p.get("dateFrom"));
                    long to = p.get("dateTo") == null ? Long.MAX_VALUE : day(p.get("dateTo")) + DAY - 1;
                    for (Element a : activities.values()) {
                        Long start = date(a.getAttribute("dateFrom"));
                        Long end = date(a.getAttribute("dateTo"));
                        if ((start == null || start <= to) && (end == null || end >= from)) {
                            list.add(a);
                        }
                    }
                    sort(list, position);
                }
                list.stream().limit(max).forEach(a -> activity(x, a, user, false, false));
                return 200;
            }
            case "trips.aspx": {
                List<Element> list = new ArrayList<>();
                for (Element t : trips.values()) {
                    if (!"1".equals(p.get("onlyMyTrips")) || user != null && user.myTrips.contains(guid(t))) {
                        list.add(t);
                    }
                }
                sort(list, position);
                list.stream().limit(max).forEach(t -> trip(x, t, user, false, false));
                return 200;
            }
            case "user_favourites_events_and_activities.aspx":
                if (user != null) {
                    user.favouriteActivities.forEach(g -> activity(x, activities.get(g), user, false, false));
                    user.favouriteTrips.forEach(g -> trip(x, trips.get(g), user, false, false));
                }
                return 200;
            case "get_activity.aspx":
                if (activityGuid == null || !activities.containsKey(activityGuid)) {
                    return 404;
                }
                activity(x, activities.get(activityGuid), user, true, offline);
                return 200;
            case "trip_detail.aspx":
                if (tripGuid == null || !trips.containsKey(tripGuid)) {
                    return 404;
                }
                trip(x, trips.get(tripGuid), user, true, offline);
                return 200;
            case "get_detail_trip_or_activity.aspx": {
                Element e = activityGuid != null ? activities.get(activityGuid) : tripGuid != null ? trips.get(tripGuid) : null;
                if (e == null) {
                    return 404;
                }
                Map<String, String> a = x.entity(e.getTagName(), guid(e));
                x.file(a, "detailTextPath", e.getAttribute("detail"));
                return 200;
            }
            case "add_to_favorites.aspx":
            case "remove_from_favorites.aspx":
            case "add_to_visited.aspx":
            case "remove_from_visited.aspx": {
                boolean add = method.startsWith("add");
                Long guid = activityGuid != null ? activityGuid : tripGuid;
                if (user == null) {
                    return 401;
                }
                if (guid == null || !(activityGuid != null ? activities : trips).containsKey(guid)
                        || method.contains("visited") && activityGuid == null) {
                    return 404;
                }
                Map<String, String> a = x.entity(activityGuid != null ? "Activity" : "Trip", guid);
                if (method.contains("visited")) {
                    if (add) {
                        user.visited.put(guid, System.currentTimeMillis());
                    } else {
                        user.visited.remove(guid);
                    }
                    visited(a, user, guid);
                } else {
                    Set<Long> favourites = activityGuid != null ? user.favouriteActivities : user.favouriteTrips;
                    if (add) {
                        favourites.add(guid);
                    } else {
                        favourites.remove(guid);
                    }
                    a.put("isFavourite", favourites.contains(guid) ? "1" : "0");
                }
                return 200;
            }
            case "new_notices.aspx": {
                String last = p.get("lastNoticesUpdateDate");
                long after = last == null ? Long.MIN_VALUE : day(last);
                List<Element> list = new ArrayList<>();
                for (Element n : notices) {
                    if (date(n.getAttribute("pubDate")) > after) {
                        list.add(n);
                    }
                }
                list.sort(Comparator.comparing((Element n) -> date(n.getAttribute("pubDate"))).reversed());
                list.stream().limit(max).forEach(n -> x.copy(x.entity("Notice", guid(n)), n));
                if (!list.isEmpty()) {
                    x.entity("Settings", 1).put("lastNoticesUpdateDate", seconds(date(list.get(0).getAttribute("pubDate"))));
                }
                return 200;
            }
            default:
                return 404;
        }
    }

    private void settings(Xml x, User u) {
        Map<String, String> a = x.entity("Settings", 1);
        a.put("userEmail", u.email);
        a.put("userId", u.id);
        x.file(a, "userThumbnailUrl", u.thumbnail);
        x.file(a, "userThumbnailPath", u.thumbnail);
    }

    /** An activity with the user's flags; detail adds its promoter, places and images, offline their large files. */
    private void activity(Xml x, Element e, User user, boolean detail, boolean offline) {
        long guid = guid(e);
        Map<String, String> a = x.copy(x.entity("Activity", guid), e);
        a.put("isFavourite", user != null && user.favouriteActivities.contains(guid) ? "1" : "0");
        visited(a, user, guid);
        x.file(a, "thumbnailUrl", e.getAttribute("thumbnail"));
        x.file(a, "onlineUrl", e.getAttribute("detail"));
        if (!detail) {
            a.remove("activityPromoter");
        } else {
            x.file(a, "thumbnailPath", e.getAttribute("thumbnail"));
            Element promoter = promoters.get(e.getAttribute("activityPromoter").isEmpty() ? null : Long.valueOf(e.getAttribute("activityPromoter")));
            if (promoter != null) {
                x.copy(x.entity("Promoter", guid(promoter)), promoter);
            }
            int index = 0;
            for (Element pe : children(e, "Place")) {
                Map<String, String> place = x.copy(x.entity("Place", guid(pe)), pe);
                place.put("sortIndex", String.valueOf(index++));
                place.put("placeActivity", String.valueOf(guid));
                if (!pe.getAttribute("map").isEmpty()) {
                    place.put("mapUrl", x.base + "MapTileHandler.ashx?z={z}&y={y}&x={x}");
                }
                if (offline) {
                    x.file(place, "mapPath", pe.getAttribute("map"));
                }
            }
            images(x, e, "imageActivity", offline);
        }
        if (offline) {
            a.put("isOffline", "1");
            x.file(a, "detailTextPath", e.getAttribute("detail"));
        }
    }

    /** A trip with the user's flags; detail adds its images, trip activities and their activities, offline the large files. */
    private void trip(Xml x, Element e, User user, boolean detail, boolean offline) {
        long guid = guid(e);
        Map<String, String> a = x.copy(x.entity("Trip", guid), e);
        List<Element> stops = children(e, "TripActivity");
        a.put("activityCount", String.valueOf(stops.size()));
        a.put("isFavourite", user != null && user.favouriteTrips.contains(guid) ? "1" : "0");
        a.put("isMyTrip", user != null && user.myTrips.contains(guid) ? "1" : "0");
        x.file(a, "thumbnailUrl", e.getAttribute("thumbnail"));
        x.file(a, "onlineUrl", e.getAttribute("detail"));
        x.file(a, "gpxUrl", e.getAttribute("gpx"));
        if (!e.getAttribute("map").isEmpty()) {
            a.put("mapUrl", x.base + "MapTileHandler.ashx?z={z}&y={y}&x={x}");
        }
        if (detail) {
            x.file(a, "thumbnailPath", e.getAttribute("thumbnail"));
            images(x, e, "imageTrip", offline);
            int index = 0;
            for (Element s : stops) {
                Map<String, String> stop = x.entity("TripActivity", guid(s));
                stop.put("sortIndex", String.valueOf(index++));
                stop.put("tripActivityTrip", String.valueOf(guid));
                stop.put("tripActivityActivity", s.getAttribute("activity"));
                activity(x, activities.get(Long.valueOf(s.getAttribute("activity"))), user, false, false);
            }
        }
        if (offline) {
            a.put("isOffline", "1");
            x.file(a, "detailTextPath", e.getAttribute("detail"));
            x.file(a, "gpxPath", e.getAttribute("gpx"));
            x.file(a, "mapPath", e.getAttribute("map"));
        }
    }

    private void images(Xml x, Element owner, String ownerAttribute, boolean offline) {
        int index = 0;
        for (Element ie : children(owner, "Image")) {
            Map<String, String> image = x.copy(x.entity("Image", guid(ie)), ie);
            image.put("sortIndex", String.valueOf(index++));
            image.put(ownerAttribute, String.valueOf(guid(owner)));
            x.file(image, "fullUrl", ie.getAttribute("file"));
            if (image.containsKey("fullUrl")) {
                image.put("thumbnailUrl", image.get("fullUrl") + "&width={imageWidth}&height={imageHeight}");
                image.put("thumbnailPath", image.get("thumbnailUrl"));
            }
            if (offline) {
                x.file(image, "fullPath", ie.getAttribute("file"));
            }
        }
    }

    private void visited(Map<String, String> a, User user, long guid) {
        Long when = user == null ? null : user.visited.get(guid);
        a.put("isVisited", when != null ? "1" : "0");
        a.put("dateAddToVisited", when != null ? seconds(when) : "");
    }

    private User findUser(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    /** Nearest first when a position is given. */
    private static void sort(List<Element> list, double[] position) {
        if (position != null) {
            double cos = Math.cos(Math.toRadians(position[0]));
            list.sort(Comparator.comparingDouble(e -> Math.hypot(Double.parseDouble(e.getAttribute("mainLatitude")) - position[0],
                    (Double.parseDouble(e.getAttribute("mainLongitude")) - position[1]) * cos)));
        }
    }

    private static double[] position(String latitude, String longitude) {
        if (latitude == null || longitude == null) {
            return null;
        }
        double[] p = {Double.parseDouble(latitude), Double.parseDouble(longitude)};
        return Double.isNaN(p[0]) || Double.isNaN(p[1]) ? null : p;
    }

    /** A request date: dd.MM.yyyy (start of that day) or epoch seconds. */
    private static long day(String value) throws ParseException {
        return value.contains(".") ? new SimpleDateFormat("dd.MM.yyyy").parse(value).getTime() : Long.parseLong(value) * 1000;
    }

    /** A data date "<days from today> <HH:mm>" in ms, null when empty. */
    private Long date(String value) {
        if (value.isEmpty()) {
            return null;
        }
        String[] parts = value.trim().split("[ :]");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(started);
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1]));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[2]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String seconds(long millis) {
        return String.valueOf(millis / 1000);
    }

    private static long guid(Element e) {
        return Long.parseLong(e.getAttribute("guid"));
    }

    private static List<Long> guids(String list) {
        List<Long> result = new ArrayList<>();
        for (String g : list.trim().split("\\s+")) {
            if (!g.isEmpty()) {
                result.add(Long.valueOf(g));
            }
        }
        return result;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(name)) {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }

    private static Map<String, String> params(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> result = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static void types(int code, String... names) {
        for (String name : names) {
            TYPES.put(name, code);
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static class User {
        final String id;
        final String email;
        String facebookId;
        String password = "";
        String thumbnail = "";
        int failedLogins;
        final Set<Long> favouriteActivities = new LinkedHashSet<>();
        final Set<Long> favouriteTrips = new LinkedHashSet<>();
        final Map<Long, Long> visited = new LinkedHashMap<>();
        final Set<Long> myTrips = new LinkedHashSet<>();

        User(String id, String email, String facebookId) {
            this.id = id;
            this.email = email;
            this.facebookId = facebookId;
        }
    }

    /** One answer: entities in order, each a map of attribute values, written with the data types of the attributes used. */
    private class Xml {
        final String base;
        final Map<String, Map<String, String>> entities = new LinkedHashMap<>();

        Xml(String base) {
            this.base = base;
        }

        /** The entity of that name and guid in this answer, added when new. */
        Map<String, String> entity(String name, long guid) {
            return entities.computeIfAbsent(name + " " + guid, k -> {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("guid", String.valueOf(guid));
                return a;
            });
        }

        /** Copies the data element's entity attributes, data dates as epoch seconds. */
        Map<String, String> copy(Map<String, String> a, Element e) {
            for (int i = 0; i < e.getAttributes().getLength(); i++) {
                String name = e.getAttributes().item(i).getNodeName();
                if (TYPES.containsKey(name)) {
                    String value = e.getAttribute(name);
                    a.put(name, TYPES.get(name) == 4 && !value.isEmpty() ? seconds(date(value)) : value);
                }
            }
            return a;
        }

        /** Puts the URL of a data file (one per entity, so downloaded copies are not shared) under attribute name. */
        void file(Map<String, String> a, String name, String file) {
            if (!file.isEmpty()) {
                String handler = file.endsWith(".gpx") ? "GPXHandler" : file.endsWith(".mbtiles") ? "MBTilesHandler" : "GetDocumentContent";
                a.put(name, base + handler + ".ashx?file=" + URLEncoder.encode(file, StandardCharsets.UTF_8) + "&guid=" + a.get("guid"));
            }
        }

        @Override
        public String toString() {
            Set<String> used = new LinkedHashSet<>();
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, Map<String, String>> entity : entities.entrySet()) {
                b.append("    <").append(entity.getKey().substring(0, entity.getKey().indexOf(' ')));
                for (Map.Entry<String, String> a : entity.getValue().entrySet()) {
                    used.add(a.getKey());
                    b.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
                }
                b.append("/>\n");
            }
            StringBuilder doc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>\n  <attributeDataTypes>\n");
            for (String name : used) {
                doc.append("    <attribute name=\"").append(name).append("\" dataType=\"").append(TYPES.get(name)).append("\"/>\n");
            }
            return doc.append("  </attributeDataTypes>\n  <entities>\n").append(b).append("  </entities>\n</data>\n").toString();
        }
    }
}
