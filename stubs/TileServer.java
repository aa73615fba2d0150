/*
 * Stand-in for the public map tile server that the three tile backgrounds (standard, supplementary,
 * disaster) download from. It serves /<id>/<zoom>/<x>/<y>.<png|jpg> on the loopback address for the
 * ids named in the tile source lists (EGG/ENV/system/haikeizu/haikeizuChiriinTileSystem*.txt), each
 * tile drawn from its request: z/x/y, its lat/long bounds (Web Mercator), a graticule and the id.
 * Ids of the standard list get opaque tiles, the others translucent overlays. Unknown ids, zoom
 * levels outside an id's range and tiles outside the grid get 404.
 *
 * Start: java stubs/TileServer.java [port, default 18089] [folder of the lists, default EGG/ENV/system/haikeizu]
 * Stop:  kill the process (Ctrl+C in the foreground).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TileServer {

    /** id -> {min zoom, max zoom, opaque(1)/overlay(0)} */
    private static final Map<String, int[]> IDS = new HashMap<>();
    private static final Pattern TILE = Pattern.compile("/([^/]+)/(\\d+)/(\\d+)/(\\d+)\\.(png|jpg)");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "EGG/ENV/system/haikeizu");
        for (String list : new String[] {"haikeizuChiriinTileSystem.txt", "haikeizuChiriinTileSystemOver.txt",
                "haikeizuChiriinTileSystemSaigai.txt"}) {
            for (String line : Files.readAllLines(dir.resolve(list), StandardCharsets.UTF_8)) {
                String[] f = line.split(",", -1);
                // the program's own filter: no '#' lines, exactly 6 columns; rows without a URL base are not served
                if (line.startsWith("#") || f.length != 6 || f[4].trim().isEmpty()) {
                    continue;
                }
                IDS.put(f[0].trim(), new int[] {Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim()),
                        list.equals("haikeizuChiriinTileSystem.txt") ? 1 : 0});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", TileServer::handle);
        server.start();
        System.out.println("TileServer: http://127.0.0.1:" + port + "/ ids=" + IDS.keySet());
    }

    private static void handle(HttpExchange ex) throws IOException {
        Matcher m = TILE.matcher(ex.getRequestURI().getPath());
        int[] def = m.matches() ? IDS.get(m.group(1)) : null;
        int z = def == null ? -1 : Integer.parseInt(m.group(2));
        if (def == null || z < def[0] || z > def[1]
                || Long.parseLong(m.group(3)) >= (1L << z) || Long.parseLong(m.group(4)) >= (1L << z)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String ext = m.group(5);
        byte[] body = draw(m.group(1), z, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), def[2] == 1, ext);
        ex.getResponseHeaders().set("Content-Type", ext.equals("png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Longitude of the west edge of tile column x. */
    private static double lon(double x, int z) {
        return x / (1L << z) * 360.0 - 180.0;
    }

    /** Latitude of the north edge of tile row y. */
    private static double lat(double y, int z) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / (1L << z)))));
    }

    /** Pixel row (0..256) of latitude a in tile row y. */
    private static double row(double a, int z, int y) {
        double r = Math.toRadians(a);
        return ((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1L << z) - y) * 256;
    }

    private static byte[] draw(String id, int z, int x, int y, boolean opaque, String ext) throws IOException {
        double w = lon(x, z), e = lon(x + 1, z), n = lat(y, z), s = lat(y + 1, z);
        BufferedImage img = new BufferedImage(256, 256, ext.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        float hue = (id.hashCode() & 0xff) / 255f;
        Color base = Color.getHSBColor(hue, 0.25f, 0.95f);
        g.setColor(opaque || ext.equals("jpg") ? base : new Color(base.getRed(), base.getGreen(), base.getBlue(), 70));
        g.fillRect(0, 0, 256, 256);
        // graticule: the smallest step of 1, 2 or 5 x 10^k degrees giving at most five lines across
        double step = Math.pow(10, Math.floor(Math.log10((e - w) / 5)));
        for (double f : new double[] {1, 2, 5, 10}) {
            if ((e - w) / (step * f) <= 5) {
                step *= f;
                break;
            }
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        g.setColor(Color.getHSBColor(hue, 0.8f, 0.5f));
        g.setStroke(new BasicStroke(1f));
        for (long i = (long) Math.ceil(w / step); i * step < e; i++) {
            double a = i * step;
            int px = (int) Math.round((a - w) / (e - w) * 256);
            g.drawLine(px, 0, px, 255);
            g.drawString(fmt(a, step), px + 2, 252);
        }
        for (long i = (long) Math.ceil(s / step); i * step < n; i++) {
            double a = i * step;
            int py = (int) Math.round(row(a, z, y));
            g.drawLine(0, py, 255, py);
            g.drawString(fmt(a, step), 2, py - 2);
        }
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, 255, 255);
        g.setColor(new Color(255, 255, 255, 170));
        g.fillRect(4, 6, 190, 52);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        g.drawString(id + "  " + z + "/" + x + "/" + y, 8, 22);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        g.drawString(String.format("N %.5f  S %.5f", n, s), 8, 40);
        g.drawString(String.format("W %.5f  E %.5f", w, e), 8, 54);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext.equals("png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /** Degrees with as many decimals as the step needs. */
    private static String fmt(double a, double step) {
        return String.format("%." + Math.max(0, (int) Math.ceil(-Math.log10(step) - 1e-9)) + "f\u00b0", a);
    }
}
