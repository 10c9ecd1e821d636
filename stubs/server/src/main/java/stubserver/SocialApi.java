// Part of the API server stand-in: shops and follows, referral, chat, appeals and complaints.
//
// Tables (seed-social.json): "follows" {id, userId (follower), targetUserId, createdAt};
// "chats" {id, jobId, messageType (1 task chat, 2 appeal, 3 complaint), userId (sender), targetUserId, message,
// isImg, isRead (0 until the receiver opens the conversation), appealId (types 2/3), created_at};
// "appeals" {id, messageType (2 appeal by a worker whose submission was rejected, 3 complaint by a publisher about a
// worker), jobId, jobDoId, userId (who opened it), targetUserId, status (0 open, 4 withdrawn by its opener; the admin's
// judgement writes another value), createdAt, updateTime}. Opening an appeal moves its jobDos row to 8 (appealing) and
// marks it "appealed" (one appeal per submission); withdrawing moves it back to 5 (rejected). An appeal is open while its
// row has status 0 and its jobDos row is still 8, so a pass (by the publisher or the admin) ends it.
// "divides" {id, userId (receiver), fromUserId (invitee whose earnings were shared), cash, createdAt}.
// A user's inviter is the row's "invitorId", or else the user whose nickname is its "invitorName"; "invitedAt" is when
// it was bound. Referral rewards and shares are paid at once, at the amounts and rates of config inviteIntroduce.
package stubserver;

import static stubserver.Store.money;
import static stubserver.Store.row;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import stubserver.ApiServer.ApiError;

final class SocialApi {

    static final int CHAT = 1, APPEAL = 2, COMPLAINT = 3;
    static final int OPEN = 0, WITHDRAWN = 4;
    static final int JOB_ON_SHELF = 1, DO_REJECTED = 5, DO_APPEALING = 8;
    /** jobDos states of a passed submission (passed, passed and open again, passed on appeal). */
    static final List<Long> DO_PASSED = List.of(3L, 6L, 7L);

    private final ApiServer server;
    private final Store store;
    /** Generated images (QR codes, banner, share thumbnail) by their content: their upload URLs. */
    private final Map<String, String> images = new HashMap<>();

    private SocialApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        server.store.load("seed-social.json");
        new SocialApi(server).routes();
    }

    private void routes() {

        // ---- shops and follows ----
        server.route("/api/shop/banner", r -> {
            Map<String, Object> banner = store.config("shopBanner");
            return Map.of("imgUrl", image("banner:" + banner.get("title"), 640, 200),
                    "navigateUrl", banner.get("navigateUrl"));
        });
        server.route("/api/shopList", r -> {
            List<Map<String, Object>> shops = store.table("users").stream()
                    .filter(u -> !onShelfJobs(store, id(u)).isEmpty())
                    .sorted(Comparator.<Map<String, Object>>comparingLong(u -> -Store.num(u.get("memberGrade")))
                            .thenComparingLong(u -> -onShelfJobs(store, id(u)).size()).thenComparingLong(SocialApi::id))
                    .collect(Collectors.toList());
            return Map.of("shop", Store.page(shops, r.integer("page", 1), 10).stream().map(this::shopData).collect(Collectors.toList()),
                    "totalPage", totalPage(shops.size(), 10));
        });
        server.route("/api/fellow/list", r -> {
            long me = id(r.user());
            List<Map<String, Object>> followed = store.where("follows", f -> Store.num(f.get("userId")) == me).stream()
                    .map(f -> user(store, Store.num(f.get("targetUserId")))).collect(Collectors.toList());
            List<Map<String, Object>> tasks = new ArrayList<>();
            followed.forEach(u -> tasks.addAll(onShelfJobs(store, id(u))));
            tasks.sort(Comparator.comparingLong(j -> -id(j)));
            return Map.of("fellowList", followed.stream().map(this::shopData).collect(Collectors.toList()),
                    "task", Store.page(tasks, r.integer("page", 1), 10).stream().map(j -> hallTask(store, j)).collect(Collectors.toList()),
                    "totalPage", totalPage(tasks.size(), 10));
        });
        server.route("/api/user/myShop", r -> shopInfo(store, r.user(), null));
        server.route("/api/user/shopByAuth", r -> shopInfo(store, user(store, r.integer("userId")), r.user()));
        server.route("/api/user/shop", r -> shopInfo(store, user(store, r.integer("userId")), null));
        server.route("/api/user/fellow", r -> {
            long me = id(r.user());
            Map<String, Object> target = user(store, r.integer("targetUserId"));
            int action = r.integer("noFellow");
            if (id(target) == me) throw new ApiError(1, "不能关注自己");
            if (action != 1 && action != 2) throw new ApiError(1, "参数错误 noFellow");
            boolean following = isFollowing(store, me, id(target));
            if (action == 2 && !following) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", me);
                row.put("targetUserId", id(target));
                row.put("createdAt", now());
                store.insert("follows", row);
            } else if (action == 1) {
                if (!following) throw new ApiError(1, "尚未关注该用户");
                store.table("follows").removeIf(f -> Store.num(f.get("userId")) == me && Store.num(f.get("targetUserId")) == id(target));
            }
            return Map.of("isFellow", action == 2 ? 1 : 0, "fellowCount", fans(store, id(target)).size());
        });
        server.route("/api/user/myFellow", r -> {
            long me = id(r.user());
            List<Map<String, Object>> users = switch (r.integer("myFellow")) {
                case 2 -> store.where("follows", f -> Store.num(f.get("userId")) == me).stream()
                        .map(f -> user(store, Store.num(f.get("targetUserId")))).collect(Collectors.toList());
                case 1 -> fans(store, me);
                default -> throw new ApiError(1, "参数错误 myFellow");
            };
            List<Map<String, Object>> list = Store.page(users, r.integer("page", 1), 20).stream()
                    .map(u -> row("userId", id(u), "nickname", u.get("nickname"), "userAvatar", avatar(u))).collect(Collectors.toList());
            return Map.of("list", list, "totalPage", totalPage(users.size(), 20));
        });

        // ---- referral ----
        server.route("/api/invite/introduce", r -> store.config("inviteIntroduce"));
        server.route("/api/invite/rankIntroduce", r -> {
            Map<String, Object> answer = new LinkedHashMap<>(store.config("inviteRankIntroduce"));
            answer.put("month", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年M月")) + "推广排行");
            return answer;
        });
        // this month's: the invitees bound and the shares received this month
        server.route("/api/invite/rank", r -> store.table("users").stream()
                .filter(u -> monthInvitees(store, id(u)) > 0)
                .sorted(Comparator.<Map<String, Object>>comparingLong(u -> -monthInvitees(store, id(u)))
                        .thenComparingDouble(u -> -monthDivided(store, id(u))).thenComparingLong(SocialApi::id))
                .limit(20)
                .map(u -> row("avatar", avatar(u), "nickname", u.get("nickname"),
                        "cash", money(monthDivided(store, id(u))), "inviteNum", monthInvitees(store, id(u))))
                .collect(Collectors.toList()));
        server.route("/api/user/share", r -> share(null));
        server.route("/api/user/shareByAuth", r -> share(r.user()));
        server.route("/api/invite/cashDivideList", r -> {
            Map<String, Object> me = r.user();
            int relation = r.integer("relation");
            if (relation != 1 && relation != 2) throw new ApiError(1, "参数错误 relation");
            List<Map<String, Object>> first = invitees(store, id(me));
            List<Map<String, Object>> second = new ArrayList<>();
            first.forEach(f -> second.addAll(invitees(store, id(f))));
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (List<Map<String, Object>> level : List.of(first, second)) {
                tabs.add(row("inviteTotalCount", level.size(),
                        "inviteValidCount", level.stream().filter(u -> divided(store, id(me), id(u)) > 0).count()));
            }
            List<Map<String, Object>> contacts = new ArrayList<>(relation == 1 ? first : second);
            contacts.sort(Comparator.comparingLong(u -> -id(u)));
            List<Map<String, Object>> list = Store.page(contacts, r.integer("page", 1), 20).stream().map(u -> {
                long parent = inviterOf(store, u);
                return row("id", id(u), "cash", divided(store, id(me), id(u)), "friendGrade", MoneyApi.grade(store, u), "isFake", 0,
                        "nickname", u.get("nickname"), "userAvatar", avatar(u), "createdAt", Objects.toString(u.get("createdAt"), ""),
                        "memberGrade", String.valueOf(Store.num(u.get("memberGrade"))),
                        "parentName", relation == 2 ? user(store, parent).get("nickname") : "");
            }).collect(Collectors.toList());
            boolean canDivide = Store.num(me.get("memberGrade")) > 0;
            return row("isCanDivide", canDivide ? 1 : 0, "amount", (long) Math.floor(divided(store, id(me), null)),
                    "totalPage", totalPage(contacts.size(), 20), "tips", canDivide ? "" : store.config("invitePoster").get("divideTips"),
                    "tabList", tabs, "list", list);
        });
        server.route("/api/user/qrcode", r -> {
            Map<String, Object> me = r.user();
            return row("qrCodeUrl", image("qr:" + inviteLink(me), 240, 240), "nickname", me.get("nickname"),
                    "userAvatar", avatar(me), "invitationCode", me.get("invitationCode"),
                    "moneyTips", store.config("invitePoster").get("moneyTips"), "money", money(divided(store, id(me), null)));
        });
        server.route("/api/job/jobQrcode", r -> {
            r.user();
            Map<String, Object> job = store.find("jobs", r.integer("id"));
            if (Store.num(job.get("status")) != JOB_ON_SHELF) throw new ApiError(1, "该任务未上架，不能分享");
            Map<String, Object> publisher = user(store, Store.num(job.get("userId")));
            return row("id", id(job), "userId", id(publisher), "userAvatar", avatar(publisher), "jobTitle", job.get("jobTitle"),
                    "categoryNameSlug", job.getOrDefault("categoryNameSlug", job.get("categoryName")),
                    "jobNameSlug", job.getOrDefault("jobNameSlug", job.get("jobName")),
                    "rewardPrice", money(Store.dec(job.get("rewardPrice"))), "restNum", Store.num(job.get("restNum")),
                    "successCount", Store.num(job.get("successCount")), "limitTime", optionName(store, "limitTimes", job.get("limitTimeId")),
                    "reviewTime", optionName(store, "reviewTimes", job.get("reviewTimeId")),
                    "qrCodeUrl", image("qr:" + server.baseUrl() + "job?id=" + id(job), 240, 240));
        });

        // ---- chat, appeals and complaints ----
        server.route("/api/chat/send", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> job = store.find("jobs", r.integer("jobId"));
            Map<String, Object> target = user(store, r.integer("targetUserId"));
            int type = r.integer("messageType");
            String message = r.str("message", "").trim();
            int isImg = r.integer("isImg", 0);
            if (id(target) == id(me)) throw new ApiError(1, "不能给自己发消息");
            if (message.isEmpty()) throw new ApiError(1, "聊天内容不能为空");
            if (isImg == 1 && !message.startsWith("http")) throw new ApiError(1, "图片地址错误");
            long publisher = Store.num(job.get("userId"));
            Long appealId = null;
            if (type == CHAT) {
                if (id(me) != publisher && id(target) != publisher) throw new ApiError(1, "只能与任务发布者沟通");
            } else if (type == APPEAL || type == COMPLAINT) {
                Map<String, Object> open = openCase(store, type, id(job), id(me), id(target));
                if (open == null) open = newCase(store, type, job, me, target);
                appealId = id(open);
                open.put("updateTime", now());
            } else {
                throw new ApiError(1, "参数错误 messageType");
            }
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("jobId", id(job));
            chat.put("messageType", type);
            chat.put("userId", id(me));
            chat.put("targetUserId", id(target));
            chat.put("message", message);
            chat.put("isImg", isImg);
            chat.put("isRead", 0);
            chat.put("appealId", appealId);
            chat.put("created_at", now());
            return Map.of("messageId", id(store.insert("chats", chat)));
        });
        server.route("/api/chat/info", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> job = store.find("jobs", r.integer("jobId"));
            long other = id(user(store, r.integer("targetUserId")));
            int type = r.integer("messageType");
            List<Map<String, Object>> chats = conversation(store, type, id(job), id(me), other);
            chats.stream().filter(c -> Store.num(c.get("targetUserId")) == id(me)).forEach(c -> c.put("isRead", 1));
            chats.sort(Comparator.comparingLong(c -> -id(c)));
            List<Map<String, Object>> list = Store.page(chats, r.integer("page", 1), 20).stream().map(c -> {
                Map<String, Object> sender = user(store, Store.num(c.get("userId")));
                return row("messageId", id(c), "created_at", c.get("created_at"), "isRight", id(sender) == id(me) ? 1 : 0,
                        "isImg", Store.num(c.get("isImg")), "message", c.get("message"), "userAvatar", avatar(sender),
                        "userId", id(sender), "name", sender.get("nickname"));
            }).collect(Collectors.toList());
            boolean isPublisher = Store.num(job.get("userId")) == id(me);
            Map<String, Object> latest = latestCase(store, type, id(job), id(me), other);
            boolean showJudge = type == APPEAL && isPublisher && latest != null && isOpen(store, latest);
            return row("list", list, "bottomTips", bottomTips(store, type, latest), "isCreateUser", isPublisher ? 1 : 0,
                    "isShowJudge", showJudge ? 1 : 0);
        });
        server.route("/api/chat/myChatCount", r -> {
            long me = id(r.user());
            return row("chatCount", unread(store, CHAT, me), "appealCount", unread(store, APPEAL, me),
                    "complaintCount", unread(store, COMPLAINT, me));
        });
        server.route("/api/chat/chatList", r -> {
            long me = id(r.user());
            int type = r.integer("messageType");
            return Map.of("list", conversations(store, type, me).stream().map(conversation -> {
                Map<String, Object> last = conversation.get(conversation.size() - 1);
                long jobId = Store.num(last.get("jobId"));
                long other = otherOf(last, me);
                Map<String, Object> otherUser = user(store, other);
                Map<String, Object> jobDo = jobDo(store, jobId, me, other);
                return row("jobId", jobId, "jobDoId", jobDo == null ? 0 : id(jobDo),
                        "jobDoStatus", jobDo == null ? 0 : Store.num(jobDo.get("status")), "targetUserId", other,
                        "noReadCount", conversation.stream().filter(c -> isUnreadFor(c, me)).count(), "userAvatar", avatar(otherUser),
                        "title", jobTitle(store, jobId), "message", Store.num(last.get("isImg")) == 1 ? "[图片]" : last.get("message"),
                        "created_at", last.get("created_at"));
            }).collect(Collectors.toList()));
        });
        server.route("/api/job/cancelAudit", r -> {
            long me = id(r.user());
            int type = r.integer("messageType");
            long jobId = r.integer("jobId");
            long other = r.integer("targetUserId");
            if (type != APPEAL && type != COMPLAINT) throw new ApiError(1, "参数错误 messageType");
            Map<String, Object> open = openCase(store, type, jobId, me, other);
            if (open == null) throw new ApiError(1, type == APPEAL ? "没有进行中的申诉" : "没有进行中的投诉");
            if (Store.num(open.get("userId")) != me) throw new ApiError(1, "只有发起人可以撤销");
            open.put("status", WITHDRAWN);
            open.put("updateTime", now());
            if (type == APPEAL) {
                store.where("jobDos", d -> id(d) == Store.num(open.get("jobDoId"))).forEach(d -> d.put("status", DO_REJECTED));
            }
            return Map.of("id", id(open), "status", WITHDRAWN);
        });
    }

    // ---- shops ----

    Map<String, Object> shopInfo(Store store, Map<String, Object> shop, Map<String, Object> viewer) {
        long id = id(shop);
        return row("userId", id, "nickname", shop.get("nickname"), "userAvatar", avatar(shop), "fellowCount", fans(store, id).size(),
                "createJobNum", store.where("jobs", j -> Store.num(j.get("userId")) == id).size(),
                "doneJobNum", store.where("jobDos", d -> Store.num(d.get("userId")) == id && DO_PASSED.contains(Store.num(d.get("status")))).size(),
                "getJobNum", store.where("jobDos", d -> Store.num(d.get("userId")) == id).size(),
                "complaintNum", store.where("appeals", a -> Store.num(a.get("messageType")) == COMPLAINT && Store.num(a.get("targetUserId")) == id).size(),
                "appealNum", store.where("appeals", a -> Store.num(a.get("messageType")) == APPEAL && Store.num(a.get("targetUserId")) == id).size(),
                "gradeName", MoneyApi.grade(store, shop), "creditScore", Store.num(shop.get("creditScore")),
                "isFellow", viewer != null && isFollowing(store, id(viewer), id) ? 1 : 0,
                "task", onShelfJobs(store, id).stream().map(j -> hallTask(store, j)).collect(Collectors.toList()));
    }

    static List<Map<String, Object>> onShelfJobs(Store store, long userId) {
        List<Map<String, Object>> jobs = store.where("jobs", j -> Store.num(j.get("userId")) == userId && Store.num(j.get("status")) == JOB_ON_SHELF);
        jobs.sort(Comparator.comparingLong(j -> -id(j)));
        return jobs;
    }

    /** A jobs row as the app's HallTaskData. */
    Map<String, Object> hallTask(Store store, Map<String, Object> job) {
        return row("id", id(job), "userAvatar", avatar(user(store, Store.num(job.get("userId")))), "jobTitle", job.get("jobTitle"),
                "rewardPrice", money(Store.dec(job.get("rewardPrice"))), "successCount", Store.num(job.get("successCount")),
                "restNum", Store.num(job.get("restNum")), "categoryName", job.get("categoryName"), "jobName", job.get("jobName"),
                "isSecure", Store.num(job.get("isSecure")), "isRecommend", Store.num(job.get("isRecommend")),
                "isBrowseEarnEnable", Store.num(job.get("isBrowseEarnEnable")));
    }

    Map<String, Object> shopData(Map<String, Object> user) {
        return row("id", id(user), "nickname", user.get("nickname"), "userAvatar", avatar(user), "memberGrade", Store.num(user.get("memberGrade")));
    }

    static boolean isFollowing(Store store, long follower, long target) {
        return store.table("follows").stream().anyMatch(f -> Store.num(f.get("userId")) == follower && Store.num(f.get("targetUserId")) == target);
    }

    static List<Map<String, Object>> fans(Store store, long userId) {
        return store.where("follows", f -> Store.num(f.get("targetUserId")) == userId).stream()
                .map(f -> user(store, Store.num(f.get("userId")))).collect(Collectors.toList());
    }

    // ---- referral ----

    static long inviterOf(Store store, Map<String, Object> user) {
        if (user.get("invitorId") != null) return Store.num(user.get("invitorId"));
        Object name = user.get("invitorName");
        if (name == null || name.toString().isEmpty()) return 0;
        return store.table("users").stream().filter(u -> name.equals(u.get("nickname"))).mapToLong(SocialApi::id).findFirst().orElse(0);
    }

    static List<Map<String, Object>> invitees(Store store, long userId) {
        return store.where("users", u -> inviterOf(store, u) == userId);
    }

    /** What the user has received from the earnings of one invitee (or of all, when from is null). */
    static double divided(Store store, long userId, Long from) {
        return store.where("divides", d -> Store.num(d.get("userId")) == userId && (from == null || Store.num(d.get("fromUserId")) == from))
                .stream().mapToDouble(d -> Store.dec(d.get("cash"))).sum();
    }

    static boolean inThisMonth(Store store, Object createdAt) {
        return Objects.toString(createdAt, "").startsWith(MoneyApi.timestamp(store).substring(0, 7));
    }

    static long monthInvitees(Store store, long userId) {
        return invitees(store, userId).stream().filter(u -> inThisMonth(store, u.get("invitedAt"))).count();
    }

    /** The user's inviter, null for none (or one whose account is gone). */
    static Map<String, Object> inviter(Store store, Map<String, Object> user) {
        long inviter = inviterOf(store, user);
        return store.table("users").stream().filter(u -> inviter != 0 && id(u) == inviter).findFirst().orElse(null);
    }

    /** Pays the inviter a reward of recommendIntroduce ("好友注册", "好友首单") for the invitee. */
    static void inviteReward(Store store, Map<String, Object> inviter, String name, Map<String, Object> invitee) {
        Map<?, ?> introduce = (Map<?, ?>) store.config("inviteIntroduce").get("recommendIntroduce");
        for (Object reward : (List<?>) introduce.get("list")) {
            Map<?, ?> entry = (Map<?, ?>) reward;
            if (name.equals(entry.get("name"))) {
                MoneyApi.move(store, inviter, "recommendCash", Store.dec(entry.get("amount")), MoneyApi.BILL_RECOMMEND,
                        "推广赏金：" + name + " " + invitee.get("nickname"));
            }
        }
    }

    /**
     * Pays a task reward into the worker's jobCash; the inviter gets 好友首单 for the first one since being bound, and
     * the inviter (first level) and the inviter's inviter (second level) their share at their member grade's rate.
     */
    static void taskReward(Store store, Map<String, Object> worker, double reward, String name) {
        MoneyApi.move(store, worker, "jobCash", reward, MoneyApi.BILL_JOB, name);
        Map<String, Object> inviter = inviter(store, worker);
        if (inviter == null) return;
        if (worker.get("firstTaskRewardedAt") == null) {
            worker.put("firstTaskRewardedAt", MoneyApi.timestamp(store));
            inviteReward(store, inviter, "好友首单", worker);
        }
        Map<?, ?> divide = (Map<?, ?>) store.config("inviteIntroduce").get("divideIntroduce");
        List<String> levels = List.of("silver_level", "gold_level", "diamond_level");
        for (String rate : List.of("amount", "secondAmount")) {
            if (inviter == null) return;
            int grade = (int) Store.num(inviter.get("memberGrade"));
            double share = grade < 1 ? 0 : MoneyApi.round2(reward * Store.dec(((Map<?, ?>) divide.get(levels.get(grade - 1))).get(rate)) / 100);
            if (share > 0) {
                MoneyApi.move(store, inviter, "recommendCash", share, MoneyApi.BILL_RECOMMEND,
                        "推广赏金：" + (rate.equals("amount") ? "一级" : "二级") + "好友分成 " + worker.get("nickname"));
                store.insert("divides", row("userId", id(inviter), "fromUserId", id(worker), "cash", share, "createdAt", MoneyApi.timestamp(store)));
            }
            inviter = inviter(store, inviter);
        }
    }

    static double monthDivided(Store store, long userId) {
        return store.where("divides", d -> Store.num(d.get("userId")) == userId && inThisMonth(store, d.get("createdAt")))
                .stream().mapToDouble(d -> Store.dec(d.get("cash"))).sum();
    }

    String inviteLink(Map<String, Object> user) {
        return server.baseUrl() + "invite?code=" + user.get("invitationCode");
    }

    Map<String, Object> share(Map<String, Object> user) {
        Map<String, Object> config = store.config("share");
        String url = user == null ? server.baseUrl() + "invite" : inviteLink(user);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("userId", user == null ? 0 : id(user));
        log.put("url", url);
        log.put("createdAt", now());
        store.insert("shares", log);
        String title = user == null ? (String) config.get("title") : user.get("nickname") + config.get("titleByUser").toString();
        return row("url", url, "title", title, "description", config.get("description"),
                "img_url", image("share:" + config.get("title"), 120, 120));
    }

    // ---- chat ----

    static boolean isPair(Map<String, Object> chat, long a, long b) {
        long from = Store.num(chat.get("userId")), to = Store.num(chat.get("targetUserId"));
        return (from == a && to == b) || (from == b && to == a);
    }

    static long otherOf(Map<String, Object> row, long me) {
        return Store.num(row.get("userId")) == me ? Store.num(row.get("targetUserId")) : Store.num(row.get("userId"));
    }

    static boolean isUnreadFor(Map<String, Object> chat, long me) {
        return Store.num(chat.get("targetUserId")) == me && Store.num(chat.get("isRead")) == 0;
    }

    static List<Map<String, Object>> conversation(Store store, int type, long jobId, long a, long b) {
        return store.where("chats", c -> Store.num(c.get("messageType")) == type && Store.num(c.get("jobId")) == jobId && isPair(c, a, b));
    }

    /** The caller's conversations of a type, oldest message first in each, newest conversation first; appeals and complaints only while open. */
    static List<List<Map<String, Object>>> conversations(Store store, int type, long me) {
        Map<String, List<Map<String, Object>>> byKey = new LinkedHashMap<>();
        store.where("chats", c -> Store.num(c.get("messageType")) == type
                        && (Store.num(c.get("userId")) == me || Store.num(c.get("targetUserId")) == me))
                .forEach(c -> byKey.computeIfAbsent(c.get("jobId") + "/" + otherOf(c, me), k -> new ArrayList<>()).add(c));
        return byKey.values().stream()
                .filter(list -> type == CHAT || openCase(store, type, Store.num(list.get(0).get("jobId")), me, otherOf(list.get(0), me)) != null)
                .sorted(Comparator.comparingLong(list -> -id(list.get(list.size() - 1))))
                .collect(Collectors.toList());
    }

    static long unread(Store store, int type, long me) {
        return conversations(store, type, me).stream().flatMap(List::stream).filter(c -> isUnreadFor(c, me)).count();
    }

    /** The unread messages of the message centre: chats, appeals and complaints. */
    static long unreadMessages(Store store, long me) {
        return unread(store, CHAT, me) + unread(store, APPEAL, me) + unread(store, COMPLAINT, me);
    }

    static Map<String, Object> openCase(Store store, int type, long jobId, long a, long b) {
        return store.table("appeals").stream().filter(x -> Store.num(x.get("messageType")) == type && Store.num(x.get("jobId")) == jobId
                && isPair(x, a, b) && isOpen(store, x)).findFirst().orElse(null);
    }

    static boolean isOpen(Store store, Map<String, Object> appeal) {
        if (Store.num(appeal.get("status")) != OPEN) return false;
        if (Store.num(appeal.get("messageType")) != APPEAL) return true;
        return store.table("jobDos").stream().anyMatch(d -> id(d) == Store.num(appeal.get("jobDoId")) && Store.num(d.get("status")) == DO_APPEALING);
    }

    static Map<String, Object> latestCase(Store store, int type, long jobId, long a, long b) {
        return store.table("appeals").stream().filter(x -> Store.num(x.get("messageType")) == type && Store.num(x.get("jobId")) == jobId
                && isPair(x, a, b)).max(Comparator.comparingLong(SocialApi::id)).orElse(null);
    }

    /** Opens an appeal (the worker of a rejected submission, against the publisher) or a complaint (the publisher, about a worker). */
    static Map<String, Object> newCase(Store store, int type, Map<String, Object> job, Map<String, Object> me, Map<String, Object> target) {
        long publisher = Store.num(job.get("userId"));
        Map<String, Object> jobDo;
        if (type == APPEAL) {
            jobDo = jobDo(store, id(job), id(me), id(me));
            if (id(target) != publisher || jobDo == null || Store.num(jobDo.get("status")) != DO_REJECTED) {
                throw new ApiError(1, "只有被驳回的任务才能申诉");
            }
            if (Store.num(jobDo.get("appealed")) == 1) throw new ApiError(1, "该悬赏单已申诉过，不能再次申诉");
            jobDo.put("status", DO_APPEALING);
            jobDo.put("appealed", 1);
        } else {
            jobDo = jobDo(store, id(job), id(target), id(target));
            if (id(me) != publisher || jobDo == null) throw new ApiError(1, "只能投诉参与了本任务的用户");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("messageType", type);
        row.put("jobId", id(job));
        row.put("jobDoId", id(jobDo));
        row.put("userId", id(me));
        row.put("targetUserId", id(target));
        row.put("status", OPEN);
        row.put("createdAt", now());
        return store.insert("appeals", row);
    }

    /** The submission (jobDos row) of either user on the job, the latest one. */
    static Map<String, Object> jobDo(Store store, long jobId, long a, long b) {
        return store.table("jobDos").stream().filter(d -> Store.num(d.get("jobId")) == jobId
                && (Store.num(d.get("userId")) == a || Store.num(d.get("userId")) == b)).max(Comparator.comparingLong(SocialApi::id)).orElse(null);
    }

    static String bottomTips(Store store, int type, Map<String, Object> latest) {
        if (type == CHAT || latest == null) return "";
        Map<String, Object> tips = store.config("chatTips");
        String kind = type == APPEAL ? "appeal" : "complaint";
        long status = Store.num(latest.get("status"));
        return String.valueOf(tips.get(kind + (isOpen(store, latest) ? "Open" : status == WITHDRAWN ? "Withdrawn" : "Judged")));
    }

    static String jobTitle(Store store, long jobId) {
        return store.where("jobs", j -> id(j) == jobId).stream().map(j -> String.valueOf(j.get("jobTitle"))).findFirst().orElse("");
    }

    // ---- small helpers ----

    static long id(Map<String, Object> row) {
        return Store.num(row.get("id"));
    }

    static Map<String, Object> user(Store store, long id) {
        for (Map<String, Object> user : store.table("users")) {
            if (id(user) == id) return user;
        }
        throw new ApiError(404, "用户不存在");
    }

    /** An avatar as a full URL (uploads are kept as "files/..."). */
    String avatar(Map<String, Object> user) {
        String avatar = Objects.toString(user.get("userAvatar"), "");
        return avatar.startsWith("files/") ? server.baseUrl() + avatar : avatar;
    }

    /** The name of a config option list's entry ("limitTimes", "reviewTimes" of the task area). */
    static String optionName(Store store, String list, Object id) {
        Object options = store.data.get("config") instanceof Map<?, ?> config ? config.get(list) : null;
        if (options instanceof List<?> entries) {
            for (Object entry : entries) {
                if (entry instanceof Map<?, ?> option && Store.num(option.get("id")) == Store.num(id)) return String.valueOf(option.get("name"));
            }
        }
        return "";
    }

    static int totalPage(int rows, int size) {
        return Math.max(1, (rows + size - 1) / size);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A small PNG (a QR-like pattern drawn from the content) kept as an upload; the same content gives the same URL. */
    String image(String content, int width, int height) {
        synchronized (images) {
            return images.computeIfAbsent(content, c -> {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, width, height);
                g.setColor(new Color(0x5C6BC2));
                int cell = Math.min(width, height) / 24, hash = c.hashCode();
                for (int y = 0; y < height / cell; y++) {
                    for (int x = 0; x < width / cell; x++) {
                        if (((hash >>> ((x * 7 + y * 13) % 31)) & 1) == 1) g.fillRect(x * cell, y * cell, cell, cell);
                    }
                }
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return server.keepUpload(c.replaceAll("[^A-Za-z0-9]", "_") + ".png", out.toByteArray());
            });
        }
    }
}
