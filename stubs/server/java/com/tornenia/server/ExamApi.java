/*
 * Stand-in for the app's backend (which can't be had): reading tests (lists, papers, scoring,
 * results, ranks), the school's own tests, school book lists, PK arenas and the quick-calculation
 * tests. Works on the in-memory state of StubServer.
 */
package com.tornenia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.tornenia.server.StubServer.array;
import static com.tornenia.server.StubServer.fail;
import static com.tornenia.server.StubServer.num;
import static com.tornenia.server.StubServer.objs;
import static com.tornenia.server.StubServer.page;
import static com.tornenia.server.StubServer.pick;
import static com.tornenia.server.StubServer.sortBy;
import static com.tornenia.server.StubServer.str;

final class ExamApi {
    private ExamApi() {
    }

    static final String[] GRADES = {"", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    static String gradeName(int grade) {
        return grade > 0 && grade < GRADES.length ? GRADES[grade] : "";
    }

    static String season(StubServer s) {
        return str(s.obj("config"), "currentSeason");
    }

    static Set<String> strings(JsonArray a) {
        Set<String> out = new HashSet<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    // ---- results ----

    /** Submitted papers of an exam (and season, if given), best one per member, best first. */
    static List<JsonObject> best(StubServer s, Object examId, String season) {
        Map<String, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject u : s.where("userExams", "examId", examId)) {
            if (!u.has("overallPercent") || (season != null && !season.isEmpty() && !season.equals(str(u, "seasonCode")))) continue;
            JsonObject b = byMember.get(str(u, "mid"));
            if (b == null || num(u, "overallPercent") > num(b, "overallPercent")
                    || (num(u, "overallPercent") == num(b, "overallPercent") && num(u, "totalCostTime") < num(b, "totalCostTime"))) {
                byMember.put(str(u, "mid"), u);
            }
        }
        List<JsonObject> l = new ArrayList<>(byMember.values());
        sortBy(l, "totalCostTime", false);
        sortBy(l, "overallPercent", true);
        return l;
    }

    static int rankOf(List<JsonObject> ranked, int mid) {
        for (int k = 0; k < ranked.size(); k++) if (num(ranked.get(k), "mid") == mid) return k + 1;
        return 0;
    }

    static JsonObject exam(StubServer s, Object id) {
        return s.need("exams", "id", id, "试卷不存在");
    }

    static JsonArray examBooks(StubServer s, JsonObject e) {
        JsonArray a = new JsonArray();
        JsonObject b = s.find("books", "bookCode", str(e, "bookCode"));
        if (b != null) a.add(pick(b, "bookName", "coverImage", "bookCode"));
        return a;
    }

    /** An exam as the lists show it (ReadingTestDTO), seen by a member (or nobody). */
    static JsonObject view(StubServer s, JsonObject e, JsonObject member) {
        JsonObject o = pick(e, "id", "examName", "answerMaxCost", "rule", "startTime", "endTime", "schoolId", "topicId", "createTime");
        o.add("examBooks", examBooks(s, e));
        JsonArray grades = new JsonArray();
        for (JsonElement g : e.getAsJsonArray("gradeIds")) grades.add(gradeName(g.getAsInt()));
        o.add("gradeTagList", grades);
        o.addProperty("questionNum", e.getAsJsonArray("questions").size());
        List<JsonObject> ranked = best(s, e.get("id"), null);
        o.addProperty("total", ranked.size());
        int rank = member == null ? 0 : rankOf(ranked, member.get("id").getAsInt());
        o.addProperty("pass", rank > 0 && num(ranked.get(rank - 1), "overallPercent") >= 60);
        if (rank > 0) o.addProperty("userRank", rank);
        return o;
    }

    /** Starts a paper for a member: numbers each question for this paper. */
    static JsonObject newPaper(StubServer s, int mid, JsonObject e) {
        long now = System.currentTimeMillis();
        if (e.has("startTime") && now < num(e, "startTime")) throw fail("考试还没有开始");
        if (e.has("endTime") && now > num(e, "endTime")) throw fail("考试已经结束");
        JsonObject u = new JsonObject();
        int id = s.nextId("userExams");
        u.addProperty("id", id);
        u.addProperty("mid", mid);
        u.add("examId", e.get("id"));
        u.addProperty("createTime", now);
        JsonArray qs = new JsonArray(), paper = new JsonArray();
        int k = 0;
        for (JsonObject q : objs(e.getAsJsonArray("questions"))) {
            JsonObject ref = new JsonObject();
            ref.addProperty("userQuestionId", id * 100 + ++k);
            ref.add("questionId", q.get("id"));
            qs.add(ref);
            JsonObject p = pick(q, "questionType", "questionName", "questionDesc", "answers", "rightAnswers", "confuseWordList");
            p.addProperty("userExamQuestionId", id * 100 + k);
            paper.add(p);
        }
        u.add("questions", qs);
        s.list("userExams").add(u);
        JsonObject out = new JsonObject();
        out.addProperty("userExamId", id);
        out.addProperty("showAnswer", e.has("showAnswer") && e.get("showAnswer").getAsBoolean());
        out.add("userExamQuestionDetailList", paper);
        return out;
    }

    static boolean right(JsonObject q, List<String> answers) {
        List<String> want = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("rightAnswers")) want.add(e.getAsString());
        if (num(q, "questionType") == 3) return want.equals(answers);
        return !answers.isEmpty() && new HashSet<>(want).equals(new HashSet<>(answers));
    }

    /** Scores a paper from answers {userQuestionId -> (answers, costTime)}; saves the result. */
    static JsonObject score(StubServer s, StubServer.Req r, int userExamId, Map<Integer, List<String>> answers, Map<Integer, Integer> costs) {
        JsonObject u = s.find("userExams", "id", userExamId);
        if (u == null || num(u, "mid") != r.mid()) throw fail("试卷不存在");
        if (u.has("overallPercent")) throw fail("试卷已提交");
        JsonObject e = exam(s, str(u, "examId"));
        int n = 0, answered = 0, ok = 0, cost = 0;
        for (JsonObject ref : objs(u.getAsJsonArray("questions"))) {
            n++;
            int uq = ref.get("userQuestionId").getAsInt();
            List<String> a = answers.containsKey(uq) ? answers.get(uq) : new ArrayList<String>();
            a.removeIf(x -> x == null || x.isEmpty());
            cost += costs.containsKey(uq) ? costs.get(uq) : 0;
            if (a.isEmpty()) continue;
            answered++;
            for (JsonObject q : objs(e.getAsJsonArray("questions"))) {
                if (str(q, "id").equals(str(ref, "questionId")) && right(q, answers.get(uq))) ok++;
            }
        }
        double master = n == 0 ? 0 : Math.round(1000.0 * ok / n) / 10.0;
        u.addProperty("accuracy", answered == 0 ? 0 : Math.round(1000.0 * ok / answered) / 10.0);
        u.addProperty("questionCovered", n == 0 ? 0 : Math.round(1000.0 * answered / n) / 10.0);
        u.addProperty("masterPercent", master);
        u.addProperty("overallPercent", master);
        u.addProperty("score", master);
        u.addProperty("gradeLevel", master >= 90 ? "S" : master >= 80 ? "A" : master >= 60 ? "B" : master >= 40 ? "C" : "D");
        u.addProperty("pageScore", master == Math.floor(master) ? String.valueOf((long) master) : String.valueOf(master));
        u.addProperty("rightNum", ok);
        u.addProperty("totalCostTime", cost);
        u.addProperty("seasonCode", season(s));
        u.addProperty("modifyTime", System.currentTimeMillis());
        JsonObject m = r.member;
        if ("S".equals(str(u, "gradeLevel")) || "A".equals(str(u, "gradeLevel"))) {
            JsonObject a = new JsonObject();
            a.addProperty("content", str(m, "nickName") + "在《" + str(e, "examName") + "》阅读检测中获得" + str(u, "gradeLevel") + "级");
            a.addProperty("createTime", System.currentTimeMillis());
            a.addProperty("level", "S".equals(str(u, "gradeLevel")) ? 1 : 2);
            s.list("achievements").add(a);
        }
        MemberApi.finishTasks(s, r.mid(), "READ_TEST", e.get("id").getAsInt());
        JsonObject out = pick(u, "accuracy", "masterPercent", "questionCovered", "gradeLevel", "pageScore", "totalCostTime");
        out.addProperty("userExamId", userExamId);
        return out;
    }

    /** The member's results grouped per exam (and season): latest scores, count, average time. */
    static List<JsonObject> summaries(StubServer s, int mid, String onlySeason) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> papers = s.where("userExams", "mid", mid);
        sortBy(papers, "modifyTime", false);
        for (JsonObject u : papers) {
            if (!u.has("overallPercent") || (onlySeason != null && !onlySeason.equals(str(u, "seasonCode")))) continue;
            String key = str(u, "examId") + "/" + str(u, "seasonCode");
            JsonObject g = groups.get(key);
            double cnt = g == null ? 0 : num(g, "testCnt"), sum = g == null ? 0 : num(g, "costSum");
            JsonObject e = exam(s, str(u, "examId"));
            JsonObject b = s.find("books", "bookCode", str(e, "bookCode"));
            g = pick(u, "id", "examId", "examinationId=examId", "seasonCode", "score", "overallPercent", "gradeLevel",
                    "accuracy", "masterPercent", "questionCovered", "modifyTime", "totalCost=totalCostTime");
            g.add("examName", e.get("examName"));
            g.addProperty("coverImage", str(b, "coverImage"));
            g.addProperty("bookCoverImage", str(b, "coverImage"));
            g.addProperty("testCnt", cnt + 1);
            g.addProperty("costSum", sum + num(u, "totalCostTime"));
            g.addProperty("avgTestTime", (int) ((sum + num(u, "totalCostTime")) / (cnt + 1) / 1000));
            groups.remove(key);
            groups.put(key, g);
        }
        List<JsonObject> l = new ArrayList<>(groups.values());
        for (JsonObject g : l) g.remove("costSum");
        sortBy(l, "modifyTime", true);
        return l;
    }

    static List<JsonObject> hotExams(StubServer s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : objs(s.list("exams"))) {
            if (e.has("schoolExam") && e.get("schoolExam").getAsBoolean()) continue;
            JsonObject b = s.find("books", "bookCode", str(e, "bookCode"));
            JsonObject o = b == null ? new JsonObject() : pick(b, "bookCode", "bookName", "author", "coverImage");
            o.add("examId", e.get("id"));
            for (JsonObject c : objs(s.obj("bookDict").getAsJsonArray("colorTypes"))) {
                if (b != null && str(c, "value").equals(str(b, "colorType"))) o.add("colorTypeName", c.getAsJsonObject("label").get("name"));
            }
            List<JsonObject> ranked = best(s, e.get("id"), null);
            if (ranked.isEmpty()) continue; // hot = taken: the home row always names the top scorer
            o.addProperty("hotCnt", s.where("userExams", "examId", str(e, "id")).size());
            if (!ranked.isEmpty()) {
                JsonObject top = s.find("members", "id", str(ranked.get(0), "mid"));
                o.add("topMid", top.get("id"));
                o.add("topMName", top.get("nickName"));
                o.add("schoolInfo", top.get("schoolName"));
            }
            l.add(o);
        }
        sortBy(l, "hotCnt", true);
        return l.subList(0, Math.min(6, l.size()));
    }

    static JsonObject rankRow(StubServer s, JsonObject u) {
        JsonObject m = s.find("members", "id", str(u, "mid"));
        JsonObject o = pick(u, "overallPercent", "gradeLevel", "accuracy", "masterPercent", "questionCovered", "totalCostTime");
        o.add("avatar", m.get("avatar"));
        o.addProperty("studentName", str(m, "name") != null ? str(m, "name") : str(m, "nickName"));
        String mobile = str(m, "mobileNo");
        if (mobile != null) o.addProperty("mobileNo", mobile.substring(0, 3) + "****" + mobile.substring(7));
        o.add("schoolName", m.get("schoolName"));
        o.addProperty("gradeName", gradeName((int) num(m, "grade")));
        if (num(m, "clazz") > 0) o.addProperty("className", (int) num(m, "clazz") + "班");
        return o;
    }

    /** The ranking of an exam within the member's class (or everyone, if the member has none). */
    static List<JsonObject> classRank(StubServer s, StubServer.Req r) {
        JsonObject me = r.member;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : best(s, r.s("examId"), r.s("seasonCode"))) {
            JsonObject m = s.find("members", "id", str(u, "mid"));
            if (num(me, "schoolId") <= 0 || (num(m, "schoolId") == num(me, "schoolId") && num(m, "grade") == num(me, "grade")
                    && num(m, "clazz") == num(me, "clazz"))) out.add(u);
        }
        return out;
    }

    // ---- lists ----

    static List<JsonObject> filtered(StubServer s, StubServer.Req r, boolean schoolExam) {
        Set<String> schools = new HashSet<>(r.all("schoolIds")), grades = new HashSet<>(r.all("gradeIds")),
                topics = new HashSet<>(r.all("topicIds"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : objs(s.list("exams"))) {
            boolean se = e.has("schoolExam") && e.get("schoolExam").getAsBoolean();
            Set<String> eg = strings(e.getAsJsonArray("gradeIds"));
            eg.retainAll(grades);
            if (se != schoolExam || (!schools.isEmpty() && !schools.contains(str(e, "schoolId")))
                    || (!grades.isEmpty() && eg.isEmpty()) || (!topics.isEmpty() && !topics.contains(str(e, "topicId")))) continue;
            JsonObject v = view(s, e, r.member);
            if (schoolExam && r.member != null) {
                Set<String> mg = new HashSet<>();
                mg.add(str(r.member, "grade"));
                if (num(r.member, "schoolId") != num(e, "schoolId") || !strings(e.getAsJsonArray("gradeIds")).containsAll(mg)) continue;
            }
            l.add(v);
        }
        if ("time".equals(r.s("order"))) sortBy(l, "createTime", !"asc".equals(r.s("orderType")));
        if ("examCount".equals(r.s("order"))) sortBy(l, "total", !"asc".equals(r.s("orderType")));
        return l;
    }

    /** Exams grouped by school or topic: {xId, xName, xExamCount, examinationList}. */
    static List<JsonObject> groups(StubServer s, StubServer.Req r, String by, String coll) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject v : filtered(s, r, false)) {
            JsonObject owner = s.find(coll, "id", str(v, by + "Id"));
            if (owner == null) continue;
            JsonObject g = out.get(str(owner, "id"));
            if (g == null) {
                out.put(str(owner, "id"), g = new JsonObject());
                g.add(by + "Id", owner.get("id"));
                g.add(by + "Name", owner.get("name"));
                g.add("examinationList", new JsonArray());
            }
            JsonArray list = g.getAsJsonArray("examinationList");
            if (list.size() < 3) list.add(v);
            g.addProperty(by + "ExamCount", num(g, by + "ExamCount") + 1);
        }
        return new ArrayList<>(out.values());
    }

    static JsonArray options(List<JsonObject> l, String label, String other) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            JsonObject x = new JsonObject();
            x.add("value", o.get("id"));
            x.add("label", o.get(label));
            if (other != null) x.add("labelOther", o.get(other));
            x.addProperty("selected", false);
            a.add(x);
        }
        return a;
    }

    // ---- PK ----

    static JsonObject pkScore(StubServer s, int mid, int pkInfoId) {
        for (JsonObject p : s.where("pkScores", "mid", mid)) if (num(p, "pkInfoId") == pkInfoId) return p;
        JsonObject p = new JsonObject();
        p.addProperty("mid", mid);
        p.addProperty("pkInfoId", pkInfoId);
        p.addProperty("pkPoint", 0);
        p.addProperty("pkCount", 0);
        s.list("pkScores").add(p);
        return p;
    }

    static List<JsonObject> pkRanking(StubServer s, int pkInfoId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.where("pkScores", "pkInfoId", pkInfoId)) if (num(p, "pkCount") > 0) l.add(p);
        sortBy(l, "pkPoint", true);
        return l;
    }

    static String pkStatus(JsonObject pk) {
        long now = System.currentTimeMillis();
        return now < num(pk, "startTime") ? "notStart" : now > num(pk, "endTime") ? "end" : "going";
    }

    static int pkToday(StubServer s, int mid, int pkInfoId) {
        int n = 0;
        for (JsonObject m : s.where("pkMatches", "mid", mid)) {
            if (num(m, "pkInfoId") == pkInfoId && MemberApi.today().equals(str(m, "day"))) n++;
        }
        return n;
    }

    static JsonObject clazzInfo(JsonObject m) {
        JsonObject o = pick(m, "avatar", "schoolName", "grade", "clazz");
        o.addProperty("name", str(m, "name") != null ? str(m, "name") : str(m, "nickName"));
        return o;
    }

    /** A fail for the PK calls, whose callers parse a bare object: a non-200 status. */
    static StubServer.Fail bad(String message) {
        return new StubServer.Fail(400, message);
    }

    static JsonObject need(StubServer s, String id) {
        JsonObject p = s.find("pks", "id", id);
        if (p == null) throw bad("PK不存在");
        return p;
    }

    static StubServer.Reply rawJson(JsonElement e) {
        return new StubServer.Reply(200, "application/json;charset=UTF-8", StubServer.GSON.toJson(StubServer.tidy(e)));
    }

    // ---- quick calculation ----

    /** The value of "a+b=" style questions (+ - * /, left to right). */
    static double calc(String q) {
        String[] parts = q.replace("=", "").replace("×", "*").replace("÷", "/").trim().split("(?=[-+*/])|(?<=[-+*/])");
        double v = Double.parseDouble(parts[0].trim());
        for (int k = 1; k + 1 < parts.length; k += 2) {
            double x = Double.parseDouble(parts[k + 1].trim());
            switch (parts[k].trim()) {
                case "+": v += x; break;
                case "-": v -= x; break;
                case "*": v *= x; break;
                default: v /= x;
            }
        }
        return v;
    }

    static JsonObject rapidType(StubServer s, String type) {
        for (JsonObject g : objs(s.list("rapidMenus"))) {
            for (JsonObject t : objs(g.getAsJsonArray("rapidMenuList"))) if (type != null && type.equals(str(t, "rapidType"))) return t;
        }
        throw fail("题型不存在");
    }

    static void register(final StubServer s) {
        // ---- reading tests ----
        s.get("/exam/tags", false, r -> {
            JsonObject out = new JsonObject();
            List<JsonObject> schools = new ArrayList<>(), city = new ArrayList<>();
            JsonObject mine = r.member == null ? null : s.find("schools", "id", str(r.member, "schoolId"));
            for (JsonObject sc : objs(s.list("schools"))) {
                if (s.find("exams", "schoolId", str(sc, "id")) != null) schools.add(sc);
                if (mine != null && str(mine, "city").equals(str(sc, "city"))) city.add(sc);
            }
            out.add("schoolOptions", options(schools, "shortName", "name"));
            out.add("citySchoolOptions", options(city, "shortName", "name"));
            JsonArray grades = new JsonArray();
            for (int g = 1; g < GRADES.length; g++) {
                JsonObject x = new JsonObject();
                x.addProperty("value", g);
                x.addProperty("label", GRADES[g]);
                x.addProperty("selected", false);
                grades.add(x);
            }
            out.add("examGradeTagList", grades);
            out.add("examTopicTag", options(objs(s.list("topics")), "name", null));
            return out;
        });
        s.get("/exam/tags/school/cityInfo", false, r -> {
            JsonObject out = new JsonObject(), mine = new JsonObject();
            JsonObject sc = r.member == null ? null : s.find("schools", "id", str(r.member, "schoolId"));
            if (sc != null) {
                mine.add("userCity", sc.get("city"));
                mine.add("userDistrict", sc.get("district"));
            }
            out.add("userSchoolCity", mine);
            Map<String, JsonObject> cities = new LinkedHashMap<>();
            for (JsonObject x : objs(s.list("schools"))) {
                JsonObject c = cities.get(str(x, "city"));
                if (c == null) {
                    cities.put(str(x, "city"), c = new JsonObject());
                    c.add("cityName", x.get("city"));
                    c.add("districtList", new JsonArray());
                }
                if (!c.getAsJsonArray("districtList").contains(x.get("district"))) c.getAsJsonArray("districtList").add(x.get("district"));
            }
            out.add("cityList", array(new ArrayList<>(cities.values())));
            return out;
        });
        s.get("/exam/tags/school", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject x : objs(s.list("schools"))) {
                if ((r.s("city") == null || r.s("city").equals(str(x, "city")))
                        && (r.s("district") == null || r.s("district").equals(str(x, "district")))) out.add(pick(x, "id", "name", "shortName"));
            }
            return out;
        });
        s.get("/exam/group/v2/list", false, r -> page(filtered(s, r, false), r));
        s.get("/exam/group/v2/listMySchool", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : filtered(s, r, false)) if (num(v, "schoolId") == num(r.member, "schoolId")) l.add(v);
            return page(l, r);
        });
        s.get("/exam/group/v2/school", false, r -> page(groups(s, r, "school", "schools"), r));
        s.get("/exam/group/v2/topic", false, r -> page(groups(s, r, "topic", "topics"), r));
        s.get("/exam/group/v2/custom/list", false, r -> {
            String q = r.s("query", "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : filtered(s, r, false)) if (StubServer.GSON.toJson(v.get("examBooks")).contains(q) || str(v, "examName").contains(q)) l.add(v);
            return page(l, r);
        });
        s.get("/exam/detail", false, r -> view(s, exam(s, r.s("examId")), r.member));
        s.get("/exam/generatePage/V3", true, r -> newPaper(s, r.mid(), exam(s, r.s("examId"))));
        s.post("/exam/getScoreWithAll", true, r -> {
            JsonObject b = r.body();
            Map<Integer, List<String>> answers = new LinkedHashMap<>();
            Map<Integer, Integer> costs = new LinkedHashMap<>();
            for (JsonObject a : objs(b.has("userQuestionAnswers") ? b.getAsJsonArray("userQuestionAnswers") : new JsonArray())) {
                List<String> l = new ArrayList<>();
                if (a.has("userAnswers")) for (JsonElement e : a.getAsJsonArray("userAnswers")) l.add(e.isJsonNull() ? "" : e.getAsString());
                answers.put(a.get("userQuestionId").getAsInt(), l);
                costs.put(a.get("userQuestionId").getAsInt(), (int) num(a, "costTime"));
            }
            return score(s, r, (int) num(b, "userExamId"), answers, costs);
        });
        s.get("/exam/countUserExam", true, r -> {
            int n = 0;
            for (JsonObject u : s.where("userExams", "mid", r.mid())) if (u.has("overallPercent")) n++;
            return n;
        });
        s.get("/exam/listUserExams", true, r -> page(summaries(s, r.mid(), season(s)), r));
        s.get("/exam/listUserHistoryExams", true, r -> page(summaries(s, r.mid(), null), r));
        s.get("/exam/listClassUserRank", true, r -> {
            exam(s, r.s("examId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : classRank(s, r)) l.add(rankRow(s, u));
            return page(l, r);
        });
        s.get("/exam/getUserRank", true, r -> {
            exam(s, r.s("examId"));
            JsonObject out = new JsonObject();
            out.addProperty("rank", rankOf(classRank(s, r), r.mid()));
            out.addProperty("studentName", str(r.member, "name") != null ? str(r.member, "name") : str(r.member, "nickName"));
            return out;
        });
        s.get("/exam/examRankDetail", false, r -> {
            JsonObject e = exam(s, r.s("examId"));
            JsonObject o = pick(e, "id", "examName", "answerMaxCost");
            o.add("examBooks", examBooks(s, e));
            o.addProperty("questionNum", e.getAsJsonArray("questions").size());
            o.addProperty("examStatus", e.has("endTime") && System.currentTimeMillis() > num(e, "endTime") ? 2 : 1);
            o.addProperty("examUserCount", best(s, e.get("id"), null).size());
            o.add("preSeasonCode", s.obj("config").get("preSeason"));
            return o;
        });

        // ---- school tests ----
        s.get("/uslapi/uslapi/v3/eg/list", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : filtered(s, r, true)) {
                JsonObject e = exam(s, str(v, "id"));
                JsonObject o = pick(e, "id", "n=examName", "st=startTime", "et=endTime", "mc=answerMaxCost", "ru=rule");
                o.addProperty("qn", e.getAsJsonArray("questions").size());
                JsonArray bk = new JsonArray();
                for (JsonObject b : objs(v.getAsJsonArray("examBooks"))) bk.add(pick(b, "bookName", "bookUrl=coverImage", "n=bookName", "u=coverImage"));
                o.add("bk", bk);
                out.add(o);
            }
            return out;
        });
        s.get("/uslapi/uslapi/v3/eg/g", true, r -> {
            JsonObject e = exam(s, r.s("examId"));
            if (num(e, "schoolId") != num(r.member, "schoolId")) throw fail("这不是您学校的试卷");
            JsonObject paper = newPaper(s, r.mid(), e), out = new JsonObject();
            out.add("euId", paper.get("userExamId"));
            JsonArray qs = new JsonArray();
            for (JsonObject q : objs(paper.getAsJsonArray("userExamQuestionDetailList"))) {
                JsonObject o = pick(q, "i=userExamQuestionId", "t=questionType", "n=questionName", "d=questionDesc",
                        "ras=rightAnswers", "cws=confuseWordList");
                JsonArray a = new JsonArray();
                for (JsonObject x : objs(q.getAsJsonArray("answers"))) {
                    JsonObject y = pick(x, "tag", "desc", "t=tag", "d=desc");
                    a.add(y);
                }
                o.add("a", a);
                qs.add(o);
            }
            out.add("egqs", qs);
            return out;
        });
        s.post("/uslapi/uslapi/v3/eg/c", true, r -> {
            JsonObject b = r.body();
            Map<Integer, List<String>> answers = new LinkedHashMap<>();
            Map<Integer, Integer> costs = new LinkedHashMap<>();
            for (JsonElement el : b.has("egp") ? b.getAsJsonArray("egp") : new JsonArray()) {
                if (el.isJsonNull()) continue;
                JsonObject a = el.getAsJsonObject();
                List<String> l = new ArrayList<>();
                if (a.has("ua")) for (JsonElement e : a.getAsJsonArray("ua")) l.add(e.isJsonNull() ? "" : e.getAsString());
                answers.put(a.get("i").getAsInt(), l);
                costs.put(a.get("i").getAsInt(), (int) num(a, "ct"));
            }
            JsonObject res = score(s, r, (int) num(b, "euId"), answers, costs);
            return pick(res, "a=accuracy", "gl=gradeLevel", "mp=masterPercent", "s=pageScore", "qc=questionCovered",
                    "ct=totalCostTime", "eId=userExamId");
        });
        s.get("/school/index/v3", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : objs(s.list("exams"))) {
                if (e.has("schoolExam") && e.get("schoolExam").getAsBoolean()) continue;
                if (!strings(e.getAsJsonArray("gradeIds")).contains(str(r.member, "grade"))) continue;
                JsonObject b = s.find("books", "bookCode", str(e, "bookCode"));
                JsonObject o = pick(b, "coverImage", "bookName", "desc=guidance");
                o.add("examId", e.get("id"));
                out.add(o);
            }
            return out;
        });

        // ---- PK (these answers are the bare objects, as their callers parse them) ----
        s.get("/pk/list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : objs(s.list("pks"))) {
                JsonObject o = pick(p, "id", "name", "icon");
                o.addProperty("status", pkStatus(p));
                l.add(o);
            }
            JsonObject pg = page(l, r), out = new JsonObject();
            out.add("pkInfoVOList", pg.get("listData"));
            out.add("totalCount", pg.get("totalCount"));
            out.add("energy", r.member.get("energy"));
            out.add("totalIcon", s.obj("config").get("pkTotalIcon"));
            return out;
        });
        s.get("/pk/get/{id}", true, r -> {
            JsonObject p = need(s, r.var("id")).deepCopy();
            p.remove("examIds");
            p.addProperty("status", pkStatus(p));
            p.add("energy", r.member.get("energy"));
            p.add("pkPoint", pkScore(s, r.mid(), p.get("id").getAsInt()).get("pkPoint"));
            p.addProperty("remaindNum", Math.max(0, (int) num(p, "dailyLimit") - pkToday(s, r.mid(), p.get("id").getAsInt())));
            return rawJson(p);
        });
        s.get("/pk/detail", true, r -> {
            JsonObject p = need(s, r.s("pkInfoId"));
            int id = p.get("id").getAsInt();
            if (!"going".equals(pkStatus(p))) throw bad("PK不在进行中");
            if (pkToday(s, r.mid(), id) >= num(p, "dailyLimit")) throw bad("今日PK次数已用完");
            if (num(r.member, "energy") < num(p, "energyPerTime")) throw bad("能量不足");
            r.member.addProperty("energy", num(r.member, "energy") - num(p, "energyPerTime"));
            JsonObject opp = null;
            for (JsonObject sc : pkRanking(s, id)) if (num(sc, "mid") != r.mid() && opp == null) opp = s.find("members", "id", str(sc, "mid"));
            JsonObject match = new JsonObject(), robot = new JsonObject();
            match.addProperty("robot", opp == null ? 1 : 0);
            match.add("memberClazzInfo", clazzInfo(r.member));
            robot.addProperty("name", "阅读小精灵");
            match.add("pkMemberClazzInfo", opp == null ? robot : clazzInfo(opp));
            JsonArray list = new JsonArray();
            for (JsonElement eid : p.getAsJsonArray("examIds")) {
                for (JsonObject q : objs(exam(s, eid.getAsString()).getAsJsonArray("questions"))) {
                    if (num(q, "questionType") != 1 || list.size() >= num(p, "questionNum")) continue;
                    String rightTag = q.getAsJsonArray("rightAnswers").get(0).getAsString();
                    JsonObject vo = new JsonObject(), mine = new JsonObject(), op = new JsonObject();
                    vo.add("bookQuestionDTO", pick(q, "id", "questionType", "questionName", "questionDesc", "answers"));
                    mine.add("questionId", q.get("id"));
                    mine.addProperty("rightAnswers", rightTag);
                    vo.add("answerDTO", mine);
                    boolean ok = s.random.nextInt(100) < num(p, "robotRate");
                    int cost = 2 + s.random.nextInt(8);
                    String wrongTag = rightTag;
                    for (JsonObject a : objs(q.getAsJsonArray("answers"))) if (!rightTag.equals(str(a, "tag"))) wrongTag = str(a, "tag");
                    op.add("questionId", q.get("id"));
                    op.addProperty("costTime", cost);
                    op.addProperty("questionStatus", ok ? 1 : 0);
                    op.addProperty("score", ok ? list.size() + 21 - cost : 0);
                    op.addProperty("userAnswers", ok ? rightTag : wrongTag);
                    vo.add("pkAnswerDTO", op);
                    list.add(vo);
                }
            }
            match.add("pkAnswerDTOList", list);
            JsonObject store = new JsonObject();
            store.addProperty("id", s.nextId("pkMatches"));
            store.addProperty("mid", r.mid());
            store.addProperty("pkInfoId", id);
            store.addProperty("day", MemberApi.today());
            store.add("match", match.deepCopy());
            s.list("pkMatches").add(store);
            return rawJson(match);
        });
        s.post("/pk/clacPkResult", true, r -> {
            JsonObject posted = r.body(), stored = null;
            for (JsonObject m : s.where("pkMatches", "mid", r.mid())) if (!m.has("result")) stored = m;
            if (stored == null) throw bad("PK记录不存在");
            JsonObject match = stored.getAsJsonObject("match");
            JsonArray given = posted.getAsJsonArray("pkAnswerDTOList");
            int myScore = 0, myRight = 0, opScore = 0, opRight = 0, k = 0;
            for (JsonObject vo : objs(match.getAsJsonArray("pkAnswerDTOList"))) {
                JsonObject op = vo.getAsJsonObject("pkAnswerDTO"), right = vo.getAsJsonObject("answerDTO");
                opScore += num(op, "score");
                if (num(op, "questionStatus") == 1) opRight++;
                JsonElement slot = given != null && k < given.size() ? given.get(k).getAsJsonObject().get("answerDTO") : null;
                JsonObject mine = slot != null && slot.isJsonObject() ? slot.getAsJsonObject() : null;
                if (mine != null && str(right, "rightAnswers").equals(str(mine, "userAnswers"))) {
                    myRight++;
                    myScore += Math.max(1, k + 21 - (int) num(mine, "costTime"));
                }
                k++;
            }
            int id = (int) num(stored, "pkInfoId");
            JsonObject p = s.find("pks", "id", id), sc = pkScore(s, r.mid(), id);
            int before = rankOf(pkRanking(s, id), r.mid());
            String res = myScore > opScore ? "WIN" : myScore == opScore ? "DOGFALL" : "LOSE";
            int inc = "WIN".equals(res) ? 10 : "DOGFALL".equals(res) ? 5 : 0;
            sc.addProperty("pkPoint", num(sc, "pkPoint") + inc);
            sc.addProperty("pkCount", num(sc, "pkCount") + 1);
            r.member.addProperty("pkPoint", num(r.member, "pkPoint") + inc);
            int after = rankOf(pkRanking(s, id), r.mid());
            JsonObject out = new JsonObject();
            JsonObject me = clazzInfo(r.member), other = match.getAsJsonObject("pkMemberClazzInfo").deepCopy();
            me.addProperty("rNum", myRight);
            me.addProperty("score", myScore);
            other.addProperty("rNum", opRight);
            other.addProperty("score", opScore);
            out.add("memberResultVO", me);
            out.add("pkMemberResultVO", other);
            out.add("mRobot", match.get("robot"));
            out.addProperty("pkResult", res);
            out.addProperty("incPoint", inc);
            out.addProperty("incRanking", before == 0 ? 0 : before - after);
            out.addProperty("ranking", after);
            out.add("sponsor", p.get("sponsor"));
            out.addProperty("pkInfoId", id);
            stored.add("result", out);
            JsonObject log = new JsonObject();
            log.addProperty("mid", r.mid());
            log.add("name", p.get("name"));
            log.addProperty("pkPoint", inc);
            log.addProperty("addTime", System.currentTimeMillis());
            s.list("pkLogs").add(log);
            MemberApi.finishTasks(s, r.mid(), "READ_PK", id);
            MemberApi.finishTasks(s, r.mid(), "THEME_PK", id);
            return rawJson(out);
        });
        s.get("/pk/pkRankingList", true, r -> {
            int id = r.i("pkInfoId", 0);
            JsonObject p = s.need("pks", "id", id, "PK不存在");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> ranked = pkRanking(s, id);
            for (JsonObject sc : ranked) {
                JsonObject o = clazzInfo(s.find("members", "id", str(sc, "mid")));
                o.add("pkPoint", sc.get("pkPoint"));
                o.addProperty("ranking", rows.size() + 1);
                rows.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("pkInfoRankingListVOS", page(rows, r));
            out.add("pkPoint", pkScore(s, r.mid(), id).get("pkPoint"));
            int rank = rankOf(ranked, r.mid());
            if (rank > 0) out.addProperty("ranking", rank);
            out.add("sponsor", p.get("sponsor"));
            return out;
        });
        s.get("/pk/memberPkPointInfo", true, r -> {
            List<JsonObject> rows = s.where("pkLogs", "mid", r.mid());
            sortBy(rows, "addTime", true);
            JsonObject out = clazzInfo(r.member);
            out.add("pkPoint", r.member.get("pkPoint"));
            out.add("simpleMemberPkScoreListVOS", page(rows, r));
            return out;
        });

        // ---- quick calculation ----
        s.get("/exam/rapid/listMenu", false, r -> s.list("rapidMenus"));
        s.get("/exam/rapid/getRapidExam", true, r -> {
            JsonObject t = rapidType(s, r.s("rapidType"));
            JsonObject out = pick(t, "rapidType", "menuName", "timeLimit");
            JsonArray qs = new JsonArray();
            String ops = str(t, "ops");
            int max = (int) num(t, "max");
            while (qs.size() < num(t, "count")) {
                char op = ops.charAt(s.random.nextInt(ops.length()));
                int a = 1 + s.random.nextInt(max - 1), b = 1 + s.random.nextInt(max - a);
                if (op == '-') a = a + b;
                if (op == '*' || op == '/') { a = 1 + s.random.nextInt(max); b = 1 + s.random.nextInt(max); }
                if (op == '/') a = a * b;
                JsonObject q = new JsonObject();
                q.addProperty("question", a + String.valueOf(op) + b + "=");
                q.addProperty("rightResult", calc(a + String.valueOf(op) + b));
                qs.add(q);
            }
            out.add("questions", qs);
            return out;
        });
        s.post("/exam/rapid/calcRapidResult", true, r -> {
            JsonObject b = r.body();
            JsonObject t = rapidType(s, str(b, "rapidType"));
            int n = 0, ok = 0;
            for (JsonObject q : objs(b.has("questionResults") ? b.getAsJsonArray("questionResults") : new JsonArray())) {
                n++;
                if (q.has("result") && !q.get("result").isJsonNull() && Math.abs(calc(str(q, "question")) - num(q, "result")) < 0.001) ok++;
            }
            if (n == 0) throw fail("没有答题记录");
            int total = (int) num(t, "count");
            JsonObject res = new JsonObject();
            res.addProperty("id", s.nextId("rapidResults"));
            res.addProperty("mid", r.mid());
            res.add("rapidType", t.get("rapidType"));
            res.add("title", t.get("menuName"));
            res.addProperty("rightCount", ok);
            res.addProperty("totalCount", total);
            res.addProperty("accuracy", Math.round(1000.0 * ok / n) / 10.0);
            res.addProperty("score", Math.round(100.0 * ok / total));
            res.addProperty("costTime", (long) num(b, "costTime"));
            res.addProperty("createTime", System.currentTimeMillis());
            s.list("rapidResults").add(res);
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject x : s.where("rapidResults", "rapidType", str(t, "rapidType"))) same.add(x);
            int beaten = 0;
            for (JsonObject x : same) if (num(x, "score") < num(res, "score")) beaten++;
            JsonObject out = res.deepCopy();
            out.addProperty("beatPercent", Math.round(1000.0 * beaten / same.size()) / 10.0);
            MemberApi.finishTasks(s, r.mid(), "CALC_RAPID_TEST", str(t, "rapidType"));
            return out;
        });
        s.get("/exam/rapid/listUserRapidResults", true, r -> {
            List<JsonObject> l = s.where("rapidResults", "mid", r.mid());
            sortBy(l, "createTime", true);
            return page(l, r);
        });
    }
}
