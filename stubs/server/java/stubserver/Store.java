// Stand-in platform server (stubs/server): not part of the app. The server's store: a working copy of the seed folder, kept as plain text files.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Tables are '|'-separated text files with a header line ("#" lines are comments), e.g. users.csv.
 * Every change is written back at once. All access goes through the store's lock.
 */
public final class Store {
    public final File dir;
    private final Map<String, Table> tables = new HashMap<>();

    /** Copies the seed into workDir the first time (marker file .seeded), then works only there. */
    public Store(File seedDir, File workDir) throws IOException {
        dir = workDir;
        if (!new File(workDir, ".seeded").exists()) {
            copy(seedDir, workDir);
            Files.write(new File(workDir, ".seeded").toPath(), ("seeded from " + seedDir.getAbsolutePath() + "\n").getBytes());
        }
    }

    public File file(String rel) {
        File f = new File(dir, rel);
        try {
            if (!(f.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator)) throw new IllegalArgumentException("outside the store: " + rel);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return f;
    }

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table(file(n + ".csv")));
    }

    public synchronized Properties props(String name) {
        Properties p = new Properties();
        File f = file(name + ".properties");
        if (f.exists()) try (InputStream in = Files.newInputStream(f.toPath())) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return p;
    }

    public synchronized void saveProps(String name, Properties p) {
        File f = file(name + ".properties");
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Next value of a named counter kept in counters.properties. */
    public synchronized long next(String counter, long start) {
        Properties p = props("counters");
        long v = Long.parseLong(p.getProperty(counter, String.valueOf(start - 1))) + 1;
        p.setProperty(counter, String.valueOf(v));
        saveProps("counters", p);
        return v;
    }

    public synchronized Object readJson(String rel, Object dflt) {
        File f = file(rel);
        if (!f.exists()) return dflt;
        try {
            return Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void writeJson(String rel, Object v) {
        write(file(rel), Json.write(v).getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void appendLine(String rel, String line) {
        File f = file(rel);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f, true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void write(File f, byte[] data) {
        f.getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String n : from.list()) copy(new File(from, n), new File(to, n));
        } else if (!to.exists()) Files.copy(from.toPath(), to.toPath());
    }

    /** Zips a folder's content (paths relative to it); the zip is remade when missing. */
    public static File zipFolder(File folder, File zip) throws IOException {
        if (zip.exists()) return zip;
        zip.getParentFile().mkdirs();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            addToZip(z, folder, "");
        }
        Files.write(zip.toPath(), bos.toByteArray());
        return zip;
    }

    private static void addToZip(ZipOutputStream z, File f, String path) throws IOException {
        String[] names = f.list();
        java.util.Arrays.sort(names);
        for (String n : names) {
            File c = new File(f, n);
            if (c.isDirectory()) addToZip(z, c, path + n + "/");
            else {
                z.putNextEntry(new ZipEntry(path + n));
                z.write(Files.readAllBytes(c.toPath()));
                z.closeEntry();
            }
        }
    }

    /** One '|'-separated table. Rows are maps from column name to value ("" when empty). */
    public final class Table {
        private final File f;
        public final List<String> cols = new ArrayList<>();
        public final List<Map<String, String>> rows = new ArrayList<>();

        Table(File f) {
            this.f = f;
            if (!f.exists()) return;
            try {
                for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    String[] v = line.split("\\|", -1);
                    if (cols.isEmpty()) {
                        for (String c : v) cols.add(c.trim());
                        continue;
                    }
                    Map<String, String> r = new LinkedHashMap<>();
                    for (int k = 0; k < cols.size(); k++) r.put(cols.get(k), k < v.length ? v[k].trim() : "");
                    rows.add(r);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public Map<String, String> find(String col, String val) {
            synchronized (Store.this) {
                for (Map<String, String> r : rows) if (val != null && val.equals(r.get(col))) return r;
                return null;
            }
        }

        public List<Map<String, String>> all(String col, String val) {
            synchronized (Store.this) {
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> r : rows) if (col == null || val.equals(r.get(col))) l.add(r);
                return l;
            }
        }

        /** Adds a row given as column/value pairs; unknown columns are added to the header. */
        public Map<String, String> add(String... kv) {
            synchronized (Store.this) {
                Map<String, String> r = new LinkedHashMap<>();
                for (String c : cols) r.put(c, "");
                for (int k = 0; k + 1 < kv.length; k += 2) {
                    if (!cols.contains(kv[k])) cols.add(kv[k]);
                    r.put(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
                }
                rows.add(r);
                save();
                return r;
            }
        }

        /** Sets columns of a row (pairs) and saves. */
        public void set(Map<String, String> r, String... kv) {
            synchronized (Store.this) {
                for (int k = 0; k + 1 < kv.length; k += 2) {
                    if (!cols.contains(kv[k])) cols.add(kv[k]);
                    r.put(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
                }
                save();
            }
        }

        public void remove(Map<String, String> r) {
            synchronized (Store.this) {
                rows.remove(r);
                save();
            }
        }

        public void save() {
            synchronized (Store.this) {
                StringBuilder b = new StringBuilder(String.join("|", cols)).append('\n');
                for (Map<String, String> r : rows) {
                    List<String> v = new ArrayList<>();
                    for (String c : cols) v.add(r.getOrDefault(c, "").replace('|', '/').replace('\n', ' '));
                    b.append(String.join("|", v)).append('\n');
                }
                write(f, b.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
