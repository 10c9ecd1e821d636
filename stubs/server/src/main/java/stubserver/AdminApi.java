// Part of the API server stand-in: the admin's paths, answered for the admin user alone (others get 403 "无权限").
//
// It works on the tables other areas own: "appeals" and "chats" (SocialApi: a case is open while its status is 0; a
// ruling writes 1 upheld, 2 rejected or 3 no ruling, with judgeMessage, judgedAt and adminReadId, the last chat the
// admin has seen), "jobs" and "jobDos" (TaskApi), "jobReports" (TaskApi; status 0 pending, 1 reporter wins,
// 2 publisher wins, 3 draw; handledAt), "cashOffline" (MoneyApi; status 0 pending, 1 recharged, 2 refused; reviewedAt)
// and "users" (status 0 normal, 2 banned). Money moves through MoneyApi.move, which records the bills; a fine's bills
// carry kind "penalty".
package stubserver;

import static stubserver.Store.money;
import static stubserver.Store.row;
import static stubserver.Store.text;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Request;

final class AdminApi {

    static final int BANNED = 2;
    static final int OPEN = 0, UPHOLD = 1, REJECT = 2, NO_RULING = 3;
    /** jobs.status: waiting for review, listed, paused, taken down by the owner, rejected or taken down by the admin. */
    static final int JOB_WAITING = 0, JOB_LISTED = 1, JOB_PAUSED = 2, JOB_DOWN = 3, JOB_REJECTED = 5;
    /** The admin's task list tabs (0 listed, 1 waiting, 2 paused) → the job statuses each shows. */
    static final List<List<Integer>> JOB_TABS = List.of(List.of(JOB_LISTED), List.of(JOB_WAITING), List.of(JOB_PAUSED, JOB_DOWN));
    /** jobDos.status: rejected, passed on appeal, appealing, appeal lost; the passed ones. */
    static final int DO_REJECTED = 5, DO_PASSED_ON_APPEAL = 7, DO_APPEALING = 8, DO_APPEAL_LOST = 9;
    static final List<Integer> DO_PASSED = List.of(3, 6, 7);

    static void register(ApiServer server) {
        Store store = server.store;
        store.load("seed-admin.json");
        AdminApi api = new AdminApi(store);

        server.route("/api/admin/job/auditList", r -> api.cases(admin(r), r));
        server.route("/api/admin/job/chatInfo", r -> api.caseChat(admin(r), r));
        server.route("/api/admin/job/judge", r -> api.judge(admin(r), r));
        server.route("/api/admin/job/jobList", r -> api.jobList(admin(r), r));
        server.route("/api/admin/job/reject", r -> api.rejectJob(admin(r), r));
        server.route("/api/jobreport/list", r -> api.reports(admin(r), r));
        server.route("/api/jobreport/done", r -> api.reportDone(admin(r), r));
        server.route("/api/admin/user/list", r -> api.users(admin(r), r));
        server.route("/api/admin/user/cash", r -> api.topUp(admin(r), r));
        server.route("/api/admin/user/penalty", r -> api.fine(admin(r), r));
        server.route("/api/admin/user/freeze", r -> api.ban(admin(r), r, true));
        server.route("/api/admin/user/unFreeze", r -> api.ban(admin(r), r, false));
        server.route("/api/admin/cash/cashOfflineList", r -> api.offlineList(admin(r), r));
        server.route("/api/admin/cash/reviewCashOffline", r -> api.reviewOffline(admin(r), r));
        server.route("/api/admin/data/info", r -> api.statistics(admin(r), r));
    }

    private final Store store;

    private AdminApi(Store store) {
        this.store = store;
    }

    /** The logged-in admin; anyone else is refused. */
    static Map<String, Object> admin(Request r) {
        Map<String, Object> user = r.user();
        if (!isAdmin(user)) throw new ApiError(403, "无权限");
        return user;
    }

    static boolean isAdmin(Map<String, Object> user) {
        return Store.num(user.get("isAdmin")) == 1;
    }

    /** The admin's badge counts as the My tab reads them (auditCount, complaintCount, ...), from the store. */
    static Map<String, Object> badges(Store store) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("auditCount", store.where("jobs", j -> Store.num(j.get("status")) == JOB_WAITING).size());
        counts.put("appealCount", openCases(store, SocialApi.APPEAL).size());
        counts.put("complaintCount", openCases(store, SocialApi.COMPLAINT).size());
        counts.put("cashOfflineCount", store.where("cashOffline", c -> Store.num(c.get("status")) == 0).size());
        counts.put("reportCount", store.where("jobReports", p -> Store.num(p.get("status")) == 0).size());
        return counts;
    }

    private static List<Map<String, Object>> openCases(Store store, int type) {
        return store.where("appeals", a -> Store.num(a.get("messageType")) == type && Store.num(a.get("status")) == OPEN);
    }

    // ---- appeals and complaints ----

    Object cases(Map<String, Object> admin, Request r) {
        int type = r.integer("messageType");
        int status = r.integer("status", OPEN);
        List<Map<String, Object>> cases = store.where("appeals", a -> Store.num(a.get("messageType")) == type && Store.num(a.get("status")) == status);
        cases.sort(Comparator.comparingLong(a -> -Store.num(a.get("id"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : page(cases, r)) {
            Map<String, Object> jobDo = byId("jobDos", a.get("jobDoId"));
            list.add(row("id", a.get("id"), "jobId", Store.num(a.get("jobId")), "jobDoId", Store.num(a.get("jobDoId")),
                    "jobDoStatus", jobDo == null ? 0 : Store.num(jobDo.get("status")),
                    "noReadCount", chats(a).stream().filter(c -> Store.num(c.get("id")) > Store.num(a.get("adminReadId"))).count(),
                    "userAvatar", text(user(a.get("userId")).get("userAvatar")), "title", jobTitle(a.get("jobId")),
                    "created_at", text(a.get("createdAt"))));
        }
        return listAnswer(list, cases.size());
    }

    /** The case's messages, newest first; the opener's on the left, the other side's on the right. */
    Object caseChat(Map<String, Object> admin, Request r) {
        Map<String, Object> a = store.find("appeals", r.integer("id"));
        List<Map<String, Object>> chats = chats(a);
        chats.sort(Comparator.comparingLong(c -> -Store.num(c.get("id"))));
        chats.stream().mapToLong(c -> Store.num(c.get("id"))).max()
                .ifPresent(last -> a.put("adminReadId", Math.max(last, Store.num(a.get("adminReadId")))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : page(chats, r)) {
            Map<String, Object> sender = user(c.get("userId"));
            list.add(row("messageId", Store.num(c.get("id")), "created_at", text(c.get("created_at")),
                    "isRight", Store.num(c.get("userId")) == Store.num(a.get("userId")) ? 0 : 1, "isImg", Store.num(c.get("isImg")),
                    "message", text(c.get("message")), "userAvatar", text(sender.get("userAvatar")),
                    "userId", Store.num(sender.get("id")), "name", text(sender.get("nickname"))));
        }
        Map<String, Object> answer = listAnswer(list, chats.size());
        answer.put("bottomTips", SocialApi.bottomTips(store, (int) Store.num(a.get("messageType")), a));
        answer.put("isCreateUser", 0);
        return answer;
    }

    private List<Map<String, Object>> chats(Map<String, Object> a) {
        return store.where("chats", c -> c.get("appealId") != null && Store.num(c.get("appealId")) == Store.num(a.get("id")));
    }

    /**
     * Rules on an open case and closes it. An appeal (a worker's rejected submission): upheld, the submission passes
     * and the reward is paid; rejected, the appeal is lost; no ruling leaves the submission rejected. A complaint (a
     * publisher's, about a worker): upheld costs the worker credit.
     */
    Object judge(Map<String, Object> admin, Request r) {
        Map<String, Object> a = store.find("appeals", r.integer("id"));
        int ruling = r.integer("status");
        String message = r.str("message", "").trim();
        if (ruling != UPHOLD && ruling != REJECT && ruling != NO_RULING) throw new ApiError(1, "参数错误 status");
        if (message.isEmpty()) throw new ApiError(1, "请填写判决理由");
        if (Store.num(a.get("status")) != OPEN) throw new ApiError(1, "该案件已处理");
        Map<String, Object> jobDo = store.find("jobDos", Store.num(a.get("jobDoId")));
        Map<String, Object> job = store.find("jobs", Store.num(jobDo.get("jobId")));
        Map<String, Object> worker = user(jobDo.get("userId"));
        String now = MoneyApi.timestamp(store);
        if (Store.num(a.get("messageType")) == SocialApi.APPEAL) {
            long doStatus = Store.num(jobDo.get("status"));
            if (doStatus != DO_REJECTED && doStatus != DO_APPEALING) throw new ApiError(1, "该悬赏单已不在驳回状态");
            jobDo.put("appealed", 1);
            if (ruling == UPHOLD) {
                jobDo.putAll(row("status", DO_PASSED_ON_APPEAL, "reviewTime", now, "reason", "", "reasonImgUrl", ""));
                job.put("successCount", Store.num(job.get("successCount")) + 1);
                SocialApi.taskReward(store, worker, Store.dec(job.get("rewardPrice")), "申诉成功：" + text(job.get("jobTitle")));
            } else if (ruling == REJECT) {
                jobDo.putAll(row("status", DO_APPEAL_LOST, "reviewTime", now, "reason", message));
            } else {
                jobDo.put("status", DO_REJECTED);
            }
        } else if (ruling == UPHOLD) {
            MoneyApi.credit(store, worker, -(int) Store.num(store.config("admin").get("complaintCredit")), "被投诉：" + text(job.get("jobTitle")));
        }
        a.putAll(row("status", ruling, "judgeMessage", message, "judgedAt", now, "updateTime", now));
        return row("id", a.get("id"), "status", ruling);
    }

    // ---- all tasks ----

    Object jobList(Map<String, Object> admin, Request r) {
        int tab = r.integer("status", 1);
        if (tab < 0 || tab >= JOB_TABS.size()) throw new ApiError(1, "参数错误 status");
        List<Map<String, Object>> jobs = store.where("jobs", j -> JOB_TABS.get(tab).contains((int) Store.num(j.get("status"))));
        jobs.sort(Comparator.comparingLong(j -> -Store.num(j.get("id"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> j : page(jobs, r)) {
            long id = Store.num(j.get("id"));
            Predicate<Map<String, Object>> ofJob = d -> Store.num(d.get("jobId")) == id;
            list.add(row("id", id, "userId", Store.num(j.get("userId")), "jobTitle", text(j.get("jobTitle")), "jobName", text(j.get("jobName")),
                    "status", Store.num(j.get("status")), "reason", text(j.get("reason")), "rewardPrice", money(Store.dec(j.get("rewardPrice"))),
                    "iconUrl", categoryIcon(j), "isSecure", Store.num(j.get("isSecure")), "restNum", Store.num(j.get("restNum")),
                    "showCount", Store.num(j.get("showCount")), "updateTime", Store.num(j.get("updateTime")),
                    "doingNum", store.where("jobDos", ofJob.and(d -> Store.num(d.get("status")) == 1)).size(),
                    "needAuditNum", store.where("jobDos", ofJob.and(d -> Store.num(d.get("status")) == 2)).size(),
                    "refreshCount", 0, "recommendTimeText", "", "topTimeText", "", "editPrice", "0", "duration", 0));
        }
        return listAnswer(list, jobs.size());
    }

    Object rejectJob(Map<String, Object> admin, Request r) {
        Map<String, Object> job = store.find("jobs", r.integer("id"));
        String reason = r.str("reason", "").trim();
        if (reason.isEmpty()) throw new ApiError(1, "请填写拒绝原因");
        if (Store.num(job.get("status")) != JOB_WAITING) throw new ApiError(1, "该悬赏不在待审核状态");
        setJobStatus(job, JOB_REJECTED, reason);
        return null;
    }

    /**
     * The admin's part of /api/job/updateJobStatus: status 0 approves a task waiting for review and puts it on the
     * shelf (isSecure 1 or 0 sets the guarantee flag); status 5 takes a task down with a reason.
     */
    static Object updateJobStatus(Store store, Map<String, Object> admin, Request r) {
        if (!isAdmin(admin)) throw new ApiError(403, "无权限");
        Map<String, Object> job = store.find("jobs", r.integer("jobId"));
        int status = r.integer("status");
        long now = System.currentTimeMillis() / 1000;
        if (status == JOB_WAITING) {
            if (Store.num(job.get("status")) != JOB_WAITING) throw new ApiError(1, "该悬赏不在待审核状态");
            job.put("isSecure", r.integer("isSecure", 0) == 1 ? 1 : 0);
            job.put("status", JOB_LISTED);
            job.put("reason", "");
            job.put("updateTime", now);
            job.put("refreshTime", now);
            return null;
        }
        if (status == JOB_REJECTED) {
            String reason = r.str("reason", "").trim();
            if (reason.isEmpty()) throw new ApiError(1, "请填写下架原因");
            long current = Store.num(job.get("status"));
            if (current != JOB_LISTED && current != JOB_PAUSED && current != JOB_DOWN) throw new ApiError(1, "该悬赏当前不能下架");
            job.put("status", JOB_REJECTED);
            job.put("reason", reason);
            job.put("updateTime", now);
            return null;
        }
        throw new ApiError(1, "参数错误 status");
    }

    private void setJobStatus(Map<String, Object> job, int status, String reason) {
        job.put("status", status);
        job.put("reason", reason);
        job.put("updateTime", System.currentTimeMillis() / 1000);
    }

    private String categoryIcon(Map<String, Object> job) {
        return store.where("categories", c -> Store.num(c.get("id")) == Store.num(job.get("categoryId"))).stream()
                .map(c -> text(c.get("iconUrl"))).findFirst().orElse("");
    }

    // ---- task reports ----

    Object reports(Map<String, Object> admin, Request r) {
        List<Map<String, Object>> reports = new ArrayList<>(store.table("jobReports"));
        reports.sort(Comparator.comparingLong((Map<String, Object> p) -> Store.num(p.get("status")) == 0 ? 0 : 1)
                .thenComparingLong(p -> -Store.num(p.get("id"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : page(reports, r)) {
            Map<String, Object> reporter = user(p.get("userId"));
            Map<String, Object> job = byId("jobs", p.get("jobId"));
            list.add(row("id", Store.num(p.get("id")), "jobId", Store.num(p.get("jobId")), "reportReason", text(p.get("reportReason")),
                    "reason", text(p.get("reason")), "imgUrl", text(p.get("imgUrl")), "userId", Store.num(reporter.get("id")),
                    "createdAt", text(p.get("createdAt")), "status", Store.num(p.get("status")), "avatar", text(reporter.get("userAvatar")),
                    "nickname", text(reporter.get("nickname")), "jobTitle", job == null ? "" : text(job.get("jobTitle")),
                    "rewardPrice", job == null ? "0.00" : money(Store.dec(job.get("rewardPrice")))));
        }
        return listAnswer(list, reports.size());
    }

    /** 1: the reporter is right and the task is taken down; 2: the publisher is right; 3: a draw. */
    Object reportDone(Map<String, Object> admin, Request r) {
        Map<String, Object> report = store.find("jobReports", r.integer("id"));
        int status = r.integer("status");
        if (status < 1 || status > 3) throw new ApiError(1, "参数错误 status");
        if (Store.num(report.get("status")) != 0) throw new ApiError(1, "该举报已处理");
        Map<String, Object> job = byId("jobs", report.get("jobId"));
        if (status == 1 && job != null && Store.num(job.get("status")) != JOB_REJECTED) {
            setJobStatus(job, JOB_REJECTED, "被举报下架：" + text(report.get("reportReason")));
        }
        report.put("status", status);
        report.put("handledAt", MoneyApi.timestamp(store));
        return null;
    }

    // ---- users ----

    Object users(Map<String, Object> admin, Request r) {
        String keyword = r.str("keyword", "").trim();
        List<Map<String, Object>> users = store.where("users", u -> keyword.isEmpty()
                || List.of("nickname", "phone", "invitationCode").stream().anyMatch(f -> text(u.get(f)).contains(keyword))
                || keyword.equals(String.valueOf(Store.num(u.get("id")))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> u : page(users, r)) {
            long id = Store.num(u.get("id"));
            List<Map<String, Object>> one = SocialApi.invitees(store, id);
            List<Map<String, Object>> two = one.stream().flatMap(f -> SocialApi.invitees(store, Store.num(f.get("id"))).stream()).collect(Collectors.toList());
            List<Map<String, Object>> three = two.stream().flatMap(f -> SocialApi.invitees(store, Store.num(f.get("id"))).stream()).collect(Collectors.toList());
            list.add(row("id", id, "phone", text(u.get("phone")), "invitationCode", text(u.get("invitationCode")),
                    "creditScore", String.valueOf(Store.num(u.get("creditScore"))), "avatar", text(u.get("userAvatar")),
                    "nickname", text(u.get("nickname")), "status", Store.num(u.get("status")),
                    "gradeOneInviteCount", one.size(), "gradeTwoInviteCount", two.size(), "gradeThreeInviteCount", three.size(),
                    "totalBonus", money(SocialApi.divided(store, id, null)), "monthBonus", money(SocialApi.monthDivided(store, id)),
                    "totalRecommendCashIn", money(income(id, MoneyApi.BILL_RECOMMEND)), "jobTotalCashIn", money(income(id, MoneyApi.BILL_JOB)),
                    "monthInviteNum", SocialApi.monthInvitees(store, id),
                    "recommendCash", money(Store.dec(u.get("recommendCash"))), "jobCash", money(Store.dec(u.get("jobCash"))),
                    "investCash", money(Store.dec(u.get("investCash"))), "bailCash", money(Store.dec(u.get("bailCash"))),
                    "memberGrade", Store.num(u.get("memberGrade")), "memberExpireDate", text(u.get("memberExpireDate"))));
        }
        return listAnswer(list, users.size());
    }

    private double income(long userId, int billType) {
        return store.where("bills", b -> Store.num(b.get("userId")) == userId && Store.num(b.get("type")) == billType)
                .stream().mapToDouble(b -> Store.dec(b.get("cash"))).filter(c -> c > 0).sum();
    }

    /** Tops up the user's recharge balance. */
    Object topUp(Map<String, Object> admin, Request r) {
        Map<String, Object> user = store.find("users", r.integer("userId"));
        double amount = amount(r);
        MoneyApi.move(store, user, "investCash", amount, MoneyApi.BILL_RECHARGE, "平台充值");
        return null;
    }

    /** Fines the user: taken from the job, referral, recharge and deposit balances in that order; refused when they fall short. */
    Object fine(Map<String, Object> admin, Request r) {
        Map<String, Object> user = store.find("users", r.integer("userId"));
        double amount = amount(r);
        String reason = r.str("reason", "").trim();
        List<String> balances = List.of("jobCash", "recommendCash", "investCash", "bailCash");
        double total = balances.stream().mapToDouble(b -> Math.max(0, Store.dec(user.get(b)))).sum();
        if (MoneyApi.round2(total) < amount) throw new ApiError(1, "该用户余额不足");
        double left = amount;
        for (String balance : balances) {
            double take = MoneyApi.round2(Math.min(left, Math.max(0, Store.dec(user.get(balance)))));
            if (take <= 0) continue;
            MoneyApi.move(store, user, balance, -take, "平台罚款" + (reason.isEmpty() ? "" : "：" + reason)).put("kind", "penalty");
            left = MoneyApi.round2(left - take);
        }
        return null;
    }

    private static double amount(Request r) {
        double amount = MoneyApi.round2(r.number("cash"));
        if (amount <= 0) throw new ApiError(1, "请输入正确金额");
        return amount;
    }

    Object ban(Map<String, Object> admin, Request r, boolean ban) {
        Map<String, Object> user = store.find("users", r.integer("userId"));
        boolean banned = Store.num(user.get("status")) == BANNED;
        if (ban && isAdmin(user)) throw new ApiError(1, "不能封禁管理员");
        if (ban == banned) throw new ApiError(1, ban ? "该用户已被封禁" : "该用户未被封禁");
        user.put("status", ban ? BANNED : 0);
        return null;
    }

    // ---- offline recharges, statistics ----

    Object offlineList(Map<String, Object> admin, Request r) {
        List<Map<String, Object>> rows = new ArrayList<>(store.table("cashOffline"));
        rows.sort(Comparator.comparingLong((Map<String, Object> c) -> Store.num(c.get("status")) == 0 ? 0 : 1)
                .thenComparingLong(c -> -Store.num(c.get("id"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : page(rows, r)) {
            Map<String, Object> user = user(c.get("userId"));
            list.add(row("id", Store.num(c.get("id")), "userId", Store.num(user.get("id")), "nickname", text(user.get("nickname")),
                    "avatar", text(user.get("userAvatar")), "cash", money(Store.dec(c.get("cash"))),
                    "investCash", money(Store.dec(user.get(balanceOf(c)))), "status", Store.num(c.get("status")),
                    "stepList", c.get("stepList") == null ? List.of() : c.get("stepList")));
        }
        return listAnswer(list, rows.size());
    }

    /** 1 credits the amount to the recharge balance (cashType 2: the deposit); 2 refuses it. */
    Object reviewOffline(Map<String, Object> admin, Request r) {
        Map<String, Object> c = store.find("cashOffline", r.integer("id"));
        int status = r.integer("status");
        if (status != 1 && status != 2) throw new ApiError(1, "参数错误 status");
        if (Store.num(c.get("status")) != 0) throw new ApiError(1, "该充值已处理");
        if (status == 1) {
            String balance = balanceOf(c);
            MoneyApi.move(store, user(c.get("userId")), balance, Store.dec(c.get("cash")), MoneyApi.BILL_RECHARGE,
                    balance.equals("bailCash") ? "线下充值保证金" : "线下充值");
        }
        c.put("status", status);
        c.put("reviewedAt", MoneyApi.timestamp(store));
        return null;
    }

    private static String balanceOf(Map<String, Object> offline) {
        return Store.num(offline.get("cashType")) == 2 ? "bailCash" : "investCash";
    }

    /** The day's figures: money that came in and went out, with the counts behind them. */
    Object statistics(Map<String, Object> admin, Request r) {
        String day;
        try {
            day = LocalDate.parse(r.str("date").trim()).toString();
        } catch (DateTimeParseException e) {
            throw new ApiError(1, "日期格式错误");
        }
        List<Map<String, Object>> bills = store.where("bills", b -> text(b.get("createdAt")).startsWith(day));
        long published = store.where("jobs", j -> text(j.get("createdAt")).startsWith(day)).size();
        long submitted = store.where("jobDos", d -> text(d.get("jobCommitTime")).startsWith(day)).size();
        long passed = store.where("jobDos", d -> DO_PASSED.contains((int) Store.num(d.get("status"))) && text(d.get("reviewTime")).startsWith(day)).size();
        List<Object> answer = new ArrayList<>();
        answer.add(stat(sum(bills, b -> Store.num(b.get("type")) == MoneyApi.BILL_RECHARGE, 1), "充值到账"));
        answer.add(stat(sum(bills, b -> Store.num(b.get("type")) == MoneyApi.BILL_WITHDRAW, -1), "用户提现"));
        answer.add(stat(sum(bills, b -> Store.num(b.get("type")) == MoneyApi.BILL_PUBLISH, -1), "发布悬赏支付（新发布" + published + "个）"));
        answer.add(stat(sum(bills, b -> Store.num(b.get("type")) == MoneyApi.BILL_JOB, 1),
                "做单赏金发放（提交" + submitted + "单，通过" + passed + "单）"));
        answer.add(stat(sum(bills, b -> Store.num(b.get("type")) == MoneyApi.BILL_RECOMMEND, 1), "推广分成发放"));
        answer.add(stat(sum(bills, b -> "penalty".equals(b.get("kind")), -1), "平台罚款"));
        return answer;
    }

    /** The total of the bills that pass the test, counting only those of the given sign. */
    private static double sum(List<Map<String, Object>> bills, Predicate<Map<String, Object>> test, int sign) {
        return bills.stream().filter(test).mapToDouble(b -> Store.dec(b.get("cash")) * sign).filter(c -> c > 0).sum();
    }

    private static Map<String, Object> stat(double cash, String desc) {
        return row("cash", money(cash), "desc", desc);
    }

    // ---- helpers ----

    private <T> List<T> page(List<T> rows, Request r) {
        return Store.page(rows, r.integer("page", 1), pageSize());
    }

    private int pageSize() {
        return (int) Store.num(store.config("admin").get("pageSize"));
    }

    private Map<String, Object> listAnswer(List<Object> list, int total) {
        return row("list", list, "totalPage", Math.max(1, (total + pageSize() - 1) / pageSize()));
    }

    /** The row of the table with this id, or null. */
    private Map<String, Object> byId(String table, Object id) {
        return store.where(table, x -> Store.num(x.get("id")) == Store.num(id)).stream().findFirst().orElse(null);
    }

    private Map<String, Object> user(Object id) {
        Map<String, Object> user = byId("users", id);
        return user != null ? user : row("id", Store.num(id), "nickname", "已注销用户", "userAvatar", "");
    }

    private String jobTitle(Object jobId) {
        Map<String, Object> job = byId("jobs", jobId);
        return job == null ? "" : text(job.get("jobTitle"));
    }
}
