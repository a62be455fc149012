/*
 * Stand-in for the Aliyun OSS object store the app uploads photos and videos to (through the served
 * oss-android-sdk in com/dalriVo/AliYunOssUploadOrDownFileHelper): the PutObject/GetObject/HeadObject/DeleteObject
 * requests of that SDK, path style (/<bucket>/<key>, which the SDK uses for an IP endpoint, also under /oss/) or
 * virtual-host style (<bucket>.<host>/<key>, for a host name endpoint).
 * Objects are kept in memory and served back by URL; the store starts with the files under stubs/server/oss/
 * (<bucket>/<key>), such as the province/city/district list that AddAddressActivity downloads, and the seed's
 * pictures are put in at each start (seed).
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

final class Oss {
    /** The bucket the app's helper uploads to. */
    static final String BUCKET = "xhf-ql";
    private static final long CRC64_POLYNOMIAL = 0xC96C5795D7870F42L;
    private static final long[] CRC64_TABLE = new long[256];
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    static {
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ CRC64_POLYNOMIAL : crc >>> 1;
            }
            CRC64_TABLE[i] = crc;
        }
    }

    private Oss() {
    }

    /** Empties the store but for the objects it holds from the start: the files under oss/ beside the seed file. */
    static void clear() throws IOException {
        OBJECTS.clear();
        Path shipped = Store.seedFile().toPath().resolveSibling("oss");
        if (Files.isDirectory(shipped)) {
            try (Stream<Path> files = Files.walk(shipped)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    OBJECTS.put(shipped.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
                }
            }
        }
    }

    /** The pictures the seed's rows name (table files: key, colour), each a plain PNG of its one colour. */
    static void seed() throws IOException {
        for (JsonObject file : Store.all("files")) {
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, Integer.parseInt(Store.text(file, "colour").substring(1), 16));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            put(BUCKET + "/" + Store.text(file, "key"), png.toByteArray());
        }
    }

    static void put(String bucketAndKey, byte[] content) {
        OBJECTS.put(bucketAndKey, content);
    }

    static byte[] get(String bucketAndKey) {
        return OBJECTS.get(bucketAndKey);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String name = objectName(exchange.getRequestURI().getRawPath());
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf('.') > 0 && !Character.isDigit(host.charAt(0))
                && !exchange.getRequestURI().getRawPath().startsWith("/oss/")) {
            // virtual-host style (a host name endpoint): the bucket is the first label of the host
            name = host.substring(0, host.indexOf('.')) + "/" + name;
        }
        String requestId = Store.newId();
        exchange.getResponseHeaders().add("x-oss-request-id", requestId);
        if (method.equals("PUT") || method.equals("POST")) {
            byte[] content = readAll(exchange.getRequestBody());
            OBJECTS.put(name, content);
            SchoolServer.log("OSS 存入 " + name + " (" + content.length + " 字节)");
            exchange.getResponseHeaders().add("ETag", "\"" + md5(content) + "\"");
            exchange.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(content)));
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("DELETE")) {
            OBJECTS.remove(name);
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] content = OBJECTS.get(name);
            if (content == null) {
                byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><RequestId>" + requestId
                        + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/xml");
                exchange.sendResponseHeaders(404, method.equals("HEAD") ? -1 : error.length);
                if (!method.equals("HEAD")) {
                    exchange.getResponseBody().write(error);
                }
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                exchange.getResponseHeaders().add("Content-Type", type != null ? type : "application/octet-stream");
                exchange.getResponseHeaders().add("ETag", "\"" + md5(content) + "\"");
                exchange.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(content)));
                if (method.equals("HEAD")) {
                    exchange.getResponseHeaders().add("Content-Length", String.valueOf(content.length));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, content.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(content);
                    }
                }
            }
        }
        exchange.close();
    }

    /** "bucket/key" of a request path, without the "/oss/" prefix of the endpoint setting. */
    private static String objectName(String rawPath) {
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.startsWith("oss/") ? path.substring(4) : path;
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /** CRC-64/ECMA-182 as OSS computes it (x-oss-hash-crc64ecma), which the SDK compares when CRC64 is on. */
    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC64_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
