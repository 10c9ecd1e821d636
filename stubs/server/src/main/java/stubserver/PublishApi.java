// Part of the API server stand-in: publishing tasks, promoting and managing them, reviewing their submissions.
package stubserver;

import static stubserver.Store.money;
import static stubserver.Store.row;
import static stubserver.Store.text;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Request;

/**
 * Works on TaskApi's "jobs" and "jobDos" (statuses as TaskApi lists them). The publisher's screens read a job's state
 * in another code: 0 on the shelf, 1 waiting for review, the others as stored (see appStatus); updateJobStatus takes
 * the same code as an action (0 put up, 2 pause, 3 take down, 4 cancel).
 * Extra job fields written here: prePayment (all the publisher has paid in for the units), serviceRate (the fee rate
 * paid on them), editPaid (1 once the fee for an edit inside the paid-edit window is paid), recommendUntil and
 * topUntil (epoch seconds a bought recommendation / top place lasts; 0 none bought), views.
 * Extra user fields: refreshBought (bought refreshes left), refreshDay and refreshUsed (free refreshes used that day).
 * Extra jobDo field: isComplaint (the rejection also opened a complaint, SocialApi's "appeals").
 * Settings: config "publish" (seed-publish.json).
 */
final class PublishApi {

    /** The publisher's list tabs (jobList status 0 running, 1 waiting, 2 paused) → the job statuses each shows. */
    static final List<List<Integer>> TABS = List.of(List.of(1), List.of(0, 5), List.of(2, 3));
    /** Status list kinds (showListByStatus status) → the jobDo statuses each shows. */
    static final Map<Integer, List<Integer>> KINDS = Map.of(1, List.of(1), 2, List.of(2), 3, List.of(3, 6, 7), 5, List.of(5, 8, 9));
    static final Map<Integer, String> DO_NAMES = Map.of(1, "进行中", 2, "待审核", 3, "已通过", 4, "已取消", 5, "已驳回",
            6, "已通过", 7, "申诉成功", 8, "申诉中", 9, "申诉失败");
    static final List<Integer> REVIEWED = List.of(3, 5, 6, 7, 8, 9);

    private final ApiServer server;
    private final Store store;
    private final Gson gson = new Gson();

    private PublishApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        server.store.load("seed-publish.json");
        PublishApi api = new PublishApi(server);
        server.route("/api/job/config", api::config);
        server.route("/api/job/create", api::create);
        server.route("/api/job/jobList", api::jobList);
        server.route("/api/job/refresh", api::refresh);
        server.route("/api/job/buyRefresh", api::buyRefresh);
        server.route("/api/job/recommend", api::recommend);
        server.route("/api/job/buyShowCount", api::buyShowCount);
        server.route("/api/job/buyTop", api::buyTop);
        server.route("/api/job/updateJobStatus", api::updateJobStatus);
        server.route("/api/job/editPrice", api::editPrice);
        server.route("/api/job/showJobToCreateUser", api::manageInfo);
        server.route("/api/job/addRewardCount", api::addCount);
        server.route("/api/job/addRewardPrice", api::addPrice);
        server.route("/api/job/setSpeedReviewJob", api::setSpeedReview);
        server.route("/api/job/showListByStatus", api::listByStatus);
        server.route("/api/job/jobReviewInfo", api::reviewInfo);
        server.route("/api/job/queryOneReviewJob", api::nextReview);
        server.route("/api/job/pass", api::pass);
        server.route("/api/job/reject", api::reject);
    }

    // ---- the publish form ----

    Object config(Request r) {
        Map<String, Object> user = r.user();
        int jobId = r.integer("jobId", 0);
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : store.table("categories")) {
            Map<?, ?> rule = rule(Store.num(c.get("id")));
            // the app applies "commonRate" to members and "memberRate" to everyone else
            categories.add(row("id", c.get("id"), "name", c.get("name"), "iconUrl", server.url(c.get("iconUrl")),
                    "price", money(rule.get("minPrice")), "count", String.valueOf(Store.num(rule.get("minCount"))),
                    "commonRate", plain(Store.dec(rule.get("memberRate"))), "memberRate", plain(Store.dec(rule.get("rate")))));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("category", categories);
        answer.put("device", list(settings().get("devices")).stream().map(d -> row("type", ((Map<?, ?>) d).get("type"),
                "name", ((Map<?, ?>) d).get("name"))).collect(Collectors.toList()));
        answer.put("limitTime", options("limitTimes"));
        answer.put("reviewTime", options("reviewTimes"));
        answer.put("titleTips", settings().get("titleTips"));
        answer.put("job", jobId == 0 ? new LinkedHashMap<>() : form(ownJob(user, jobId), user));
        return answer;
    }

    /** A job as the publish form reads it back (JobCreate). */
    private Map<String, Object> form(Map<String, Object> job, Map<String, Object> user) {
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> s : steps(job.get("stepList"))) {
            steps.add(row("stepType", Store.num(s.get("stepType")), "stepDescription", text(s.get("stepDescription")),
                    "stepUrl", text(s.get("stepUrl")), "imageUrl", server.url(s.get("imageUrl")),
                    "stepInputDescription", text(s.get("stepInputDescription")), "userAnswer", ""));
        }
        return row("categoryId", Store.num(job.get("categoryId")), "deviceType", Store.num(job.get("deviceType")),
                "limitTimeId", Store.num(job.get("limitTimeId")), "reviewTimeId", Store.num(job.get("reviewTimeId")),
                "doCountPerManId", Math.max(1, Store.num(job.get("doCountPerMan"))), "rewardPrice", money(job.get("rewardPrice")),
                "rewardCount", Store.num(job.get("rewardCount")), "jobName", text(job.get("jobName")),
                "jobTitle", text(job.get("jobTitle")), "jobDescription", text(job.get("jobDescription")),
                "prePayment", money(paidIn(job)), "stepList", gson.toJson(steps),
                "isMember", MoneyApi.isMember(store, user) ? 1 : 0);
    }

    /**
     * Publishes a task (jobId 0) or edits one of the caller's (jobId ≠ 0). The deposit is the prePayment the form
     * computed, at least price × count × (1 + the caller's fee rate), taken from the recharge balance; an edit pays
     * or gets back the difference. Either way the task waits for the admin's review (status 0).
     */
    Object create(Request r) {
        Map<String, Object> user = r.user();
        int jobId = r.integer("jobId", 0);
        String title = r.str("jobTitle", "").trim();
        String name = r.str("jobName", "").trim();
        if (title.isEmpty()) throw new ApiError(1, "请填写悬赏标题");
        if (name.isEmpty()) throw new ApiError(1, "请填写项目名称");
        if (r.str("rewardPrice", "").trim().isEmpty()) throw new ApiError(1, "请填写悬赏单价");
        double price = MoneyApi.round2(r.number("rewardPrice"));
        int count = r.integer("rewardCount", 0);
        if (count <= 0) throw new ApiError(1, "请填写悬赏数量");
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> s : parseSteps(r.str("stepList", ""))) {
            long type = Store.num(s.get("stepType"));
            if (type < 1 || type > 6) throw new ApiError(1, "步骤类型错误");
            steps.add(row("stepType", type, "stepDescription", text(s.get("stepDescription")),
                    "stepUrl", text(s.get("stepUrl")), "imageUrl", text(s.get("imageUrl")),
                    "stepInputDescription", text(s.get("stepInputDescription"))));
        }
        if (steps.isEmpty()) throw new ApiError(1, "请添加悬赏步骤");
        if (steps.stream().noneMatch(s -> Store.num(s.get("stepType")) >= 5)) throw new ApiError(1, "请至少添加一个收集截图或收集信息的步骤");
        long categoryId = r.integer("categoryId", 0);
        Map<String, Object> category = store.where("categories", c -> Store.num(c.get("id")) == categoryId).stream().findFirst()
                .orElseThrow(() -> new ApiError(1, "请选择悬赏类型"));
        Map<?, ?> rule = rule(categoryId);
        if (price < Store.dec(rule.get("minPrice"))) throw new ApiError(1, "该类型悬赏最低出价" + money(rule.get("minPrice")) + "元");
        if (count < Store.num(rule.get("minCount"))) throw new ApiError(1, "该类型悬赏最少" + Store.num(rule.get("minCount")) + "单");
        int deviceType = r.integer("deviceType", 0);
        Map<?, ?> device = list(settings().get("devices")).stream().map(d -> (Map<?, ?>) d)
                .filter(d -> Store.num(d.get("type")) == deviceType).findFirst().orElseThrow(() -> new ApiError(1, "请选择支持设备"));
        int limitTimeId = r.integer("limitTimeId", 0);
        int reviewTimeId = r.integer("reviewTimeId", 0);
        if (!hasOption("limitTimes", limitTimeId)) throw new ApiError(1, "请选择接单限时");
        if (!hasOption("reviewTimes", reviewTimeId)) throw new ApiError(1, "请选择审核时限");
        int perMan = r.integer("doCountPerManId", 1);
        if (perMan < 1 || perMan > 3) throw new ApiError(1, "每人可做次数错误");
        double prePayment = MoneyApi.round2(Store.dec(r.str("prePayment", "0").trim()));
        if (prePayment + 0.005 < MoneyApi.round2(price * count * (1 + userRate(user, rule)))) {
            throw new ApiError(1, "预付金额有误，请重新填写单价和数量");
        }

        Map<String, Object> job;
        long now = epoch();
        if (jobId == 0) {
            pay(user, prePayment, "发布悬赏：" + title);
            job = new LinkedHashMap<>();
            job.putAll(row("userId", user.get("id"), "successCount", 0, "isSecure", 0, "isRecommend", 0, "isTop", 0,
                    "isBrowseEarnEnable", 0, "showCount", 0, "speedReviewTimeId", 0, "userDefineDescription", "",
                    "createdAt", TaskApi.now(), "refreshTime", now, "recommendUntil", 0, "topUntil", 0, "views", 0));
            job.put("restNum", count);
            store.insert("jobs", job);
        } else {
            job = ownJob(user, jobId);
            checkEditable(job);
            if (inEditWindow(job) && Store.num(job.get("editPaid")) != 1) throw new ApiError(1, "请先支付修改费用");
            long held = Store.num(job.get("successCount")) + active(job).size();
            if (count < held) throw new ApiError(1, "悬赏数量不能少于已完成和进行中的" + held + "单");
            double more = MoneyApi.round2(prePayment - paidIn(job));
            if (more > 0) pay(user, more, "修改悬赏：" + title);
            if (more < 0) MoneyApi.move(store, user, "investCash", -more, MoneyApi.BILL_PUBLISH, "修改悬赏退款：" + title);
            job.put("restNum", count - held);
        }
        job.putAll(row("categoryId", categoryId, "categoryName", category.get("name"), "jobName", name, "jobTitle", title,
                "jobDescription", r.str("jobDescription", "").trim(), "deviceType", deviceType, "targetDevice", device.get("target"),
                "rewardPrice", price, "rewardCount", count, "status", 0, "limitTimeId", limitTimeId, "reviewTimeId", reviewTimeId,
                "doCountPerMan", perMan, "stepList", steps, "reason", "", "updateTime", now, "prePayment", prePayment,
                "serviceRate", MoneyApi.round2(prePayment / (price * count) - 1) , "editPaid", 0));
        return row("id", job.get("id"));
    }

    private List<Map<String, Object>> parseSteps(String json) {
        try {
            List<Map<String, Object>> steps = json.isEmpty() ? null
                    : gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
            return steps == null ? new ArrayList<>() : steps;
        } catch (RuntimeException e) {
            throw new ApiError(1, "步骤格式错误");
        }
    }

    // ---- my published tasks, promotion ----

    Object jobList(Request r) {
        Map<String, Object> user = r.user();
        expire();
        int tab = r.integer("status", 0);
        if (tab < 0 || tab >= TABS.size()) throw new ApiError(1, "参数错误 status");
        List<Map<String, Object>> jobs = store.where("jobs", j -> Store.num(j.get("userId")) == Store.num(user.get("id"))
                && TABS.get(tab).contains((int) Store.num(j.get("status"))));
        jobs.sort(Comparator.comparingLong((Map<String, Object> j) -> -Store.num(j.get("updateTime"))).thenComparingLong(j -> -Store.num(j.get("id"))));
        int size = pageSize();
        Map<String, Object> settings = settings();
        Map<String, Object> answer = new LinkedHashMap<>();
        long refreshes = refreshesLeft(user);
        answer.put("list", Store.page(jobs, r.integer("page", 1), size).stream().map(j -> row("id", j.get("id"),
                "jobTitle", j.get("jobTitle"), "jobName", text(j.get("jobName")), "status", appStatus(j), "userId", j.get("userId"),
                "updateTime", Store.num(j.get("updateTime")), "reason", text(j.get("reason")),
                "rewardPrice", money(j.get("rewardPrice")), "iconUrl", server.url(user.get("userAvatar")), "isSecure", Store.num(j.get("isSecure")),
                "restNum", Store.num(j.get("restNum")), "refreshCount", refreshes, "recommendTimeText", untilText(j, "recommendUntil", "推荐"),
                "needAuditNum", dos(j, 2).size(), "topTimeText", untilText(j, "topUntil", "置顶"), "showCount", Store.num(j.get("showCount")),
                "doingNum", dos(j, 1).size(), "editPrice", money(settings.get("editPrice")),
                "duration", Store.num(settings.get("editWindowSeconds")))).collect(Collectors.toList()));
        answer.put("totalPage", Math.max(1, (jobs.size() + size - 1) / size));
        answer.put("recommendCash", money(settings.get("recommendCash")));
        answer.put("showCash", money(settings.get("showCash")));
        answer.put("recommendCashText", "推荐" + Store.num(settings.get("recommendHours")) + "小时，需支付" + money(settings.get("recommendCash")) + "元");
        answer.put("topCashText", "置顶" + Store.num(settings.get("topHours")) + "小时，需支付" + money(settings.get("topCash")) + "元");
        answer.put("showViewsConfig", settings.get("showViewsConfig"));
        answer.put("cash", MoneyApi.payOptions(user));
        answer.put("refreshConfig", settings.get("refreshConfig"));
        return answer;
    }

    /** One refresh: today's free ones first, then bought ones; the task moves up the lists. */
    Object refresh(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        if (Store.num(job.get("status")) != 1) throw new ApiError(1, "只有进行中的悬赏可以刷新");
        if (refreshesLeft(user) <= 0) throw new ApiError(1, "刷新次数已用完，请购买刷新包");
        if (freeLeft(user) > 0) {
            user.put("refreshUsed", Store.num(user.get("refreshUsed")) + 1);
        } else {
            user.put("refreshBought", Store.num(user.get("refreshBought")) - 1);
        }
        job.put("refreshTime", epoch());
        return row("refreshCount", refreshesLeft(user));
    }

    Object buyRefresh(Request r) {
        Map<String, Object> user = r.user();
        int count = r.integer("count");
        Map<?, ?> pack = list(settings().get("refreshConfig")).stream().map(p -> (Map<?, ?>) p)
                .filter(p -> Store.num(p.get("count")) == count).findFirst().orElseThrow(() -> new ApiError(1, "刷新包不存在"));
        MoneyApi.pay(store, user, r.integer("cashId"), Store.dec(pack.get("cash")), "购买刷新包" + count + "次");
        user.put("refreshBought", Store.num(user.get("refreshBought")) + count);
        return row("refreshCount", refreshesLeft(user));
    }

    Object recommend(Request r) {
        return promote(r, "recommendCash", "recommendHours", "isRecommend", "recommendUntil", "推荐悬赏");
    }

    Object buyTop(Request r) {
        return promote(r, "topCash", "topHours", "isTop", "topUntil", "置顶悬赏");
    }

    /** A paid recommendation or top place for a running task: set for its hours, or lengthened when already bought. */
    private Object promote(Request r, String cash, String hours, String flag, String until, String bill) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        if (Store.num(job.get("status")) != 1) throw new ApiError(1, "只有进行中的悬赏可以" + bill.substring(0, 2));
        MoneyApi.pay(store, user, r.integer("cashId"), Store.dec(settings().get(cash)), bill + "：" + job.get("jobTitle"));
        long from = Math.max(epoch(), Store.num(job.get(until)));
        job.put(flag, 1);
        job.put(until, from + Store.num(settings().get(hours)) * 3600);
        return null;
    }

    /** Bought views for browse-to-earn: the task shows there until they are used up. */
    Object buyShowCount(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        int views = r.integer("showCount");
        if (list(settings().get("showViewsConfig")).stream().noneMatch(v -> Store.num(v) == views)) throw new ApiError(1, "曝光数量错误");
        if (Store.num(job.get("status")) != 1) throw new ApiError(1, "只有进行中的悬赏可以购买曝光");
        MoneyApi.pay(store, user, r.integer("cashId"), MoneyApi.round2(Store.dec(settings().get("showCash")) * views),
                "购买曝光" + views + "次：" + job.get("jobTitle"));
        job.put("showCount", Store.num(job.get("showCount")) + views);
        job.put("isBrowseEarnEnable", 1);
        return null;
    }

    /**
     * The owner's actions: 0 put up (a paused task goes back on the shelf, a taken-down one back to the admin's review),
     * 2 pause, 3 take down, 4 cancel a task waiting for review or refused (the units left are refunded). Another
     * user who is an admin approves (0) or takes down (5) through AdminApi.
     */
    Object updateJobStatus(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = store.find("jobs", r.integer("jobId"));
        if (Store.num(job.get("userId")) != Store.num(user.get("id"))) {
            if (AdminApi.isAdmin(user)) return AdminApi.updateJobStatus(store, user, r);
            throw new ApiError(404, "不存在");
        }
        int action = r.integer("status");
        long status = Store.num(job.get("status"));
        switch (action) {
            case 0:
                if (status != 2 && status != 3) throw new ApiError(1, "该悬赏当前不能上架");
                if (Store.num(job.get("restNum")) <= 0) throw new ApiError(1, "悬赏剩余数量为0，请先追加数量");
                job.put("status", status == 2 ? 1 : 0);
                break;
            case 2:
                if (status != 1) throw new ApiError(1, "只有进行中的悬赏可以暂停");
                job.put("status", 2);
                break;
            case 3:
                if (status != 1 && status != 2) throw new ApiError(1, "该悬赏当前不能下架");
                job.put("status", 3);
                break;
            case 4:
                if (status != 0 && status != 5) throw new ApiError(1, "只有待审核或被驳回的悬赏可以撤销");
                double back = MoneyApi.round2(Store.num(job.get("restNum")) * Store.dec(job.get("rewardPrice")) * (1 + rate(job)));
                if (back > 0) MoneyApi.move(store, user, "investCash", back, MoneyApi.BILL_PUBLISH, "撤销悬赏退款：" + job.get("jobTitle"));
                job.put("prePayment", MoneyApi.round2(paidIn(job) - back));
                job.put("rewardCount", Store.num(job.get("rewardCount")) - Store.num(job.get("restNum")));
                job.put("restNum", 0);
                job.put("status", 4);
                break;
            default:
                throw new ApiError(1, "参数错误 status");
        }
        return null;
    }

    /** The fee for editing inside the paid-edit window, from the recharge balance; paid once for the next edit. */
    Object editPrice(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        checkEditable(job);
        if (inEditWindow(job) && Store.num(job.get("editPaid")) != 1) {
            pay(user, Store.dec(settings().get("editPrice")), "修改悬赏：" + job.get("jobTitle"));
            job.put("editPaid", 1);
        }
        return null;
    }

    // ---- managing one task ----

    Object manageInfo(Request r) {
        Map<String, Object> user = r.user();
        expire();
        Map<String, Object> job = ownJob(user, r.integer("id"));
        Map<String, Object> settings = settings();
        List<Object> speeds = new ArrayList<>();
        for (Object o : list(((Map<?, ?>) store.data.get("config")).get("speedReviewTimes"))) {
            Map<?, ?> s = (Map<?, ?>) o;
            speeds.add(row("id", s.get("id"), "name", s.get("name"), "desc", s.get("desc")));
        }
        long jobId = Store.num(job.get("id"));
        return row("id", jobId, "jobTitle", job.get("jobTitle"), "jobName", text(job.get("jobName")),
                "userAvatar", server.url(user.get("userAvatar")), "rewardPrice", money(job.get("rewardPrice")),
                "editPrice", money(settings.get("editPrice")),
                "views", Store.num(job.get("views")) + store.where("jobViews", v -> Store.num(v.get("jobId")) == jobId).size(),
                "restNum", Store.num(job.get("restNum")), "doingNum", dos(job, 1).size(), "doneNum", Store.num(job.get("successCount")),
                "rewardCount", Store.num(job.get("rewardCount")), "needAuditNum", dos(job, 2).size(),
                "complaintNum", cases(jobId, SocialApi.COMPLAINT), "appealNum", cases(jobId, SocialApi.APPEAL),
                "rejectNum", store.where("jobDos", d -> Store.num(d.get("jobId")) == jobId && KINDS.get(5).contains((int) Store.num(d.get("status")))).size(),
                "duration", Store.num(settings.get("editWindowSeconds")), "updateTime", Store.num(job.get("updateTime")),
                "status", appStatus(job), "rate", plain(rate(job)), "speedLimitTimeList", speeds);
    }

    /** More units at the current price, fee included, from the recharge balance. */
    Object addCount(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        int more = r.integer("rewardCount");
        if (more <= 0) throw new ApiError(1, "请输入正确的数量");
        if (Store.num(job.get("status")) == 4) throw new ApiError(1, "该悬赏已撤销");
        double cost = MoneyApi.round2(Store.dec(job.get("rewardPrice")) * more * (1 + rate(job)));
        pay(user, cost, "追加悬赏数量" + more + "单：" + job.get("jobTitle"));
        job.put("rewardCount", Store.num(job.get("rewardCount")) + more);
        job.put("restNum", Store.num(job.get("restNum")) + more);
        job.put("prePayment", MoneyApi.round2(paidIn(job) + cost));
        return null;
    }

    /** A higher price for every unit not yet done; the difference, fee included, from the recharge balance. */
    Object addPrice(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        double old = Store.dec(job.get("rewardPrice"));
        double price = MoneyApi.round2(r.number("rewardPrice"));
        if (price <= old) throw new ApiError(1, "新单价需高于当前单价" + money(old) + "元");
        if (Store.num(job.get("status")) == 4) throw new ApiError(1, "该悬赏已撤销");
        long units = Store.num(job.get("rewardCount")) - Store.num(job.get("successCount"));
        double cost = MoneyApi.round2((price - old) * units * (1 + rate(job)));
        pay(user, cost, "提高悬赏单价：" + job.get("jobTitle"));
        job.put("rewardPrice", price);
        job.put("prePayment", MoneyApi.round2(paidIn(job) + cost));
        return null;
    }

    /** Fast review: the publisher promises to review within the chosen time; the task shows in that Hall list. */
    Object setSpeedReview(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        int id = r.integer("reviewTimeId");
        if (!hasOption("speedReviewTimes", id)) throw new ApiError(1, "审核时限不存在");
        long status = Store.num(job.get("status"));
        if (status != 0 && status != 1 && status != 2) throw new ApiError(1, "该悬赏当前不能设置极速审核");
        if (Store.num(job.get("speedReviewTimeId")) == id) throw new ApiError(1, "已设置为该审核时限");
        job.put("speedReviewTimeId", id);
        return null;
    }

    Object listByStatus(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("jobId"));
        List<Integer> statuses = KINDS.get(r.integer("status"));
        if (statuses == null) throw new ApiError(1, "参数错误 status");
        List<Map<String, Object>> rows = store.where("jobDos", d -> Store.num(d.get("jobId")) == Store.num(job.get("id"))
                && statuses.contains((int) Store.num(d.get("status"))));
        rows.sort(Comparator.comparingLong(d -> -Store.num(d.get("id"))));
        int size = pageSize();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> d : Store.page(rows, r.integer("page", 1), size)) {
            Map<String, Object> worker = store.find("users", Store.num(d.get("userId")));
            list.add(row("id", d.get("id"), "jobId", d.get("jobId"), "userId", d.get("userId"), "userAvatar", server.url(worker.get("userAvatar")),
                    "nickname", worker.get("nickname"), "status", DO_NAMES.get((int) Store.num(d.get("status"))),
                    "signUpTime", text(d.get("signUpTime")), "jobCommitTime", text(d.get("jobCommitTime")),
                    "reviewTime", text(d.get("reviewTime"))));
        }
        return row("list", list, "totalPage", Math.max(1, (rows.size() + size - 1) / size));
    }

    Object reviewInfo(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> jobDo = reviewable(user, r.integer("id"));
        Map<String, Object> worker = store.find("users", Store.num(jobDo.get("userId")));
        return row("id", jobDo.get("id"), "jobId", jobDo.get("jobId"), "userId", worker.get("id"), "nickname", worker.get("nickname"),
                "userAvatar", server.url(worker.get("userAvatar")), "signUpTime", text(jobDo.get("signUpTime")),
                "jobCommitTime", text(jobDo.get("jobCommitTime")), "reviewTime", text(jobDo.get("reviewTime")),
                "status", Store.num(jobDo.get("status")), "reason", text(jobDo.get("reason")),
                "reasonImgUrl", server.url(jobDo.get("reasonImgUrl")), "stepList", answers(jobDo));
    }

    // ---- reviewing submissions ----

    /** The submissions waiting for review, one a page, oldest first. */
    Object nextReview(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = ownJob(user, r.integer("job_id"));
        List<Map<String, Object>> waiting = dos(job, 2);
        if (waiting.isEmpty()) throw new ApiError(1, "没有待审核的悬赏单");
        waiting.sort(Comparator.comparing((Map<String, Object> d) -> text(d.get("jobCommitTime"))).thenComparingLong(d -> Store.num(d.get("id"))));
        Map<String, Object> jobDo = waiting.get(Math.min(Math.max(r.integer("page", 1), 1), waiting.size()) - 1);
        Map<String, Object> worker = store.find("users", Store.num(jobDo.get("userId")));
        long reviewed = store.where("jobDos", d -> Store.num(d.get("jobId")) == Store.num(job.get("id"))
                && REVIEWED.contains((int) Store.num(d.get("status")))).size();
        return row("totalPage", waiting.size(), "job", row("id", jobDo.get("id"), "jobId", job.get("id"),
                "userId", worker.get("id"), "nickname", worker.get("nickname"), "userAvatar", server.url(worker.get("userAvatar")),
                "signUpTime", text(jobDo.get("signUpTime")), "jobCommitTime", text(jobDo.get("jobCommitTime")),
                "jobTitle", job.get("jobTitle"), "rewardPrice", money(job.get("rewardPrice")), "reviewedCount", reviewed,
                "needReviewCount", waiting.size(), "stepList", answers(jobDo)));
    }

    /** Passes a submission: the worker gets the reward; a task that may be done again by them leaves it at 6. */
    Object pass(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> jobDo = reviewable(user, r.integer("id"));
        long status = Store.num(jobDo.get("status"));
        if (status != 2 && status != 8) throw new ApiError(1, "该悬赏单不在待审核状态");
        Map<String, Object> job = store.find("jobs", Store.num(jobDo.get("jobId")));
        Map<String, Object> worker = store.find("users", Store.num(jobDo.get("userId")));
        long passed = store.where("jobDos", d -> d != jobDo && Store.num(d.get("jobId")) == Store.num(job.get("id"))
                && Store.num(d.get("userId")) == Store.num(worker.get("id")) && TaskApi.PASSED.contains((int) Store.num(d.get("status")))).size();
        SocialApi.taskReward(store, worker, Store.dec(job.get("rewardPrice")), "悬赏收入：" + job.get("jobTitle"));
        jobDo.putAll(row("status", passed + 1 < Math.max(1, Store.num(job.get("doCountPerMan"))) ? 6 : 3,
                "reviewTime", TaskApi.now(), "reason", "", "reasonImgUrl", ""));
        job.put("successCount", Store.num(job.get("successCount")) + 1);
        return null;
    }

    /** Rejects a submission with a reason (and an image): the worker may resubmit or appeal; isComplaint also opens a complaint. */
    Object reject(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> jobDo = reviewable(user, r.integer("id"));
        String reason = r.str("reason", "").trim();
        if (reason.length() < 5) throw new ApiError(1, "驳回原因最少5个字");
        if (Store.num(jobDo.get("status")) != 2) throw new ApiError(1, "该悬赏单不在待审核状态");
        Map<String, Object> job = store.find("jobs", Store.num(jobDo.get("jobId")));
        Map<String, Object> worker = store.find("users", Store.num(jobDo.get("userId")));
        int complaint = r.integer("isComplaint", 0) == 1 ? 1 : 0;
        jobDo.putAll(row("status", 5, "reason", reason, "reasonImgUrl", r.str("reasonImgUrl", ""), "reviewTime", TaskApi.now(),
                "appealed", 0, "isComplaint", complaint));
        Map<String, Object> owner = store.find("users", Store.num(job.get("userId")));
        if (complaint == 1 && SocialApi.openCase(store, SocialApi.COMPLAINT, Store.num(job.get("id")), Store.num(owner.get("id")), Store.num(worker.get("id"))) == null) {
            Map<String, Object> open = SocialApi.newCase(store, SocialApi.COMPLAINT, job, owner, worker);
            store.insert("chats", row("jobId", job.get("id"), "messageType", SocialApi.COMPLAINT, "userId", owner.get("id"),
                    "targetUserId", worker.get("id"), "message", reason, "isImg", 0, "isRead", 0, "appealId", open.get("id"),
                    "created_at", TaskApi.now()));
        }
        return null;
    }

    // ---- helpers ----

    private Map<String, Object> settings() {
        return store.config("publish");
    }

    private Map<?, ?> rule(long categoryId) {
        List<?> rules = list(settings().get("categoryRules"));
        for (Object o : rules) {
            if (Store.num(((Map<?, ?>) o).get("categoryId")) == categoryId) return (Map<?, ?>) o;
        }
        return (Map<?, ?>) rules.get(0);
    }

    /** The fee rate the user qualifies for on a category: members pay less. */
    private double userRate(Map<String, Object> user, Map<?, ?> rule) {
        return Store.dec(rule.get(MoneyApi.isMember(store, user) ? "memberRate" : "rate"));
    }

    /** The fee rate the task's units were paid at. */
    private double rate(Map<String, Object> job) {
        return job.get("serviceRate") != null ? Store.dec(job.get("serviceRate")) : Store.dec(rule(Store.num(job.get("categoryId"))).get("rate"));
    }

    /** What the publisher has paid in for the task's units; for a task from the seed, its units at its fee rate. */
    private double paidIn(Map<String, Object> job) {
        if (job.get("prePayment") != null) return Store.dec(job.get("prePayment"));
        return MoneyApi.round2(Store.dec(job.get("rewardPrice")) * Store.num(job.get("rewardCount")) * (1 + rate(job)));
    }

    /** The job state as the publisher's screens read it: 0 on the shelf, 1 waiting for review, others as stored. */
    static long appStatus(Map<String, Object> job) {
        long status = Store.num(job.get("status"));
        return status == 1 ? 0 : status == 0 ? 1 : status;
    }

    private Map<String, Object> ownJob(Map<String, Object> user, long id) {
        Map<String, Object> job = store.find("jobs", id);
        if (Store.num(job.get("userId")) != Store.num(user.get("id"))) throw new ApiError(404, "不存在");
        return job;
    }

    /** A submission on one of the caller's tasks (an admin may act on any). */
    private Map<String, Object> reviewable(Map<String, Object> user, long id) {
        Map<String, Object> jobDo = store.find("jobDos", id);
        Map<String, Object> job = store.find("jobs", Store.num(jobDo.get("jobId")));
        if (Store.num(job.get("userId")) != Store.num(user.get("id")) && !AdminApi.isAdmin(user)) throw new ApiError(404, "不存在");
        return jobDo;
    }

    private void checkEditable(Map<String, Object> job) {
        long status = Store.num(job.get("status"));
        if (status == 1) throw new ApiError(1, "任务需要先暂停才能修改。");
        if (status == 4) throw new ApiError(1, "该悬赏已撤销");
        if (!dos(job, 2).isEmpty()) throw new ApiError(1, "还存在待审核，审核完再执行修改。");
    }

    private boolean inEditWindow(Map<String, Object> job) {
        return epoch() - Store.num(job.get("updateTime")) < Store.num(settings().get("editWindowSeconds"));
    }

    /** Takes an amount from the recharge balance; refused when it is short. */
    private void pay(Map<String, Object> user, double amount, String name) {
        if (amount <= 0) return;
        if (MoneyApi.round2(Store.dec(user.get("investCash"))) < MoneyApi.round2(amount)) throw new ApiError(1, "充值余额不足，请先充值");
        MoneyApi.move(store, user, "investCash", -amount, MoneyApi.BILL_PUBLISH, name);
    }

    private List<Map<String, Object>> dos(Map<String, Object> job, int status) {
        return store.where("jobDos", d -> Store.num(d.get("jobId")) == Store.num(job.get("id")) && Store.num(d.get("status")) == status);
    }

    private List<Map<String, Object>> active(Map<String, Object> job) {
        return store.where("jobDos", d -> Store.num(d.get("jobId")) == Store.num(job.get("id")) && TaskApi.ACTIVE.contains((int) Store.num(d.get("status"))));
    }

    private long cases(long jobId, int type) {
        return store.where("appeals", a -> Store.num(a.get("jobId")) == jobId && Store.num(a.get("messageType")) == type
                && SocialApi.isOpen(store, a)).size();
    }

    /** The answered steps of a submission (proof pictures and typed text), links made absolute. */
    private List<Object> answers(Map<String, Object> jobDo) {
        List<Object> steps = new ArrayList<>();
        for (Map<String, Object> s : steps(jobDo.get("stepList"))) {
            if (Store.num(s.get("stepType")) < 5) continue;
            steps.add(row("stepType", Store.num(s.get("stepType")), "stepDescription", text(s.get("stepDescription")),
                    "stepUrl", text(s.get("stepUrl")), "imageUrl", server.url(s.get("imageUrl")),
                    "stepInputDescription", text(s.get("stepInputDescription")), "userAnswer", server.url(s.get("userAnswer"))));
        }
        return steps;
    }

    private long freeLeft(Map<String, Object> user) {
        String today = TaskApi.now().substring(0, 10);
        if (!today.equals(user.get("refreshDay"))) {
            user.put("refreshDay", today);
            user.put("refreshUsed", 0);
        }
        Map<?, ?> free = (Map<?, ?>) settings().get("freeRefreshes");
        return Math.max(0, Store.num(free.get(MoneyApi.isMember(store, user) ? "member" : "common")) - Store.num(user.get("refreshUsed")));
    }

    private long refreshesLeft(Map<String, Object> user) {
        return freeLeft(user) + Store.num(user.get("refreshBought"));
    }

    /** Bought recommendations and top places that have run out end. */
    private void expire() {
        long now = epoch();
        for (Map<String, Object> job : store.table("jobs")) {
            for (String[] f : new String[][] {{"recommendUntil", "isRecommend"}, {"topUntil", "isTop"}}) {
                long until = Store.num(job.get(f[0]));
                if (until > 0 && until <= now) {
                    job.put(f[0], 0);
                    job.put(f[1], 0);
                }
            }
        }
    }

    private static String untilText(Map<String, Object> job, String field, String what) {
        long until = Store.num(job.get(field));
        return until <= 0 ? "" : what + "至" + TaskApi.time(until * 1000).substring(5, 16);
    }

    private boolean hasOption(String config, long id) {
        return list(((Map<?, ?>) store.data.get("config")).get(config)).stream().anyMatch(o -> Store.num(((Map<?, ?>) o).get("id")) == id);
    }

    private List<Object> options(String config) {
        return list(((Map<?, ?>) store.data.get("config")).get(config)).stream()
                .map(o -> (Object) row("id", ((Map<?, ?>) o).get("id"), "name", ((Map<?, ?>) o).get("name"))).collect(Collectors.toList());
    }

    private int pageSize() {
        return (int) Store.num(store.config("hall").get("pageSize"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> steps(Object value) {
        if (value instanceof List) return (List<Map<String, Object>>) value;
        if (value instanceof String && !((String) value).isEmpty()) return parseSteps((String) value);
        return new ArrayList<>();
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : List.of();
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static long epoch() {
        return System.currentTimeMillis() / 1000;
    }
}
