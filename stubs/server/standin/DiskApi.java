/*
 * Stand-in backend, files: one account's cloud-disk tree from disk.json (folders and files,
 * listed one folder at a time; its images are disk.png) and uploads (multipart), each stored in
 * memory and served at the URL returned.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiskApi {
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static class Folder {
        long id;
        long parent;
        String folder_name;
    }

    private static class DiskFile {
        long id;
        long folder;
        String file_name;
        String file_type;
        String file_path;
    }

    private static class Seed {
        long userUid;
        List<Folder> folders;
        List<DiskFile> files;
    }

    private final BackendServer server;
    private final Seed seed = BackendServer.seed("disk.json", Seed.class);
    /** Stored files by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    DiskApi(BackendServer server) {
        this.server = server;
        byte[] image = BackendServer.resource("disk.png");
        for (DiskFile file : seed.files) {
            if ("1".equals(file.file_type)) {
                file.file_path = store("d" + file.id + ".png", image);
            }
        }
        server.route("api/disk/folderFiles", call -> {
            call.user();
            long folder = Long.parseLong(call.param("folderId", "0"));
            if (folder != 0 && seed.folders.stream().noneMatch(f -> f.id == folder)) {
                throw new BackendServer.ApiError(1, "文件夹不存在");
            }
            boolean own = Long.parseLong(call.param("userUid")) == seed.userUid;
            List<Folder> folders = new ArrayList<>();
            List<DiskFile> listed = new ArrayList<>();
            for (Folder f : seed.folders) {
                if (own && f.parent == folder) {
                    folders.add(f);
                }
            }
            for (DiskFile f : seed.files) {
                if (own && f.folder == folder) {
                    listed.add(f);
                }
            }
            Map<String, Object> listing = new LinkedHashMap<>();
            listing.put("folders", folders);
            listing.put("files", listed);
            return listing;
        });
        server.route("api/file/upload", call -> {
            call.user();
            String body = new String(call.body, StandardCharsets.ISO_8859_1);
            int eol = body.indexOf("\r\n");
            String delimiter = "\r\n" + body.substring(0, Math.max(eol, 0));
            for (int start = eol + 2, head; eol > 0 && (head = body.indexOf("\r\n\r\n", start)) > 0; ) {
                int end = body.indexOf(delimiter, head);
                Matcher name = FILENAME.matcher(body.substring(start, head));
                if (end < 0) {
                    break;
                }
                if (name.find()) {
                    String ext = name.group(1).substring(Math.max(0, name.group(1).lastIndexOf('.')));
                    byte[] data = body.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                    return Collections.singletonMap("url", store("u" + files.size() + ext, data));
                }
                start = end + delimiter.length() + 2;
            }
            throw new BackendServer.ApiError(1, "没有上传文件");
        });
    }

    /** Keeps the bytes at files/NAME and serves them there; returns their URL. */
    private String store(String name, byte[] data) {
        String path = "files/" + name;
        files.put(path, data);
        server.route(path, call -> new BackendServer.Raw("application/octet-stream", files.get(path)));
        return server.url() + path;
    }
}
