/*
 * Stand-in for the app's backend (which can't be had): books, categories, lending points, news,
 * the home page, borrowing, the shop (goods, orders, logistics), poems and mind maps. Works on the
 * in-memory state of StubServer.
 */
package com.tornenia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.tornenia.server.StubServer.array;
import static com.tornenia.server.StubServer.fail;
import static com.tornenia.server.StubServer.num;
import static com.tornenia.server.StubServer.objs;
import static com.tornenia.server.StubServer.page;
import static com.tornenia.server.StubServer.pick;
import static com.tornenia.server.StubServer.sortBy;
import static com.tornenia.server.StubServer.str;

final class BookApi {
    private BookApi() {
    }

    static final long DAY = 24L * 3600 * 1000;

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean hasPlace(StubServer.Req r) {
        return Math.abs(r.d("lat", 0)) > 0.001 && Math.abs(r.d("lng", 0)) > 0.001;
    }

    /** Lending points that hold a book (or all, for null), nearest first when the request has a place. */
    static List<JsonObject> points(StubServer s, StubServer.Req r, String bookCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objs(s.list("eduPoints"))) {
            if (bookCode != null && num(p.getAsJsonObject("books"), bookCode) <= 0) continue;
            JsonObject o = p.deepCopy();
            o.remove("books");
            o.add("eduPointName", p.get("storeName"));
            if (hasPlace(r)) {
                o.addProperty("distance", (int) distance(r.d("lat", 0), r.d("lng", 0), num(p, "latitude"), num(p, "longitude")));
            }
            out.add(o);
        }
        sortBy(out, "distance", false);
        return out;
    }

    /** A book as the lists show it: BookDTO fields, imgUrl, and its nearest lending points. */
    static JsonObject listBook(StubServer s, StubServer.Req r, JsonObject b) {
        JsonObject o = b.deepCopy();
        o.add("imgUrl", b.get("coverImage"));
        JsonArray pts = new JsonArray();
        for (JsonObject p : points(s, r, str(b, "bookCode"))) pts.add(pick(p, "eduPointName", "distance"));
        o.add("eduPointBookNumbers", pts);
        return o;
    }

    /** Books whose fields equal the given request parameters (those that are sent). */
    static List<JsonObject> books(StubServer s, StubServer.Req r, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : objs(s.list("books"))) {
            boolean ok = true;
            for (String f : filters) {
                String[] p = f.split("=");
                String want = r.s(p[0]);
                if (want != null && !want.isEmpty() && !want.equals(str(b, p[p.length - 1]))) ok = false;
            }
            if (ok) out.add(listBook(s, r, b));
        }
        return out;
    }

    /** Adds the book's own fields to a record that names a bookCode. */
    static JsonObject withBook(StubServer s, JsonObject rec) {
        JsonObject o = rec.deepCopy();
        JsonObject b = s.find("books", "bookCode", str(rec, "bookCode"));
        if (b != null) for (String f : b.keySet()) if (!o.has(f)) o.add(f, b.get(f));
        return o;
    }

    static boolean existExam(StubServer s, String bookCode) {
        return s.find("exams", "bookCode", bookCode) != null;
    }

    // ---- borrowing ----

    static List<JsonObject> borrowing(StubServer s, int mid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.where("bookOrders", "mid", mid)) if ("BORROWING".equals(str(o, "status"))) out.add(o);
        return out;
    }

    /** Starts lending a copy (book code and qr code) to a member. */
    static void borrow(StubServer s, int mid, JsonObject copy) {
        JsonObject b = s.find("books", "bookCode", str(copy, "bookCode"));
        JsonObject o = pick(b, "bookCode", "bookName", "author", "coverImage", "fee", "orgFee");
        o.addProperty("orderCode", s.newCode("BO"));
        o.addProperty("mid", mid);
        o.add("bookQrCode", copy.get("qrCode"));
        o.addProperty("status", "BORROWING");
        o.addProperty("addTime", System.currentTimeMillis());
        s.list("bookOrders").add(o);
    }

    /** What a lost book costs: its price at config breakageRatio tenths ("8" = 8折 = 80%). */
    static double breakagePrice(StubServer s, JsonObject o) {
        return Math.round(num(o, "orgFee") * num(s.obj("config"), "breakageRatio") * 10) / 100.0;
    }

    /** A lending order with its days and fee so far. */
    static JsonObject bookOrder(JsonObject o) {
        JsonObject out = o.deepCopy();
        long end = o.has("returnTime") ? o.get("returnTime").getAsLong() : System.currentTimeMillis();
        int days = (int) Math.max(1, (end - o.get("addTime").getAsLong() + DAY - 1) / DAY);
        out.addProperty("days", days);
        if (!out.has("orderPrice")) out.addProperty("orderPrice", Math.round(days * num(o, "fee") * 100) / 100.0);
        return out;
    }

    // ---- shop ----

    static JsonObject goods(StubServer s, Object id) {
        return s.need("goods", "id", id, "商品不存在");
    }

    static void goodsPaid(StubServer s, JsonObject order) {
        if (num(order, "status") != 0) return;
        JsonObject g = goods(s, str(order, "goodsId"));
        g.addProperty("stock", num(g, "stock") - num(order, "buyNum"));
        order.addProperty("status", 1);
        order.addProperty("payTime", System.currentTimeMillis());
        int mid = order.get("mid").getAsInt();
        MemberApi.log(s, mid, 2, "购买-" + str(g, "goodsName"), num(order, "orderPrice"), str(order, "orderCode"));
        MemberApi.push(s, mid, 1, "您购买的" + str(g, "goodsName") + "已支付成功，我们会尽快发货");
    }

    static JsonObject storeOrder(StubServer s, StubServer.Req r) {
        JsonObject o = s.find("storeOrders", "orderCode", r.s("orderCode"));
        // A re-ordered order keeps answering to the codes it had before.
        for (JsonObject x : objs(s.list("storeOrders")))
            if (o == null && x.has("formerCodes") && x.getAsJsonArray("formerCodes").contains(new JsonPrimitive(r.s("orderCode")))) o = x;
        if (o == null || num(o, "mid") != r.mid()) throw fail("订单不存在");
        return o;
    }

    static JsonObject storeOrderView(StubServer s, JsonObject o) {
        JsonObject g = goods(s, str(o, "goodsId"));
        JsonObject v = o.deepCopy();
        JsonObject a = o.getAsJsonObject("address");
        v.remove("address");
        for (String f : a.keySet()) v.add(f, a.get(f));
        v.add("goodsName", g.get("goodsName"));
        v.add("iconUrl", g.get("iconUrl"));
        v.add("price", g.get("price"));
        v.add("examId", g.get("examId"));
        return v;
    }

    static void register(final StubServer s) {
        // ---- books ----
        s.get("/book/dict", false, r -> s.obj("bookDict"));
        s.get("/book/b_{bookCode}", false, r -> {
            JsonObject b = s.need("books", "bookCode", r.var("bookCode"), "图书不存在").deepCopy();
            b.addProperty("existExam", existExam(s, str(b, "bookCode")));
            for (JsonObject a : objs(s.obj("bookDict").getAsJsonArray("ageTypes"))) {
                if (str(a, "value").equals(str(b, "ageType"))) b.add("ageTypeValue", a.get("label"));
            }
            return b;
        });
        s.get("/book/query", false, r -> {
            String q = r.s("condition", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : books(s, r)) {
                if ((str(b, "bookName") + " " + str(b, "author") + " " + str(b, "publisher")).contains(q)) l.add(b);
            }
            return page(l, r).get("listData");
        });
        s.get("/book/colorBook", false, r -> page(books(s, r, "colorType", "ageType"), r));
        s.get("/book/ageBook", false, r -> page(books(s, r, "ageType"), r));
        s.get("/book/picBook", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : books(s, r, "ageType", "channelCode")) if (num(b, "picBook") > 0) l.add(b);
            return page(l, r);
        });
        s.get("/channel/books", false, r -> page(books(s, r, "ageType", "channelCode"), r));
        s.get("/channel/subChannels", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : objs(s.list("channels"))) if (str(c, "parent").equals(r.s("channelCode", ""))) out.add(pick(c, "label", "valueStr"));
            return out;
        });
        s.get("/book/mainList", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : books(s, r, "categoryId")) {
                String tag = r.s("tag");
                if (tag == null || tag.isEmpty() || (b.has("tags") && b.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))) l.add(b);
            }
            if (r.s("orderInfo") != null && !r.s("orderInfo").isEmpty()) sortBy(l, r.s("orderInfo"), true);
            return page(l, r);
        });
        StubServer.Handler mainList = r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : objs(s.obj("bookDict").getAsJsonArray("colorTypes"))) {
                JsonObject g = new JsonObject();
                g.add("name", c.getAsJsonObject("label").get("name"));
                g.add("colorType", c.get("value"));
                JsonArray bl = new JsonArray();
                for (JsonObject b : s.where("books", "colorType", str(c, "value"))) {
                    if (bl.size() < 6) bl.add(pick(b, "imgUrl=coverImage", "bookName", "bookCode", "fee", "author"));
                }
                g.add("bookList", bl);
                if (bl.size() > 0) out.add(g);
            }
            return out;
        };
        s.get("/book/mainList/v3", false, mainList);
        s.get("/book/mainList/v2", false, mainList);
        s.get("/book/conditions", false, r -> s.obj("bookConditions"));
        s.get("/book/recommends", false, r -> {
            Set<String> have = new HashSet<>(Arrays.asList(r.s("bookCodes", "").split(",")));
            Set<String> colors = new HashSet<>();
            for (String c : have) {
                JsonObject b = s.find("books", "bookCode", c);
                if (b != null) colors.add(str(b, "colorType"));
            }
            JsonArray out = new JsonArray();
            for (JsonObject b : objs(s.list("books"))) {
                if (!have.contains(str(b, "bookCode")) && (colors.isEmpty() || colors.contains(str(b, "colorType")))
                        && out.size() < r.i("size", 9)) out.add(b);
            }
            return out;
        });
        s.get("/union/listNearlyEduPointsByBookCode", false, r -> {
            s.need("books", "bookCode", r.s("bookCode"), "图书不存在");
            return array(points(s, r, r.s("bookCode")));
        });
        s.get("/union/listEduPointsByCity", false, r -> {
            String city = r.agentCity != null ? r.agentCity : r.member != null ? str(r.member, "selectedCity") : null;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : points(s, r, null)) if (city == null || city.equals(str(p, "city"))) l.add(p);
            return array(l);
        });

        // ---- news ----
        s.get("/operation/news/channels", false, r -> s.list("newsChannels"));
        StubServer.Handler news = r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : objs(s.list("news"))) {
                String ch = r.s("newsChannelId");
                if (ch == null || ch.isEmpty() || ch.equals(str(n, "channelId"))) l.add(pick(n, "id", "title", "imageUrl", "desc", "createTime"));
            }
            sortBy(l, "createTime", true);
            return page(l, r);
        };
        s.get("/operation/news/channel/listNews", false, news);
        s.get("/operation/news", false, news);
        s.get("/operation/news/detail", false, r -> {
            JsonObject n = s.find("news", "id", r.s("newsId"));
            if (n == null) return new StubServer.Reply(404, "text/html;charset=UTF-8", "<html><body>文章不存在</body></html>");
            return new StubServer.Reply(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>" + str(n, "title")
                    + "</title></head><body><h1>" + str(n, "title") + "</h1><p>" + str(n, "content") + "</p></body></html>");
        });

        // ---- home page ----
        s.get("/index/v3", false, r -> {
            JsonObject out = new JsonObject();
            JsonArray rec = new JsonArray();
            for (JsonObject p : objs(s.list("poems"))) {
                if (num(p, "recommend") <= 0) continue;
                JsonObject o = pick(p, "icon=image", "title", "tag=dynasty");
                o.addProperty("type", "POETRY");
                o.addProperty("typeId", str(p, "id"));
                rec.add(o);
            }
            out.add("recommends", rec);
            out.add("hotExams", array(ExamApi.hotExams(s)));
            return out;
        });
        s.get("/index/v3/dynamic", false, r -> {
            JsonObject out = new JsonObject();
            long now = System.currentTimeMillis();
            out.add("trumpets", s.list("trumpets"));
            out.add("carousels", s.list("carousels"));
            JsonArray goods = new JsonArray();
            for (JsonObject g : objs(s.list("goods"))) if (num(g, "stock") > 0) goods.add(pick(g, "id", "examId", "type", "goodsName", "iconUrl"));
            out.add("goods", goods);
            List<JsonObject> ach = new ArrayList<>();
            long since = (long) r.d("lastTime", 0) * 1000;
            for (JsonObject a : objs(s.list("achievements"))) if (num(a, "createTime") > since) ach.add(a);
            sortBy(ach, "createTime", true);
            out.add("achievements", array(ach.subList(0, Math.min(20, ach.size()))));
            out.addProperty("lastGetTime", now / 1000);
            return out;
        });

        // ---- cart and borrowing ----
        s.post("/activity/getDiscountFees", true, r -> {
            JsonArray out = new JsonArray();
            double rate = num(r.member, "svip") > 0 ? num(s.obj("config"), "svipFeeRate") : 1;
            for (String code : r.s("bookCodes", "").split(",")) {
                JsonObject b = s.find("books", "bookCode", code.trim());
                if (b == null) continue;
                JsonObject o = pick(b, "bookCode", "orgFee");
                o.addProperty("fee", Math.round(num(b, "fee") * rate * 100) / 100.0);
                out.add(o);
            }
            return out;
        });
        s.post("/order/orderBook", true, r -> {
            JsonObject m = r.member;
            if (num(m, "status") != 2) throw fail("请先缴纳押金");
            String[] qrs = r.s("bookQrCodes", "").split(",");
            if (borrowing(s, r.mid()).size() + qrs.length > num(m, "maxBookNum")) throw fail("超过可借图书数量");
            JsonArray copies = new JsonArray(), list = new JsonArray();
            StringBuilder names = new StringBuilder();
            double fee = 0;
            for (String q : qrs) {
                JsonObject c = s.find("qrCodes", "qrCode", q.trim());
                if (c == null || !"book".equals(str(c, "qrType"))) throw fail("图书二维码无效: " + q);
                for (JsonObject o : s.where("bookOrders", "bookQrCode", q.trim())) {
                    if ("BORROWING".equals(str(o, "status"))) throw fail("图书已被借出: " + q);
                }
                JsonObject b = s.find("books", "bookCode", str(c, "bookCode"));
                copies.add(pick(c, "qrCode", "bookCode"));
                list.add(b);
                names.append(str(b, "bookName")).append(',');
                fee += num(b, "fee");
            }
            JsonObject extra = new JsonObject();
            extra.add("books", copies);
            JsonObject o = MemberApi.payOrder(s, r.mid(), "borrow", Math.round(fee * 100) / 100.0, "借书", extra);
            o.addProperty("docCode", str(o, "orderCode"));
            o.addProperty("payUrl", s.url() + "/pay/page?orderCode=" + str(o, "orderCode"));
            o.addProperty("bookNames", names.toString());
            o.add("mobileNo", m.get("mobileNo"));
            o.addProperty("createTime", System.currentTimeMillis());
            o.add("simpleBookInfoDTOS", list);
            return o;
        });
        s.get("/order/isBookDocSuccess", true, r -> {
            JsonObject o = s.find("payOrders", "orderCode", r.s("docCode"));
            if (o == null || num(o, "mid") != r.mid()) throw fail("借书单不存在");
            return o.get("paid").getAsBoolean();
        });
        s.get("/order/listBorrowingBookOrders", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : borrowing(s, r.mid())) {
                JsonObject out = bookOrder(o);
                out.addProperty("breakagePrice", breakagePrice(s, o));
                l.add(out);
            }
            sortBy(l, "addTime", true);
            return page(l, r);
        });
        s.get("/order/listReturnBookOrders", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.where("bookOrders", "mid", r.mid())) if (!"BORROWING".equals(str(o, "status"))) l.add(bookOrder(o));
            sortBy(l, "returnTime", true);
            return page(l, r);
        });
        s.post("/order/confirmBreakageBookForLost", true, r -> {
            JsonObject o = s.find("bookOrders", "orderCode", r.s("orderCode"));
            if (o == null || num(o, "mid") != r.mid() || !"BORROWING".equals(str(o, "status"))) throw fail("借阅订单不存在");
            double price = breakagePrice(s, o);
            JsonObject done = bookOrder(o);
            o.addProperty("status", "LOST");
            o.addProperty("returnTime", System.currentTimeMillis());
            o.addProperty("breakagePrice", price);
            o.add("orderPrice", done.get("orderPrice"));
            r.member.addProperty("balance", num(r.member, "balance") - price - num(done, "orderPrice"));
            MemberApi.log(s, r.mid(), 2, "图书丢失赔偿-" + str(o, "bookName"), price, str(o, "orderCode"));
            return true;
        });

        // ---- shop ----
        s.get("/v3/store/goods/get/{goodsId}", false, r -> {
            JsonObject g = goods(s, r.var("goodsId")).deepCopy();
            JsonArray codes = new JsonArray();
            if (g.has("codes")) {
                for (JsonElement c : g.getAsJsonArray("codes")) {
                    JsonObject b = s.find("books", "bookCode", c.getAsString());
                    if (b != null) codes.add(pick(b, "coverImage", "bookName", "price", "guidance", "code=bookCode"));
                }
            }
            g.add("codes", codes);
            return g;
        });
        s.get("/v3/store/order/getStoreOrderDetail", true, r -> {
            JsonObject g = goods(s, r.s("goodsId"));
            JsonObject out = pick(g, "goodsName", "maxBuyNum", "preBuyWarning", "orderPrice=price");
            out.addProperty("buyNum", 1);
            JsonObject addr = null;
            for (JsonObject o : s.where("storeOrders", "mid", r.mid())) addr = o.getAsJsonObject("address");
            if (addr == null && r.member.has("homeAddr")) {
                addr = pick(r.member, "contactName=realName", "contactMobileNo=mobileNo", "province", "city", "district", "homeAddr");
            }
            if (addr != null) out.add("defaultAddress", addr);
            return out;
        });
        s.post("/v3/store/order/orderGoods", true, r -> {
            JsonObject b = r.body();
            JsonObject g = goods(s, str(b, "goodsId"));
            int n = (int) num(b, "buyNum");
            if (n < 1 || n > num(g, "maxBuyNum")) throw fail("购买数量不正确");
            if (n > num(g, "stock")) throw fail("库存不足");
            JsonObject a = b.getAsJsonObject("memberAddressDTO");
            if (a == null || str(a, "contactName") == null || str(a, "homeAddr") == null) throw fail("请填写收货地址");
            MemberApi.checkMobile(str(a, "contactMobileNo"));
            JsonObject o = new JsonObject();
            o.addProperty("orderCode", s.newCode("SO"));
            o.addProperty("mid", r.mid());
            o.add("goodsId", g.get("id"));
            o.addProperty("buyNum", n);
            o.addProperty("orderPrice", Math.round(n * num(g, "price") * 100) / 100.0);
            o.add("uMessage", b.get("uMessage"));
            o.add("address", pick(a, "contactName", "contactMobileNo", "province", "city", "district", "homeAddr"));
            o.addProperty("status", 0);
            o.addProperty("createTime", System.currentTimeMillis());
            s.list("storeOrders").add(o);
            return pick(o, "orderCode", "orderPrice");
        });
        s.get("/v3/store/order/getStoreOrderInfo", true, r -> storeOrderView(s, storeOrder(s, r)));
        s.post("/v3/store/order/reOrderGoods", true, r -> {
            JsonObject o = storeOrder(s, r);
            if (num(o, "status") != 0) throw fail("订单已支付");
            if (num(o, "buyNum") > num(goods(s, str(o, "goodsId")), "stock")) throw fail("库存不足");
            if (!o.has("formerCodes")) o.add("formerCodes", new JsonArray());
            o.getAsJsonArray("formerCodes").add(str(o, "orderCode"));
            o.addProperty("orderCode", s.newCode("SO"));
            return pick(o, "orderCode", "orderPrice");
        });
        s.get("/v3/store/order/getTraceInfo", true, r -> {
            JsonObject o = storeOrderView(s, storeOrder(s, r));
            if (!o.has("trackingNumber")) throw fail("订单还未发货");
            return o;
        });
        s.get("/v3/store/order/listMemberStoreOrders", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.where("storeOrders", "mid", r.mid())) l.add(storeOrderView(s, o));
            sortBy(l, "createTime", true);
            return page(l, r);
        });

        // ---- uploaded images (the image picker posts multipart parts file1, file2, ... to "/") ----
        s.post("/", false, r -> {
            JsonArray urls = new JsonArray();
            for (java.util.Map.Entry<String, byte[]> f : StubServer.multipart(r).entrySet()) {
                String name = "img" + (s.uploads.size() + 1) + ".jpg";
                s.uploads.put(name, f.getValue());
                urls.add(s.url() + "/upload/" + name);
            }
            if (urls.size() == 0) throw fail("没有上传文件");
            return urls;
        });
        s.get("/upload/{name}", false, r -> {
            byte[] b = s.uploads.get(r.var("name"));
            if (b == null) throw new StubServer.Fail(404, "文件不存在");
            return new StubServer.Reply(200, "image/jpeg", b);
        });

        // ---- poems and mind maps ----
        s.get("/exam/poetry/list/{level}", false, r -> {
            String level = r.var("level"), name = r.s("name", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : objs(s.list("poems"))) {
                if (("ALL".equals(level) || level.equals(str(p, "level")))
                        && (str(p, "title") + str(p, "writer")).contains(name)) {
                    l.add(pick(p, "id", "title", "dynasty", "writer", "level", "image", "mindMapId"));
                }
            }
            return page(l, r);
        });
        s.get("/exam/poetry/get/{id}", false, r -> {
            JsonObject p = s.need("poems", "id", r.var("id"), "古诗不存在").deepCopy();
            if (r.member != null && p.has("mindMapId")) p.addProperty("mindMapScore", topScore(s, r.mid(), p.get("mindMapId").getAsInt()));
            return p;
        });
        s.get("/mind/get/{id}", false, r -> {
            JsonObject m = s.need("mindMaps", "mindId", r.var("id"), "思维导图不存在").deepCopy();
            JsonArray wrong = new JsonArray();
            if (r.member != null) {
                for (JsonObject a : s.where("mindScores", "mid", r.mid())) {
                    if (num(a, "mindId") == num(m, "mindId")) wrong = a.getAsJsonArray("wrongNodeIds");
                }
                m.addProperty("mindMapScore", topScore(s, r.mid(), m.get("mindId").getAsInt()));
            }
            m.add("wrongNodeIds", wrong);
            return m;
        });
        s.post("/mind/save", true, r -> {
            JsonObject posted = r.body();
            JsonObject m = s.need("mindMaps", "id", str(posted, "id"), "思维导图不存在");
            Set<String> wrong = new HashSet<>();
            if (posted.has("wrongNodeIds")) for (JsonElement e : posted.getAsJsonArray("wrongNodeIds")) wrong.add(e.getAsString());
            List<JsonObject> blanks = new ArrayList<>(), answers = new ArrayList<>();
            nodes(m, blanks);
            nodes(posted, answers);
            int right = 0;
            JsonArray wrongIds = new JsonArray();
            for (JsonObject b : blanks) {
                boolean ok = false;
                for (JsonObject a : answers) {
                    if (str(a, "id").equals(str(b, "id")) && !wrong.contains(str(b, "id")) && str(a, "answer") != null) {
                        ok = str(b, "rightAnswer").trim().equals(str(a, "answer").trim());
                    }
                }
                if (ok) right++;
                else wrongIds.add(str(b, "id"));
            }
            long score = blanks.isEmpty() ? 100 : Math.round(100.0 * right / blanks.size());
            JsonObject out = new JsonObject();
            out.add("mindId", m.get("mindId"));
            JsonObject prev = null;
            double top = 0;
            for (JsonObject a : s.where("mindScores", "mid", r.mid())) {
                if (num(a, "mindId") == num(m, "mindId")) {
                    prev = a;
                    top = Math.max(top, num(a, "score"));
                }
            }
            if (prev != null) {
                out.add("preScore", prev.get("score"));
                out.add("lastExercisesDate", prev.get("time"));
            }
            out.addProperty("newScore", score);
            out.addProperty("topScore", Math.max(top, score));
            JsonObject rec = new JsonObject();
            rec.addProperty("mid", r.mid());
            rec.add("mindId", m.get("mindId"));
            rec.addProperty("score", score);
            rec.add("wrongNodeIds", wrongIds);
            rec.addProperty("time", System.currentTimeMillis());
            s.list("mindScores").add(rec);
            MemberApi.finishTasks(s, r.mid(), "POETRY", str(m, "poemId"));
            return out;
        });
    }

    /** Blank nodes (type 3) of a mind-map tree, depth first. */
    static void nodes(JsonObject n, List<JsonObject> out) {
        if (num(n, "type") == 3) out.add(n);
        if (n.has("children")) for (JsonElement c : n.getAsJsonArray("children")) nodes(c.getAsJsonObject(), out);
    }

    static double topScore(StubServer s, int mid, int mindId) {
        double top = 0;
        for (JsonObject a : s.where("mindScores", "mid", mid)) if (num(a, "mindId") == mindId) top = Math.max(top, num(a, "score"));
        return top;
    }
}
