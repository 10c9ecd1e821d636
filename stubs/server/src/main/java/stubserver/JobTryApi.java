// Part of the API server stand-in: app-trial tasks (the net2 paths under /api/jobTry): the list and detail a worker
// sees, signing up and committing the steps; the admin's publishing, take down / put up, review and freezing a user.
package stubserver;

import static stubserver.Store.money;
import static stubserver.Store.text;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Request;

/**
 * Tables: "jobTries" (an app-trial task: categoryId 101..104, limitTimeId (hours to finish, 1..3), jobName, jobResume,
 * jobImgUrl, jobDescription, monitorPackageName, rewardPrice, rewardCount (places in all), isNeedReview (0: a commit
 * passes at once), status (0 published, 3 taken down), stepList, updateTime (ms)) and "jobTryDos" (a worker's taking:
 * jobTryId, userId, status (1 doing, 2 waiting for review, 3 passed, 4 over time, 5 rejected), deadline (ms), stepList
 * as committed, commitTime, reviewTime, reason). A user row gets status 2 when frozen
 * (ApiServer then refuses the user's token).
 */
final class JobTryApi {

    static final List<String> STATUS_NAMES = List.of("未报名", "进行中", "审核中", "已完成", "已超时", "审核不通过");
    static final int DOING = 1, WAITING = 2, PASSED = 3, OVER_TIME = 4, REJECTED = 5;
    /** Do statuses that hold one of the task's places. */
    static final List<Integer> HOLDING = List.of(DOING, WAITING, PASSED);
    /** Step types a worker must verify: text, image, try-play time. */
    static final List<Integer> VERIFIED_STEPS = List.of(2, 3, 4);
    static final int TRY_PLAY = 4, PAGE_SIZE = 20;

    static void register(ApiServer server) {
        Store store = server.store;
        store.load("seed-jobtry.json");
        JobTryApi api = new JobTryApi(server);

        server.route("/api/jobTry/index", r -> api.list(r, null));
        server.route("/api/jobTry/indexByAuth", r -> api.list(r, r.user()));
        server.route("/api/jobTry/show", r -> api.show(r));
        server.route("/api/jobTry/signUp", api::signUp);
        server.route("/api/jobTry/jobCommit", api::commit);
        server.route("/api/jobTry/create", api::create);
        server.route("/api/jobTry/manageJobListForAdmin", api::manageList);
        server.route("/api/jobTry/jobTryDoList", api::doList);
        server.route("/api/jobTry/reviewInfo", api::reviewInfo);
        server.route("/api/jobTry/pass", r -> api.review(r, true));
        server.route("/api/jobTry/reject", r -> api.review(r, false));
        server.route("/api/jobTry/down", r -> api.shelf(r, 0, 3, "任务已下架"));
        server.route("/api/jobTry/on", r -> api.shelf(r, 3, 0, "任务已在架上"));
        server.route("/api/user/freeze", api::freeze);
    }

    /** The user's app-trial takings in these statuses, as rows of the worker's task lists (jobType 2). */
    static List<Map<String, Object>> myTakings(Store store, Map<String, Object> user, List<Integer> statuses) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> taking : store.where("jobTryDos", d -> Store.num(d.get("userId")) == Store.num(user.get("id"))
                && statuses.contains((int) Store.num(d.get("status"))))) {
            Map<String, Object> job = store.find("jobTries", Store.num(taking.get("jobTryId")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", taking.get("id"));
            row.put("jobId", job.get("id"));
            row.put("jobType", 2);
            row.put("status", taking.get("status"));
            row.put("isCanAppeal", 0);
            row.put("userAvatar", "");
            row.put("reasonImgUrl", "");
            row.put("appealText", "");
            row.put("jobTitle", job.get("jobName"));
            row.put("rewardPrice", money(job.get("rewardPrice")));
            row.put("reviewTime", "");
            row.put("msg", STATUS_NAMES.get((int) Store.num(taking.get("status"))));
            rows.add(row);
        }
        return rows;
    }

    private final ApiServer server;
    private final Store store;
    private final Gson gson = new Gson();

    private JobTryApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- the worker's side ----

    Object list(Request r, Map<String, Object> user) {
        overTime();
        long categoryId = r.integer("categoryId", -1);
        List<Object> answer = new ArrayList<>();
        for (Map<String, Object> job : sorted(store.where("jobTries", j -> Store.num(j.get("status")) == 0
                && (categoryId <= 0 || Store.num(j.get("categoryId")) == categoryId)), false)) {
            Map<String, Object> jobDo = user == null ? null : latest(job, user);
            if (jobDo == null && rest(job) <= 0) continue;
            answer.add(listRow(job, jobDo, true));
        }
        return answer;
    }

    Object show(Request r) {
        overTime();
        Map<String, Object> job = store.find("jobTries", r.integer("jobTryId"));
        Map<String, Object> jobDo = r.user == null ? null : latest(job, r.user);
        Map<String, Object> answer = detail(job, jobDo);
        if (jobDo != null && Store.num(jobDo.get("status")) != DOING) answer.put("stepList", committed(jobDo));
        return answer;
    }

    Object signUp(Request r) {
        Map<String, Object> user = r.user();
        overTime();
        Map<String, Object> job = store.find("jobTries", r.integer("jobTryId"));
        if (Store.num(job.get("status")) != 0) throw new ApiError(1, "任务已下架");
        Map<String, Object> jobDo = latest(job, user);
        if (jobDo != null && Store.num(jobDo.get("status")) != OVER_TIME) throw new ApiError(1, "您已报名过该任务");
        if (rest(job) <= 0) throw new ApiError(1, "任务名额已满");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("jobTryId", job.get("id"));
        row.put("userId", user.get("id"));
        row.put("status", DOING);
        row.put("signUpTime", MoneyApi.timestamp(store));
        row.put("deadline", millis() + Store.num(job.get("limitTimeId")) * 3600_000L);
        row.put("stepList", new ArrayList<>());
        store.insert("jobTryDos", row);
        return null;
    }

    Object commit(Request r) {
        Map<String, Object> user = r.user();
        overTime();
        Map<String, Object> job = store.find("jobTries", r.integer("jobTryId"));
        Map<String, Object> jobDo = latest(job, user);
        if (jobDo == null) throw new ApiError(1, "请先报名该任务");
        if (Store.num(jobDo.get("status")) == OVER_TIME) throw new ApiError(1, "任务已超时");
        if (Store.num(jobDo.get("status")) != DOING) throw new ApiError(1, "该任务已提交");
        List<Map<String, Object>> sent = parseSteps(r.str("stepList"));
        List<Map<String, Object>> steps = steps(job);
        if (sent.size() != steps.size()) throw new ApiError(1, "任务步骤已更新，请重新进入任务");
        List<Map<String, Object>> done = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            Map<String, Object> step = new LinkedHashMap<>(steps.get(i));
            Map<String, Object> answer = sent.get(i);
            int type = (int) Store.num(step.get("stepType"));
            if (Store.num(answer.get("stepType")) != type) throw new ApiError(1, "任务步骤已更新，请重新进入任务");
            String text = text(answer.get("verifyText")).trim(), image = text(answer.get("verifyImageUrl"));
            boolean verified = Boolean.TRUE.equals(answer.get("verified"))
                    && (type != 2 || !text.isEmpty()) && (type != 3 || !image.isEmpty());
            if (VERIFIED_STEPS.contains(type) && !verified) throw new ApiError(1, "第" + (i + 1) + "步还没有完成验证");
            step.put("verifyText", type == 2 ? text : "");
            step.put("verifyImageUrl", type == 3 ? image : "");
            step.put("verified", VERIFIED_STEPS.contains(type));
            done.add(step);
        }
        jobDo.put("stepList", done);
        jobDo.put("commitTime", MoneyApi.timestamp(store));
        jobDo.put("status", WAITING);
        if (Store.num(job.get("isNeedReview")) == 0) pass(job, jobDo);
        return null;
    }

    // ---- the admin's side ----

    Object create(Request r) {
        Map<String, Object> admin = admin(r);
        int id = r.integer("jobTryId", 0);
        Map<String, Object> job = id == 0 ? new LinkedHashMap<>() : store.find("jobTries", id);
        int categoryId = r.integer("categoryId");
        if (categoryId < 101 || categoryId > 104) throw new ApiError(1, "请选择任务类型");
        int limitTimeId = r.integer("limitTimeId");
        if (limitTimeId < 1 || limitTimeId > 3) throw new ApiError(1, "请选择完成时限");
        for (String name : List.of("jobName", "jobImgUrl", "jobResume", "jobDescription")) {
            if (r.str(name, "").trim().isEmpty()) throw new ApiError(1, "请填写完整的任务信息");
        }
        double price = r.number("rewardPrice");
        if (price <= 0) throw new ApiError(1, "悬赏价格需大于0");
        int count = r.integer("rewardCount");
        if (count <= 0) throw new ApiError(1, "悬赏数量需大于0");
        int needReview = r.integer("isNeedReview") == 0 ? 0 : 1;
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> sent : parseSteps(r.str("stepList"))) steps.add(step(sent));
        if (steps.stream().noneMatch(s -> VERIFIED_STEPS.contains((int) Store.num(s.get("stepType"))))) {
            throw new ApiError(1, "需要包含验证步骤");
        }
        if (needReview == 0 && steps.stream().noneMatch(s -> Store.num(s.get("stepType")) == TRY_PLAY)) {
            throw new ApiError(1, "自动审核需要包含试玩类型步骤");
        }
        if (steps.stream().anyMatch(s -> Store.num(s.get("stepType")) == TRY_PLAY && s.get("action") == null)) {
            throw new ApiError(1, "试玩类型步骤必须包含动作");
        }
        job.put("categoryId", categoryId);
        job.put("limitTimeId", limitTimeId);
        job.put("jobName", r.str("jobName").trim());
        job.put("jobResume", r.str("jobResume").trim());
        job.put("jobImgUrl", r.str("jobImgUrl").trim());
        job.put("jobDescription", r.str("jobDescription").trim());
        job.put("monitorPackageName", r.str("monitorPackageName", "").trim());
        job.put("rewardPrice", MoneyApi.round2(price));
        job.put("rewardCount", count);
        job.put("isNeedReview", needReview);
        job.put("stepList", steps);
        job.put("updateTime", millis());
        if (id == 0) {
            job.put("userId", admin.get("id"));
            job.put("status", 0);
            job.put("createdAt", MoneyApi.timestamp(store));
            store.insert("jobTries", job);
        }
        return null;
    }

    Object manageList(Request r) {
        admin(r);
        int status = r.integer("status");
        List<Map<String, Object>> jobs = sorted(store.where("jobTries", j -> Store.num(j.get("status")) == status), true);
        return paged(Store.page(jobs, r.integer("page", 1), PAGE_SIZE).stream().map(j -> listRow(j, null, false))
                .collect(Collectors.toList()), jobs.size());
    }

    Object doList(Request r) {
        admin(r);
        overTime();
        boolean waiting = r.integer("status") == WAITING;
        List<Map<String, Object>> dos = store.where("jobTryDos", d -> waiting ? Store.num(d.get("status")) == WAITING
                : Store.num(d.get("status")) == PASSED || Store.num(d.get("status")) == REJECTED);
        dos.sort(Comparator.comparingLong(d -> waiting ? Store.num(d.get("id")) : -Store.num(d.get("id"))));
        return paged(Store.page(dos, r.integer("page", 1), PAGE_SIZE).stream()
                .map(d -> listRow(store.find("jobTries", Store.num(d.get("jobTryId"))), d, false)).collect(Collectors.toList()), dos.size());
    }

    Object reviewInfo(Request r) {
        admin(r);
        Map<String, Object> jobDo = store.find("jobTryDos", r.integer("jobTryDoId"));
        Map<String, Object> job = store.find("jobTries", Store.num(jobDo.get("jobTryId")));
        Map<String, Object> worker = store.find("users", Store.num(jobDo.get("userId")));
        Map<String, Object> answer = detail(job, jobDo);
        answer.put("stepList", committed(jobDo));
        answer.put("doUserId", worker.get("id"));
        answer.put("doUsername", text(worker.get("nickname")));
        answer.put("doUserAvatar", text(worker.get("userAvatar")));
        List<Map<String, Object>> reviewed = store.where("jobTryDos", d -> Store.num(d.get("userId")) == Store.num(worker.get("id"))
                && (Store.num(d.get("status")) == PASSED || Store.num(d.get("status")) == REJECTED));
        long passed = reviewed.stream().filter(d -> Store.num(d.get("status")) == PASSED).count();
        answer.put("successRate", reviewed.isEmpty() ? "暂无" : Math.round(passed * 100.0 / reviewed.size()) + "%");
        return answer;
    }

    Object review(Request r, boolean pass) {
        admin(r);
        Map<String, Object> jobDo = store.find("jobTryDos", r.integer("jobTryDoId"));
        if (Store.num(jobDo.get("status")) != WAITING) throw new ApiError(1, "该任务已审核过了");
        if (pass) {
            pass(store.find("jobTries", Store.num(jobDo.get("jobTryId"))), jobDo);
        } else {
            jobDo.put("status", REJECTED);
            jobDo.put("reason", r.str("reason", ""));
            jobDo.put("reviewTime", MoneyApi.timestamp(store));
        }
        return null;
    }

    Object shelf(Request r, int from, int to, String refusal) {
        admin(r);
        Map<String, Object> job = store.find("jobTries", r.integer("jobTryId"));
        if (Store.num(job.get("status")) != from) throw new ApiError(1, refusal);
        job.put("status", to);
        return null;
    }

    Object freeze(Request r) {
        admin(r);
        Map<String, Object> user = store.find("users", r.integer("userId"));
        if (Store.num(user.get("isAdmin")) == 1) throw new ApiError(1, "不能封禁管理员");
        if (Store.num(user.get("status")) == 2) throw new ApiError(1, "该用户已被封禁");
        user.put("status", 2);
        return null;
    }

    // ---- rules and rows ----

    private Map<String, Object> admin(Request r) {
        Map<String, Object> user = r.user();
        if (Store.num(user.get("isAdmin")) != 1) throw new ApiError(1, "没有管理权限");
        return user;
    }

    /** Pays the worker the reward and closes the taking. */
    private void pass(Map<String, Object> job, Map<String, Object> jobDo) {
        Map<String, Object> worker = store.find("users", Store.num(jobDo.get("userId")));
        SocialApi.taskReward(store, worker, Store.dec(job.get("rewardPrice")), "试玩任务：" + job.get("jobName"));
        jobDo.put("status", PASSED);
        jobDo.put("reviewTime", MoneyApi.timestamp(store));
    }

    /** Takings still doing past their deadline are over time. */
    private void overTime() {
        long now = millis();
        store.where("jobTryDos", d -> Store.num(d.get("status")) == DOING && Store.num(d.get("deadline")) < now)
                .forEach(d -> d.put("status", OVER_TIME));
    }

    private long millis() {
        return MoneyApi.now(store).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Map<String, Object> latest(Map<String, Object> job, Map<String, Object> user) {
        return store.where("jobTryDos", d -> Store.num(d.get("jobTryId")) == Store.num(job.get("id"))
                && Store.num(d.get("userId")) == Store.num(user.get("id"))).stream()
                .max(Comparator.comparingLong(d -> Store.num(d.get("id")))).orElse(null);
    }

    /** Places left. */
    private long rest(Map<String, Object> job) {
        return Store.num(job.get("rewardCount")) - store.where("jobTryDos", d -> Store.num(d.get("jobTryId")) == Store.num(job.get("id"))
                && HOLDING.contains((int) Store.num(d.get("status")))).size();
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, boolean newestFirst) {
        rows.sort(Comparator.comparingLong(j -> newestFirst ? -Store.num(j.get("id")) : Store.num(j.get("id"))));
        return rows;
    }

    private static Map<String, Object> paged(List<Object> list, int total) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", list);
        answer.put("totalPage", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    /**
     * JobListData: with a taking, its id and status; a worker's task not taken is 0; else the task's own state
     * (0 published, 3 taken down).
     */
    private Map<String, Object> listRow(Map<String, Object> job, Map<String, Object> jobDo, boolean worker) {
        int status = jobDo != null ? (int) Store.num(jobDo.get("status")) : worker ? 0 : (int) Store.num(job.get("status"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("jobTryId", job.get("id"));
        row.put("jobTryDoId", jobDo == null ? 0 : jobDo.get("id"));
        row.put("categoryId", job.get("categoryId"));
        row.put("jobName", job.get("jobName"));
        row.put("jobImgUrl", url(job.get("jobImgUrl")));
        row.put("rewardPrice", money(Store.dec(job.get("rewardPrice"))));
        row.put("rewardCount", rest(job));
        row.put("monitorPackageName", text(job.get("monitorPackageName")));
        row.put("status", status);
        row.put("statusDescription", jobDo != null || worker ? STATUS_NAMES.get(status) : status == 0 ? "已发布" : "已下架");
        return row;
    }

    /** JobDetailData, every field present; status is the user's own (0 not signed up). */
    private Map<String, Object> detail(Map<String, Object> job, Map<String, Object> jobDo) {
        int status = jobDo == null ? 0 : (int) Store.num(jobDo.get("status"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("jobTryId", job.get("id"));
        answer.put("jobTryDoId", jobDo == null ? 0 : jobDo.get("id"));
        answer.put("categoryId", job.get("categoryId"));
        answer.put("limitTime", job.get("limitTimeId"));
        answer.put("jobName", job.get("jobName"));
        answer.put("jobResume", job.get("jobResume"));
        answer.put("jobImgUrl", url(job.get("jobImgUrl")));
        answer.put("stepList", steps(job));
        answer.put("jobDescription", job.get("jobDescription"));
        answer.put("monitorPackageName", text(job.get("monitorPackageName")));
        answer.put("rewardPrice", money(Store.dec(job.get("rewardPrice"))));
        answer.put("isNeedReview", job.get("isNeedReview"));
        answer.put("rewardCount", job.get("rewardCount"));
        answer.put("updateTime", job.get("updateTime"));
        answer.put("status", status);
        answer.put("statusDescription", STATUS_NAMES.get(status));
        return answer;
    }

    /** The task's steps as the app reads them: links made absolute, nothing verified. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> steps(Map<String, Object> job) {
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> stored : (List<Map<String, Object>>) job.get("stepList")) {
            Map<String, Object> step = step(stored);
            step.put("imageUrl", url(step.get("imageUrl")));
            Map<String, Object> action = (Map<String, Object>) step.get("action");
            if (action != null) {
                action.put("userApkUrl", url(action.get("userApkUrl")));
                action.put("userImageUrl", url(action.get("userImageUrl")));
                ((List<Map<String, Object>>) action.get("marketList")).forEach(m -> m.put("apkUrl", url(m.get("apkUrl"))));
            }
            steps.add(step);
        }
        return steps;
    }

    /** The steps a worker committed, with their answers. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> committed(Map<String, Object> jobDo) {
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> stored : (List<Map<String, Object>>) jobDo.get("stepList")) {
            Map<String, Object> step = new LinkedHashMap<>(stored);
            step.put("imageUrl", url(step.get("imageUrl")));
            step.put("verifyImageUrl", url(step.get("verifyImageUrl")));
            steps.add(step);
        }
        return steps;
    }

    /** A JobStepData with every field, as published (no answers). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> step(Map<String, Object> sent) {
        int type = (int) Store.num(sent.get("stepType"));
        if (type < 0 || type > 4) throw new ApiError(1, "步骤类型错误");
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("stepType", type);
        step.put("stepDesc", text(sent.get("stepDesc")));
        step.put("playTime", Store.num(sent.get("playTime")));
        step.put("imageUrl", text(sent.get("imageUrl")));
        step.put("verifyText", "");
        step.put("verifyImageUrl", "");
        step.put("verified", false);
        Map<String, Object> sentAction = (Map<String, Object>) sent.get("action");
        Map<String, Object> action = null;
        if (sentAction != null && Store.num(sentAction.get("type")) >= 0) {
            action = new LinkedHashMap<>();
            action.put("type", Store.num(sentAction.get("type")));
            for (String name : List.of("desc", "userCopy", "userSearch", "userAppName", "userPackageName", "userApkUrl", "userImageUrl")) {
                action.put(name, text(sentAction.get(name)));
            }
            List<Map<String, Object>> markets = new ArrayList<>();
            Object sentMarkets = sentAction.get("marketList");
            if (sentMarkets != null) {
                for (Map<String, Object> m : (List<Map<String, Object>>) sentMarkets) {
                    markets.add(new LinkedHashMap<>(Map.of("packageId", Store.num(m.get("packageId")), "name", text(m.get("name")),
                            "packageName", text(m.get("packageName")), "apkUrl", text(m.get("apkUrl")))));
                }
            }
            action.put("marketList", markets);
        }
        step.put("action", action);
        return step;
    }

    private List<Map<String, Object>> parseSteps(String json) {
        try {
            List<Map<String, Object>> steps = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
            if (steps == null || steps.isEmpty()) throw new ApiError(1, "步骤不能为空");
            return steps;
        } catch (RuntimeException e) {
            if (e instanceof ApiError) throw e;
            throw new ApiError(1, "步骤格式错误");
        }
    }

    /** Files this server keeps are named relative to it in the seed. */
    private String url(Object value) {
        String url = text(value);
        return url.isEmpty() || url.contains("://") ? url : server.baseUrl() + url;
    }
}
