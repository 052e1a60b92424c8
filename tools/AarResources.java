/*
 * Unpacks each compile AAR into its own folder, copies its jars into the class output, and gathers
 * its non-empty res folder and manifest package for aapt. Test-only AARs only have their jars
 * copied, to a folder of their own. A non-zero aapt exit aborts the build with the whole command
 * line.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step (run by Maven in generate-sources): unpacks the classes of every AAR the build resolved
 * onto the class paths and runs aapt once over the app's resources and the libraries' resources,
 * writing the R classes and the resource apk (with the assets) that Robolectric loads.
 *
 * Arguments: projectDir buildDir framework-res.apk compileAars testAars (path lists).
 */
public class AarResources {

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]);
        Path build = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<Path> compileAars = paths(args[3]);
        // The fifth argument may be absent, giving an empty set; an AAR on both lists counts only
        // as a compile AAR.
        Set<Path> testOnly = new LinkedHashSet<>(paths(args.length > 4 ? args[4] : ""));
        testOnly.removeAll(compileAars);

        Path classes = build.resolve("classes");
        Path aarDir = build.resolve("aar");
        Path gen = build.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(gen);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : compileAars) {
            Path out = unpack(aar, aarDir);
            unpackJars(out, classes);
            Path res = out.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
            }
            // Null when the manifest or its package attribute is missing; the set drops repeats.
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            if (pkg != null) {
                packages.add(pkg);
            }
        }
        for (Path aar : testOnly) {
            // These add classes only, so their resources never reach aapt and they get no R class.
            unpackJars(unpack(aar, aarDir), build.resolve("test-aar-classes"));
        }

        // The app's res comes first, and aapt lets the first -S folder defining a resource win;
        // --auto-add-overlay lets the library folders add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The app's R already comes from its manifest package, so it is not listed again.
        packages.remove("com.norretor.apps.iq_test");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-I", frameworkRes, "-A", project.resolve("src/main/assets").toString(),
                "-J", gen.toString(), "-F", build.resolve("iq-test.apk").toString()));
        // inheritIO sends aapt's output to the build console; waitFor blocks until it exits.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        // The project keeps its own Manifest.java; aapt's copy would clash with it.
        Files.deleteIfExists(gen.resolve("com/norretor/apps/iq_test/Manifest.java"));
    }

    private static List<Path> paths(String list) {
        List<Path> paths = new ArrayList<>();
        // Blank entries are dropped, so an empty argument gives no paths; on Unix "x.aar::y.aar"
        // gives two.
        for (String entry : list.split(java.io.File.pathSeparator)) {
            if (!entry.isBlank()) {
                paths.add(Paths.get(entry.trim()));
            }
        }
        return paths;
    }

    /** Unpacks an AAR into a folder named with its group, artifact and version (two AARs may share a file name). */
    private static Path unpack(Path aar, Path aarDir) throws IOException {
        // Expects Maven's repository layout: repo/org/example/lib/1.0/lib-1.0.aar unpacks to
        // "example.lib-1.0", with only the group's last segment used.
        Path version = aar.getParent();
        Path artifact = version.getParent();
        String name = artifact.getParent().getFileName() + "." + artifact.getFileName() + "-" + version.getFileName();
        Path out = aarDir.resolve(name);
        extract(aar, out);
        return out;
    }

    private static void unpackJars(Path aarOut, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar plus any jars in libs; missing ones are skipped below.
        jars.add(aarOut.resolve("classes.jar"));
        Path libs = aarOut.resolve("libs");
        if (Files.isDirectory(libs)) {
            Files.list(libs).filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                // All jars share one folder, so a later jar's file replaces an earlier one at the
                // same path.
                extract(jar, classes);
            }
        }
    }

    private static void extract(Path zip, Path out) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path target = out.resolve(entry.getName()).normalize();
                // Entries whose normalized path leaves the output folder are skipped, as is all of
                // META-INF/.
                if (!target.startsWith(out) || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Archives need not list directory entries, so each file's parent is made
                    // here.
                    Files.createDirectories(target.getParent());
                    try (InputStream in = file.getInputStream(entry)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        // Takes the first package="..." in the manifest text, allowing spaces around the equals
        // sign.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }
}
