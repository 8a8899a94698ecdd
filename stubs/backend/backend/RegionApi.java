// Stand-in for the app's backend server: the region table, province > city > district (paths regionProvince,
// regionCity, regionDistrict of ApiService), seeded from seed-region.json beside seed.json.
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RegionApi {

    /** A province, city or district; {@code cities} / {@code districts} hold the level below. */
    static final class Region {
        int id;
        String name;
        List<Region> cities = new ArrayList<>();
        List<Region> districts = new ArrayList<>();
    }

    List<Region> provinces = new ArrayList<>();

    static void register(Map<String, Backend.Handler> routes, Store store) {
        RegionApi regions = load();
        // The provinces; data = AddressBean {list [{id, name}]}.
        routes.put("regionProvince", c -> list(regions.provinces));
        // The cities of field province (its id).
        routes.put("regionCity", c -> {
            Region p = find(regions.provinces, c.need("province", "请选择省份"));
            if (p == null) throw new Backend.Refused("省份不存在");
            return list(p.cities);
        });
        // The districts of field city (its id).
        routes.put("regionDistrict", c -> {
            String city = c.need("city", "请选择城市");
            for (Region p : regions.provinces) {
                Region found = find(p.cities, city);
                if (found != null) return list(found.districts);
            }
            throw new Backend.Refused("城市不存在");
        });
    }

    private static RegionApi load() {
        String seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))
                .resolveSibling("seed-region.json").toString();
        try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            return Backend.GSON.fromJson(r, RegionApi.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + seed, e);
        }
    }

    private static Region find(List<Region> regions, String id) {
        for (Region r : regions) if (String.valueOf(r.id).equals(id.trim())) return r;
        return null;
    }

    private static Map<String, Object> list(List<Region> regions) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Region r : regions) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", r.id);
            row.put("name", r.name);
            list.add(row);
        }
        return Collections.singletonMap("list", list);
    }
}
