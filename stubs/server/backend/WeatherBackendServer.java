/*
 * Stand-in for the weather backend (backend.example / forecast-backend.example), which can't be
 * had here: a JDK HttpServer on 127.0.0.1 that computes its answers from the request's
 * coordinates, city name and count and a small city table, webcams included. Not the real
 * service.
 *
 * Everything is deterministic: the same request at the same time gives the same answer.
 * Temperatures are in Kelvin, wind in m/s, pressure in hPa, times in epoch seconds.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves every path through one context: handle tidies the path, parses the query and calls route,
 * which answers geo/direct from the city table and every other known endpoint from lat and lon.
 * Weather is not observed data but comes from model, which hashes the coordinates rounded to a
 * tenth of a degree together with a 3-hour time slot, while temperature follows a fixed curve over
 * latitude, season and local hour. Time zones come from a table city within 100 km, and otherwise
 * from longitude alone rather than real zone borders.
 */
public class WeatherBackendServer {

    /** name, country, state (or null), lat, lon, timezone offset in seconds. */
    private static final Object[][] CITIES = {
        {"Rome", "IT", null, 41.8933, 12.4829, 3600},
        {"Milan", "IT", null, 45.4643, 9.1895, 3600},
        {"Naples", "IT", null, 40.8522, 14.2681, 3600},
        {"London", "GB", null, 51.5073, -0.1276, 0},
        {"Paris", "FR", null, 48.8589, 2.3200, 3600},
        {"Berlin", "DE", null, 52.5170, 13.3889, 3600},
        {"Madrid", "ES", null, 40.4167, -3.7036, 3600},
        {"Oslo", "NO", null, 59.9133, 10.7389, 3600},
        {"New York", "US", "New York", 40.7127, -74.0060, -18000},
        {"Los Angeles", "US", "California", 34.0537, -118.2428, -28800},
        {"Paris", "US", "Texas", 33.6609, -95.5555, -21600},
        {"London", "CA", "Ontario", 42.9832, -81.2433, -18000},
        {"Toronto", "CA", "Ontario", 43.6535, -79.3839, -18000},
        {"Tokyo", "JP", null, 35.6828, 139.7595, 32400},
        {"Sydney", "AU", "New South Wales", -33.8698, 151.2083, 36000},
        {"Cape Town", "ZA", null, -33.9288, 18.4172, 7200},
        {"Rio de Janeiro", "BR", null, -22.9111, -43.2056, -10800},
        {"Cairo", "EG", null, 30.0444, 31.2357, 7200},
        {"Mumbai", "IN", null, 19.0760, 72.8774, 19800},
        {"Reykjavik", "IS", null, 64.1466, -21.9426, 0},
    };
    private static final double NEAR_KM = 100.0;

    private final int port;
    private HttpServer server;
    private ExecutorService pool;

    public WeatherBackendServer(int port) {
        this.port = port;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    // ---- HTTP plumbing ----

    private static final class Reply {
        final int status; final String body;
        Reply(int status, Object body) { this.status = status; this.body = body.toString(); }
    }

    private static Reply error(int status, String cod, String message) throws Exception {
        return new Reply(status, new JSONObject().put("cod", cod).put("message", message));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("/$", "");
            reply = route(path, query(ex.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            reply = new Reply(500, "{\"cod\":\"500\",\"message\":\"Internal error\"}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("[&?]")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String key, int def, int min, int max) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(q.get(key).trim())));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Double num(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply route(String path, Map<String, String> q) throws Exception {
        String p = path.startsWith("/api/v1/") ? path.substring("/api/v1/".length()) : null;
        if ("geo/direct".equals(p)) return direct(q);
        boolean known = p != null && List.of("weather/current", "weather/hourly", "weather/daily",
                "weather/uvi", "air-pollution/current", "air-pollution/forecast", "geo/reverse", "webcams").contains(p);
        if (!known) return error(404, "404", "Internal error");
        Double lat = q.get("lat") == null ? null : num(q.get("lat"));
        Double lon = q.get("lon") == null ? null : num(q.get("lon"));
        if (lat == null || lon == null) return error(400, "400", "wrong latitude or longitude");
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return error(200, "404", "city not found");
        long now = System.currentTimeMillis() / 1000;
        switch (p) {
            case "weather/current": return new Reply(200, current(lat, lon, now));
            case "weather/hourly": return new Reply(200, hourly(lat, lon, now, intParam(q, "cnt", 96, 1, 96)));
            case "weather/daily": return new Reply(200, daily(lat, lon, now, intParam(q, "cnt", 7, 1, 16)));
            case "weather/uvi": return new Reply(200, uvi(lat, lon, now));
            case "air-pollution/current": return new Reply(200, air(lat, lon, now, 1));
            case "air-pollution/forecast": return new Reply(200, air(lat, lon, now, 96));
            case "webcams": return new Reply(200, webcams(lat, lon));
            default: return new Reply(200, reverse(lat, lon, intParam(q, "limit", 1, 1, 100)));
        }
    }

    // ---- geography ----

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double dist(Object[] c, double lat, double lon) {
        return km(lat, lon, (Double) c[3], (Double) c[4]);
    }

    /** Nearest table city within NEAR_KM, or null. */
    private static Object[] nearest(double lat, double lon) {
        Object[] best = null;
        for (Object[] c : CITIES) if (best == null || dist(c, lat, lon) < dist(best, lat, lon)) best = c;
        return dist(best, lat, lon) <= NEAR_KM ? best : null;
    }

    private static int tz(double lat, double lon) {
        Object[] c = nearest(lat, lon);
        // Away from the table, the offset is whole hours from longitude. For example, lon 100
        // gives 100/15 ≈ 6.67, which rounds to 7 and so to 25200 seconds. There is no daylight
        // saving and no half-hour zone, although Mumbai's table entry carries 19800.
        return c != null ? (Integer) c[5] : (int) Math.round(lon / 15) * 3600;
    }

    private static JSONObject geo(Object[] c) throws Exception {
        JSONObject o = new JSONObject().put("name", c[0]).put("lat", c[3]).put("lon", c[4]).put("country", c[1]);
        if (c[2] != null) o.put("state", c[2]);
        return o;
    }

    private Reply direct(Map<String, String> q) throws Exception {
        String city = q.get("city");
        if (city == null || city.trim().isEmpty()) return error(400, "400", "Nothing to geocode");
        String[] parts = city.split(",");
        String name = parts[0].trim().toLowerCase();
        String cc = parts.length > 1 ? parts[parts.length - 1].trim() : "";
        int limit = intParam(q, "limit", 5, 1, 100);
        JSONArray out = new JSONArray();
        for (Object[] c : CITIES) {
            String n = ((String) c[0]).toLowerCase();
            // Only the 20 table cities can match, by case-insensitive name prefix, so "lon" finds
            // both Londons. The country code is the last comma part, and any middle part such as a
            // state is ignored.
            if (out.length() < limit && n.startsWith(name) && (cc.isEmpty() || cc.equalsIgnoreCase((String) c[1]))) {
                out.put(geo(c));
            }
        }
        return new Reply(200, out);
    }

    private static JSONArray reverse(double lat, double lon, int limit) throws Exception {
        List<Object[]> near = new ArrayList<>();
        for (Object[] c : CITIES) if (dist(c, lat, lon) <= NEAR_KM) near.add(c);
        near.sort((a, b) -> Double.compare(dist(a, lat, lon), dist(b, lat, lon)));
        JSONArray out = new JSONArray();
        for (int i = 0; i < near.size() && i < limit; i++) out.put(geo(near.get(i)));
        return out;
    }

    // ---- weather model ----

    /**
     * Two webcams for each table city within NEAR_KM, nearest first, in the shape of a Windy
     * webcams answer; each preview is a small PNG data URL in a colour computed from the city.
     */
    private static JSONObject webcams(double lat, double lon) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray near = reverse(lat, lon, 100);
        for (int i = 0; i < near.length(); i++) {
            JSONObject city = near.getJSONObject(i);
            for (int n = 1; n <= 2; n++) {
                // The preview is a uniform 64x36 colour block made from the city's coordinates and
                // camera number, not a camera picture. Both image entries share it, and player
                // stays empty, unlike real Windy webcams.
                int rgb = hash(city.getDouble("lat"), city.getDouble("lon"), n) & 0xFFFFFF;
                BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) image.setRGB(x, y, rgb);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                JSONObject preview = new JSONObject().put("preview",
                        "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
                list.put(new JSONObject().put("webcamId", list.length() + 1)
                        .put("title", city.getString("name") + " webcam " + n)
                        .put("images", new JSONObject().put("current", preview).put("daylight", preview))
                        .put("player", new JSONObject()));
            }
        }
        return new JSONObject().put("total", list.length()).put("webcams", list);
    }

    private static double r2(double x) { return Math.round(x * 100) / 100.0; }

    private static int mix(long a, long b, long c) {
        long h = a * 73856093L ^ b * 19349663L ^ c * 83492791L;
        h ^= h >>> 13; h *= 0x5bd1e995L; h ^= h >>> 15; h *= 0x27d4eb2dL; h ^= h >>> 16;
        return (int) (h & 0x7fffffff);
    }

    private static int hash(double lat, double lon, long slot) {
        return mix(Math.round(lat * 10), Math.round(lon * 10), slot);
    }

    private static LocalDateTime local(long t, int tz) {
        return LocalDateTime.ofEpochSecond(t, 0, ZoneOffset.ofTotalSeconds(tz));
    }

    private static double tempC(double lat, long t, int tz) {
        LocalDateTime l = local(t, tz);
        double season = -(Math.abs(lat) / 4) * Math.cos(2 * Math.PI * (l.getDayOfYear() - 15) / 365.0);
        if (lat < 0) season = -season;
        double hour = l.getHour() + l.getMinute() / 60.0;
        return 27 - 0.4 * Math.abs(lat) + season + 4 * Math.sin(2 * Math.PI * (hour - 9) / 24);
    }

    /** {sunrise, sunset} in epoch seconds for the given local date. */
    private static long[] sun(double lat, double lon, LocalDate date) {
        // Solar noon is 12:00 UTC shifted by four minutes per degree of longitude. Half the day is
        // 6 hours plus up to 3 hours scaled by latitude, clamped to 1..11 hours, so polar day and
        // polar night never occur.
        double noon = date.toEpochDay() * 86400.0 + 43200 - lon / 15 * 3600;
        double half = 6 * 3600 + (lat / 90) * 3 * 3600 * Math.cos(2 * Math.PI * (date.getDayOfYear() - 172) / 365.0);
        half = Math.max(3600, Math.min(11 * 3600, half));
        return new long[] {Math.round(noon - half), Math.round(noon + half)};
    }

    /** Conditions at instant t: the model's numbers in one place. */
    private static final class Wx {
        double temp, feels, speed, gust, pop, precip;
        int clouds, humidity, pressure, deg, visibility, id;
        String main, desc, icon;
        boolean snow;
    }

    private static Wx model(double lat, double lon, long t, int tz) {
        Wx w = new Wx();
        // Clouds, pressure and wind come from this one hash, and pop, humidity, visibility and the
        // condition id are all derived from clouds. Those fields therefore stay fixed within a
        // 3-hour UTC slot, and hourly entries repeat in runs of up to three, apart from
        // temperature and the day/night icon.
        int h = hash(lat, lon, Math.floorDiv(t, 3 * 3600));
        w.temp = tempC(lat, t, tz);
        w.clouds = h % 101;
        w.pop = w.clouds > 70 ? r2((w.clouds - 70) / 30.0) : 0;
        w.humidity = 40 + w.clouds / 2;
        w.pressure = 1013 + (h % 21 - 10);
        w.speed = 1 + (h >>> 3) % 80 / 10.0;
        w.deg = (h >>> 5) % 360;
        w.gust = r2(w.speed * 1.5);
        w.feels = w.temp - w.speed * 0.3;
        w.visibility = w.clouds > 70 ? 10000 - (w.clouds - 70) * 200 : 10000;
        String code;
        if (w.clouds < 20) { w.id = 800; w.main = "Clear"; w.desc = "clear sky"; code = "01"; }
        else if (w.clouds < 50) { w.id = 802; w.main = "Clouds"; w.desc = "scattered clouds"; code = "03"; }
        else if (w.clouds < 70) { w.id = 803; w.main = "Clouds"; w.desc = "broken clouds"; code = "04"; }
        else if (w.pop > 0.5 && w.temp < 0) { w.id = 600; w.main = "Snow"; w.desc = "light snow"; code = "13"; w.snow = true; }
        else if (w.pop > 0.5) { w.id = 500; w.main = "Rain"; w.desc = "light rain"; code = "10"; }
        else { w.id = 804; w.main = "Clouds"; w.desc = "overcast clouds"; code = "04"; }
        if (w.id < 700) w.precip = r2(w.pop * 3);
        long[] s = sun(lat, lon, local(t, tz).toLocalDate());
        w.icon = code + (t >= s[0] && t < s[1] ? "d" : "n");
        return w;
    }

    private static double k(double c) { return r2(c + 273.15); }

    private static JSONArray weatherArray(Wx w) throws Exception {
        return new JSONArray().put(new JSONObject().put("id", w.id).put("main", w.main)
                .put("description", w.desc).put("icon", w.icon));
    }

    private static JSONObject mainObj(Wx w, double min, double max) throws Exception {
        return new JSONObject().put("temp", k(w.temp)).put("feels_like", k(w.feels)).put("temp_min", k(min))
                .put("temp_max", k(max)).put("pressure", w.pressure).put("humidity", w.humidity);
    }

    private static JSONObject wind(Wx w) throws Exception {
        return new JSONObject().put("speed", w.speed).put("deg", w.deg).put("gust", w.gust);
    }

    private static void precip(JSONObject o, Wx w) throws Exception {
        if (w.id < 700) o.put(w.snow ? "snow" : "rain", new JSONObject().put("1h", w.precip));
    }

    private static JSONObject coord(double lat, double lon) throws Exception {
        return new JSONObject().put("lat", lat).put("lon", lon);
    }

    private static JSONObject city(double lat, double lon, long now) throws Exception {
        Object[] c = nearest(lat, lon);
        int tz = tz(lat, lon);
        long[] s = sun(lat, lon, local(now, tz).toLocalDate());
        return new JSONObject().put("name", c == null ? "" : c[0]).put("country", c == null ? "" : c[1])
                .put("coord", coord(lat, lon)).put("timezone", tz).put("sunrise", s[0]).put("sunset", s[1]);
    }

    private static JSONObject current(double lat, double lon, long now) throws Exception {
        JSONObject city = city(lat, lon, now);
        Wx w = model(lat, lon, now, city.getInt("timezone"));
        JSONObject o = new JSONObject().put("coord", coord(lat, lon)).put("weather", weatherArray(w))
                .put("main", mainObj(w, w.temp - 2, w.temp + 2)).put("visibility", w.visibility)
                .put("wind", wind(w)).put("clouds", new JSONObject().put("all", w.clouds));
        precip(o, w);
        return o.put("pop", w.pop).put("dt", now)
                .put("sys", new JSONObject().put("country", city.getString("country"))
                        .put("sunrise", city.getLong("sunrise")).put("sunset", city.getLong("sunset")))
                .put("timezone", city.getInt("timezone")).put("name", city.getString("name")).put("cod", 200);
    }

    private static JSONObject hourly(double lat, double lon, long now, int cnt) throws Exception {
        JSONObject city = city(lat, lon, now);
        int tz = city.getInt("timezone");
        JSONArray list = new JSONArray();
        long t0 = Math.floorDiv(now, 3600) * 3600;
        for (int i = 0; i < cnt; i++) {
            long t = t0 + i * 3600L;
            Wx w = model(lat, lon, t, tz);
            JSONObject e = new JSONObject().put("dt", t).put("main", mainObj(w, w.temp, w.temp))
                    .put("weather", weatherArray(w)).put("clouds", new JSONObject().put("all", w.clouds))
                    .put("wind", wind(w)).put("visibility", w.visibility).put("pop", w.pop);
            precip(e, w);
            list.put(e);
        }
        return new JSONObject().put("cod", "200").put("cnt", cnt).put("list", list).put("city", city);
    }

    private static JSONObject daily(double lat, double lon, long now, int cnt) throws Exception {
        JSONObject city = city(lat, lon, now);
        int tz = city.getInt("timezone");
        ZoneOffset off = ZoneOffset.ofTotalSeconds(tz);
        LocalDate today = local(now, tz).toLocalDate();
        JSONArray list = new JSONArray();
        for (int d = 0; d < cnt; d++) {
            LocalDate date = today.plusDays(d);
            long noon = date.atTime(12, 0).toEpochSecond(off);
            Wx w = model(lat, lon, noon, tz);
            double[] at = new double[6]; // min 05, max 15, day 12, night 00, eve 18, morn 09
            int[] hours = {5, 15, 12, 0, 18, 9};
            for (int i = 0; i < 6; i++) at[i] = tempC(lat, date.atTime(hours[i], 0).toEpochSecond(off), tz);
            double fl = w.speed * 0.3;
            long[] s = sun(lat, lon, date);
            JSONObject e = new JSONObject().put("dt", noon).put("sunrise", s[0]).put("sunset", s[1])
                    .put("temp", new JSONObject().put("day", k(at[2])).put("min", k(at[0])).put("max", k(at[1]))
                            .put("night", k(at[3])).put("eve", k(at[4])).put("morn", k(at[5])))
                    .put("feels_like", new JSONObject().put("day", k(at[2] - fl)).put("night", k(at[3] - fl))
                            .put("eve", k(at[4] - fl)).put("morn", k(at[5] - fl)))
                    .put("pressure", w.pressure).put("humidity", w.humidity).put("weather", weatherArray(w))
                    .put("speed", w.speed).put("deg", w.deg).put("gust", w.gust).put("clouds", w.clouds)
                    .put("pop", w.pop);
            if (w.id < 700) e.put(w.snow ? "snow" : "rain", w.precip);
            list.put(e);
        }
        return new JSONObject().put("cod", "200").put("cnt", cnt).put("city", city).put("list", list);
    }

    private static JSONObject uvi(double lat, double lon, long now) throws Exception {
        int tz = tz(lat, lon);
        LocalDate date = local(now, tz).toLocalDate();
        long[] s = sun(lat, lon, date);
        double value = 0;
        if (now >= s[0] && now < s[1]) {
            double decl = 23.44 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 81) / 365.0);
            double noonFactor = Math.max(0, Math.cos(Math.toRadians(lat - decl)));
            double dayFactor = Math.sin(Math.PI * (now - s[0]) / (double) (s[1] - s[0]));
            value = r2(Math.max(0, 12 * noonFactor * dayFactor * (1 - 0.7 * model(lat, lon, now, tz).clouds / 100.0)));
        }
        return new JSONObject().put("lat", lat).put("lon", lon).put("date", now).put("value", value);
    }

    private static JSONObject air(double lat, double lon, long now, int cnt) throws Exception {
        JSONArray list = new JSONArray();
        long t0 = Math.floorDiv(now, 3600) * 3600;
        for (int i = 0; i < cnt; i++) {
            long t = cnt == 1 ? now : t0 + i * 3600L;
            int h = hash(lat, lon, Math.floorDiv(t, 3600) + 7919);
            double pm25 = r2(2 + h % 900 / 10.0);
            int aqi = pm25 < 10 ? 1 : pm25 < 25 ? 2 : pm25 < 50 ? 3 : pm25 < 75 ? 4 : 5;
            JSONObject comp = new JSONObject().put("co", r2(150 + (h >>> 2) % 400)).put("no", r2((h >>> 3) % 50 / 10.0))
                    .put("no2", r2(2 + (h >>> 4) % 300 / 10.0)).put("o3", r2(20 + (h >>> 5) % 900 / 10.0))
                    .put("so2", r2(0.5 + (h >>> 6) % 100 / 10.0)).put("pm2_5", pm25)
                    .put("pm10", r2(pm25 * 1.6 + (h >>> 7) % 50 / 10.0)).put("nh3", r2((h >>> 8) % 80 / 10.0));
            list.put(new JSONObject().put("dt", t).put("main", new JSONObject().put("aqi", aqi)).put("components", comp));
        }
        return new JSONObject().put("coord", coord(lat, lon)).put("list", list);
    }
}
