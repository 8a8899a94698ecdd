// Stand-in for the app's backend server: the region table behind the province / city / district
// picker (paths regionProvince, regionCity, regionDistrict of ApiService), seeded from seed-regions.json.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RegionApi {

    /** One region; {@code parent} is 0 for a province, else the code of the region it lies in. */
    public static final class Region {
        public int id;
        public String name;
        public int parent;
    }

    private static final class Seed {
        List<Region> regions = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        store.regions = store.seed("seed-regions.json", Seed.class).regions;
        // Provinces; data = AddressBean {list: [{id, name}]}.
        routes.put("regionProvince", c -> list(store, 0));
        // Cities of the province in field province.
        routes.put("regionCity", c -> list(store, code(c, "province")));
        // Districts of the city in field city.
        routes.put("regionDistrict", c -> list(store, code(c, "city")));
    }

    /** The region with that code, or null. */
    public static Region find(Store store, String code) {
        for (Region r : store.regions) if (String.valueOf(r.id).equals(code)) return r;
        return null;
    }

    /** The name of the region with that code, or "" when there is none. */
    public static String name(Store store, String code) {
        Region r = find(store, code);
        return r == null ? "" : r.name;
    }

    /** Adds the names of the user's province, city and district (province_name, city_name, district_name). */
    static void addNames(Store store, JsonObject data, Store.User u) {
        data.addProperty("province_name", name(store, String.valueOf(u.province)));
        data.addProperty("city_name", name(store, String.valueOf(u.city)));
        data.addProperty("district_name", name(store, String.valueOf(u.district)));
    }

    /** True when the codes name a province, one of its cities and (if it has any) one of its districts. */
    public static boolean valid(Store store, String province, String city, String district) {
        Region p = find(store, province), c = find(store, city), d = find(store, district);
        if (p == null || p.parent != 0 || c == null || c.parent != p.id) return false;
        return d == null ? children(store, c.id).isEmpty() && (district == null || district.isEmpty())
                : d.parent == c.id;
    }

    private static int code(Backend.Call c, String field) {
        try {
            return Integer.parseInt(c.need(field, "参数错误").trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("参数错误");
        }
    }

    private static List<Region> children(Store store, int parent) {
        List<Region> out = new ArrayList<>();
        for (Region r : store.regions) if (r.parent == parent) out.add(r);
        return out;
    }

    private static Map<String, Object> list(Store store, int parent) {
        return Collections.singletonMap("list", children(store, parent));
    }
}
