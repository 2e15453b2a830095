/*
 * Registers GET routes whose answers are generated bytes, with the catalog used only to check
 * names. Each handler returns a Router.Raw with its content type, or a Router.Failure 404 for an
 * unknown movie or APK. A download is added to server.downloads by request path only after that
 * check passes.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the store's file hosts: images (a small solid PNG for any name, its colour from
 * the name, so resized and "_en" variants of one image look alike), movie media (a one-second
 * 8 kHz PCM WAV tone per catalog movie), APKs (a zip holding a text AndroidManifest.xml with the
 * package and version code, for each catalog app at its catalog version) and the privacy page.
 */
final class FileApi implements StubServer.Api {

    private final StubServer server;

    FileApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void routes(Router router) {
        router.get("img/{name}", request -> png(request.params.get("name")));
        router.get("media/{name}", request -> {
            // "12.wav" looks up movie 12, which 404s when absent. A name that is not a number once
            // ".wav" is removed makes parseInt throw. Every movie gets the same WAV.
            server.catalog.byId("movies", Integer.parseInt(request.params.get("name").replace(".wav", "")));
            server.downloads.add(request.path);
            return new Router.Raw("audio/wav", wav());
        });
        router.get("apk/{name}", request -> {
            String name = request.params.get("name");
            // The name must be exactly packageName-versionCode.apk, e.g. "a.b-7.apk", so any other
            // version code gets a 404. The first matching app is served.
            List<JsonObject> apps = server.catalog.list("apps", app -> name.equals(app.get("packageName").getAsString()
                    + "-" + app.get("versionCode").getAsInt() + ".apk"));
            if (apps.isEmpty()) {
                throw new Router.Failure(404, "No such APK: " + name);
            }
            server.downloads.add(request.path);
            return new Router.Raw("application/vnd.android.package-archive", apk(apps.get(0)));
        });
        router.get("privacy_policy.html", request -> new Router.Raw("text/html; charset=UTF-8",
                ("<html><body><h1>Privacy policy</h1><p>" + server.catalog.root.get("privacyPolicy").getAsString()
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private static Router.Raw png(String name) throws IOException {
        // Drops an optional "_en" and the extension or "._" suffix, so "poster_en.png" and
        // "poster._w200.png" both hash as "poster". The AND keeps 24 RGB bits, then the OR lifts
        // each channel to at least 0x40, e.g. 0x000000 becomes 0x404040.
        int colour = name.replaceAll("(_en)?(\\._.*|\\.[a-z]+)$", "").hashCode() & 0xffffff | 0x404040;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[48 * 48];
        java.util.Arrays.fill(pixels, colour);
        image.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Router.Raw("image/png", out.toByteArray());
    }

    private static byte[] wav() {
        int rate = 8000;
        // The 44 header bytes are followed by 8000 mono 16-bit samples (16000 bytes),
        // little-endian as WAV requires. The RIFF size is the file length less 8, which is 36 +
        // 16000.
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            // This is a 440 Hz sine at amplitude 8000 out of the 16-bit range.
            wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        return wav.array();
    }

    private static byte[] apk(JsonObject app) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the zip writes its central directory, so it must happen before toByteArray. A
        // catalog app missing packageName, versionCode or versionName fails here.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + app.get("packageName").getAsString() + "\" versionCode=\""
                    + app.get("versionCode").getAsInt() + "\" versionName=\"" + app.get("versionName").getAsString()
                    + "\"/>\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
