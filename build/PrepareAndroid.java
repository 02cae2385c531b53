/*
 * main clears the previous outputs, then walks the sorted AARs once. On the way it fills three
 * shared collections: the macro bodies that rewrite collects from values files, the res folders to
 * hand to aapt, and the R.txt symbols of each library package. Macros are inlined only after every
 * AAR is unpacked, because a use in one library may name a macro defined in another. It then runs
 * aapt once over all res folders, cuts each extra package's R.java down with trim, and writes the
 * Robolectric config last. If aapt fails, no R is trimmed and no config is written.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by Maven in generate-sources): unpacks each AAR copied to target/aars, puts its
 * classes.jar on the class path (target/classes, or target/test-classes for test-only AARs),
 * rewrites its resources into a form Debian's aapt (v1, API 29 framework) accepts, runs aapt over
 * src/main/res and the libraries' res, and trims each library's R to the symbols in its R.txt.
 * It also writes the test_config.properties through which Robolectric finds the resources.
 */
public class PrepareAndroid {
    /**
     * aapt links against this through -I, so android: attributes and framework styles resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Group 1 is the macro's name and group 2 its body; a body that contains any tag does not
     * match and stays in the file.
     */
    static final Pattern MACRO_DEF = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern MACRO_USE = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Group 1 is set only for int[] fields (styleable arrays), which may run over several lines;
     * group 2 is the field name.
     */
    static final Pattern FIELD = Pattern.compile("public static (?:final )?int(\\[\\])? (\\w+)\\s*=");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path resOut = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        // Earlier outputs are removed so that resources or R classes of an AAR that is no longer
        // present do not carry into this build.
        deleteTree(resOut);
        deleteTree(gen);
        Files.createDirectories(gen);

        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> symbolsByPackage = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order: a later AAR's classes overwrite same-named earlier ones in
            // unzipJar, a macro defined twice keeps the later body, and the -S order passed to
            // aapt stays stable.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // For example, test-foo.aar gives the name test-foo, is marked test-only, and unpacks
            // its resources under aar-res/test-foo/res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean testOnly = name.startsWith("test-");
            Path classesOut = target.resolve(testOnly ? "test-classes" : "classes");
            Path res = resOut.resolve(name).resolve("res");
            String pkg = null;
            Set<String> symbols = new HashSet<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar")) {
                        unzipJar(zip.getInputStream(e), classesOut);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // A manifest without a package attribute leaves pkg null, and that library
                        // then gets no R of its own.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        for (String line : read(zip.getInputStream(e)).split("\n")) {
                            // A line such as "int id foo 0x7f0a0001" yields id/foo, and "int[]
                            // styleable Bar { ... }" yields styleable/Bar; blank lines and lines
                            // with fewer than three fields are skipped.
                            String[] f = line.trim().split(" ");
                            if (f.length >= 3) symbols.add(f[1] + "/" + f[2]);
                        }
                    } else if (n.startsWith("res/") && !tooNew(n)) {
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten; images and other files are copied byte for byte.
                        if (n.endsWith(".xml")) {
                            String text = rewrite(n, new String(data, StandardCharsets.UTF_8), macros);
                            data = text.getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, data);
                    }
                }
            }
            // The folder exists only if at least one resource entry got past tooNew.
            if (Files.isDirectory(res) && !testOnly) {
                resDirs.add(res);
            }
            if (pkg != null && !symbols.isEmpty() && !testOnly) {
                // Two AARs that declare the same package merge their symbols into one set, which
                // trims a single R.java.
                symbolsByPackage.computeIfAbsent(pkg, k -> new HashSet<>()).addAll(symbols);
            }
        }
        // Material defines <macro> values that aapt v1 does not know: inline them at each use.
        for (Path dir : resDirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(p);
                    if (!text.contains("@macro/")) continue;
                    Matcher m = MACRO_USE.matcher(text);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        // quoteReplacement keeps a $ or backslash in a macro value literal, so it
                        // is not read as a group reference.
                        m.appendReplacement(sb, Matcher.quoteReplacement(resolveMacro(m.group(1), macros)));
                    }
                    m.appendTail(sb);
                    Files.writeString(p, sb.toString());
                }
            }
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m writes R.java under package folders in -J, and --auto-add-overlay lets a later -S
        // folder add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "--custom-package", "clean_100", "-S", base.resolve("src/main/res").toString()));
        for (Path dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        cmd.add("--extra-packages");
        // aapt writes a full R.java for each listed package, holding every symbol of the merged
        // resources; the loop below cuts each one down.
        cmd.add(String.join(":", symbolsByPackage.keySet()));
        // inheritIO sends aapt's messages to the build log, and a non-zero exit stops the build.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        for (Map.Entry<String, Set<String>> e : symbolsByPackage.entrySet()) {
            // For example, com.google.android.material resolves to
            // gen/com/google/android/material/R.java.
            Path r = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.writeString(r, trim(Files.readString(r), e.getValue()));
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric takes the packaged resources, the manifest and the R package (clean_100, as
        // in --custom-package) from these keys.
        Files.writeString(config, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + manifest
                + "\nandroid_custom_package=clean_100\n");
    }

    /** Folders for API 30 and above are dropped: the framework aapt builds against is API 29. */
    static boolean tooNew(String name) {
        // Only the first folder name is checked. res/values-v31/values.xml gives 31 and is
        // dropped, res/drawable-v21/a.xml is kept, and res/layout/a.xml has no -v qualifier and is
        // kept.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)(?:-|/)").matcher(name);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /**
     * The macros map is changed as a side effect: every values file adds its definitions here, and
     * main's inlining pass relies on the map being complete.
     */
    static String rewrite(String name, String text, Map<String, String> macros) {
        // The prefix also matches qualified folders such as res/values-night or res/values-v21.
        if (name.startsWith("res/values")) {
            Matcher m = MACRO_DEF.matcher(text);
            while (m.find()) {
                macros.put(m.group(1), m.group(2).trim());
            }
            text = MACRO_DEF.matcher(text).replaceAll("");
            // An <id name="x"/> becomes <item type="id" name="x"/>.
            text = text.replaceAll("<id name=", "<item type=\"id\" name=");
            // References to framework attributes lose their format, whether it stands before the
            // name (here) or after it (next line).
            text = text.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            // A percentage such as <dimen name="w">50%</dimen> becomes an item of type dimen with
            // format fraction holding 50%.
            text = text.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                    "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            // android:lStar is API 31: keep the styleable index under a local attr of the same R name.
            text = text.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        } else {
            // In non-values XML, every @id/ reference becomes @+id/, so an id used before it is
            // declared is created.
            text = text.replace("\"@id/", "\"@+id/");
            text = text.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        }
        return text;
    }

    static String resolveMacro(String name, Map<String, String> macros) {
        String value = macros.get(name);
        // An unknown name stops the build, and the error names the macro.
        if (value == null) throw new IllegalStateException("undefined macro " + name);
        Matcher m = MACRO_USE.matcher(value);
        // Only a value that is exactly one macro reference is followed. With a = @macro/b and b =
        // ?attr/c, a resolves to ?attr/c; a value that mixes a reference with other text is
        // returned unchanged.
        return m.matches() ? resolveMacro(m.group(1), macros) : value;
    }

    /** Keeps only the fields of a generated R whose type/name pair the library's R.txt lists. */
    static String trim(String r, Set<String> symbols) {
        StringBuilder out = new StringBuilder();
        String type = null;
        boolean skipping = false;
        // Block comments are removed first, so a javadoc line cannot be taken for a class or field
        // line.
        for (String line : r.replaceAll("(?s)/\\*.*?\\*/", "").split("\n")) {
            String t = line.trim();
            if (skipping) {
                // While a multi-line array is being dropped, lines are skipped up to and including
                // the one ending in };.
                skipping = !t.endsWith("};");
                continue;
            }
            if (t.isEmpty()) continue;
            Matcher cls = Pattern.compile("public static final class (\\w+) \\{").matcher(t);
            Matcher field = FIELD.matcher(t);
            if (cls.find()) {
                // The type is the R inner class (id, string, styleable, ...) that the following
                // fields belong to.
                type = cls.group(1);
            } else if (field.find() && !symbols.contains(type + "/" + field.group(2))) {
                // An int[] whose initializer continues past this line turns on skipping, so its
                // remaining lines are dropped too; a single-line field needs nothing more.
                skipping = field.group(1) != null && !t.endsWith("};");
                continue;
            }
            out.append(line).append('\n');
        }
        return out.toString();
    }

    static void unzipJar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Only .class entries are copied, so other jar content such as META-INF is not put
                // on the class path.
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry of the ZipInputStream; REPLACE_EXISTING
                // lets reruns and duplicate classes overwrite.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every path before its parent directory, so each folder is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
