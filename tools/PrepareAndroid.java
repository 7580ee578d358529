/*
 * main does all the work in one pass. First syncSources mirrors the Java tree, skipping the globs
 * that excluded reads from the pom. Then each AAR under target/aars/all is opened once: its jars
 * go through unjar and its res files are written out, with XML passed through fixResource, unless
 * an empty stamp file newer than the AAR shows this was already done. Every AAR manifest is parsed
 * on every run, stamped or not, because mergeManifests and the --extra-packages list need them.
 * The merged manifest, the extracted res folders and a freshly emptied R directory then feed one
 * aapt call. The Robolectric properties file is written only after aapt succeeds.
 */
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run by Maven at generate-sources (java tools/PrepareAndroid.java basedir package):
 * copies src/main/java into target/generated-sources/app less the pom's excluded.sources list,
 * unzips each AAR's classes onto the class paths (test-only AARs into target/test-classes),
 * merges the AARs' manifests and resources with the app's, runs Debian's aapt for R and the
 * resources .ap_, and writes com/android/tools/test_config.properties for Robolectric.
 */
public class PrepareAndroid {
    /**
     * Namespace of the android: attributes; mergeManifests keys elements by android:name through
     * it, which only works because parse makes the parser namespace-aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Passed to aapt as -I, so framework resources and attributes resolve without being packaged.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Both arguments are required; base is made absolute, so every path written into the
        // properties file at the end is absolute too.
        Path base = Paths.get(args[0]).toAbsolutePath();
        String pkg = args[1];
        Path target = base.resolve("target");
        syncSources(base, target.resolve("generated-sources/app"));

        Path android = target.resolve("android");
        Files.createDirectories(android);
        // AAR file names found under aars/main decide class placement: an AAR listed in aars/all
        // but not here counts as test-only.
        Set<String> mainAars = names(target.resolve("aars/main"));
        List<Path> aars = list(target.resolve("aars/all"), ".aar");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        List<Document> manifests = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Matched on the full file name, including the .aar suffix, because names returns file
            // names as they are.
            boolean main = mainAars.contains(aar.getFileName().toString());
            Path classes = target.resolve(main ? "classes" : "test-classes");
            Path res = android.resolve("res/" + name);
            Path stamp = android.resolve("stamps/" + name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                // An AAR is skipped when its stamp is at least as new as the AAR and the target
                // class directory still exists, so wiping target/classes forces a re-extraction
                // even if the stamp survived.
                boolean fresh = Files.exists(stamp)
                        && Files.getLastModifiedTime(stamp).toMillis() >= Files.getLastModifiedTime(aar).toMillis()
                        && Files.isDirectory(classes);
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Both the AAR's main classes.jar and any jars under libs/ are expanded into
                    // the same class directory.
                    if (!fresh && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (!fresh && n.startsWith("res/") && !e.isDirectory()) {
                        // Drops the leading "res/" (four characters), so res/values/values.xml
                        // lands at android/res/<name>/values/values.xml.
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = fixResource(new String(data, "UTF-8")).getBytes("UTF-8");
                        Files.write(out, data);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Document doc = parse(zip.getInputStream(e));
                        manifests.add(doc);
                        String p = doc.getDocumentElement().getAttribute("package");
                        ZipEntry rtxt = zip.getEntry("R.txt");
                        // A package is listed only if the AAR has a non-empty R.txt entry and a
                        // non-empty package attribute; duplicates across AARs are kept once, and
                        // first-seen order is preserved.
                        if (!p.isEmpty() && rtxt != null && rtxt.getSize() != 0 && !packages.contains(p)) packages.add(p);
                    }
                }
            }
            // Created even when the AAR has no resources, so the Files.list below cannot fail on a
            // missing directory.
            Files.createDirectories(res);
            Files.createDirectories(stamp.getParent());
            // Writing the empty stamp after extraction gives it the current time, which is later
            // than the AAR's, so the next run sees the AAR as fresh.
            Files.write(stamp, new byte[0]);
            try (Stream<Path> s = Files.list(res)) {
                // Only folders with at least one subdirectory (for example values/) become -S
                // arguments, so AARs without resources add nothing to the aapt command.
                if (s.anyMatch(Files::isDirectory)) resDirs.add(res.toString());
            }
        }

        Path manifest = android.resolve("AndroidManifest.xml");
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), manifests, pkg, manifest);

        Path gen = target.resolve("generated-sources/r");
        // Emptied before every aapt run so R classes for packages that are no longer listed do not
        // linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = android.resolve("resources.ap_");
        Path assets = base.resolve("src/main/assets");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
        // The app's own res is added before the AAR folders, which follow in sorted AAR file-name
        // order.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) cmd.addAll(List.of("-S", r));
        // The app package, given on the command line, is taken out so it is not named again as an
        // extra package.
        packages.remove(pkg);
        // Joined with colons, for example two packages a.b and c.d give "a.b:c.d".
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // inheritIO lets aapt's messages appear in the build output; any non-zero exit stops the
        // build before the properties file is written.
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The assets path is written whether or not src/main/assets exists, while aapt only gets
        // -A when it does.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** The pom's excluded.sources: one path or glob (under src/main/java) per line, its reason in an XML comment. */
    static List<PathMatcher> excluded(Path base) throws Exception {
        // Only the first excluded.sources element is read, and only its direct text nodes, so XML
        // comments inside it (the reasons) are skipped; with no such element the list is empty and
        // nothing is excluded.
        Document pom = parse(Files.newInputStream(base.resolve("pom.xml")));
        NodeList nodes = pom.getElementsByTagName("excluded.sources");
        List<PathMatcher> out = new ArrayList<>();
        if (nodes.getLength() == 0) return out;
        for (Node n = nodes.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.TEXT_NODE) continue;
            for (String line : n.getTextContent().split("\n")) {
                String glob = line.trim();
                if (!glob.isEmpty()) out.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
            }
        }
        return out;
    }

    static void syncSources(Path base, Path dest) throws Exception {
        Path src = base.resolve("src/main/java");
        List<PathMatcher> excludes = excluded(base);
        Set<Path> kept = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(p);
                if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                kept.add(rel);
                Path out = dest.resolve(rel);
                // A file is copied only when its size or modification time differs;
                // COPY_ATTRIBUTES below keeps the source time on the copy so that this comparison
                // holds on the next run.
                if (Files.exists(out) && Files.getLastModifiedTime(out).equals(Files.getLastModifiedTime(p))
                        && Files.size(out) == Files.size(p)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (!Files.isDirectory(dest)) return;
        try (Stream<Path> s = Files.walk(dest)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Copies of sources that were deleted or newly excluded are removed, but empty
                // directories are left behind.
                if (!kept.contains(dest.relativize(p))) Files.delete(p);
            }
        }
    }

    /** aapt v1 takes no id tags in values and knows no attribute past API 29. */
    static String fixResource(String xml) {
        // An id written as an element, for example <id name="foo"/> or <id name="foo"></id>, is
        // rewritten as <item type="id" name="foo"/>.
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Removes lStar in three forms: as an android: or app: attribute, as a style item, and as
        // a declare-styleable entry written exactly as <attr name="android:lStar"/>.
        xml = xml.replaceAll("\\s(android|app):lStar=\"[^\"]*\"", "");
        xml = xml.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
        xml = xml.replaceAll("<attr name=\"android:lStar\"/>", "");
        return xml;
    }

    static void mergeManifests(Path app, List<Document> libs, String pkg, Path out) throws Exception {
        Document doc = parse(Files.newInputStream(app));
        Element root = doc.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> seen = new HashSet<>();
        // Keys are the tag plus android:name, for example "activity a.b.Main", taken from the
        // app's top-level and application children; a library element with a key already seen is
        // not copied, so the app wins over libraries and the first library wins over later ones.
        for (Element e : children(root)) seen.add(e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name"));
        for (Element e : children(application)) seen.add(e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name"));
        for (Document lib : libs) {
            for (Element e : children(lib.getDocumentElement())) {
                String tag = e.getTagName();
                // Only permissions are taken from a library's top level, and they are placed just
                // before <application>; other top-level elements such as uses-sdk are not copied.
                if ((tag.equals("uses-permission") || tag.equals("permission")) && seen.add(tag + " " + e.getAttributeNS(ANDROID_NS, "name"))) {
                    root.insertBefore(imported(doc, e, pkg), application);
                }
                if (!tag.equals("application")) continue;
                for (Element c : children(e)) {
                    // Only the five component kinds are copied from a library's application
                    // element; others, such as meta-data, are dropped.
                    if (!Set.of("activity", "activity-alias", "service", "receiver", "provider").contains(c.getTagName())) continue;
                    if (seen.add(c.getTagName() + " " + c.getAttributeNS(ANDROID_NS, "name"))) application.appendChild(imported(doc, c, pkg));
                }
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    static Node imported(Document doc, Element e, String pkg) {
        // A DOM node cannot be inserted into another document, so the library element is
        // deep-copied into the app document first.
        Element copy = (Element) doc.importNode(e, true);
        stripTools(copy, pkg);
        return copy;
    }

    static void stripTools(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shifts the indexes of those after it in
        // the NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // Attributes in the tools namespace are removed; in all other attributes,
            // ${applicationId} becomes pkg, so "${applicationId}.init" turns into "<pkg>.init".
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode(a);
            else a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
        for (Element c : children(e)) stripTools(c, pkg);
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // Text and comment nodes are skipped, so callers see elements only.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        try (in) { return f.newDocumentBuilder().parse(in); }
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directory entries are skipped because createDirectories builds parents on demand;
            // jar manifests, signature files directly under META-INF and module-info.class are
            // dropped, so jars unpacked into one tree do not overwrite each other's copies of
            // them.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)") || n.endsWith("module-info.class")) continue;
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            // Copies only the current entry from the ZipInputStream; REPLACE_EXISTING lets a later
            // jar overwrite a class of the same name.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static Set<String> names(Path dir) throws IOException {
        return list(dir, ".aar").stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing directory gives an empty list instead of an exception; sorting keeps the AAR
        // order, and with it the -S order and overwrite order, the same across runs.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child path before its parent, so each directory is already
            // empty when it is deleted.
            for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
        }
    }
}
