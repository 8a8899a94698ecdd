// Stand-in for the app's backend server: delivery addresses (paths addressManageList, addressManageAdd,
// updateAddressManage, removeAddressManage of ApiService), seeded from seed-addresses.json.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddressApi {

    /** A delivery address; province, city and district hold region codes, designate 1 = the default. */
    public static final class Address {
        public int id;
        public int uid;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String district;
        public String address;
        public int designate;
    }

    private static final class Seed {
        List<Address> addresses = new ArrayList<>();
    }

    static void register(Map<String, Backend.Handler> routes, Store store) {
        store.addresses = store.seed("seed-addresses.json", Seed.class).addresses;

        // The caller's addresses, the default first; data = AddressListEntity {list}.
        routes.put("addressManageList", c -> {
            Store.User me = store.caller(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Address a : of(store, me)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", a.id);
                row.put("name", a.name);
                row.put("phone", a.phone);
                row.put("province", a.province);
                row.put("city", a.city);
                row.put("district", a.district);
                row.put("address", a.address);
                row.put("designate", a.designate);
                row.put("province_name", RegionApi.name(store, a.province));
                row.put("city_name", RegionApi.name(store, a.city));
                row.put("district_name", RegionApi.name(store, a.district));
                list.add(row);
            }
            return Collections.singletonMap("list", list);
        });

        // Adds one: name, phone, province, city, district, address, designate (1 or 0).
        routes.put("addressManageAdd", c -> {
            Address a = new Address();
            a.uid = store.caller(c).id;
            for (Address o : store.addresses) a.id = Math.max(a.id, o.id);
            a.id++;
            fill(store, a, c);
            store.addresses.add(a);
            c.msg = "添加成功";
            return c.msg;
        });

        // Changes the caller's address aid: the same fields as addressManageAdd.
        routes.put("updateAddressManage", c -> {
            fill(store, mine(store, c), c);
            c.msg = "修改成功";
            return c.msg;
        });

        // Removes the caller's address aid.
        routes.put("removeAddressManage", c -> {
            store.addresses.remove(mine(store, c));
            c.msg = "删除成功";
            return c.msg;
        });
    }

    /** The user's addresses, the default first, then by id. */
    public static List<Address> of(Store store, Store.User user) {
        List<Address> out = new ArrayList<>();
        for (Address a : store.addresses) if (a.uid == user.id) out.add(a);
        out.sort((x, y) -> x.designate != y.designate ? y.designate - x.designate : x.id - y.id);
        return out;
    }

    /** The address as one line, e.g. "浙江省杭州市西湖区龙井路1号", as orders keep it. */
    public static String line(Store store, Address a) {
        return RegionApi.name(store, a.province) + RegionApi.name(store, a.city)
                + RegionApi.name(store, a.district) + a.address;
    }

    private static Address mine(Store store, Backend.Call c) {
        Store.User me = store.caller(c);
        String aid = c.need("aid", "参数错误");
        for (Address a : store.addresses) {
            if (a.uid == me.id && String.valueOf(a.id).equals(aid.trim())) return a;
        }
        throw new Backend.Refused("地址不存在");
    }

    private static void fill(Store store, Address a, Backend.Call c) {
        String name = c.need("name", "请输入收货人姓名").trim();
        String phone = c.need("phone", "请输入手机号码").trim();
        if (!phone.matches("1\\d{10}")) throw new Backend.Refused("请输入正确的手机号码");
        String province = c.field("province"), city = c.field("city"), district = c.field("district");
        if (!RegionApi.valid(store, province, city, district)) throw new Backend.Refused("请选择省市区");
        a.address = c.need("address", "请输入详细地址").trim();
        a.name = name;
        a.phone = phone;
        a.province = province;
        a.city = city;
        a.district = district == null ? "" : district;
        a.designate = "1".equals(c.field("designate")) ? 1 : 0;
        if (a.designate == 1) {
            for (Address o : store.addresses) if (o.uid == a.uid && o != a) o.designate = 0;
        }
    }
}
