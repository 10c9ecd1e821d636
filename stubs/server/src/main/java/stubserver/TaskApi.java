// Part of the API server stand-in: tasks: the Hall and Home lists, search, a task's detail, taking it and submitting its steps, uploads.
package stubserver;

import static stubserver.Store.money;
import static stubserver.Store.row;
import static stubserver.Store.text;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Request;

/**
 * Tables: "categories", "jobs" (status 0 waiting for review, 1 listed, 2 paused, 3 taken down, 4 deleted, 5 rejected or
 * taken down by the admin), "jobDos" (a worker's taking: status 1 doing, 2 submitted, 3 passed, 4 cancelled, 5 rejected,
 * 6 passed and may be taken again, 7 passed on appeal, 8 appealing, 9 appeal lost), "jobViews" (browse-to-earn rewards
 * paid), "jobReports", "freshManDone" and "freshManCash" (newcomer tasks done and their rewards fetched), "sliders",
 * "banners", "notices". Extra job fields: isTop, refreshTime, speedReviewTimeId (a config "speedReviewTimes" id, 0 none),
 * limitTimeId/reviewTimeId (config "limitTimes"/"reviewTimes"), doCountPerMan. Extra jobDo fields: deadline, cancelTime,
 * reasonImgUrl, appealed.
 */
final class TaskApi {

    /** Worker's list tab (indexFrontByAuth type) → the jobDo statuses it shows. */
    static final List<List<Integer>> MY_TABS = List.of(List.of(1, 2, 4), List.of(3, 6, 7), List.of(5, 8, 9));
    /** jobDo statuses that hold the worker's place on a job. */
    static final List<Integer> ACTIVE = List.of(1, 2, 5, 8);
    static final List<Integer> PASSED = List.of(3, 6, 7);

    static void register(ApiServer server) {
        Store store = server.store;
        store.load("seed-task.json");
        TaskApi api = new TaskApi(server);

        server.route("/api/job/indexList", r -> api.home(null));
        server.route("/api/job/indexListByAuth", r -> api.home(r.user()));
        server.route("/api/job/hallList", api::hall);
        server.route("/api/job/hallListByAuth", r -> {
            r.user();
            return api.hall(r);
        });
        server.route("/api/search", api::search);
        server.route("/api/job/speedReviewList", api::speedReview);
        server.route("/api/job/viewForMoney", r -> api.browseList(r, null));
        server.route("/api/job/viewForMoneyByAuth", r -> api.browseList(r, r.user()));
        server.route("/api/job/fetchMoneyByView", api::fetchMoneyByView);
        server.route("/api/job/rank", r -> api.rank());
        server.route("/api/job/showFront", r -> api.detail(r.integer("id"), null));
        server.route("/api/job/showFrontByAuth", r -> api.detail(r.integer("id"), r.user()));
        server.route("/api/job/jobSignUp", api::signUp);
        server.route("/api/img/uploadImgOss", api::upload);
        server.route("/api/job/jobCommit", api::commit);
        server.route("/api/job/indexFrontByAuth", api::myTasks);
        server.route("/api/job/cancel", api::cancel);
        server.route("/api/job/delete", api::delete);
        server.route("/api/task/freshManTask", r -> api.freshMan(null));
        server.route("/api/task/freshManTaskByAuth", r -> api.freshMan(r.user()));
        server.route("/api/task/done", api::freshManDone);
        server.route("/api/task/fetchCash", api::fetchCash);
        server.route("/api/jobreport/create", api::report);
    }

    private final ApiServer server;
    private final Store store;
    private final Gson gson = new Gson();

    private TaskApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- Home, Hall, search, fast review ----

    Object home(Map<String, Object> user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("slider", store.table("sliders").stream()
                .map(s -> row("id", s.get("id"), "imgUrl", server.url(s.get("imgUrl")))).collect(Collectors.toList()));
        answer.put("banner", store.table("banners").stream()
                .map(b -> row("id", b.get("id"), "iconUrl", server.url(b.get("iconUrl")), "title", b.get("title"), "navigateUrl", text(b.get("navigateUrl"))))
                .collect(Collectors.toList()));
        answer.put("notice", store.table("notices").stream()
                .map(n -> row("title", n.get("title"), "navigateUrl", text(n.get("navigateUrl")))).collect(Collectors.toList()));
        int count = (int) Store.num(store.config("hall").get("homeTaskCount"));
        answer.put("task", listed(j -> true, byRank()).stream().limit(count).map(this::taskRow).collect(Collectors.toList()));
        return answer;
    }

    Object hall(Request r) {
        long categoryId = r.integer("categoryId", -1);
        long tabId = r.integer("tabId", 1);
        double high = Store.dec(store.config("hall").get("highPrice"));
        Predicate<Map<String, Object>> inCategory = j -> categoryId <= 0 || Store.num(j.get("categoryId")) == categoryId;
        Predicate<Map<String, Object>> inTab = tabId == 2 ? j -> Store.dec(j.get("rewardPrice")) >= high
                : tabId == 3 ? j -> bought(j, "isRecommend", "recommendUntil") : j -> true;
        Comparator<Map<String, Object>> order = tabId == 2
                ? Comparator.comparingDouble((Map<String, Object> j) -> -Store.dec(j.get("rewardPrice"))).thenComparing(byRank())
                : byRank();
        Map<String, Object> answer = paged("task", listed(inCategory.and(inTab), order), r.integer("page", 1));
        List<Object> categories = new ArrayList<>();
        categories.add(row("id", -1, "name", "全部分类"));
        store.table("categories").forEach(c -> categories.add(row("id", c.get("id"), "name", c.get("name"))));
        answer.put("categoryList", categories);
        answer.put("tabList", store.config("hall").get("tabs"));
        return answer;
    }

    Object search(Request r) {
        String word = r.str("word", "").trim();
        if (word.isEmpty()) throw new ApiError(1, "请输入搜索词");
        Predicate<Map<String, Object>> matches = j -> List.of("jobTitle", "jobName", "categoryName", "jobDescription")
                .stream().anyMatch(f -> text(j.get(f)).contains(word));
        return paged("list", listed(matches, byRank()), r.integer("page", 1));
    }

    Object speedReview(Request r) {
        long reviewTimeId = r.integer("reviewTimeId", 2);
        Map<String, Object> answer = paged("task",
                listed(j -> Store.num(j.get("speedReviewTimeId")) == reviewTimeId, byRank()), r.integer("page", 1));
        List<Object> tabs = new ArrayList<>();
        for (Object o : options("speedReviewTimes")) tabs.add(row("id", ((Map<?, ?>) o).get("id"), "name", ((Map<?, ?>) o).get("name")));
        answer.put("tabList", tabs);
        return answer;
    }

    /** Listed jobs (status 1) that pass the filter, in the given order. */
    private List<Map<String, Object>> listed(Predicate<Map<String, Object>> filter, Comparator<Map<String, Object>> order) {
        return store.where("jobs", j -> Store.num(j.get("status")) == 1 && filter.test(j)).stream().sorted(order).collect(Collectors.toList());
    }

    /** Bought top places first, then recommended ones, then the latest refreshed. */
    private static Comparator<Map<String, Object>> byRank() {
        return Comparator.comparing((Map<String, Object> j) -> !bought(j, "isTop", "topUntil"))
                .thenComparing(j -> !bought(j, "isRecommend", "recommendUntil"))
                .thenComparingLong(j -> -Math.max(Store.num(j.get("refreshTime")), Store.num(j.get("updateTime"))))
                .thenComparingLong(j -> -Store.num(j.get("id")));
    }

    /** A bought top place or recommendation (PublishApi) that has not run out. */
    private static boolean bought(Map<String, Object> job, String flag, String until) {
        long end = Store.num(job.get(until));
        return Store.num(job.get(flag)) == 1 && (end == 0 || end > System.currentTimeMillis() / 1000);
    }

    private Map<String, Object> paged(String key, List<Map<String, Object>> jobs, int page) {
        int size = (int) Store.num(store.config("hall").get("pageSize"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, Store.page(jobs, page, size).stream().map(this::taskRow).collect(Collectors.toList()));
        answer.put("totalPage", Math.max(1, (jobs.size() + size - 1) / size));
        return answer;
    }

    /** A job as the lists show it (HallTaskData, HomeTaskData). */
    private Map<String, Object> taskRow(Map<String, Object> job) {
        return row("id", job.get("id"), "userAvatar", server.url(publisher(job).get("userAvatar")), "jobTitle", job.get("jobTitle"),
                "rewardPrice", money(job.get("rewardPrice")), "successCount", Store.num(job.get("successCount")),
                "restNum", Store.num(job.get("restNum")), "categoryName", categoryName(job), "jobName", text(job.get("jobName")),
                "isSecure", Store.num(job.get("isSecure")), "isRecommend", bought(job, "isRecommend", "recommendUntil") ? 1 : 0,
                "isBrowseEarnEnable", browsable(job) ? 1 : 0);
    }

    // ---- Browse to earn, ranking ----

    Object browseList(Request r, Map<String, Object> user) {
        List<Map<String, Object>> jobs = listed(this::browsable, byRank());
        int size = (int) Store.num(store.config("hall").get("pageSize"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("task", Store.page(jobs, r.integer("page", 1), size).stream().map(j -> row("id", j.get("id"),
                "nickname", publisher(j).get("nickname"), "userAvatar", server.url(publisher(j).get("userAvatar")), "jobTitle", j.get("jobTitle"),
                "status", user != null && viewed(j, user) ? 1 : 0, "showCount", Store.num(j.get("showCount")))).collect(Collectors.toList()));
        answer.put("totalPage", Math.max(1, (jobs.size() + size - 1) / size));
        return answer;
    }

    Object fetchMoneyByView(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = store.find("jobs", r.integer("jobId"));
        if (!browsable(job) || Store.num(job.get("status")) != 1) throw new ApiError(1, "该悬赏的浏览奖励已发完");
        if (Store.num(job.get("userId")) == Store.num(user.get("id"))) throw new ApiError(1, "不能浏览自己发布的悬赏赚钱");
        if (viewed(job, user)) throw new ApiError(1, "您已领取过该悬赏的浏览奖励");
        double cash = Store.dec(store.config("browse").get("rewardPerView"));
        job.put("showCount", Store.num(job.get("showCount")) - 1);
        store.insert("jobViews", row("jobId", job.get("id"), "userId", user.get("id"), "cash", cash, "createdAt", now()));
        MoneyApi.move(store, user, "jobCash", cash, "浏览赚钱：" + text(job.get("jobTitle")));
        return row("cash", money(cash), "jobCash", money(user.get("jobCash")));
    }

    private boolean browsable(Map<String, Object> job) {
        return Store.num(job.get("isBrowseEarnEnable")) == 1 && Store.num(job.get("showCount")) > 0;
    }

    private boolean viewed(Map<String, Object> job, Map<String, Object> user) {
        return !store.where("jobViews", v -> Store.num(v.get("jobId")) == Store.num(job.get("id"))
                && Store.num(v.get("userId")) == Store.num(user.get("id"))).isEmpty();
    }

    /** Workers by tasks passed, then by their income from them. */
    Object rank() {
        Map<Long, double[]> totals = new LinkedHashMap<>();
        for (Map<String, Object> jobDo : store.where("jobDos", d -> PASSED.contains((int) Store.num(d.get("status"))))) {
            double[] t = totals.computeIfAbsent(Store.num(jobDo.get("userId")), k -> new double[2]);
            t[0]++;
            t[1] += Store.dec(job(jobDo).get("rewardPrice"));
        }
        List<Map.Entry<Long, double[]>> ranked = totals.entrySet().stream()
                .sorted((a, b) -> a.getValue()[0] != b.getValue()[0] ? Double.compare(b.getValue()[0], a.getValue()[0])
                        : Double.compare(b.getValue()[1], a.getValue()[1])).collect(Collectors.toList());
        Map<String, Object> config = store.config("rank");
        List<?> rewards = (List<?>) config.get("rewards");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            Map<String, Object> user = store.find("users", ranked.get(i).getKey());
            list.add(row("avatar", server.url(user.get("userAvatar")), "nickname", user.get("nickname"), "jobNum", (long) ranked.get(i).getValue()[0],
                    "cash", money(ranked.get(i).getValue()[1]), "reward", money(i < rewards.size() ? rewards.get(i) : 0)));
        }
        return row("list", list, "rankIntroduce", config.get("introduce"), "rankRules", config.get("rules"),
                "day", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()) + " 做单排行");
    }

    // ---- A task's detail, taking it, submitting it ----

    Object detail(int jobId, Map<String, Object> user) {
        Map<String, Object> job = store.find("jobs", jobId);
        Map<String, Object> publisher = publisher(job);
        Map<String, Object> mine = user == null ? null : latest(job, user);
        int status = mine == null ? 0 : (int) Store.num(mine.get("status"));
        if (status == 4) status = 0;
        boolean self = user != null && Store.num(user.get("id")) == Store.num(job.get("userId"));
        Map<String, Object> answer = new LinkedHashMap<>(store.config("taskRules"));
        answer.putAll(row("id", job.get("id"), "userId", job.get("userId"), "userAvatar", server.url(publisher.get("userAvatar")),
                "status", status, "isAdmin", user == null ? 0 : Store.num(user.get("isAdmin")),
                "isOpenGuard", user != null && passedCount(user) == 0 ? 1 : 0,
                "showCount", browsable(job) && !self && (user == null || !viewed(job, user)) ? Store.num(job.get("showCount")) : 0,
                "updateTime", Store.num(job.get("updateTime")), "restNum", Store.num(job.get("restNum")),
                "successCount", Store.num(job.get("successCount")), "limitTime", optionName("limitTimes", job.get("limitTimeId")),
                "reviewTime", Store.num(job.get("speedReviewTimeId")) > 0 ? optionName("speedReviewTimes", job.get("speedReviewTimeId"))
                        : optionName("reviewTimes", job.get("reviewTimeId")),
                "jobTitle", job.get("jobTitle"), "categoryNameSlug", categoryName(job), "jobNameSlug", text(job.get("jobName")),
                "rewardPrice", money(job.get("rewardPrice")),
                "appealCount", store.where("jobDos", d -> Store.num(d.get("jobId")) == jobId && Store.num(d.get("status")) == 7).size(),
                "targetDevice", text(job.get("targetDevice")), "userDefineDescription", text(job.get("userDefineDescription")),
                "jobDescription", text(job.get("jobDescription")), "isBail", Store.dec(publisher.get("bailCash")) > 0 ? 1 : 0,
                "isSecure", Store.num(job.get("isSecure"))));
        List<Map<String, Object>> answers = mine != null && ACTIVE.contains(status) ? steps(mine.get("stepList")) : List.of();
        List<Object> stepList = new ArrayList<>();
        List<Map<String, Object>> steps = steps(job.get("stepList"));
        for (int i = 0; i < steps.size(); i++) {
            Map<String, Object> s = steps.get(i);
            String given = i < answers.size() ? text(answers.get(i).get("userAnswer")) : "";
            stepList.add(row("stepType", Store.num(s.get("stepType")), "stepDescription", text(s.get("stepDescription")),
                    "stepUrl", text(s.get("stepUrl")), "imageUrl", server.url(s.get("imageUrl")),
                    "stepInputDescription", text(s.get("stepInputDescription")), "userAnswer", server.url(given)));
        }
        answer.put("stepList", stepList);
        return answer;
    }

    Object signUp(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = store.find("jobs", r.integer("job_id"));
        if (Store.num(job.get("status")) != 1) throw new ApiError(1, "该悬赏已下架");
        if (Store.num(job.get("userId")) == Store.num(user.get("id"))) throw new ApiError(1, "不能领取自己发布的悬赏");
        List<Map<String, Object>> mine = store.where("jobDos", d -> Store.num(d.get("jobId")) == Store.num(job.get("id"))
                && Store.num(d.get("userId")) == Store.num(user.get("id")));
        if (mine.stream().anyMatch(d -> ACTIVE.contains((int) Store.num(d.get("status"))))) throw new ApiError(1, "您已报名该悬赏，请勿重复报名");
        long passed = mine.stream().filter(d -> PASSED.contains((int) Store.num(d.get("status")))).count();
        if (passed >= Math.max(1, Store.num(job.get("doCountPerMan")))) throw new ApiError(1, "该悬赏每人限做" + Math.max(1, Store.num(job.get("doCountPerMan"))) + "次");
        if (Store.num(job.get("restNum")) <= 0) throw new ApiError(1, "该悬赏已被抢完");
        job.put("restNum", Store.num(job.get("restNum")) - 1);
        Map<String, Object> cancelled = mine.stream().filter(d -> Store.num(d.get("status")) == 4).findFirst().orElse(null);
        // A passed taking that allowed another one is done with once the worker takes the task again.
        mine.stream().filter(d -> Store.num(d.get("status")) == 6 || Store.num(d.get("status")) == 7).forEach(d -> d.put("status", 3));
        Map<String, Object> jobDo = cancelled != null ? cancelled : store.insert("jobDos", row("jobId", job.get("id"), "userId", user.get("id"), "jobType", 1));
        long minutes = 30;
        for (Object o : options("limitTimes")) {
            if (Store.num(((Map<?, ?>) o).get("id")) == Store.num(job.get("limitTimeId"))) minutes = Store.num(((Map<?, ?>) o).get("minutes"));
        }
        jobDo.putAll(row("status", 1, "stepList", new ArrayList<>(), "signUpTime", now(), "deadline", time(System.currentTimeMillis() + minutes * 60_000),
                "jobCommitTime", "", "reviewTime", "", "cancelTime", "", "reason", "", "reasonImgUrl", "", "appealed", 0));
        return row("id", jobDo.get("id"));
    }

    Object upload(Request r) {
        r.user();
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) throw new ApiError(1, "请选择要上传的图片");
        String name = r.fileNames.getOrDefault("file", "");
        boolean image = name.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)");
        if (!image) throw new ApiError(1, "只能上传图片");
        return row("url", server.keepUpload(name, bytes));
    }

    Object commit(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = store.find("jobs", r.integer("job_id"));
        Map<String, Object> jobDo = latest(job, user);
        if (jobDo == null || Store.num(jobDo.get("status")) == 4) throw new ApiError(1, "请先报名该悬赏");
        if (Store.num(jobDo.get("status")) != 1 && Store.num(jobDo.get("status")) != 5) throw new ApiError(1, "该悬赏单当前不能提交");
        List<Map<String, Object>> sent;
        try {
            sent = gson.fromJson(r.str("step_list"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        } catch (RuntimeException e) {
            throw new ApiError(1, "提交内容格式错误");
        }
        List<Map<String, Object>> steps = steps(job.get("stepList"));
        List<Map<String, Object>> stored = new ArrayList<>();
        int at = 0;
        for (int i = 0; i < steps.size(); i++) {
            Map<String, Object> step = new LinkedHashMap<>(steps.get(i));
            long type = Store.num(step.get("stepType"));
            String answer = "";
            if (type == 5 || type == 6) {
                if (sent == null || at >= sent.size() || Store.num(sent.get(at).get("stepType")) != type) throw new ApiError(1, "提交的步骤与悬赏不符");
                answer = text(sent.get(at++).get("userAnswer")).trim();
                if (type == 6 && answer.isEmpty()) throw new ApiError(1, "请在第" + (i + 1) + "步的输入框填写内容");
                if (type == 5 && !answer.startsWith("http")) throw new ApiError(1, "请在第" + (i + 1) + "步上传验证图");
            }
            step.put("userAnswer", answer);
            stored.add(step);
        }
        if (sent != null && at != sent.size()) throw new ApiError(1, "提交的步骤与悬赏不符");
        jobDo.putAll(row("status", 2, "stepList", stored, "jobCommitTime", now(), "reason", "", "reasonImgUrl", ""));
        return row("id", jobDo.get("id"));
    }

    // ---- The worker's own takings ----

    Object myTasks(Request r) {
        Map<String, Object> user = r.user();
        int type = r.integer("type", 0);
        if (type < 0 || type >= MY_TABS.size()) throw new ApiError(1, "参数错误 type");
        List<Map<String, Object>> mine = store.where("jobDos", d -> Store.num(d.get("userId")) == Store.num(user.get("id"))
                && Store.num(d.get("jobType") == null ? 1 : d.get("jobType")) == 1 && MY_TABS.get(type).contains((int) Store.num(d.get("status"))));
        mine.sort(Comparator.comparingLong(d -> -Store.num(d.get("id"))));
        List<Map<String, Object>> rows = mine.stream().map(this::myTaskRow).collect(Collectors.toList());
        // the app-trial takings (jobType 2) stand in the same lists
        rows.addAll(JobTryApi.myTakings(store, user, List.of(List.of(1, 2), List.of(3), List.of(4, 5)).get(type)));
        int size = (int) Store.num(store.config("hall").get("pageSize"));
        Map<String, Object> answer = new LinkedHashMap<>(store.config("taskRules"));
        answer.put("totalPage", Math.max(1, (rows.size() + size - 1) / size));
        answer.put("list", Store.page(rows, r.integer("page", 1), size));
        return answer;
    }

    private Map<String, Object> myTaskRow(Map<String, Object> jobDo) {
        Map<String, Object> job = job(jobDo);
        int status = (int) Store.num(jobDo.get("status"));
        String time;
        String msg;
        switch (status) {
            case 1: time = "报名时间：" + text(jobDo.get("signUpTime")); msg = "请在" + text(jobDo.get("deadline")) + "前提交"; break;
            case 2: time = "提交时间：" + text(jobDo.get("jobCommitTime")); msg = "已提交，等待悬赏主审核"; break;
            case 4: time = "取消时间：" + text(jobDo.get("cancelTime")); msg = "已取消报名"; break;
            case 5: time = "审核时间：" + text(jobDo.get("reviewTime")); msg = "驳回原因：" + text(jobDo.get("reason")); break;
            case 8: time = "审核时间：" + text(jobDo.get("reviewTime")); msg = "申诉处理中，请耐心等待"; break;
            case 9: time = "审核时间：" + text(jobDo.get("reviewTime")); msg = "申诉未通过：" + text(jobDo.get("reason")); break;
            default: time = "审核时间：" + text(jobDo.get("reviewTime")); msg = "审核通过，赏金已到账"; break;
        }
        boolean canAppeal = status == 5 && Store.num(jobDo.get("appealed")) == 0;
        return row("id", jobDo.get("id"), "jobId", jobDo.get("jobId"), "jobType", 1, "userId", job.get("userId"), "status", status,
                "isCanAppeal", canAppeal ? 1 : 0, "userAvatar", server.url(publisher(job).get("userAvatar")), "jobTitle", job.get("jobTitle"),
                "rewardPrice", money(job.get("rewardPrice")), "reviewTime", time, "msg", msg,
                "reasonImgUrl", server.url(jobDo.get("reasonImgUrl")), "appealText", canAppeal ? "" : "该悬赏单已申诉过，不能再次申诉");
    }

    Object cancel(Request r) {
        Map<String, Object> jobDo = ownJobDo(r);
        if (Store.num(jobDo.get("status")) != 1) throw new ApiError(1, "该悬赏单当前不能取消");
        jobDo.put("status", 4);
        jobDo.put("cancelTime", now());
        Map<String, Object> job = job(jobDo);
        job.put("restNum", Store.num(job.get("restNum")) + 1);
        return null;
    }

    Object delete(Request r) {
        Map<String, Object> jobDo = ownJobDo(r);
        if (Store.num(jobDo.get("status")) != 4) throw new ApiError(1, "只能删除已取消的记录");
        store.table("jobDos").remove(jobDo);
        return null;
    }

    private Map<String, Object> ownJobDo(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> jobDo = store.find("jobDos", r.integer("id"));
        if (Store.num(jobDo.get("userId")) != Store.num(user.get("id"))) throw new ApiError(404, "不存在");
        return jobDo;
    }

    // ---- Newcomer tasks, reports ----

    Object freshMan(Map<String, Object> user) {
        Map<String, Object> config = store.config("freshMan");
        List<Object> tabs = new ArrayList<>();
        for (Object t : (List<?>) config.get("tabs")) {
            List<Object> tasks = new ArrayList<>();
            for (Object o : (List<?>) ((Map<?, ?>) t).get("task")) {
                Map<?, ?> task = (Map<?, ?>) o;
                tasks.add(row("id", task.get("id"), "position", task.get("position"), "title", task.get("title"),
                        "description", task.get("description"), "status", user == null ? 0 : freshManStatus(task, user)));
            }
            tabs.add(row("name", ((Map<?, ?>) t).get("name"), "task", tasks));
        }
        return row("taskList", tabs, "upFronts", config.get("upFronts"));
    }

    /** 0 to do, 1 done and its reward waiting, 2 reward fetched. */
    private int freshManStatus(Map<?, ?> task, Map<String, Object> user) {
        long id = Store.num(task.get("id"));
        long userId = Store.num(user.get("id"));
        if (!store.where("freshManCash", c -> Store.num(c.get("userId")) == userId && Store.num(c.get("taskId")) == id).isEmpty()) return 2;
        List<Map<String, Object>> mine = store.where("jobDos", d -> Store.num(d.get("userId")) == userId);
        boolean done;
        switch (String.valueOf(task.get("rule"))) {
            case "signUp": done = !mine.isEmpty(); break;
            case "pass1": done = passedCount(user) >= 1; break;
            case "pass5": done = passedCount(user) >= 5; break;
            case "view": done = !store.where("jobViews", v -> Store.num(v.get("userId")) == userId).isEmpty(); break;
            default: done = !store.where("freshManDone", c -> Store.num(c.get("userId")) == userId && Store.num(c.get("taskId")) == id).isEmpty();
        }
        return done ? 1 : 0;
    }

    private Map<?, ?> freshManTask(long id) {
        for (Object t : (List<?>) store.config("freshMan").get("tabs")) {
            for (Object o : (List<?>) ((Map<?, ?>) t).get("task")) {
                if (Store.num(((Map<?, ?>) o).get("id")) == id) return (Map<?, ?>) o;
            }
        }
        throw new ApiError(404, "不存在");
    }

    Object freshManDone(Request r) {
        Map<String, Object> user = r.user();
        Map<?, ?> task = freshManTask(r.integer("task_id"));
        if (!"share".equals(task.get("rule"))) throw new ApiError(1, "该任务完成后自动领取资格");
        if (freshManStatus(task, user) == 0) {
            store.insert("freshManDone", row("userId", user.get("id"), "taskId", task.get("id"), "createdAt", now()));
        }
        return null;
    }

    Object fetchCash(Request r) {
        Map<String, Object> user = r.user();
        Map<?, ?> task = freshManTask(r.integer("task_id"));
        int status = freshManStatus(task, user);
        if (status == 2) throw new ApiError(1, "奖励已领取");
        if (status == 0) throw new ApiError(1, "任务还未完成");
        double cash = Store.dec(task.get("reward"));
        store.insert("freshManCash", row("userId", user.get("id"), "taskId", task.get("id"), "cash", cash, "createdAt", now()));
        MoneyApi.move(store, user, "jobCash", cash, "新人任务：" + text(task.get("title")));
        return row("cash", money(cash), "jobCash", money(user.get("jobCash")));
    }

    Object report(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> job = store.find("jobs", r.integer("jobId"));
        String reason = r.str("reason", "").trim();
        if (reason.isEmpty()) throw new ApiError(1, "举报内容不能为空");
        if (Store.num(job.get("userId")) == Store.num(user.get("id"))) throw new ApiError(1, "不能举报自己发布的悬赏");
        boolean pending = !store.where("jobReports", p -> Store.num(p.get("jobId")) == Store.num(job.get("id"))
                && Store.num(p.get("userId")) == Store.num(user.get("id")) && Store.num(p.get("status")) == 0).isEmpty();
        if (pending) throw new ApiError(1, "您已举报过该悬赏，请等待处理");
        return store.insert("jobReports", row("jobId", job.get("id"), "userId", user.get("id"), "reportReason", r.str("reportReason", "其他"),
                "reason", reason, "imgUrl", r.str("imgUrl", ""), "status", 0, "createdAt", now()));
    }

    // ---- Helpers ----

    private Map<String, Object> job(Map<String, Object> jobDo) {
        return store.find("jobs", Store.num(jobDo.get("jobId")));
    }

    private Map<String, Object> publisher(Map<String, Object> job) {
        return store.find("users", Store.num(job.get("userId")));
    }

    /** The caller's latest taking of the job, or null. */
    private Map<String, Object> latest(Map<String, Object> job, Map<String, Object> user) {
        return store.where("jobDos", d -> Store.num(d.get("jobId")) == Store.num(job.get("id"))
                        && Store.num(d.get("userId")) == Store.num(user.get("id")))
                .stream().max(Comparator.comparingLong(d -> Store.num(d.get("id")))).orElse(null);
    }

    private long passedCount(Map<String, Object> user) {
        return store.where("jobDos", d -> Store.num(d.get("userId")) == Store.num(user.get("id"))
                && PASSED.contains((int) Store.num(d.get("status")))).size();
    }

    private String categoryName(Map<String, Object> job) {
        String name = text(job.get("categoryName"));
        if (!name.isEmpty()) return name;
        for (Map<String, Object> c : store.table("categories")) {
            if (Store.num(c.get("id")) == Store.num(job.get("categoryId"))) return text(c.get("name"));
        }
        return "";
    }

    private String optionName(String config, Object id) {
        for (Object o : options(config)) {
            if (Store.num(((Map<?, ?>) o).get("id")) == Store.num(id)) return text(((Map<?, ?>) o).get("name"));
        }
        return "";
    }

    /** A list of options in the config ("limitTimes", "reviewTimes", "speedReviewTimes"). */
    private List<?> options(String name) {
        return (List<?>) ((Map<?, ?>) store.data.get("config")).get(name);
    }

    /** A step list kept as rows, or as the JSON text the publish form sends. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> steps(Object value) {
        if (value instanceof List) return (List<Map<String, Object>>) value;
        if (value instanceof String && !((String) value).isEmpty()) {
            return gson.fromJson((String) value, new TypeToken<List<Map<String, Object>>>() {}.getType());
        }
        return new ArrayList<>();
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}
