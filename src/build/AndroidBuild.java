/*
 * Runs its steps in a fixed order: clear earlier outputs, copy sources, unpack the AARs, rewrite
 * library resources, collect ids, build the framework extension, then call aapt once. main sets
 * the static base and target first, and copySources, frameworkExt and main itself resolve paths
 * against them. External tools run through one of two methods: run prints their output and fails
 * on a nonzero exit, while runOutput only collects standard output. Every file this program writes
 * lies under target, and main clears several of those folders first so that a rerun starts clean.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build, run as a single-file program in generate-sources:
 * copies the sources that are in the build, unpacks the AARs (classes onto the class path, res/
 * for aapt), makes their resources readable by Debian's aapt1, and runs aapt to generate R and
 * the resource APK that Robolectric loads.
 *
 * Arguments: basedir, build directory, android-all jar, framework-res.apk.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main from the first two arguments; the other methods read them and
     * must not be called before main assigns them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        Path androidAll = Paths.get(args[2]);
        String frameworkRes = args[3];
        // Clears the outputs of an earlier run, so a source dropped from the list or an AAR
        // removed from aar-files leaves nothing behind. The class folders and aars-test are not in
        // this list, so unzip only overwrites files of the same name there.
        for (String d : new String[]{"main-src", "aars", "aapt-ids", "generated-sources/aapt", "framework-ext"}) {
            deleteTree(target.resolve(d));
        }
        copySources();
        // Only the main AARs' folders are kept, because they supply res/ and R packages. The test
        // AARs add classes only, and their resources never reach aapt.
        List<Path> aars = unpackAars(target.resolve("aar-files"), target.resolve("aars"), target.resolve("classes"));
        unpackAars(target.resolve("aar-files-test"), target.resolve("aars-test"), target.resolve("test-classes"));
        List<Path> resDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        // The app's own res/ goes first because aapt takes the first match among -S folders, left
        // to right. The app therefore overrides a library resource of the same name.
        resDirs.add(appRes);
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res)) {
                // Only library folders are rewritten; the app's res/ is passed to aapt as it is.
                sanitize(res);
                resDirs.add(res);
            }
        }
        // Runs after sanitize so that ids inside rewritten files are seen, and before aapt, which
        // reads the written file as one of its inputs.
        writeIds(resDirs, target.resolve("aapt-ids/values/ids.xml"));
        Path ext = frameworkExt(androidAll, frameworkRes);
        // -f overwrites the outputs and -m writes R into package folders. --auto-add-overlay lets
        // a resource defined only in a later -S folder be added instead of rejected. The two -I
        // inputs give aapt the older and the newer framework ids.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-I", ext.toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // The generated ids folder comes last, so a real definition of the same id in an earlier
        // folder wins.
        cmd.addAll(List.of("-S", target.resolve("aapt-ids").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.addAll(List.of("-A", assets.toString()));
        }
        // aapt takes one colon-separated list; when there are no library packages, the option is
        // left out entirely.
        String extra = String.join(":", rPackages(aars));
        if (!extra.isEmpty()) {
            cmd.addAll(List.of("--extra-packages", extra));
        }
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        // -J receives the R sources and -F the packed resources.
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        run(cmd);
    }

    /**
     * The sources in the build: src/main/java less the files src/build/excluded.txt names (or the
     * list that the EXCLUDED_LIST environment variable names, for trying another set).
     */
    static void copySources() throws IOException {
        Set<String> excluded = new HashSet<>();
        String other = System.getenv("EXCLUDED_LIST");
        Path list = other != null ? Paths.get(other) : base.resolve("src/build/excluded.txt");
        // A missing list excludes nothing, and blank lines and lines starting with # are ignored.
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
            }
        }
        Path src = base.resolve("src/main/java");
        Path dst = target.resolve("main-src");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Paths are compared with forward slashes, so an entry such as ui/Main.kt matches
                // on any platform; each entry must match the file's path relative to src/main/java
                // exactly.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (excluded.contains(rel)) continue;
                Path out = dst.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Unzips each AAR into its own folder and its jars into the class folder. */
    static List<Path> unpackAars(Path from, Path into, Path classes) throws IOException {
        List<Path> out = new ArrayList<>();
        // A missing input folder yields an empty list rather than an error.
        if (!Files.isDirectory(from)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(from)) {
            // Sorting keeps the unpack order the same on every run, and with it which jar's copy
            // of a shared file lands last in the class folder.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : files) {
            // For example, core-1.2.aar unpacks to into/core-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = into.resolve(name);
            // Closing the ZipInputStream in unzip also closes this stream.
            unzip(Files.newInputStream(aar), dir);
            out.add(dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // All jars share one class folder, so a class file present in two jars ends up as the
            // copy from the jar unpacked last.
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
        }
        return out;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Normalizing first lets startsWith catch names such as ../x that would land
                // outside dir, and those entries are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else if (!e.getName().startsWith("META-INF/") || e.getName().endsWith(".kotlin_module")
                        || e.getName().startsWith("META-INF/services/")) {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry, because the zip stream reports end of data
                    // where that entry ends.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Matches an android: attr whose format comes before or after the name. For example, <attr
     * format="color" name="android:textColor"/> becomes <attr name="android:textColor"/>.
     */
    static final Pattern FORMAT_ON_ANDROID_ATTR =
            Pattern.compile("<attr (?:format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"(?: format=\"[^\"]*\")?\\s*/>");
    /**
     * <id name="x"/> becomes the <item type="id" name="x"/> form.
     */
    static final Pattern ID_TAG = Pattern.compile("<id (name=\"[^\"]*\")\\s*/>");
    /**
     * A percentage dimen such as <dimen name="w">50%p</dimen> becomes an item of format fraction,
     * keeping its name and value.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen (name=\"[^\"]*\")>([0-9.]+%p?)</dimen>");
    /**
     * Captures a macro's name and body and also consumes the whitespace after it, so removing a
     * definition leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");

    /** Rewrites what aapt1 can't read in a library's res/ into forms it can. */
    static void sanitize(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        Map<String, String> macros = new HashMap<>();
        // Keeps each file's text after the first pass, in walk order, so the macro pass needs no
        // second read.
        Map<Path, String> texts = new LinkedHashMap<>();
        for (Path x : xmls) {
            String t = Files.readString(x, StandardCharsets.UTF_8);
            String o = t;
            t = FORMAT_ON_ANDROID_ATTR.matcher(t).replaceAll("<attr name=\"$1\"/>");
            t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" $1/>");
            t = FRACTION_DIMEN.matcher(t).replaceAll("<item $1 type=\"dimen\" format=\"fraction\">$2</item>");
            Matcher m = MACRO.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            t = MACRO.matcher(t).replaceAll("");
            texts.put(x, t);
            // Files that the rewrites leave unchanged are not written.
            if (!t.equals(o)) Files.writeString(x, t, StandardCharsets.UTF_8);
        }
        if (macros.isEmpty()) return;
        // The lookahead requires the name to end at < or ", so only element text and attribute
        // values are replaced.
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)(?=[<\"])");
        for (Map.Entry<Path, String> e : texts.entrySet()) {
            String t = e.getValue();
            // A macro may name another macro, so resolve until nothing changes.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                // Unknown names stay as written, so a file containing one keeps @macro/ and runs
                // all five passes. quoteReplacement keeps a $ or \ in a macro body literal. For
                // example, with a = @macro/b and b = 4dp, @macro/a becomes @macro/b on the first
                // pass, then 4dp on the second.
                t = ref.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            // Compares with the first-pass text, so a file is written again only when a reference
            // was replaced.
            if (!t.equals(e.getValue())) Files.writeString(e.getKey(), t, StandardCharsets.UTF_8);
        }
    }

    /** Declares every @+id in values, so a forward @id reference and a public id resolve. */
    static void writeIds(List<Path> resDirs, Path out) throws IOException {
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        // A sorted set drops repeats and keeps the output identical between runs; for example,
        // @+id/title in two layouts gives one item.
        Set<String> ids = new TreeSet<>();
        for (Path res : resDirs) {
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.walk(res)) {
                for (Path x : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = plusId.matcher(Files.readString(x, StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n").toString());
    }

    /**
     * Framework resources newer than framework-res.apk (API 29) that library res/ names, such as
     * android:attr/lStar: placeholders with their real SDK 35 ids, built as a second "android"
     * package for aapt's -I. At run time Robolectric's SDK 35 framework answers for them.
     */
    static Path frameworkExt(Path androidAll, String frameworkRes) throws Exception {
        Set<String> known = new HashSet<>();
        // Takes type/name from aapt dump lines; for example, android:attr/textColor gives
        // attr/textColor.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):");
        for (String line : runOutput(List.of("aapt", "dump", "resources", frameworkRes))) {
            Matcher m = spec.matcher(line);
            // R field names use _ where resource names use ., so the set holds names in field form
            // for the check below.
            if (m.find()) known.add(m.group(1).replace('.', '_'));
        }
        // The eight handled types, each with a placeholder value. The keys also drive the loop
        // below, so each must be known to typeIndex.
        Map<String, String> defaults = Map.of("attr", "", "color", "#ff000000", "dimen", "0dp",
                "string", "", "integer", "0", "bool", "false", "id", "", "drawable", "#00000000");
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // With a null parent, android.R comes only from the android-all jar and not from the
        // build's own class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            // Sorted so that the generated files list the types in the same order on every run.
            for (String type : new TreeSet<>(defaults.keySet())) {
                Class<?> c = Class.forName("android.R$" + type, false, loader);
                for (Field f : c.getFields()) {
                    // Only static int fields are resource ids; anything else in the class is
                    // skipped.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    // The top 16 bits hold the package byte 0x01 and the type byte. An attr id
                    // 0x0101xxxx gives 0x0101 = 0x0100 | 0x01 and is kept, while an id whose type
                    // byte differs from typeIndex is skipped.
                    if ((id >>> 16) != (0x0100 | typeIndex(type))) continue;
                    // Names that framework-res.apk already defines are left to it; only the newer
                    // ones get placeholders.
                    if (known.contains(type + "/" + f.getName())) continue;
                    String name = f.getName();
                    switch (type) {
                        case "attr" -> values.append("  <attr name=\"").append(name).append("\"/>\n");
                        case "id" -> values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                        // Every other type gets a typed element holding its default, for example
                        // <dimen name="x">0dp</dimen>.
                        default -> values.append("  <").append(type).append(" name=\"").append(name).append("\">")
                                .append(defaults.get(type)).append("</").append(type).append(">\n");
                    }
                    // The public entry pins each placeholder to the id read from android.R, so
                    // references compiled against this package carry those exact ids.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                }
            }
        }
        Path dir = target.resolve("framework-ext");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = target.resolve("framework-ext.apk");
        // -x makes aapt use the framework package id 0x01 instead of an application id, which the
        // public ids above depend on.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** The type index of each framework type that frameworkExt adds (android.R's layout). */
    static int typeIndex(String type) {
        // Each value must equal the type byte in the android-all jar's ids, or frameworkExt skips
        // every field of that type. Any type outside the eight in defaults throws.
        return switch (type) {
            case "attr" -> 0x01;
            case "id" -> 0x02;
            case "string" -> 0x04;
            case "dimen" -> 0x05;
            case "color" -> 0x06;
            case "drawable" -> 0x08;
            case "integer" -> 0x0e;
            case "bool" -> 0x11;
            default -> throw new IllegalArgumentException(type);
        };
    }

    /**
     * Library packages whose R the libraries' classes use (aapt writes a full R for each one that
     * --extra-packages lists, so list only those).
     */
    static List<String> rPackages(List<Path> aars) throws IOException {
        Set<String> own = new HashSet<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (Path aar : aars) {
            Path manifest = aar.resolve("AndroidManifest.xml");
            // A package counts only if its AAR has both res/ and a manifest, and the first
            // package= match in the manifest is the one taken.
            if (!Files.isDirectory(aar.resolve("res")) || !Files.exists(manifest)) continue;
            Matcher m = pkg.matcher(Files.readString(manifest));
            if (m.find()) own.add(m.group(1));
        }
        Set<String> used = new TreeSet<>();
        // Class files name R classes by internal names such as androidx/core/R$attr, which this
        // pattern finds in the raw bytes; group 1 then becomes androidx.core.
        Pattern rRef = Pattern.compile("([A-Za-z0-9_/]+)/R\\$[a-z]+");
        for (Path aar : aars) {
            Path jar = aar.resolve("classes.jar");
            if (!Files.exists(jar)) continue;
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (!e.getName().endsWith(".class")) continue;
                    // ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes
                    // and ASCII names stay intact.
                    Matcher m = rRef.matcher(new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1));
                    while (m.find()) {
                        String p = m.group(1).replace('/', '.');
                        // Keeps only packages that are both referenced and owned by an AAR with
                        // resources; an R reference to any other package is ignored.
                        if (own.contains(p)) used.add(p);
                    }
                }
            }
        }
        // The TreeSet has already sorted the packages, so the option reads the same on every run.
        return new ArrayList<>(used);
    }

    /**
     * Known aapt warnings about framework ids are hidden from the log; a line matching any of the
     * alternatives is dropped.
     */
    static final Pattern NOISE = Pattern.compile("ResourceType W|Package not found for resource #01|"
            + "ResTable_typeSpec entry count inconsistent|resource 0x01[0-9a-f]{6} not found");

    static void run(List<String> cmd) throws Exception {
        // Standard error is merged into standard output so that one reader drains both.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process can't stall on a full pipe.
        List<String> out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().toList();
        int rc = p.waitFor();
        // The filtered output is printed before the exit code is checked, so it also appears when
        // the run fails.
        for (String l : out) if (!NOISE.matcher(l).find()) System.out.println(l);
        // For example, the message reads "aapt package failed with 1".
        if (rc != 0) throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed with " + rc);
    }

    static List<String> runOutput(List<String> cmd) throws Exception {
        // Standard error is discarded and the exit code is not checked, so the caller gets only
        // the standard output lines.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().toList();
        p.waitFor();
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path is a no-op.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order lists children before their parent, so each folder is already empty
            // when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
