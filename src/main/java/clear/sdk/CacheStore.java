/*
 * Reads and writes line-based cache files under the app's files directory, in its "cipl" and
 * "cidir" folders. saveReport turns a report entry into a header line (version 2, type, a "ts-"
 * timestamp and comma-separated fields) followed by one line per node or app, and builds node
 * lines recursively through buildEntryLine. On the read side, readFirstMatchingCache and
 * loadAppDirs pick the first directory entry whose name starts with a given prefix. readSplitFile
 * splits a length-prefixed file into its text and its trailing bytes, and parseItems turns
 * header-plus-entry lines into ParsedItem objects. deleteCacheFiles clears "cipl" by name prefix,
 * and isSampled makes a random sampling decision.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import clean_100.TextBuilder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CacheStore {

    /**
     * Joins nine record fields with "#" in a fixed order, so that order defines the format. A null
     * record gives an empty string rather than an exception.
     */
    public static String toRecordString(CacheRecord record) {
        if (record == null) {
            return "";
        }
        return record.version + "#" + record.type + "#" + record.time + "#" + record.ruleId + "#" + record.id +
                "#" + record.path + "#" + record.size + "#" + record.count + "#" + record.state;
    }

    /**
     * Finds the first name in filesDir/cipl/ that starts with fileName and returns readSplitFile
     * of it. Returns null when the folder is missing or empty, or when nothing matches. With
     * several matches, the winner depends on the order of the directory listing.
     */
    public static List<String> readFirstMatchingCache(Context context, String fileName) {
        String filePath = context.getFilesDir() + File.separator + "cipl" + File.separator;
        SafFile fileDir = new SafFile(filePath);
        if (!fileDir.exists()) {
            return null;
        }
        String[] fileList = fileDir.list();
        if (fileList != null && fileList.length > 0) {
            int i = 0;
            String match = "";
            while (true) {
                if (i < fileList.length) {
                    // Prefix match: "o_c_ci_app" matches both "o_c_ci_app" and "o_c_ci_app2".
                    if (fileList[i].startsWith(fileName)) {
                        match = fileList[i];
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // filePath always contains separators here, so in practice only an empty match leads
            // to null.
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(match)) {
                return null;
            }
            return readSplitFile(filePath + match);
        }
        return null;
    }

    /**
     * Input lines come in groups: a header starting with "2#dir#", "2#dirfind#" or "2#dirdt#",
     * then entry lines split on ";". Each item copies version, type, params and headerExtra from
     * the first four "#" fields of the current header, and its own fields from the entry. Returns
     * null for null or empty input, for a header with fewer than four "#" fields, and for an entry
     * line that comes before any header.
     */
    public static List<ParsedItem> parseItems(Context context, List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        // True only for the first entry after a header; it is cleared once that item is added.
        boolean firstInGroup = false;
        List<ParsedItem> items = new ArrayList<>();
        String directory = null;
        for (String str : lines) {
            if (TextUtils.isEmpty(str)) {
                continue;
            } else if (str.startsWith("2#dir#") ||
                    str.startsWith("2#dirfind#") ||
                    str.startsWith("2#dirdt#")) {
                directory = str;
                String[] splits = str.split("#");
                // A header written by saveReport ends in "# #", so splitting gives four fields
                // with a single space last. String.split drops trailing empty strings, so that
                // space is what keeps the fourth field.
                if (splits.length < 4) {
                    return null;
                }
                firstInGroup = true;
            } else {
                if (directory == null) {
                    return null;
                }
                String[] subSplits = str.split(";");
                // An entry needs at least ten ";" fields. Fields 0 to 7 have fixed positions and
                // kind is the last field. Empty numeric fields become 0, while non-numeric text
                // throws NumberFormatException, which nothing here catches.
                if (subSplits.length >= 10) {
                    ParsedItem item = new ParsedItem();
                    item.firstInGroup = firstInGroup;
                    // The header is split again for each field; its first field, for example "2",
                    // becomes version 2L.
                    item.version = Long.valueOf(directory.split("#")[0]);
                    item.type = directory.split("#")[1];
                    item.params = directory.split("#")[2];
                    item.headerExtra = directory.split("#")[3];
                    item.kind = Integer.valueOf(subSplits[subSplits.length - 1]);
                    item.timestamp = subSplits[0];
                    item.path = subSplits[1];
                    item.size = TextUtils.isEmpty(subSplits[2]) ? 0 : Long.valueOf(subSplits[2]);
                    item.createTime = TextUtils.isEmpty(subSplits[3]) ? 0 : Long.valueOf(subSplits[3]);
                    item.lastModified = TextUtils.isEmpty(subSplits[4]) ? 0 : Long.valueOf(subSplits[4]);
                    item.childCount = TextUtils.isEmpty(subSplits[5]) ? 0 : Long.valueOf(subSplits[5]);
                    item.detailCount = TextUtils.isEmpty(subSplits[6]) ? 0 : Long.valueOf(subSplits[6]);
                    item.extra = subSplits[7];
                    // Takes the text from the "[" after the first ";[" up to the last two
                    // characters. An entry ending ";[x|];1" gives nested "[x|]". Without ";[",
                    // indexOf returns -1, so the text starts at index 0.
                    item.nested = str.substring(str.indexOf(";[") + 1, str.length() - 2);
                    items.add(item);
                    firstInGroup = false;
                } else {
                    // a short line drops the current header
                    directory = null;
                    firstInGroup = false;
                }
            }
        }
        return items;
    }

    /**
     * File layout: a 4-byte int N (ByteBuffer's default big-endian order), then N bytes of UTF-8
     * text, then the remaining bytes. Returns a two-element list of the text and the Base64
     * (NO_WRAP) of the rest. Any exception, such as a file shorter than its length prefix, leads
     * to null after the file is closed.
     */
    public static List<String> readSplitFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        SafFile file = new SafFile(filePath);
        if (!file.exists()) {
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            randomAccessFile = new RandomAccessFile(filePath, "r");
            fileChannel = randomAccessFile.getChannel();
            long fileLen = fileChannel.size();
            // Maps the whole file read-only. The buffer starts at position 0, and getInt moves it
            // past the 4-byte length.
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileLen);
            int length = mappedByteBuffer.getInt();
            byte[] bytes = new byte[length];
            mappedByteBuffer.get(bytes, 0, length);
            // 字符解码
            Charset charset = Charset.forName("UTF-8");
            String str = new String(bytes, charset);

            // Whatever follows the text: a 100-byte file with N = 60 leaves 100 - 60 - 4 = 36
            // trailing bytes.
            byte[] bytesSign = new byte[(int) fileLen - length - 4];
            mappedByteBuffer.get(bytesSign, 0, bytesSign.length);

            String encodeToString = Base64.encodeToString(bytesSign, Base64.NO_WRAP);
            List<String> rs = new ArrayList<>();
            rs.add(str);
            rs.add(encodeToString);
            return rs;
        } catch (Exception e) {
        } finally {
            // The channel and the file are closed in finally on both the success and the failure
            // path, and close errors are ignored.
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Finds a file in the "cipl" folder the same way as readFirstMatchingCache, but reads it as
     * plain lines. Each line after a "2#dirapp#" header becomes header + line + "#" + flag.
     * Returns null if the folder is missing, nothing matches, or the file is empty.
     */
    public static List<String> loadAppDirs(Context context, String fileName) {
        StringBuilder path = new StringBuilder();
        TextBuilder.appendFilesDir(context, path);
        path.append(File.separator).append("cipl").append(File.separator);

        SafFile fileDir = new SafFile(path.toString());
        if (!fileDir.exists()) {
            return null;
        }
        String[] fileList = fileDir.list();
        if (fileList != null && fileList.length > 0) {
            String file = "";
            for (String aFileList : fileList) {
                if (aFileList.startsWith(fileName)) {
                    file = aFileList;
                    break;
                }
            }
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(file)) {
                return null;
            }
            List<String> lines = FilePermissions.readLines(path.toString() + file);
            if (lines == null || lines.isEmpty()) {
                return null;
            }
            List<String> appList = new ArrayList<>();

            String dirapp = null;
            // true only for the first line after a header
            boolean isApp = false;
            for (String line : lines) {
                if (line.startsWith("2#dirapp#")) {
                    isApp = true;
                    dirapp = line;
                    continue;
                }
                // A data line before any header aborts the whole read with null and discards the
                // lines already collected.
                if (dirapp == null) {
                    return null;
                }
                // With header "H#", the first line "L" becomes "H#L#true" and the next line "L2"
                // becomes "H#L2#false".
                line = dirapp + line + "#" + isApp;
                appList.add(line);
                isApp = false;
            }
            return appList;
        }
        return null;
    }

    /**
     * Writes a report as a header line plus one line per element. For "dir" and "dirfind", each
     * line is "ts;" + buildEntryLine(node), written to cidir/o_c_ci_dir or cidir/o_c_ci_dirfind.
     * For "dirapp", each line is app.toLine(), written to cipl/o_c_ci_app. Any other type, or an
     * empty list for the chosen type, writes nothing.
     */
    public static void saveReport(Context context, ReportData.ReportEntry report) throws IOException {
        if (report == null) {
            return;
        }
        List<ReportData.ReportNode> reportFiles = report.nodes;
        List<ReportData.ReportApp> reportApps = report.apps;
        if (reportFiles == null && reportApps == null) {
            return;
        }
        // The same ts appears in the header's "ts-" field and at the start of every node line, and
        // buildEntryLine also uses it as each item's timestamp.
        long ts = System.currentTimeMillis();
        List<String> lines;
        StringBuilder sb = new StringBuilder();
        // For example, type "dirfind" with ts 1000, ruleId 7, id 9 and state 1 gives
        // "2#dirfind#ts-1000,ri-7,id-9,st-1# #".
        sb.append(2).append("#").append(report.type).append(
                "#").append("ts-").append(ts).append(",");
        if (TextUtils.equals(report.type, "dir") ||
                TextUtils.equals(report.type, "dirfind")) {
            if (reportFiles == null || reportFiles.isEmpty()) {
                return;
            }
            lines = new ArrayList<>(reportFiles.size() + 1);
            if (TextUtils.equals(report.type, "dirfind")) {
                sb.append("ri-").append(report.ruleId).append(",");
                sb.append("id-").append(report.id).append(",");
                sb.append("st-").append(report.state);
            } else {
                sb.append("ri-").append(report.ruleId).append(",");
                sb.append("id-").append(report.id).append(",");
                sb.append("lmt-").append(report.localModified).append(",");
                sb.append("rmt-").append(report.remoteModified).append(",");
                sb.append("fc-").append(report.fileCount).append(",");
                sb.append("sz-").append(report.size).append(",");
                sb.append("st-").append(report.state);
            }
            // The trailing "# #" supplies the fourth "#" field that parseItems requires of a
            // header.
            lines.add(sb.append("# #").toString());

            for (ReportData.ReportNode nv : reportFiles) {
                // A node of kind 1 counts as first-class, so it gets its own line. Other kinds get
                // a line whose nested text holds their bracketed children.
                String sub = buildEntryLine(null, nv, nv.kind == 1, ts);
                lines.add(ts + ";" + sub);
            }
            if (lines.isEmpty()) {
                return;
            }
            StringBuilder pathSb = new StringBuilder();
            TextBuilder.appendFilesDir(context, pathSb);
            String pathStr = pathSb.append(File.separator).toString();

            // The folder and file are checked and created through the absolute path, but
            // writeLines gets the path relative to the files directory, for example
            // "cidir/o_c_ci_dir".
            SafFile fileDir = new SafFile(TextBuilder.concat(pathStr, "cidir"));
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String fileName = TextBuilder.newBuilder("cidir").append(File.separator).toString();
            if (TextUtils.equals(report.type, "dirfind")) {
                fileName = TextBuilder.concat(fileName, "o_c_ci_dirfind");
            } else if (TextUtils.equals(report.type, "dir")) {
                fileName = TextBuilder.concat(fileName, "o_c_ci_dir");
            }

            SafFile file = new SafFile(TextBuilder.concat(pathStr, fileName));
            if (!file.exists()) {
                file.createNewFile();
            }
            FilePermissions.writeLines(context, lines, fileName);

        } else if (TextUtils.equals(report.type, "dirapp")) {
            if (reportApps == null || reportApps.isEmpty()) {
                return;
            }
            lines = new ArrayList<>(reportApps.size() + 1);
            // Gives, for example, "2#dirapp#ts-1000,ri-7,id-9,st-1# #1000#". The final "#" lets
            // loadAppDirs put each app line straight after the header.
            String sub_all = sb.append("ri-").append(report.ruleId).append(",").append(
                    "id-").append(report.id).append(",").append("st-").append(report.state
            ).append("# #").append(ts).append("#").toString();
            lines.add(sub_all);

            for (ReportData.ReportApp app : reportApps) {
                String sub = app.toLine();
                lines.add(sub);
            }
            if (lines.isEmpty()) {
                return;
            }
            StringBuilder pathSb = new StringBuilder();
            TextBuilder.appendFilesDir(context, pathSb);
            String pathStr = TextBuilder.appendAll(pathSb, File.separator, "cipl");
            SafFile fileDir = new SafFile(pathStr);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            SafFile file = new SafFile(TextBuilder.appendAll(TextBuilder.newBuilder(pathStr), File.separator, "o_c_ci_app"));
            if (!file.exists()) {
                file.createNewFile();
            }
            FilePermissions.writeLines(context, lines, TextBuilder.newBuilder("cipl").append(File.separator).append("o_c_ci_app").toString());
        }
    }

    /**
     * Builds one node's line through ParsedItem.toLine and recurses into details and children. tmp
     * holds the node's own fields, its child and detail counts, and timestamp = suffix. current is
     * the shared parent item when one is given and isFirstClass is true; otherwise it is tmp, and
     * the lines built for details and children are collected into current.nested. Details always
     * recurse as first-class, children only when their kind is 1. A first-class call returns tmp's
     * line; any other call returns current's line with nested wrapped in "[" and "]".
     */
    public static String buildEntryLine(
            ParsedItem parsed, ReportData.ReportNode value,
            boolean isFirstClass, Object suffix) {
        if (value == null) {
            return "";
        }

        ParsedItem tmp = new ParsedItem();
        tmp.timestamp = suffix;
        tmp.kind = value.kind;
        tmp.path = value.path;
        tmp.size = value.size;
        tmp.childCount = value.children == null ? 0 : value.children.size();
        tmp.detailCount = value.details == null ? 0 : value.details.size();
        tmp.lastModified = value.lastModified;

        ParsedItem current;
        if (parsed != null && isFirstClass) {
            current = parsed;
        } else {
            current = tmp;
        }
        StringBuilder sb = new StringBuilder(current.nested);
        if (value.details != null && !value.details.isEmpty()) {
            // The "[" is added to both nested and sb so that the two stay equal before appending.
            if (!current.nested.startsWith("[")) {
                current.nested = TextBuilder.newBuilder("[").append(current.nested).toString();
                sb.insert(0, "[");
            }
            for (ReportData.ReportNode fvs : value.details) {
                String tmpSuffix = buildEntryLine(current, fvs, true, suffix);
                sb.append(tmpSuffix);
                sb.append("|");
                // After each child, nested is reset from sb, so it holds this call's text so far;
                // after two details it reads "[d1|d2|".
                current.nested = sb.toString();
            }
        }
        if (value.children != null && !value.children.isEmpty()) {
            for (ReportData.ReportNode fvs : value.children) {
                String tmpSuffix = buildEntryLine(current, fvs, fvs.kind == 1, suffix);
                sb.append(tmpSuffix);
                sb.append("|");
                current.nested = sb.toString();
            }
        }
        // A non-first-class result wraps its nested text, so "a|b|" becomes "[a|b|]".
        if (isFirstClass) {
            return tmp.toLine();
        } else {
            if (!current.nested.startsWith("[")) {
                current.nested = TextBuilder.newBuilder("[").append(current.nested).toString();
            }
            if (!current.nested.endsWith("]")) {
                current.nested = TextBuilder.appendAll(new StringBuilder(), current.nested, "]");
            }
            return current.toLine();
        }
    }

    /**
     * Deletes direct entries of filesDir/cipl whose names start with any given prefix. With no
     * prefixes (null or empty varargs) it deletes every file there. Failed deletes are ignored.
     */
    public static void deleteCacheFiles(Context context, String... fileNames) {
        String filePath = context.getFilesDir() + File.separator + "cipl" + File.separator;
        SafFile fileDir = new SafFile(filePath);
        if (!fileDir.exists()) {
            return;
        }
        File[] files = fileDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File f : files) {
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    if (f.getName().startsWith(fileName)) {
                        f.delete();
                    }
                }

            } else {
                f.delete();
            }
        }

    }

    /**
     * @param sf value 1/10
     **/
    public static boolean isSampled(String sf) {
        // For "a/b", returns true when a random int in [0, b) equals a, so "1/10" is true about
        // once in ten calls. "1/1" needs its own check, because nextInt(1) is always 0. Empty or
        // malformed input, non-numbers, and b <= 0 (nextInt throws) all give false, and a >= b
        // never matches.
        if (TextUtils.isEmpty(sf)) {
            return false;
        }
        if (sf.equals("1/1")) {
            return true;
        }
        String[] sfs = sf.split("/");
        if (sfs.length != 2) {
            return false;
        }
        try {
            int a = Integer.valueOf(sfs[0]);
            int b = Integer.valueOf(sfs[1]);
            return a == new Random().nextInt(b);
        } catch (Exception e) {
            return false;
        }
    }
}
