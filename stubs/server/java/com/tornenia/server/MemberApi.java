/*
 * Stand-in for the app's backend (which can't be had): members, login, account, deposit, charge,
 * pay orders, borrowed books, messages, daily tasks, cabinets, school class binding and the
 * system settings. Works on the in-memory state of StubServer.
 */
package com.tornenia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tornenia.server.StubServer.array;
import static com.tornenia.server.StubServer.fail;
import static com.tornenia.server.StubServer.num;
import static com.tornenia.server.StubServer.objs;
import static com.tornenia.server.StubServer.page;
import static com.tornenia.server.StubServer.pick;
import static com.tornenia.server.StubServer.sortBy;
import static com.tornenia.server.StubServer.str;

/**
 * Registers member-side HTTP handlers on a StubServer and serves them from its in-memory lists, so
 * nothing here says how the real backend behaves. The order endpoints only record an unpaid entry
 * in payOrders through payOrder. Member fields such as balance, deposit, status and maxBookNum
 * change only when applyPaid is later called with that order code. The pay endpoints build their
 * Alipay order string and WeChat Pay parameters locally, with a fixed app id and a sign that is a
 * hash of the parameter map rather than a merchant-key signature, so a real payment SDK would not
 * accept them.
 */
final class MemberApi {
    private MemberApi() {
    }

    /** Profile fields a member may change through /member/updateMemberInfo. */
    private static final List<String> EDITABLE = Arrays.asList("nickName", "realName", "idCardNo", "sex", "birthday",
            "province", "city", "district", "homeAddr", "avatar");

    /** The member as the app sees it: all fields but the secrets, plus mid. */
    static JsonObject pub(StubServer s, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("password");
        o.addProperty("mid", m.get("id").getAsInt());
        o.add("chargeUrl", s.obj("config").get("chargeUrl"));
        JsonObject school = s.find("schools", "id", str(m, "schoolId"));
        o.addProperty("permissionKey", school != null && s.find("cabinets", "schoolId", str(school, "id")) != null
                ? "cabinet-m-c-show" : "");
        return o;
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
    }

    /** Logs a member in: keeps a live token or issues a new one. */
    static JsonObject login(StubServer s, JsonObject m) {
        if (str(m, "jwtoken") == null) m.addProperty("jwtoken", "tk" + m.get("id").getAsInt() + "-" + s.newCode(""));
        return pub(s, m);
    }

    static JsonObject newMember(StubServer s, String mobile) {
        JsonObject m = new JsonObject();
        int id = s.nextId("members");
        m.addProperty("id", id);
        if (mobile != null) m.addProperty("mobileNo", mobile);
        m.addProperty("nickName", "书友" + id);
        m.addProperty("memberCardNo", String.format("NO.%08d", 10000000 + id));
        m.addProperty("status", 1);
        for (String f : new String[]{"balance", "rentBalance", "deposit", "energy", "maxBookNum", "svip", "oldMember", "pkPoint"}) {
            m.addProperty(f, 0);
        }
        m.addProperty("createTime", System.currentTimeMillis());
        s.list("members").add(m);
        return m;
    }

    static void log(StubServer s, int mid, int logType, String title, double amount, String orderCode) {
        JsonObject l = new JsonObject();
        l.addProperty("id", s.nextId("chargeLogs"));
        l.addProperty("mid", mid);
        l.addProperty("logType", logType);
        l.addProperty("description", title);
        l.addProperty("amount", amount);
        l.addProperty("orderCode", orderCode);
        l.addProperty("addTime", System.currentTimeMillis());
        s.list("chargeLogs").add(l);
    }

    /** A message to a member: category 1 trade, 2 notice. */
    static void push(StubServer s, int mid, int category, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", s.nextId("messages"));
        msg.addProperty("mid", mid);
        msg.addProperty("category", category);
        msg.addProperty("content", content);
        msg.addProperty("pushTime", System.currentTimeMillis());
        msg.addProperty("read", false);
        s.list("messages").add(msg);
    }

    // ---- daily tasks ----

    static String taskStatus(StubServer s, int mid, JsonObject task) {
        for (JsonObject st : s.where("taskStates", "mid", mid)) {
            if (num(st, "taskId") == num(task, "id") && today().equals(str(st, "day"))) return str(st, "status");
        }
        return "UNFINISHED";
    }

    static void setTaskStatus(StubServer s, int mid, JsonObject task, String status) {
        for (JsonObject st : s.where("taskStates", "mid", mid)) {
            if (num(st, "taskId") == num(task, "id") && today().equals(str(st, "day"))) {
                st.addProperty("status", status);
                return;
            }
        }
        JsonObject st = new JsonObject();
        st.addProperty("mid", mid);
        st.addProperty("taskId", task.get("id").getAsInt());
        st.addProperty("day", today());
        st.addProperty("status", status);
        s.list("taskStates").add(st);
    }

    /** Marks today's tasks of this type (for this target, or any target) finished. */
    static void finishTasks(StubServer s, int mid, String type, Object target) {
        for (JsonObject t : s.where("tasks", "type", type)) {
            String tt = str(t, "target");
            if ((tt == null || tt.isEmpty() || tt.equals(String.valueOf(target))) && "UNFINISHED".equals(taskStatus(s, mid, t))) {
                setTaskStatus(s, mid, t, "FINISHED");
            }
        }
    }

    static List<JsonObject> tasksOf(StubServer s, int mid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : objs(s.list("tasks"))) {
            JsonObject o = t.deepCopy();
            o.addProperty("status", taskStatus(s, mid, t));
            out.add(o);
        }
        return out;
    }

    // ---- pay orders ----

    static JsonObject payOrder(StubServer s, int mid, String kind, double price, String name, JsonObject extra) {
        JsonObject o = extra == null ? new JsonObject() : extra;
        o.addProperty("orderCode", s.newCode(kind.substring(0, 2).toUpperCase()));
        o.addProperty("mid", mid);
        o.addProperty("kind", kind);
        o.addProperty("orderName", name);
        o.addProperty("orderPrice", price);
        o.addProperty("paid", false);
        o.addProperty("createTime", System.currentTimeMillis());
        s.list("payOrders").add(o);
        return pick(o, "orderCode", "orderPrice");
    }

    /** An unpaid order of this member (pay orders and shop orders), or a fail. */
    static JsonObject unpaid(StubServer s, StubServer.Req r) {
        String code = r.s("orderCode");
        JsonObject o = s.find("payOrders", "orderCode", code);
        if (o == null) o = s.find("storeOrders", "orderCode", code);
        if (o == null || num(o, "mid") != r.mid()) throw fail("订单不存在");
        if (o.has("paid") ? o.get("paid").getAsBoolean() : num(o, "status") != 0) throw fail("订单已支付");
        return o;
    }

    /** The pay platform's notice that an order was paid: applies what the order bought. */
    static void applyPaid(StubServer s, String orderCode) {
        JsonObject o = s.find("payOrders", "orderCode", orderCode);
        if (o == null) {
            BookApi.goodsPaid(s, s.need("storeOrders", "orderCode", orderCode, "订单不存在"));
            return;
        }
        if (o.get("paid").getAsBoolean()) return;
        o.addProperty("paid", true);
        int mid = o.get("mid").getAsInt();
        JsonObject m = s.find("members", "id", mid);
        double price = num(o, "orderPrice");
        switch (str(o, "kind")) {
            case "deposit":
                JsonObject t = s.find("depositTypes", "level", str(o, "level"));
                m.addProperty("deposit", num(m, "deposit") + price);
                m.addProperty("maxBookNum", num(t, "bookNum"));
                m.addProperty("status", 2);
                break;
            case "charge":
                m.addProperty("balance", num(m, "balance") + price + num(o, "bonus"));
                m.addProperty("rentBalance", num(m, "rentBalance") + price);
                break;
            case "chargeActivity":
                JsonObject a = s.find("chargeActivities", "qrCode", str(o, "qrCode"));
                m.addProperty("balance", num(m, "balance") + price);
                m.addProperty("rentBalance", num(m, "rentBalance") + price);
                m.addProperty("svip", 1);
                m.addProperty("svipName", str(a, "name"));
                m.addProperty("vipActivityId", num(a, "id"));
                m.addProperty("vipStartTime", System.currentTimeMillis());
                m.addProperty("maxBookNum", Math.max(num(m, "maxBookNum"), num(a, "presentMaxBookNum")));
                m.addProperty("freeRemainDays", num(m, "freeRemainDays") + num(a, "presentFreeDays"));
                m.addProperty("maxBookRemainDays", num(m, "maxBookRemainDays") + num(a, "presentMaxBookDays"));
                break;
            case "cabinet":
                JsonObject c = s.find("cabinets", "schoolId", str(m, "schoolId"));
                c.addProperty("remainNum", num(c, "remainNum") - 1);
                m.addProperty("cabinetVipId", c.get("id").getAsInt());
                m.addProperty("cabinetEndTime", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
                break;
            case "borrow":
                for (JsonElement e : o.getAsJsonArray("books")) BookApi.borrow(s, mid, e.getAsJsonObject());
                break;
            default:
        }
        log(s, mid, 1, str(o, "orderName"), price, orderCode);
        push(s, mid, 1, "您的订单" + orderCode + "已支付成功，金额" + price + "元");
    }

    static void register(final StubServer s) {
        s.get("/operation/advertise/first", false, r -> {
            long now = System.currentTimeMillis();
            List<JsonObject> ads = new ArrayList<>();
            for (JsonObject a : objs(s.list("adverts"))) {
                String term = str(a, "terminal");
                if ((term == null || term.equals(r.s("terminal", term))) && num(a, "endTime") > now) ads.add(a);
            }
            sortBy(ads, "sort", false);
            return ads.isEmpty() ? null : ads.get(0);
        });

        s.post("/member/checkCode", false, r -> {
            checkMobile(r.s("mobileNo"));
            s.issueCheckCode(r.s("mobileNo"));
            return true;
        });

        s.post("/member/login/account", false, r -> {
            JsonObject m = s.find("members", "mobileNo", r.s("mobileNo"));
            if (m == null) throw fail("账号不存在");
            String pw = str(m, "password");
            if (pw == null || pw.isEmpty()) throw new StubServer.Fail(417, "您的账号未设置密码");
            if (!pw.equalsIgnoreCase(r.s("password", ""))) throw fail("手机号或密码错误");
            return login(s, m);
        });

        s.post("/member/login/fast", false, r -> {
            checkMobile(r.s("mobileNo"));
            s.useCheckCode(r.s("mobileNo"), r.s("checkCode"));
            JsonObject m = s.find("members", "mobileNo", r.s("mobileNo"));
            return login(s, m != null ? m : newMember(s, r.s("mobileNo")));
        });

        s.post("/member/setPassword", false, r -> {
            checkMobile(r.s("mobileNo"));
            String pw = r.s("password", "");
            if (!pw.matches("[0-9a-fA-F]{32}")) throw fail("密码格式不正确");
            s.useCheckCode(r.s("mobileNo"), r.s("checkCode"));
            JsonObject m = s.find("members", "mobileNo", r.s("mobileNo"));
            if (m == null) m = newMember(s, r.s("mobileNo"));
            m.addProperty("password", pw.toLowerCase());
            return login(s, m);
        });

        s.post("/member/login/wx", false, r -> {
            JsonObject auth = s.find("wxAuth", "code", r.s("code"));
            if (auth == null) throw fail("微信授权失败");
            JsonObject m = s.find("members", "unionId", str(auth, "unionId"));
            if (m == null) {
                m = newMember(s, null);
                m.add("unionId", auth.get("unionId"));
                m.add("nickName", auth.get("nickName"));
                m.add("avatar", auth.get("avatar"));
            }
            return login(s, m);
        });

        s.post("/member/binding", false, r -> {
            String mobile = r.s("mobileNo");
            checkMobile(mobile);
            JsonObject wx = r.s("unionId") != null ? s.find("members", "unionId", r.s("unionId")) : r.member;
            if (wx == null) throw fail("请先使用微信登录");
            s.useCheckCode(mobile, r.s("checkCode"));
            JsonObject owner = s.find("members", "mobileNo", mobile);
            if (owner != null && owner != wx) {
                if (str(owner, "unionId") != null && !str(owner, "unionId").equals(str(wx, "unionId"))) {
                    throw fail("该手机号已绑定其他微信");
                }
                owner.add("unionId", wx.get("unionId"));
                if (str(owner, "avatar") == null) owner.add("avatar", wx.get("avatar"));
                s.list("members").remove(wx);
                return login(s, owner);
            }
            wx.addProperty("mobileNo", mobile);
            return login(s, wx);
        });

        s.get("/member/memberInfo", true, r -> pub(s, r.member));
        s.get("/member/memberCenterInfo", true, r -> pub(s, r.member));
        s.get("/member/memberAccountInfo", true, r -> pick(r.member, "status", "balance", "rentBalance", "deposit", "maxBookNum"));

        s.post("/member/updateMemberInfo", true, r -> {
            int changed = 0;
            for (String f : EDITABLE) {
                String v = r.s(f);
                if (v == null) continue;
                if (f.equals("sex") && !v.matches("[012]")) throw fail("性别不正确");
                if (f.equals("birthday") && Double.parseDouble(v) > System.currentTimeMillis()) throw fail("生日不能晚于今天");
                if (f.equals("sex") || f.equals("birthday")) r.member.addProperty(f, (long) Double.parseDouble(v));
                else r.member.addProperty(f, v);
                changed++;
            }
            if (changed == 0) throw fail("没有要修改的信息");
            return true;
        });

        s.post("/member/logout", false, r -> {
            if (r.member != null) r.member.remove("jwtoken");
            return true;
        });

        s.post("/uniform/scan", false, r -> {
            JsonObject q = s.need("qrCodes", "qrCode", r.s("qrCode", "").trim(), "无法识别的二维码");
            JsonObject out = new JsonObject();
            out.add("qrType", q.get("qrType"));
            switch (str(q, "qrType")) {
                case "book":
                    JsonObject b = s.need("books", "bookCode", str(q, "bookCode"), "图书不存在");
                    out.add("data", pick(b, "bookCode", "bookName", "author", "coverImage", "fee", "orgFee", "price"));
                    out.getAsJsonObject("data").add("bookQrCode", q.get("qrCode"));
                    break;
                case "activity":
                    JsonObject act = s.need("activities", "id", str(q, "activityId"), "活动不存在");
                    if (r.member != null) {
                        JsonArray joined = act.has("members") ? act.getAsJsonArray("members") : new JsonArray();
                        if (!joined.contains(new JsonPrimitive(r.mid()))) joined.add(r.mid());
                        act.add("members", joined);
                    }
                    out.add("msg", act.get("name"));
                    break;
                default:
                    out.add("data", s.need("chargeActivities", "qrCode", str(q, "qrCode"), "活动已结束"));
            }
            return out;
        });

        // ---- home-page side calls ----
        s.post("/member/signIn", true, r -> {
            if (today().equals(str(r.member, "signInDay"))) return false;
            r.member.addProperty("signInDay", today());
            r.member.addProperty("energy", num(r.member, "energy") + num(s.obj("config"), "signInEnergy"));
            return true;
        });
        s.post("/member/synClientInfo", true, r -> {
            r.member.addProperty("clientId", r.s("clientId"));
            r.member.addProperty("lon", r.d("lon", 0));
            r.member.addProperty("lat", r.d("lat", 0));
            return true;
        });
        s.post("/member/syncCity", true, r -> {
            if (!s.list("openedCities").contains(new JsonPrimitive(r.s("city", "")))) throw fail("该城市暂未开通");
            r.member.addProperty("selectedCity", r.s("city"));
            return true;
        });
        s.post("/system/openedCities", false, r -> s.list("openedCities"));
        s.get("/config/system", false, r -> {
            JsonObject c = new JsonObject();
            c.addProperty("entrance", r.member != null && num(r.member, "schoolId") > 0 && !"1".equals(str(r.member, "entranceFinished")));
            return c;
        });
        s.post("/config/entrance/finish", true, r -> {
            r.member.addProperty("entranceFinished", "1");
            return true;
        });
        s.post("/system/checkVersion", false, r -> {
            JsonObject v = s.find("versions", "channel", r.s("channel"));
            return v != null ? v : s.need("versions", "channel", "default", "没有版本信息");
        });
        s.post("/system/provinceInfo", false, r -> s.obj("regions"));

        // ---- messages ----
        s.get("/push/summary", true, r -> {
            JsonObject out = new JsonObject();
            String[] names = {"", "Trade", "Notify"};
            for (int c = 1; c <= 2; c++) {
                int unread = 0;
                JsonObject last = null;
                for (JsonObject m : s.where("messages", "mid", r.mid())) {
                    if (num(m, "category") != c) continue;
                    if (!m.get("read").getAsBoolean()) unread++;
                    if (last == null || num(m, "pushTime") > num(last, "pushTime")) last = m;
                }
                out.addProperty("new" + names[c] + "Num", unread);
                if (last != null) out.add(names[c].toLowerCase() + "Message", last);
            }
            return out;
        });
        s.get("/push/list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.where("messages", "mid", r.mid())) {
                if (String.valueOf(r.i("category", 0)).equals(str(m, "category"))) l.add(m);
            }
            sortBy(l, "pushTime", true);
            JsonObject p = page(l, r);
            for (JsonElement e : p.getAsJsonArray("listData")) e.getAsJsonObject().addProperty("read", true);
            return p;
        });

        // ---- daily tasks ----
        s.post("/member/center/routine/task/getList", true, r -> {
            JsonObject out = new JsonObject();
            out.add("routineTaskDTOPaged", array(tasksOf(s, r.mid())));
            out.add("energy", r.member.get("energy"));
            return out;
        });
        s.post("/member/center/routine/task/collect/{id}", true, r -> {
            JsonObject t = s.need("tasks", "id", r.var("id"), "任务不存在");
            if (!"FINISHED".equals(taskStatus(s, r.mid(), t))) throw fail("任务未完成或已领取");
            setTaskStatus(s, r.mid(), t, "COLLECTED");
            r.member.addProperty("energy", num(r.member, "energy") + num(t, "reward"));
            return true;
        });
        s.get("/member/center/routine/task/recommend", true, r -> {
            for (JsonObject t : tasksOf(s, r.mid())) if ("UNFINISHED".equals(str(t, "status"))) return t;
            return null;
        });
        s.get("/member/center/routine/task/hasUnfinished", true, r -> {
            for (JsonObject t : tasksOf(s, r.mid())) if ("UNFINISHED".equals(str(t, "status"))) return true;
            return false;
        });

        // ---- account, deposit, charge ----
        s.get("/member/getMemberVipActivity", true, r -> {
            JsonObject m = r.member;
            JsonObject a = s.find("chargeActivities", "id", str(m, "vipActivityId"));
            JsonObject out = a == null ? new JsonObject() : pick(a, "name", "presentMaxBookNum", "presentFreeDays", "presentMaxBookDays");
            out.add("maxBookNum", m.get("maxBookNum"));
            out.addProperty("freeRemainDays", num(m, "freeRemainDays"));
            out.addProperty("maxBookRemainDays", num(m, "maxBookRemainDays"));
            if (m.has("vipStartTime")) out.add("startTime", m.get("vipStartTime"));
            return out;
        });
        s.get("/system/depositTypes", false, r -> s.list("depositTypes"));
        s.post("/system/chargeConfig", false, r -> pick(s.obj("config"), "breakageRatio"));
        s.post("/order/orderDeposit", true, r -> {
            JsonObject t = s.need("depositTypes", "level", r.s("level"), "押金类型不存在");
            double price = num(t, "deposit") - num(r.member, "deposit");
            if (num(r.member, "status") == 3) throw fail("押金退还申请中，不能缴纳押金");
            if (price <= 0.001) throw fail("您已缴纳该档押金");
            JsonObject extra = new JsonObject();
            extra.add("level", t.get("level"));
            return payOrder(s, r.mid(), "deposit", price, "押金-" + str(t, "label"), extra);
        });
        s.post("/order/orderCharge", true, r -> {
            JsonObject extra = new JsonObject();
            JsonObject price = s.find("chargePrices", "id", r.s("activityId"));
            extra.addProperty("bonus", num(price, "bonus"));
            double amount = r.d("chargePrice", 0);
            if (amount <= 0) throw fail("充值金额不正确");
            return payOrder(s, r.mid(), "charge", amount, "充值", extra);
        });
        s.post("/order/orderChargeActivity", true, r -> {
            JsonObject a = s.need("chargeActivities", "qrCode", r.s("qrCode"), "活动已结束");
            if (num(r.member, "vipActivityId") == num(a, "id")) throw fail("您已参加过该活动");
            JsonObject extra = new JsonObject();
            extra.add("qrCode", a.get("qrCode"));
            return payOrder(s, r.mid(), "chargeActivity", num(a, "price"), str(a, "name"), extra);
        });
        s.post("/member/applyForReturnBackDeposit", true, r -> {
            if (num(r.member, "status") != 2) throw fail("您还没有缴纳押金");
            if (!BookApi.borrowing(s, r.mid()).isEmpty()) throw fail("请先归还所借图书");
            r.member.addProperty("status", 3);
            push(s, r.mid(), 1, "您的押金退还申请已提交");
            return true;
        });
        s.post("/member/cancelApplyForReturnBackDeposit", true, r -> {
            if (num(r.member, "status") != 3) throw fail("没有押金退还申请");
            r.member.addProperty("status", 2);
            return true;
        });
        s.get("/member/listChargeLog", true, r -> logs(s, r, 1));
        s.get("/member/listOrderChargeLog", true, r -> logs(s, r, 2));

        s.post("/pay/aliPrePay", true, r -> {
            JsonObject o = unpaid(s, r);
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + str(o, "orderCode")
                    + "&total_amount=" + String.format("%.2f", num(o, "orderPrice")) + "&sign=stand-in";
        });
        s.get("/pay/page", true, r -> {
            JsonObject o = unpaid(s, r);
            return new StubServer.Reply(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h1>"
                    + (o.has("orderName") ? str(o, "orderName") : str(BookApi.goods(s, str(o, "goodsId")), "goodsName")) + "</h1><p>订单号：" + str(o, "orderCode") + "</p><p>金额：" + num(o, "orderPrice") + "元</p><p>待支付</p></body></html>");
        });
        s.post("/pay/weixinPrePay", true, r -> {
            JsonObject o = unpaid(s, r);
            Map<String, String> w = new LinkedHashMap<>();
            w.put("appId", "stand-in");
            w.put("partnerId", "1000000001");
            w.put("prepayId", "wx" + str(o, "orderCode"));
            w.put("nonceStr", Long.toHexString(s.random.nextLong()));
            w.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.put("packageValue", "Sign=WXPay");
            w.put("sign", Integer.toHexString(w.hashCode()).toUpperCase());
            for (String k : new ArrayList<>(w.keySet())) w.put(k.equals("packageValue") ? "package" : k.toLowerCase(), w.get(k));
            return w;
        });

        // ---- cabinets ----
        s.get("/cabinet/listCabinetBookList", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.where("cabinetBooks", "grade", r.i("grade", 1))) {
                if (num(b, "month") == 0) l.add(BookApi.withBook(s, b));
            }
            return page(l, r);
        });
        s.get("/cabinet/listMemberMonthCabinetBookList", true, r -> {
            JsonObject m = r.member;
            JsonObject c = s.need("cabinets", "schoolId", str(m, "schoolId"), "您的学校还没有书柜");
            JsonObject out = pick(c, "cabinetName", "cabinetNo", "schoolId");
            out.add("schoolName", m.get("schoolName"));
            out.add("name", m.get("name"));
            out.add("grade", m.get("grade"));
            out.add("clazz", m.get("clazz"));
            out.addProperty("gradeStr", ExamApi.gradeName((int) num(m, "grade")));
            out.addProperty("clazzStr", (int) num(m, "clazz") + "班");
            JsonArray rels = new JsonArray(), next = new JsonArray();
            for (JsonObject b : s.where("cabinetBooks", "grade", str(m, "grade"))) {
                (num(b, "month") == 0 ? rels : next).add(BookApi.withBook(s, b));
            }
            out.add("rels", rels);
            out.add("nextRels", next);
            return out;
        });
        s.post("/cabinet/getSchoolRelCabinet", true, r -> {
            JsonObject out = new JsonObject();
            out.add("schoolCabinetDTO", s.need("cabinets", "schoolId", r.s("schoolId"), "该学校没有书柜"));
            return out;
        });
        s.post("/order/orderChargeCabitnet", true, r -> {
            JsonObject c = s.need("cabinets", "schoolId", str(r.member, "schoolId"), "您的学校还没有书柜");
            if (num(c, "remainNum") <= 0) throw fail("书柜名额已满");
            if (num(r.member, "cabinetVipId") > 0) throw fail("您已订阅书柜");
            checkMobile(r.s("contactMobileNo"));
            JsonObject extra = pick(r.body(), "name", "contactMobileNo", "address");
            for (String f : new String[]{"name", "contactMobileNo", "address"}) extra.addProperty(f, r.s(f));
            return payOrder(s, r.mid(), "cabinet", num(c, "price"), "书柜订阅-" + str(c, "cabinetName"), extra);
        });

        // ---- school class binding ----
        s.post("/member/getMemberClazzInfo", true, r -> {
            if (!r.s("mobileNo", "").equals(str(r.member, "mobileNo"))) throw fail("只能查看自己的班级信息");
            if (num(r.member, "schoolId") <= 0) throw fail("您还没有绑定学校");
            return pick(r.member, "clazz", "grade", "mobileNo", "name", "schoolId", "schoolName", "studentNum");
        });
        s.post("/member/chgMemberClazzInfo", true, r -> {
            JsonObject m = r.member;
            if (num(m, "schoolId") <= 0) throw fail("您还没有绑定学校");
            int clazz = r.i("clazz", 0);
            if (s.find("clazzOptions", "value", clazz) == null) throw fail("班级不存在");
            m.addProperty("clazz", clazz);
            if (r.s("name") != null) m.addProperty("name", r.s("name"));
            if (r.s("studentNum") != null) m.addProperty("studentNum", r.s("studentNum"));
            return pick(m, "clazz", "grade", "name", "schoolId", "studentNum");
        });
        s.post("/member/unBindMemberClazzInfo", true, r -> {
            if (num(r.member, "schoolId") <= 0) return false;
            for (String f : new String[]{"schoolId", "schoolName", "grade", "clazz", "studentNum"}) r.member.remove(f);
            return true;
        });
        s.get("/school/listClazzOptions", false, r -> s.list("clazzOptions"));
    }

    private static JsonObject logs(StubServer s, StubServer.Req r, int logType) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : s.where("chargeLogs", "mid", r.mid())) if (num(e, "logType") == logType) l.add(e);
        sortBy(l, "addTime", true);
        return page(l, r);
    }
}
