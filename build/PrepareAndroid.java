/*
 * Prepares the Android parts of the build in one pass through main. loadFrameworkAttrs first fills
 * frameworkAttrs, which writeRes and rewriteValues then use to decide which android: names each
 * library resource may keep. The loop over the AARs unpacks jars and rewrites resources only when
 * the stamp of AAR names has changed, but it always collects the -S directories and manifest
 * packages. resolveMacros and the generated attrs.xml run after every AAR is written, because they
 * depend on all of them together. The aapt command and the properties file come last and use the
 * paths fixed earlier.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin with the JDK's single-file launcher): unpacks the AARs that
 * maven-dependency-plugin copied to target/aars, puts their classes on the class path (target/classes),
 * rewrites a copy of their res/ into a form that Debian's aapt (v1) reads, runs aapt to generate
 * com.xemplar.drive.R, the libraries' R classes and the resources apk, and writes the
 * test_config.properties that Robolectric reads.
 *
 * Arguments: project base directory, path of framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * Both are set at the start of main; target must be set before loadFrameworkAttrs runs,
     * because that method places its cache under it.
     */
    static Path base, target;
    /**
     * Holds the attribute names that framework-res defines. An android: name missing from this set
     * is removed or renamed while resources are rewritten.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Collects the android: styleable attributes that framework-res lacks. The TreeSet keeps the
     * generated attrs.xml sorted, so its content does not depend on the order of the AARs.
     */
    static Set<String> newerAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        Path framework = Paths.get(args[1]);
        target = base.resolve("target");
        Path aars = target.resolve("aars");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path resRoot = target.resolve("aar-res");
        // Must run before the AAR loop, because writeRes filters every XML file against
        // frameworkAttrs.
        loadFrameworkAttrs(framework);

        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the order of the stamp, of the -S arguments and of the jar extraction,
            // so later AARs overwrite duplicate class files in name order.
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // Only file names go into the stamp, for example "a-1.0.aar\nb-2.0.aar". Replacing an AAR
        // under the same name therefore does not change it.
        String stamp = aarFiles.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = classes.resolve(".aars-unpacked");
        // When the stamp matches, the loop still runs, but it only reads manifests and entry names
        // and reuses the resource trees written by the earlier run.
        boolean unpack = !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp);
        List<String> resArgs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aarFiles) {
            // Only a trailing ".aar" is removed, so "core-1.0.aar" gives the directory name
            // "core-1.0".
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resOut = resRoot.resolve(name).resolve("res");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String manifest = read(zip, "AndroidManifest.xml");
                // Takes the first package="..." attribute in the manifest. If the manifest is
                // missing or has no such attribute, pkg stays null and this AAR's resources are
                // left out of aapt.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest == null ? "" : manifest);
                String pkg = m.find() ? m.group(1) : null;
                boolean hasRes = false;
                // Deletes the whole aar-res/<name> directory, so files from an earlier unpack
                // cannot remain next to the new ones.
                if (unpack && Files.exists(resOut.getParent())) deleteTree(resOut.getParent());
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String en = e.getName();
                    if (e.isDirectory()) continue;
                    if (en.startsWith("res/")) {
                        hasRes = true;
                        // substring(4) removes the "res/" prefix, so writeRes sees paths such as
                        // "values/values.xml".
                        if (unpack) writeRes(resOut, en.substring(4), zip.getInputStream(e).readAllBytes());
                    } else if (unpack && (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar")))) {
                        unjar(zip.getInputStream(e), classes);
                    }
                }
                // hasRes alone is not enough: if writeRes skipped every entry, for example because
                // all of them were in -v30 or higher directories, resOut never gets created.
                if (hasRes && Files.exists(resOut) && pkg != null) {
                    resArgs.add("-S");
                    resArgs.add(resOut.toString());
                    packages.add(pkg);
                }
            }
        }
        // This directory is a separate resource root, "_newer-attrs/res", and it is passed to aapt
        // as the last -S.
        Path compat = resRoot.resolve("_newer-attrs/res/values/attrs.xml");
        if (unpack) {
            // Runs over all libraries at once, because a macro defined in one AAR can be used by
            // another. The compat attrs.xml is written after this step, so the macro pass does not
            // touch it.
            resolveMacros(resRoot);
            Files.createDirectories(compat.getParent());
            StringBuilder attrs = new StringBuilder("<resources>\n");
            for (String a : newerAttrs)
                attrs.append("  <attr name=\"android_").append(a).append("\" format=\"reference|color|float|dimension|integer|boolean|string\"/>\n");
            Files.writeString(compat, attrs.append("</resources>\n").toString());
            // Writing the stamp last means a run that fails before this point unpacks everything
            // again on the next run.
            Files.writeString(stampFile, stamp);
        }

        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = target.resolve("resources.ap_");
        // With -m, aapt writes R.java under package directories inside gen; -f lets it overwrite
        // an apk from an earlier run.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "-J", gen.toString(),
                "-F", apk.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        cmd.addAll(resArgs);
        cmd.add("-S");
        // Two getParent calls go from .../res/values/attrs.xml up to the .../res root.
        cmd.add(compat.getParent().getParent().toString());
        Path assets = base.resolve("src/main/assets");
        // -A is added only when the assets directory exists.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --auto-add-overlay lets the later -S directories add resources that the app's own res
        // does not have. The LinkedHashSet drops duplicate packages but keeps their first-seen
        // order; if the list is empty, the value ends with ":".
        cmd.addAll(List.of("-I", framework.toString(), "--auto-add-overlay", "--no-version-vectors",
                "--extra-packages", "com.example.pathtrack:" + String.join(":", new LinkedHashSet<>(packages))));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Output goes straight to the build log through inheritIO; any nonzero exit stops the step
        // before the properties file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path cfg = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        // The assets path is written even when the directory does not exist.
        String props = "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=com.xemplar.drive\n";
        Files.writeString(cfg.resolve("test_config.properties"), props);
    }

    /**
     * Returns null when the entry is missing, and the text decoded as UTF-8 otherwise.
     */
    static String read(ZipFile zip, String name) throws IOException {
        ZipEntry e = zip.getEntry(name);
        return e == null ? null : new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Files.copy reads the ZipInputStream only to the end of the current entry, so one stream
     * serves every entry in turn. An existing file is replaced.
     */
    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skipping META-INF and module-info keeps jar metadata and module descriptors of the
            // libraries out of the shared class directory.
            if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
            Path f = out.resolve(n);
            Files.createDirectories(f.getParent());
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The cache is checked only for existence, so a different framework-res.apk is picked up only
     * after target/framework-attrs.txt is deleted.
     */
    static void loadFrameworkAttrs(Path framework) throws Exception {
        Path cache = target.resolve("framework-attrs.txt");
        if (!Files.exists(cache)) {
            // The whole output is read before waitFor, so the process is not left blocked on a
            // full stdout pipe.
            Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException("aapt dump failed");
            // Captures the name between "android:attr/" and the next ":" in each line of the dump;
            // the TreeSet removes repeats.
            Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+):").matcher(out);
            Set<String> names = new TreeSet<>();
            while (m.find()) names.add(m.group(1));
            Files.createDirectories(target);
            Files.write(cache, names);
        }
        frameworkAttrs.addAll(Files.readAllLines(cache));
    }

    /**
     * Matches an API-level qualifier that ends a segment, for example "layout-sw600dp-v21" gives
     * 21; "-v2x" does not match.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?:-|$)");
    /**
     * The leading whitespace is part of the match, so removing the attribute leaves no extra space
     * behind.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    /**
     * Matches a style item on an android: name, either self-closed or up to the nearest "</item>",
     * thanks to the reluctant ".*?" with DOTALL.
     */
    static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern ANDROID_STYLEABLE_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

    static void writeRes(Path resOut, String rel, byte[] data) throws IOException {
        // The first path segment, for example "values-v31" for "values-v31/values.xml"; a file
        // directly under res gives "".
        String dir = rel.contains("/") ? rel.substring(0, rel.indexOf('/')) : "";
        Matcher v = VERSION.matcher(dir);
        // Whole directories with a qualifier of v30 or higher are dropped: "values-v31" is
        // skipped, "values-v21" is kept.
        if (v.find() && Integer.parseInt(v.group(1)) >= 30) return;
        Path f = resOut.resolve(rel);
        Files.createDirectories(f.getParent());
        // Files that are not XML, such as images, are copied byte for byte.
        if (!rel.endsWith(".xml")) { Files.write(f, data); return; }
        String s = new String(data, StandardCharsets.UTF_8);
        // Runs on every XML file, including layouts and drawables. rewriteValues then sees only
        // attributes that framework-res knows.
        s = dropUnknownAndroidAttrs(s);
        if (dir.startsWith("values")) s = rewriteValues(s);
        // Turning each @id/ reference into @+id/ creates the id at its first use, so a layout may
        // refer to an id declared later or in another file.
        if (dir.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
        Files.writeString(f, s);
    }

    static String dropUnknownAndroidAttrs(String s) {
        // Attributes are filtered first, then style items; the callback keeps a match unchanged
        // when framework-res knows the name.
        s = replace(ANDROID_ATTR, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
        s = replace(ANDROID_ITEM, s, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
        return s;
    }

    static String rewriteValues(String s) {
        // Rewrites both the self-closing and the empty <id> forms into the equivalent <item
        // type="id"> form.
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // A dimen whose text ends in %, for example <dimen name="w">50%</dimen>, becomes a
        // fraction item with the same value.
        s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // Each styleable block is rewritten separately, so duplicate removal works within one
        // block only.
        Matcher ds = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (ds.find()) {
            String block = ds.group();
            Set<String> seen = new HashSet<>();
            // The match covers either a self-closed <attr> or one with children up to the nearest
            // "</attr>", so a child list is removed together with a duplicate.
            Matcher a = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) {
                String name = a.group(1), rep = a.group();
                // The first occurrence of a name is kept; every later one in the same block is
                // removed.
                if (!seen.add(name)) rep = "";
                else if (name.startsWith("android:")) {
                    String attr = name.substring(8);
                    // A framework attribute is reduced to a bare reference, dropping any format or
                    // child elements the library gave it.
                    if (frameworkAttrs.contains(attr)) rep = "<attr name=\"" + name + "\"/>";
                    else { // newer than framework-res: a local attr keeps the library's R field (X_android_attr)
                        newerAttrs.add(attr);
                        rep = "<attr name=\"android_" + attr + "\"/>";
                    }
                }
                // quoteReplacement stops "$" or "\" in the replacement text from being read as
                // group references.
                a.appendReplacement(b, Matcher.quoteReplacement(rep));
            }
            a.appendTail(b);
            // The inner rewrite is inserted literally as well; text outside the styleable blocks
            // is copied unchanged by appendReplacement and appendTail.
            ds.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        ds.appendTail(sb);
        return sb.toString();
    }

    /** aapt1 has no macro resources: each @macro/x is replaced by its value, and the macros dropped. */
    static void resolveMacros(Path root) throws IOException {
        // Returns without doing anything when no AAR produced resources.
        if (!Files.exists(root)) return;
        List<Path> xml;
        try (Stream<Path> s = Files.walk(root)) {
            xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        Pattern mp = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : xml) {
            String s = Files.readString(f);
            // Files without a macro definition are left untouched in this first pass.
            if (!s.contains("<macro")) continue;
            Matcher m = mp.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // Definitions are removed from the files in this pass, so the second pass sees only
            // uses.
            Files.writeString(f, mp.matcher(s).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        for (Path f : xml) {
            String s = Files.readString(f);
            if (!s.contains("@macro/")) continue;
            // Longer names go first, so with macros "m" and "m_long", "@macro/m_long" is not
            // turned into the value of "m" followed by "_long".
            for (String k : macros.keySet().stream().sorted(Comparator.comparing(String::length).reversed()).collect(Collectors.toList())) s = s.replace("@macro/" + k, macros.get(k));
            Files.writeString(f, s);
        }
    }

    /**
     * Returns the replacement text for one match; "" removes the match.
     */
    interface Rep { String apply(Matcher m); }

    /**
     * Each match is replaced by whatever the callback returns, taken literally through
     * quoteReplacement. Text between matches is copied as it is.
     */
    static String replace(Pattern p, String s, Rep r) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parent directory, so each directory is
            // empty by the time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
