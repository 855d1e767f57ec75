// Stand-in for the app's web server, used for runs and tests (not the real server): the board's
// state (regions, categories, members, listings, favorites, points, feedback) kept in memory,
// seeded from /stub-data.txt, and the actions the app calls, answered as JSON.
package com.solvidor.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Board {
    static final int PAGE_SIZE = 10;
    static final String NO_DATA = "暂无数据";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class Node { String id, parent, name; }
    static final class Member { String id, loginName, password, mobile, nickname, sex, email, city, headPath = ""; }
    static final class Listing {
        String id, memberId, typeId, supplyType, title, price, countyId, roadId, linkMan, link, describe;
        String isBusiness = "0", activityId = "";
        Double lon, lat;
        LocalDateTime created;
        int views;
        List<String> pics = new ArrayList<>();
    }
    static final class Favorite { String id, memberId, releaseId; LocalDateTime created; }
    static final class Point { String memberId, what, type; int points; LocalDateTime created; }
    static final class Activity { String id, title, content; List<String> pics = new ArrayList<>(); }

    final Map<String, Node> regions = new LinkedHashMap<>();
    final Map<String, Node> types = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Listing> listings = new LinkedHashMap<>();
    final Map<String, Favorite> favorites = new LinkedHashMap<>();
    final List<Point> points = new ArrayList<>();
    final List<String[]> ads = new ArrayList<>();
    final Map<String, Activity> activities = new LinkedHashMap<>();
    final List<String[]> feedback = new ArrayList<>();
    String versionName = "1.0", versionContent = "";
    private int nextId = 1;

    /** Loads the seed file from the classpath; the clock for "ago" fields is now. */
    static Board load() throws IOException {
        Board b = new Board();
        LocalDateTime now = LocalDateTime.now();
        InputStream in = Board.class.getResourceAsStream("/stub-data.txt");
        if (in == null) throw new IOException("stub-data.txt not on the classpath");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                b.seed(line.split("\\|", -1), now);
            }
        }
        return b;
    }

    private void seed(String[] f, LocalDateTime now) {
        switch (f[0]) {
            case "region": case "type": {
                Node n = new Node();
                n.id = f[1]; n.parent = f[2]; n.name = f[3];
                (f[0].equals("region") ? regions : types).put(n.id, n);
                break;
            }
            case "member": {
                Member m = new Member();
                m.id = f[1]; m.loginName = f[2]; m.password = f[3]; m.mobile = f[4];
                m.nickname = f[5]; m.sex = f[6]; m.email = f[7]; m.city = f[8];
                members.put(m.id, m);
                bump(m.id);
                break;
            }
            case "listing": {
                Listing l = new Listing();
                l.id = f[1]; l.memberId = f[2]; l.typeId = f[3]; l.supplyType = f[4]; l.title = f[5];
                l.price = f[6]; l.countyId = f[7]; l.roadId = f[8];
                l.lon = f[9].isEmpty() ? null : Double.valueOf(f[9]);
                l.lat = f[10].isEmpty() ? null : Double.valueOf(f[10]);
                l.created = now.minus(ago(f[11]));
                l.views = Integer.parseInt(f[12]);
                l.linkMan = f[13]; l.link = f[14]; l.pics = split(f[15]); l.describe = f[16];
                listings.put(l.id, l);
                bump(l.id);
                break;
            }
            case "point": {
                Point p = new Point();
                p.memberId = f[1]; p.what = f[2]; p.type = f[3]; p.points = Integer.parseInt(f[4]);
                p.created = now.minus(ago(f[5]));
                points.add(p);
                break;
            }
            case "favorite": {
                Favorite v = new Favorite();
                v.id = f[1]; v.memberId = f[2]; v.releaseId = f[3]; v.created = now.minus(ago(f[4]));
                favorites.put(v.id, v);
                bump(v.id);
                break;
            }
            case "ad": ads.add(new String[] {f[1], f[2], f[3], f[4]}); break;
            case "activity": {
                Activity a = new Activity();
                a.id = f[1]; a.title = f[2]; a.content = f[3]; a.pics = split(f[4]);
                activities.put(a.id, a);
                break;
            }
            case "version": versionName = f[1]; versionContent = f[2]; break;
            default: throw new IllegalArgumentException("unknown seed record: " + f[0]);
        }
    }

    private void bump(String id) {
        try { nextId = Math.max(nextId, Integer.parseInt(id) + 1); } catch (NumberFormatException ignored) { }
    }

    private String newId() { return String.valueOf(nextId++); }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(";")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static Duration ago(String s) {
        Duration d = Duration.ZERO;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)([dhm])").matcher(s);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            d = d.plus(m.group(2).equals("d") ? Duration.ofDays(n) : m.group(2).equals("h") ? Duration.ofHours(n) : Duration.ofMinutes(n));
        }
        return d;
    }

    // ---------------------------------------------------------------- actions

    /** Answers one action (path below the base URL, e.g. "member/doLogin.action"); null if unknown. */
    synchronized JSONObject handle(String action, Map<String, String> p, String hostPort) throws JSONException {
        switch (action) {
            case "ad/getAppVer.action": return ok().put("data", new JSONObject().put("versionName", versionName)
                    .put("downloadUrl", "http://" + hostPort + "/apk/solvidor.apk").put("content", versionContent));
            case "ad/getTopAd.action": {
                JSONArray a = new JSONArray();
                for (String[] ad : ads.subList(0, Math.min(4, ads.size())))
                    a.put(new JSONObject().put("image", ad[0]).put("id", ad[1]).put("des", ad[2]).put("adCode", ad[3]));
                return ok().put("data", a);
            }
            case "list/recommendList.action":
                return page(p, rows(l -> inRegion(l, p.get("count")) && inType(l, category(p))));
            case "list/search.action": {
                String key = p.getOrDefault("searchKey", "").trim();
                return page(p, rows(l -> inRegion(l, p.get("count")) && inType(l, category(p))
                        && (l.title.contains(key) || l.describe.contains(key))));
            }
            case "list/lonList.action": return nearby(p);
            case "process/queryInfo.action": return info(p.get("releaseId"));
            case "process/queryRoad.action": return ok().put("road", children(regions, p.get("count")));
            case "process/init.action": {
                JSONArray type2 = children(types, p.get("itemId"));
                JSONObject r = ok().put("county", children(regions, p.get("count"))).put("type2", type2);
                return r.put("type3", type2.length() > 0 ? children(types, type2.getJSONObject(0).getString("itemId")) : new JSONArray());
            }
            case "process/queryItemType.action": return ok().put("type4", children(types, p.get("itemId")));
            case "process/selItemType.action": return ok().put("data", children(types, "0"));
            case "process/save.action": return save(p);
            case "member/doLogin.action": return login(p.get("basMemberBean.loginName"), p.get("basMemberBean.password"));
            case "member/doRegist.action": return register(p);
            case "member/getMemberInfo.action": {
                Member m = members.get(nz(p.get("membreBean.memberId")));
                if (m == null) return fail("用户不存在，请重新登录");
                return ok().put("data", new JSONObject().put("loginName", m.loginName).put("mobile", m.mobile)
                        .put("sex", m.sex).put("email", m.email).put("nickname", m.nickname).put("headPath", m.headPath));
            }
            case "member/selfSservice/doEditMemberInfo.action": {
                Member m = members.get(nz(p.get("membreBean.memberId")));
                if (m == null) return fail("用户不存在，请重新登录");
                if (p.containsKey("membreBean.nickname")) m.nickname = p.get("membreBean.nickname");
                if (p.containsKey("membreBean.sex")) m.sex = p.get("membreBean.sex");
                if (p.containsKey("membreBean.email")) m.email = p.get("membreBean.email");
                if (p.containsKey("membreBean.mobile")) m.mobile = p.get("membreBean.mobile");
                return ok().put("msg", "修改成功");
            }
            case "member/selfSservice/toList.action": {
                String mid = first(p, "memberId", "membreBean.memberId", "type1");
                if (!members.containsKey(mid)) return fail("请先登录");
                return page(p, rows(l -> l.memberId.equals(mid)));
            }
            case "member/doFavoriteInfo.action": return addFavorite(p.get("membreBean.memberId"), p.get("releaseId"));
            case "member/showFavoriteInfo.action": return showFavorites(first(p, "membreBean.memberId", "type1"), p);
            case "member/selfSservice/delFavoriteInfo.action": {
                int n = 0;
                for (String id : nz(p.get("releaseIds")).split(",")) if (favorites.remove(id.trim()) != null) n++;
                return n == 0 ? fail("没有可删除的收藏") : ok().put("msg", "删除成功");
            }
            case "member/selfSservice/toMyCredits.action": return credits(first(p, "membreBean.memberId", "type1"), p);
            case "activity/toHelDetail.action": {
                Activity a = activities.get(nz(p.get("activityId")));
                if (a == null) return fail("活动不存在");
                return ok().put("data", new JSONObject().put("activityTitle", a.title).put("clientContent", a.content)
                        .put("basImageList", pictures(a.pics)));
            }
            case "feedback/save.action": {
                if (nz(p.get("feedbackBean.feedbackDesc")).trim().isEmpty()) return fail("请填写反馈内容");
                feedback.add(new String[] {nz(p.get("feedbackBean.title")), nz(p.get("feedbackBean.provider")),
                        p.get("feedbackBean.feedbackDesc"), nz(p.get("feedbackBean.providerLink")), LocalDateTime.now().format(TIME)});
                return ok().put("msg", "提交成功，感谢您的反馈");
            }
            default: return null;
        }
    }

    private JSONObject login(String name, String password) throws JSONException {
        for (Member m : members.values())
            if (m.loginName.equals(name) && m.password.equals(password))
                return ok().put("msg", "登录成功").put("data", new JSONObject().put("memberId", m.id)
                        .put("loginName", m.loginName).put("createdBy", m.loginName));
        return fail("用户名或密码错误");
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String name = nz(p.get("basMemberBean.loginName")).trim(), pw = nz(p.get("basMemberBean.password"));
        if (name.isEmpty() || pw.isEmpty()) return fail("用户名和密码不能为空");
        for (Member m : members.values()) if (m.loginName.equals(name)) return fail("用户名已存在");
        Member m = new Member();
        m.id = newId(); m.loginName = name; m.password = pw; m.mobile = nz(p.get("basMemberBean.mobile"));
        m.nickname = name; m.sex = "1"; m.email = ""; m.city = nz(p.get("basMemberBean.city"));
        members.put(m.id, m);
        addPoints(m.id, "注册赠送", 10);
        return ok().put("msg", "注册成功");
    }

    private JSONObject save(Map<String, String> p) throws JSONException {
        String k = "basItemReleaseBean.";
        Member m = members.get(nz(p.get(k + "memberId")));
        if (m == null) return fail("请先登录");
        Node county = regions.get(nz(p.get(k + "county"))), road = regions.get(nz(p.get(k + "road")));
        if (county == null) return fail("请选择区域");
        if (road == null || !road.parent.equals(county.id)) return fail("请选择街道");
        if (!types.containsKey(nz(p.get(k + "itemId")))) return fail("请选择类别");
        String supply = p.getOrDefault(k + "supplyType", "0"), price = nz(p.get(k + "price")).trim();
        if (nz(p.get(k + "title")).trim().isEmpty()) return fail("请填写标题");
        if (price.isEmpty() && !"3".equals(supply) && !"6".equals(supply)) return fail("请填写价格");
        if (nz(p.get(k + "linkMan")).trim().isEmpty()) return fail("请填写联系人");
        if (nz(p.get(k + "link")).trim().isEmpty()) return fail("请填写联系电话");
        Listing l = new Listing();
        l.id = newId(); l.memberId = m.id; l.typeId = p.get(k + "itemId"); l.supplyType = supply;
        l.title = p.get(k + "title").trim(); l.price = price.isEmpty() ? "0" : price;
        l.countyId = county.id; l.roadId = road.id; l.linkMan = p.get(k + "linkMan"); l.link = p.get(k + "link");
        l.describe = nz(p.get(k + "describe")); l.isBusiness = p.getOrDefault(k + "isBusiness", "0");
        l.activityId = nz(p.get(k + "activityId")); l.created = LocalDateTime.now();
        String images = p.get("basImagesJSON");
        if (images != null && !images.trim().isEmpty()) {
            JSONArray a = new JSONArray(images);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                l.pics.add(o.has("langePath") ? o.getString("langePath") : o.getString("smallPath"));
            }
        }
        listings.put(l.id, l);
        addPoints(m.id, "发布信息", 5);
        return ok().put("msg", "发布成功").put("releaseId", l.id);
    }

    private JSONObject info(String id) throws JSONException {
        Listing l = listings.get(nz(id));
        if (l == null) return fail("信息不存在或已删除");
        l.views++;
        List<String> chain = new ArrayList<>();
        for (Node t = types.get(l.typeId); t != null; t = types.get(t.parent)) chain.add(0, t.name);
        Node city = regions.get(regions.get(l.countyId).parent);
        return ok().put("supplyType", l.supplyType).put("title", l.title).put("createTime", l.created.format(TIME))
                .put("viewCount", String.valueOf(l.views)).put("itemType", String.join(" > ", chain))
                .put("location", name(l.countyId) + name(l.roadId)).put("city", city == null ? "" : city.name)
                .put("describe", l.describe).put("price", l.price).put("linkMan", l.linkMan).put("link", l.link)
                .put("images", pictures(l.pics));
    }

    private JSONObject nearby(Map<String, String> p) throws JSONException {
        double lon, lat, max;
        try {
            lon = Double.parseDouble(p.get("lon"));
            lat = Double.parseDouble(p.get("lat"));
        } catch (RuntimeException e) {
            return fail("无法获取当前位置");
        }
        try { max = Double.parseDouble(p.get("juli")); } catch (RuntimeException e) { max = 1000; }
        final double r = max;
        List<Listing> found = rows(l -> l.lon != null && inType(l, category(p)) && metres(lon, lat, l.lon, l.lat) <= r);
        found.sort(Comparator.comparingDouble(l -> metres(lon, lat, l.lon, l.lat)));
        return page(p, found);
    }

    private JSONObject addFavorite(String memberId, String releaseId) throws JSONException {
        if (!members.containsKey(nz(memberId))) return fail("请先登录");
        if (!listings.containsKey(nz(releaseId))) return fail("信息不存在或已删除");
        for (Favorite f : favorites.values())
            if (f.memberId.equals(memberId) && f.releaseId.equals(releaseId)) return fail("您已经收藏过该信息");
        Favorite f = new Favorite();
        f.id = newId(); f.memberId = memberId; f.releaseId = releaseId; f.created = LocalDateTime.now();
        favorites.put(f.id, f);
        return ok().put("msg", "收藏成功");
    }

    private JSONObject showFavorites(String memberId, Map<String, String> p) throws JSONException {
        if (!members.containsKey(memberId)) return fail("请先登录");
        List<Favorite> mine = new ArrayList<>();
        for (Favorite f : favorites.values())
            if (f.memberId.equals(memberId) && listings.containsKey(f.releaseId)) mine.add(f);
        mine.sort(Comparator.comparing((Favorite f) -> f.created).reversed());
        int pg = pageIndex(p);
        if (mine.isEmpty()) return fail(NO_DATA).put("page", 0).put("total", 0);
        JSONArray data = new JSONArray();
        for (Favorite f : slice(mine, pg))
            data.put(new JSONObject().put("favoriteId", f.id).put("basItemRelease", row(listings.get(f.releaseId))));
        return ok().put("page", pg + 1).put("total", mine.size()).put("data", data);
    }

    private JSONObject credits(String memberId, Map<String, String> p) throws JSONException {
        if (!members.containsKey(memberId)) return fail("请先登录");
        List<Point> mine = new ArrayList<>();
        int balance = 0;
        for (Point pt : points) {
            if (!pt.memberId.equals(memberId)) continue;
            mine.add(pt);
            balance += "0".equals(pt.type) ? pt.points : -pt.points;
        }
        mine.sort(Comparator.comparing((Point pt) -> pt.created).reversed());
        int pg = pageIndex(p);
        if (mine.isEmpty()) return fail("暂无积分记录").put("integralCount", "0").put("page", 0).put("total", 0);
        JSONArray data = new JSONArray();
        for (Point pt : slice(mine, pg))
            data.put(new JSONObject().put("integralType", pt.what).put("type", pt.type)
                    .put("getIntegral", String.valueOf(pt.points)).put("createdTime", pt.created.format(TIME)));
        return ok().put("integralCount", String.valueOf(balance)).put("page", pg + 1).put("total", mine.size()).put("data", data);
    }

    private void addPoints(String memberId, String what, int n) {
        Point p = new Point();
        p.memberId = memberId; p.what = what; p.type = "0"; p.points = n; p.created = LocalDateTime.now();
        points.add(p);
    }

    // ---------------------------------------------------------------- helpers

    /** Listings matching the filter, newest first. */
    private List<Listing> rows(Predicate<Listing> filter) {
        List<Listing> out = new ArrayList<>();
        for (Listing l : listings.values()) if (filter.test(l)) out.add(l);
        out.sort(Comparator.comparing((Listing l) -> l.created).thenComparing(l -> Integer.parseInt(l.id)).reversed());
        return out;
    }

    /** One page of listing rows; an empty result is refused with msg "暂无数据". */
    private JSONObject page(Map<String, String> p, List<Listing> all) throws JSONException {
        int pg = pageIndex(p);
        if (all.isEmpty()) return fail(NO_DATA).put("page", 0).put("total", 0);
        JSONArray data = new JSONArray();
        for (Listing l : slice(all, pg)) data.put(row(l));
        return ok().put("page", pg + 1).put("total", all.size()).put("data", data);
    }

    /** Page index as the app sends it: absent, empty or "0" = first page, counted from 0. */
    private static int pageIndex(Map<String, String> p) {
        try { return Math.max(0, Integer.parseInt(nz(p.get("page")).trim())); } catch (NumberFormatException e) { return 0; }
    }

    private static <T> List<T> slice(List<T> all, int pg) {
        int from = Math.min(all.size(), pg * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private JSONObject row(Listing l) throws JSONException {
        return new JSONObject().put("supplyType", l.supplyType).put("title", l.title).put("price", l.price)
                .put("dateDiff", dateDiff(l.created)).put("releaseId", l.id).put("countyName", name(l.countyId))
                .put("roadName", name(l.roadId)).put("isPicture", l.pics.isEmpty() ? "0" : "1");
    }

    static String dateDiff(LocalDateTime created) {
        long min = Math.max(0, Duration.between(created, LocalDateTime.now()).toMinutes());
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 24 * 60) return (min / 60) + "小时前";
        return (min / (24 * 60)) + "天前";
    }

    private static JSONArray pictures(List<String> pics) throws JSONException {
        JSONArray a = new JSONArray();
        for (String s : pics) a.put(new JSONObject().put("smallPath", s).put("langePath", s));
        return a;
    }

    /** The nodes directly under parent: regions as {xzqhID, xzqhName}, types as {itemId, simpeName}. */
    private JSONArray children(Map<String, Node> nodes, String parent) throws JSONException {
        boolean region = nodes == regions;
        JSONArray a = new JSONArray();
        for (Node n : nodes.values()) {
            if (!n.parent.equals(nz(parent))) continue;
            a.put(region ? new JSONObject().put("xzqhID", n.id).put("xzqhName", n.name)
                    : new JSONObject().put("itemId", n.id).put("simpeName", n.name));
        }
        return a;
    }

    /** The category asked for: type1 (form) or itemId (query); empty or "0" = all. */
    private static String category(Map<String, String> p) {
        return first(p, "type1", "itemId");
    }

    private boolean inType(Listing l, String cat) {
        if (cat.isEmpty() || "0".equals(cat)) return true;
        for (Node t = types.get(l.typeId); t != null; t = types.get(t.parent)) if (t.id.equals(cat)) return true;
        return false;
    }

    /** The listing's county lies in the region (the city the app sends as count, or a county/province). */
    private boolean inRegion(Listing l, String region) {
        if (region == null || region.isEmpty() || "0".equals(region)) return true;
        for (Node r = regions.get(l.countyId); r != null; r = regions.get(r.parent)) if (r.id.equals(region)) return true;
        return false;
    }

    private String name(String regionId) {
        Node n = regions.get(regionId);
        return n == null ? "" : n.name;
    }

    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (!nz(p.get(k)).trim().isEmpty()) return p.get(k).trim();
        return "";
    }

    private static String nz(String s) { return s == null ? "" : s; }

    static JSONObject ok() throws JSONException { return new JSONObject().put("success", "1"); }

    static JSONObject fail(String msg) throws JSONException { return new JSONObject().put("success", "0").put("msg", msg); }
}
