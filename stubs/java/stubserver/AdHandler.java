// Stand-in for the maker's ad and remote-config server (the ad/ paths of the maker backend), as
// com.torlelia.ad.config.AdConfig reads it. stubserver.StubServer delegates every path under ad/
// to this handler.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * GET ad/config: switches, slot types and ids that lead the app's ad code into the GDT stand-in
 * (splash "gdt", interstitial and banner "gdt2", native template "gdtmb"; praise dialog off).
 * GET ad/public: the public config (Baidu search URL templates, street-view server host).
 * GET ad/self: the self-hosted ad list, one sample ad whose images this handler serves itself
 * under ad/image/ as generated PNGs.
 */
public class AdHandler implements HttpHandler {

    private static final String APP_ID = "stub_gdt_app";

    static final String AD_CONFIG = "{"
            + "\"kpEnabled\":true,\"kpType\":\"gdt\","
            + "\"cpEnabled\":true,\"cpType\":\"gdt2\","
            + "\"bannerEnabled\":true,\"bannerType\":\"gdt2\","
            + "\"tpEnabled\":true,\"tpType\":\"gdtmb\","
            + "\"praiseEnabled\":false,"
            + "\"logoEnabled\":true,"
            + "\"grayTheme\":false,"
            + "\"interceptUrls\":[\"^https?://streetview\\\\.invalid/\"],"
            + "\"adIds\":{"
            + "\"ad_kp_idMap\":{\"gdt\":\"" + APP_ID + ",stub_splash\"},"
            + "\"ad_cp_idMap\":{\"gdt2\":\"" + APP_ID + ",stub_interstitial\"},"
            + "\"ad_banner_idMap\":{\"gdt2\":\"" + APP_ID + ",stub_banner\"},"
            + "\"ad_tp_idMap\":{\"gdtmb\":\"" + APP_ID + ",stub_native\"}"
            + "}}";

    static final String PUBLIC_CONFIG = "{"
            + "\"searchbaiduworld\":\"http://api.map.baidu.com/place/v2/suggestion?query=%s&region=全球&output=json&ak=YOUR_BAIDU_AK\","
            + "\"searchbaidudomestic\":\"http://api.map.baidu.com/place/v2/suggestion?query=%s&region=全国&output=json&ak=YOUR_BAIDU_AK\","
            + "\"googlestreetip\":\"streetview.invalid\""
            + "}";

    static final String SELF_ADS = "[{"
            + "\"name\":\"示例推广\","
            + "\"desc\":\"自家广告示例\","
            + "\"icon\":\"ad/image/icon.png\","
            + "\"images\":[\"ad/image/banner.png\"],"
            + "\"apkUrl\":\"\","
            + "\"packageName\":\"\""
            + "}]";

    private static volatile String config;

    /**
     * Serves json as the ad/config reply from now on (a test's own switches); null serves AD_CONFIG.
     */
    public static void setConfig(String json) {
        config = json;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/ad/config")) {
                sendJson(exchange, config != null ? config : AD_CONFIG);
            } else if (path.endsWith("/ad/public")) {
                sendJson(exchange, PUBLIC_CONFIG);
            } else if (path.endsWith("/ad/self")) {
                sendJson(exchange, SELF_ADS);
            } else if (path.endsWith("/ad/image/banner.png")) {
                send(exchange, 200, "image/png", png(640, 100, 0x3F, 0x7F, 0xE0));
            } else if (path.endsWith("/ad/image/icon.png")) {
                send(exchange, 200, "image/png", png(96, 96, 0xF0, 0x90, 0x20));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such ad path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A solid-colour RGB PNG of the given size, encoded by hand (no AWT needed).
     */
    static byte[] png(int width, int height, int red, int green, int blue) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter type None
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) red;
                raw[i++] = (byte) green;
                raw[i++] = (byte) blue;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(8); // bit depth
        header.write(2); // colour type RGB
        header.write(0); // compression
        header.write(0); // filter
        header.write(0); // no interlace

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        writeChunk(out, "IHDR", header.toByteArray());
        writeChunk(out, "IDAT", compressed.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
