// Stands in for com.smarttop.library's AddressDictManager: the regions (from regions.txt beside the library) by code.
package com.smarttop.library.db.manager;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDictManager {

    /** code -> name; a code is its parent's code plus a two-digit index ("01", "0102", ...). */
    private static Map<String, String> names;
    /** parent code ("" for the provinces) -> child codes in file order. */
    private static Map<String, List<String>> children;

    public AddressDictManager() {
        load();
    }

    private static synchronized void load() {
        if (names != null) {
            return;
        }
        Map<String, String> n = new HashMap<>();
        Map<String, List<String>> c = new HashMap<>();
        String[] path = new String[4];
        InputStream in = AddressDictManager.class.getResourceAsStream("/com/smarttop/library/regions.txt");
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String name = line.trim();
                    if (name.isEmpty() || name.startsWith("#")) {
                        continue;
                    }
                    int level = Math.min(3, (line.length() - line.replaceAll("^ +", "").length()) / 2);
                    String parent = level == 0 ? "" : path[level - 1];
                    if (parent == null) {
                        continue;
                    }
                    List<String> siblings = c.get(parent);
                    if (siblings == null) {
                        siblings = new ArrayList<>();
                        c.put(parent, siblings);
                    }
                    // In this stub a region's code comes from its position in regions.txt: the
                    // third child of province "01" gets "0103". Codes therefore change when the
                    // file's lines are reordered, unlike the library, which takes its codes from
                    // its bundled region data.
                    String code = parent + String.format("%02d", siblings.size() + 1);
                    siblings.add(code);
                    n.put(code, name);
                    path[level] = code;
                    for (int i = level + 1; i < path.length; i++) {
                        path[i] = null;
                    }
                }
            } catch (IOException ignored) {
                // an unreadable file leaves the data empty
            }
        }
        names = n;
        children = c;
    }

    private static List<String> childCodes(String parentCode) {
        List<String> codes = parentCode == null ? null : children.get(parentCode);
        return codes == null ? Collections.<String>emptyList() : codes;
    }

    /** The name for a code; a name given in place of a code is returned as it is when it names a region. */
    private static String name(String code) {
        if (code == null) {
            return null;
        }
        return names.containsKey(code) ? names.get(code) : names.containsValue(code) ? code : null;
    }

    public List<Province> getProvinceList() {
        List<Province> list = new ArrayList<>();
        for (String code : childCodes("")) {
            list.add(new Province(code, names.get(code)));
        }
        return list;
    }

    public List<City> getCityList(String provinceCode) {
        List<City> list = new ArrayList<>();
        for (String code : childCodes(provinceCode)) {
            list.add(new City(code, names.get(code)));
        }
        return list;
    }

    public List<County> getCountyList(String cityCode) {
        List<County> list = new ArrayList<>();
        for (String code : childCodes(cityCode)) {
            list.add(new County(code, names.get(code)));
        }
        return list;
    }

    public List<Street> getStreetList(String countyCode) {
        List<Street> list = new ArrayList<>();
        for (String code : childCodes(countyCode)) {
            list.add(new Street(code, names.get(code)));
        }
        return list;
    }

    public String getProvince(String code) {
        return name(code);
    }

    public String getCity(String code) {
        return name(code);
    }

    public String getCounty(String code) {
        return name(code);
    }

    public String getStreet(String code) {
        return name(code);
    }
}
