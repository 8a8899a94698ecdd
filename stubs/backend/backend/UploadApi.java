// Stand-in for the app's backend server: image uploads (path uploadImg of ApiService; uploadImgs is MineApi's), kept in
// the store's files under the URL they are answered with.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UploadApi {

    static void register(Map<String, Backend.Handler> routes, Store store) {
        // One image in multipart part "image", by the user of query uid; data = its URL.
        routes.put("uploadImg", c -> {
            uploader(store, c);
            for (String[] part : parts(c)) {
                if ("image".equals(part[0]) && part[1] != null) return keep(store, part);
            }
            throw new Backend.Refused("请选择图片");
        });
    }

    private static void uploader(Store store, Backend.Call c) {
        try {
            if (store.userById(Integer.parseInt(c.need("uid", "登录已失效，请重新登录"))) != null) return;
        } catch (NumberFormatException ignored) {
        }
        throw new Backend.Refused(401, "登录已失效，请重新登录");
    }

    private static String keep(Store store, String[] part) {
        String url = store.base + "files/upload/" + (store.files.size() + 1) + "_" + part[1].replaceAll("[^\\w.-]", "_");
        store.files.put(url, part[2].getBytes(StandardCharsets.ISO_8859_1));
        return url;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** The multipart body's parts as {name, filename or null, content as ISO-8859-1 text}. */
    private static List<String[]> parts(Backend.Call c) {
        List<String[]> out = new ArrayList<>();
        String type = c.contentType == null ? "" : c.contentType;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !b.find()) throw new Backend.Refused("请选择图片");
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(Pattern.quote("--" + b.group(1)))) {
            int gap = chunk.indexOf("\r\n\r\n");
            if (gap < 0 || !chunk.endsWith("\r\n")) continue;
            String head = new String(chunk.substring(0, gap).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(head), file = FILE.matcher(head);
            if (!name.find()) continue;
            out.add(new String[]{name.group(1), file.find() ? file.group(1) : null,
                    chunk.substring(gap + 4, chunk.length() - 2)});
        }
        return out;
    }
}
