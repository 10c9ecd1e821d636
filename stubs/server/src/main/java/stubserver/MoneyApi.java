// Part of the API server stand-in: balances: withdraw, recharge, offline recharge, bills, membership, check-in, credit.
// Other areas move money through move() / pay(): each move changes a balance and writes a row of "bills".
package stubserver;

import static stubserver.Store.money;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import stubserver.ApiServer.ApiError;

public final class MoneyApi {

    /** Bill types, as the bill screen filters them. */
    public static final int BILL_JOB = 1, BILL_RECOMMEND = 2, BILL_RECHARGE = 3, BILL_WITHDRAW = 4, BILL_PUBLISH = 5;
    /** Pay sources by PayData id (cashId): 1 the recharge balance, 2 job earnings, 3 referral earnings. */
    static final List<String> PAY_SOURCES = List.of("investCash", "jobCash", "recommendCash");
    static final List<String> PAY_SOURCE_NAMES = List.of("充值余额", "做单赏金", "推广赏金");
    /** Withdraw cashType 1..4, as WithdrawActivity shows them. */
    static final List<String> WITHDRAW_SOURCES = List.of("jobCash", "recommendCash", "investCash", "bailCash");
    static final double OFFLINE_MINIMUM = 50;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MoneyApi() {
    }

    // ---- helpers other areas may call -------------------------------------------------------------------

    /** The server's clock: now, moved by config money.clockOffsetSeconds (a test may move it). */
    public static LocalDateTime now(Store store) {
        Map<String, Object> money = store.config("money");
        return LocalDateTime.now().plusSeconds(money == null ? 0 : Store.num(money.get("clockOffsetSeconds")));
    }

    public static String timestamp(Store store) {
        return now(store).format(TIME);
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Changes one balance of the user (jobCash, recommendCash, investCash, bailCash) and records the bill. */
    public static Map<String, Object> move(Store store, Map<String, Object> user, String balance, double amount, int billType, String name) {
        user.put(balance, round2(Store.dec(user.get(balance)) + amount));
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("userId", user.get("id"));
        bill.put("type", billType);
        bill.put("balance", balance);
        bill.put("name", name);
        bill.put("cash", round2(amount));
        bill.put("createdAt", timestamp(store));
        return store.insert("bills", bill);
    }

    /** The same, with the bill type of the balance: job 1, referral 2, recharge balance and deposit 3. */
    public static Map<String, Object> move(Store store, Map<String, Object> user, String balance, double amount, String name) {
        int type = balance.equals("jobCash") ? BILL_JOB : balance.equals("recommendCash") ? BILL_RECOMMEND : BILL_RECHARGE;
        return move(store, user, balance, amount, type, name);
    }

    /** PayData list of the user's balances, for the pay dialogs (cash as a numeric string). */
    public static List<Map<String, Object>> payOptions(Map<String, Object> user) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (int i = 0; i < PAY_SOURCES.size(); i++) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("id", i + 1);
            option.put("name", PAY_SOURCE_NAMES.get(i));
            option.put("cash", money(Store.dec(user.get(PAY_SOURCES.get(i)))));
            options.add(option);
        }
        return options;
    }

    /** The balance a PayData id (cashId) names. */
    public static String paySource(int cashId) {
        if (cashId < 1 || cashId > PAY_SOURCES.size()) throw new ApiError(1, "支付方式错误");
        return PAY_SOURCES.get(cashId - 1);
    }

    /** Pays an amount from the balance the user chose (cashId); refused when it is short. */
    public static Map<String, Object> pay(Store store, Map<String, Object> user, int cashId, double amount, String name) {
        String balance = paySource(cashId);
        if (round2(Store.dec(user.get(balance))) < round2(amount)) throw new ApiError(1, "余额不足");
        return move(store, user, balance, -amount, name);
    }

    /** The credit grade of the user's score: the highest of the served grades whose minScore it reaches. */
    @SuppressWarnings("unchecked")
    static String grade(Store store, Map<String, Object> user) {
        long score = Store.num(user.get("creditScore"));
        String name = "";
        for (Map<String, Object> grade : (List<Map<String, Object>>) store.config("credit").get("grades")) {
            if (score >= Store.num(grade.get("minScore"))) name = String.valueOf(grade.get("name"));
        }
        return name;
    }

    /** Changes the user's credit score and records it in the credit list. */
    public static void credit(Store store, Map<String, Object> user, int score, String name) {
        long total = Store.num(user.get("creditScore")) + score;
        user.put("creditScore", String.valueOf(total));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("id"));
        row.put("name", name);
        row.put("score", (score >= 0 ? "+" : "") + score);
        row.put("created_at", timestamp(store));
        store.insert("credits", row);
    }

    /**
     * WeChat's notice that a payment was paid. WeChat is absent, so nothing but a test calls this: it credits
     * the recharge balance (paymentType 1) or the deposit (2).
     */
    public static void wechatPaid(Store store, String prepayId) {
        synchronized (store) {
            Map<String, Object> payment = store.where("wxPayments", p -> prepayId.equals(p.get("prepayid"))).stream()
                    .findFirst().orElseThrow(() -> new ApiError(404, "不存在"));
            if (Store.num(payment.get("status")) == 1) return;
            payment.put("status", 1);
            Map<String, Object> user = store.find("users", Store.num(payment.get("userId")));
            boolean deposit = Store.num(payment.get("paymentType")) == 2;
            move(store, user, deposit ? "bailCash" : "investCash", Store.dec(payment.get("payment")), BILL_RECHARGE,
                    deposit ? "微信充值保证金" : "微信充值");
        }
    }

    // ---- paths ------------------------------------------------------------------------------------------

    static void register(ApiServer server) {
        Store store = server.store;
        store.load("seed-money.json");
        Gson gson = new Gson();

        server.route("/api/pay", r -> {
            Map<String, Object> user = r.user();
            int cashType = r.integer("cashType");
            if (cashType < 1 || cashType > WITHDRAW_SOURCES.size()) throw new ApiError(1, "提现类型错误");
            double amount = round2(r.number("payment"));
            if (amount <= 0) throw new ApiError(1, "请输入正确提现金额");
            if (String.valueOf(user.getOrDefault("weixin_id", "")).isEmpty()) throw new ApiError(8003, "请先绑定微信");
            String balance = WITHDRAW_SOURCES.get(cashType - 1);
            if (amount > round2(Store.dec(user.get(balance)))) throw new ApiError(1, "余额不足");
            if (balance.equals("bailCash") && !store.where("jobs", j -> Store.num(j.get("userId")) == Store.num(user.get("id"))
                    && Store.num(j.get("status")) == 1).isEmpty()) {
                throw new ApiError(1, "请先下架相关悬赏再提现保证金");
            }
            move(store, user, balance, -amount, BILL_WITHDRAW, "提现到微信");
            return null;
        });

        server.route("/api/weixin/payment", r -> {
            Map<String, Object> user = r.user();
            int type = r.integer("paymentType", 1);
            double amount = round2(r.number("payment"));
            if (amount <= 0) throw new ApiError(1, "请输入正确充值金额");
            if (type != 1 && type != 2) throw new ApiError(1, "充值类型错误");
            if (String.valueOf(user.getOrDefault("weixin_id", "")).isEmpty()) throw new ApiError(90003, "请先绑定微信");
            Map<String, Object> wechat = store.config("wechat");
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", wechat.get("appId"));
            pay.put("partnerid", store.config("money").get("wechatPartnerId"));
            // The prepayid is a random value made here. In WeChat Pay, the prepay id is issued by
            // WeChat's own order API, and the client then uses it to open the payment.
            pay.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            pay.put("timestamp", (int) (System.currentTimeMillis() / 1000));
            // The sign is the upper-case hex of the map's string hash code, with no merchant key.
            // WeChat Pay computes the app payment sign from the sorted parameters with the
            // merchant's key, so this value only fills the field.
            pay.put("sign", Integer.toHexString(pay.toString().hashCode()).toUpperCase());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("payment", amount);
            row.put("paymentType", type);
            row.put("prepayid", pay.get("prepayid"));
            row.put("status", 0);
            row.put("createdAt", timestamp(store));
            store.insert("wxPayments", row);
            return pay;
        });

        server.route("/api/cash/cashOfflineShow", r -> {
            r.user();
            return new LinkedHashMap<>(store.config("cashOffline"));
        });
        server.route("/api/cash/submitOfflineCash", r -> {
            Map<String, Object> user = r.user();
            int cashType = r.integer("cashType", 1);
            if (cashType != 1 && cashType != 2) throw new ApiError(1, "充值类型错误");
            List<Map<String, Object>> steps;
            try {
                steps = gson.fromJson(r.str("stepList"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            } catch (RuntimeException e) {
                throw new ApiError(1, "参数错误 stepList");
            }
            if (steps == null) steps = new ArrayList<>();
            boolean screenshot = false;
            for (Map<String, Object> step : steps) {
                String answer = String.valueOf(step.getOrDefault("userAnswer", "")).trim();
                if (Store.num(step.get("stepType")) == 5 && answer.startsWith("http")) screenshot = true;
                if (Store.num(step.get("stepType")) == 6 && answer.isEmpty()) throw new ApiError(1, "请输入充值所需内容");
            }
            if (!screenshot) throw new ApiError(1, "请上传充值截图");
            double amount = offlineAmount(store, steps);
            if (amount < OFFLINE_MINIMUM) throw new ApiError(1, "自助充值单次最低50元");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("cash", amount);
            row.put("cashType", cashType);
            row.put("status", 0);
            row.put("stepList", steps);
            row.put("createdAt", timestamp(store));
            store.insert("cashOffline", row);
            return null;
        });

        server.route("/api/cash/cashHistoryByType", r -> bills(store, r.user(), r.integer("year"), r.integer("month"),
                r.integer("type", -1)));

        server.route("/api/user/memberInfo", r -> memberInfo(store, null));
        server.route("/api/user/memberInfoByAuth", r -> memberInfo(store, r.user()));
        server.route("/api/user/beMember", r -> {
            Map<String, Object> user = r.user();
            int grade = r.integer("memberGrade");
            if (grade < 1 || grade > 3) throw new ApiError(1, "会员类型错误");
            Map<String, Object> fees = store.config("member");
            String fee = String.valueOf(fees.get(List.of("monthFee", "quarterFee", "yearFee").get(grade - 1)));
            boolean member = isMember(store, user);
            if (grade == 1 && Double.parseDouble(fee) == 1 && member) {
                throw new ApiError(1, "您已经购买过特价月卡，无法再次购买特价月卡");
            }
            pay(store, user, r.integer("cashId"), Double.parseDouble(fee), "购买" + List.of("月卡", "季卡", "年卡").get(grade - 1) + "会员");
            Object expire = user.get("memberExpireDate");
            LocalDate from = member && expire != null && !String.valueOf(expire).isEmpty()
                    ? LocalDate.parse(String.valueOf(expire)) : now(store).toLocalDate();
            user.put("memberExpireDate", from.plusMonths(List.of(1, 3, 12).get(grade - 1)).toString());
            user.put("memberGrade", Math.max(grade, member ? (int) Store.num(user.get("memberGrade")) : 0));
            return null;
        });

        server.route("/api/sign/morningSignByAuth", r -> signInfo(store, r.user));
        server.route("/api/sign/rules", r -> Map.of("rules", store.config("sign").get("rules")));
        server.route("/api/sign/payForSign", r -> {
            Map<String, Object> user = r.user();
            settle(store);
            LocalDate tomorrow = now(store).toLocalDate().plusDays(1);
            if (signRow(store, user, tomorrow) != null) throw new ApiError(1, "您已参与明天的挑战");
            int cashId = r.integer("id");
            double fee = Store.dec(store.config("sign").get("fee"));
            pay(store, user, cashId, fee, "早起打卡挑战");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("day", tomorrow.toString());
            row.put("stake", fee);
            row.put("cashId", cashId);
            row.put("status", 2);
            row.put("cashNum", 0);
            store.insert("signs", row);
            return null;
        });
        server.route("/api/sign/signin", r -> {
            Map<String, Object> user = r.user();
            settle(store);
            LocalDateTime now = now(store);
            Map<String, Object> row = signRow(store, user, now.toLocalDate());
            if (row == null) throw new ApiError(1, "您没有参与今天的挑战");
            if (Store.num(row.get("status")) != 2) throw new ApiError(1, "今天已打卡");
            if (!inWindow(store, now)) throw new ApiError(1, "不在打卡时间内");
            row.put("status", 3);
            row.put("signedAt", timestamp(store));
            return null;
        });
        server.route("/api/sign/historyByAuth", r -> signHistory(store, r.user()));
        server.route("/api/sign/history", r -> signHistory(store, r.user));

        server.route("/api/credit/grade", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("creditScore", String.valueOf(user.get("creditScore")));
            answer.put("gradeName", grade(store, user));
            answer.put("gradeList", store.config("credit").get("grades"));
            return answer;
        });
        server.route("/api/credit/list", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> rows = store.where("credits", c -> Store.num(c.get("userId")) == Store.num(user.get("id")));
            rows.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("created_at"))).reversed());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("creditList", Store.page(rows, r.integer("page", 1), 10));
            answer.put("totalPage", Math.max(1, (rows.size() + 9) / 10));
            return answer;
        });
        server.route("/api/credit/rules", r -> {
            r.user();
            return store.config("credit").get("rules");
        });
    }

    // ---- offline recharge -------------------------------------------------------------------------------

    /** The amount: the answer to the amount step (the 6th step of cashOfflineShow), matched by its description. */
    @SuppressWarnings("unchecked")
    static double offlineAmount(Store store, List<Map<String, Object>> steps) {
        List<Map<String, Object>> shown = (List<Map<String, Object>>) store.config("cashOffline").get("stepList");
        Object description = shown.get(5).get("stepDescription");
        for (Map<String, Object> step : steps) {
            if (description.equals(step.get("stepDescription"))) {
                try {
                    return round2(Double.parseDouble(String.valueOf(step.get("userAnswer")).trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError(1, "请输入正确充值金额");
                }
            }
        }
        throw new ApiError(1, "请输入正确充值金额");
    }

    // ---- bills ------------------------------------------------------------------------------------------

    static Map<String, Object> bills(Store store, Map<String, Object> user, int year, int month, int type) {
        String prefix = String.format("%04d-%02d", year, month);
        List<Map<String, Object>> inMonth = store.where("bills", b -> Store.num(b.get("userId")) == Store.num(user.get("id"))
                && String.valueOf(b.get("createdAt")).startsWith(prefix));
        inMonth.sort(Comparator.comparing((Map<String, Object> b) -> String.valueOf(b.get("createdAt")))
                .thenComparing(b -> Store.num(b.get("id"))).reversed());
        List<Map<String, Object>> shown = inMonth.stream().filter(b -> type == -1 || Store.num(b.get("type")) == type)
                .collect(Collectors.toList());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : shown) {
            double cash = Store.dec(b.get("cash"));
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("name", b.get("name"));
            bill.put("status", Store.num(b.get("type")) == BILL_WITHDRAW ? "已提现" : cash >= 0 ? "已到账" : "已支付");
            bill.put("iconUrl", String.valueOf(b.getOrDefault("iconUrl", "")));
            bill.put("cash", (cash >= 0 ? "+" : "-") + money(Math.abs(cash)));
            bill.put("createdAt", b.get("createdAt"));
            list.add(bill);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("jobCash", money(income(inMonth, BILL_JOB)));
        answer.put("recommendCash", money(income(inMonth, BILL_RECOMMEND)));
        answer.put("investCash", money(income(inMonth, BILL_RECHARGE)));
        answer.put("userCash", money(Math.abs(inMonth.stream().filter(b -> Store.num(b.get("type")) == BILL_WITHDRAW)
                .mapToDouble(b -> Store.dec(b.get("cash"))).sum())));
        answer.put("totalPage", 1);
        answer.put("billList", list);
        return answer;
    }

    /** What came in to one kind of balance in the month (earnings, recharges). */
    static double income(List<Map<String, Object>> bills, int type) {
        return bills.stream().filter(b -> Store.num(b.get("type")) == type).mapToDouble(b -> Store.dec(b.get("cash")))
                .filter(c -> c > 0).sum();
    }

    // ---- membership -------------------------------------------------------------------------------------

    static boolean isMember(Store store, Map<String, Object> user) {
        if (Store.num(user.get("memberGrade")) <= 0) return false;
        Object expire = user.get("memberExpireDate");
        return expire == null || String.valueOf(expire).isEmpty()
                || !LocalDate.parse(String.valueOf(expire)).isBefore(now(store).toLocalDate());
    }

    static Map<String, Object> memberInfo(Store store, Map<String, Object> user) {
        Map<String, Object> config = store.config("member");
        Map<String, Object> fee = new LinkedHashMap<>();
        fee.put("monthFee", config.get("monthFee"));
        fee.put("quarterFee", config.get("quarterFee"));
        fee.put("yearFee", config.get("yearFee"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("memberFee", fee);
        boolean member = user != null && isMember(store, user);
        answer.put("isMember", member ? 1 : 0);
        answer.put("memberExpireDate", member ? user.getOrDefault("memberExpireDate", "长期") : "");
        answer.put("cash", user == null ? List.of() : payOptions(user));
        answer.put("memberConfig", config.get("memberConfig"));
        return answer;
    }

    // ---- check-in challenge -----------------------------------------------------------------------------
    // Paying today joins tomorrow's challenge; tomorrow between startHour and endHour the user checks in. When
    // that window has passed, the stakes of those who missed it are split among those who checked in.

    static Map<String, Object> signRow(Store store, Map<String, Object> user, LocalDate day) {
        return store.where("signs", s -> Store.num(s.get("userId")) == Store.num(user.get("id")) && day.toString().equals(s.get("day")))
                .stream().findFirst().orElse(null);
    }

    static LocalDateTime windowStart(Store store, LocalDate day) {
        return day.atTime((int) Store.num(store.config("sign").get("startHour")), 0);
    }

    static LocalDateTime windowEnd(Store store, LocalDate day) {
        return day.atTime((int) Store.num(store.config("sign").get("endHour")), 0);
    }

    static boolean inWindow(Store store, LocalDateTime now) {
        return !now.isBefore(windowStart(store, now.toLocalDate())) && now.isBefore(windowEnd(store, now.toLocalDate()));
    }

    /** Settles every challenge day whose check-in window has ended. */
    static void settle(Store store) {
        LocalDateTime now = now(store);
        List<String> days = store.table("signs").stream()
                .filter(s -> Store.num(s.get("status")) >= 2 && !now.isBefore(windowEnd(store, LocalDate.parse(String.valueOf(s.get("day"))))))
                .map(s -> String.valueOf(s.get("day"))).distinct().collect(Collectors.toList());
        for (String day : days) {
            List<Map<String, Object>> rows = store.where("signs", s -> day.equals(s.get("day")));
            List<Map<String, Object>> winners = rows.stream().filter(s -> Store.num(s.get("status")) == 3).collect(Collectors.toList());
            double pool = 0;
            for (Map<String, Object> row : rows) {
                if (Store.num(row.get("status")) == 2) {
                    row.put("status", 0);
                    row.put("cashNum", money(Store.dec(row.get("stake"))));
                    pool += Store.dec(row.get("stake"));
                }
            }
            double share = winners.isEmpty() ? 0 : Math.floor(pool * 100 / winners.size()) / 100;
            for (Map<String, Object> row : winners) {
                double back = round2(Store.dec(row.get("stake")) + share);
                row.put("status", 1);
                row.put("cashNum", money(back));
                Map<String, Object> user = store.where("users", u -> Store.num(u.get("id")) == Store.num(row.get("userId")))
                        .stream().findFirst().orElse(null);
                if (user != null) move(store, user, paySource((int) Store.num(row.get("cashId"))), back, "早起打卡瓜分奖金");
            }
        }
    }

    static Map<String, Object> signInfo(Store store, Map<String, Object> user) {
        settle(store);
        LocalDateTime now = now(store);
        LocalDate today = now.toLocalDate();
        List<Map<String, Object>> joined = store.where("signs", s -> today.plusDays(1).toString().equals(s.get("day")));
        List<Map<String, Object>> avatars = new ArrayList<>();
        for (Map<String, Object> row : joined.subList(0, Math.min(5, joined.size()))) {
            store.where("users", u -> Store.num(u.get("id")) == Store.num(row.get("userId")))
                    .forEach(u -> avatars.add(Map.of("userAvatar", String.valueOf(u.getOrDefault("userAvatar", "")))));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cash", user == null ? List.of() : payOptions(user));
        answer.put("userAvatarRes", avatars);
        answer.put("todayUserNum", joined.size());
        answer.put("todayCashNum", round2(joined.stream().mapToDouble(s -> Store.dec(s.get("stake"))).sum()));
        List<Map<String, Object>> mine = user == null ? List.of()
                : store.where("signs", s -> Store.num(s.get("userId")) == Store.num(user.get("id")));
        answer.put("signInfo", Map.of("successNum", mine.stream().filter(s -> Store.num(s.get("status")) % 2 == 1).count(),
                "failNum", mine.stream().filter(s -> Store.num(s.get("status")) == 0).count()));
        int status = 0;
        long seconds = 0;
        Map<String, Object> todays = user == null ? null : signRow(store, user, today);
        if (todays != null && Store.num(todays.get("status")) == 3) {
            status = 3;
        } else if (todays != null && Store.num(todays.get("status")) == 2) {
            seconds = now.until(windowStart(store, today), ChronoUnit.SECONDS);
            status = seconds > 0 ? 1 : 2;
        } else if (user != null && signRow(store, user, today.plusDays(1)) != null) {
            status = 1;
            seconds = now.until(windowStart(store, today.plusDays(1)), ChronoUnit.SECONDS);
        }
        answer.put("status", status);
        answer.put("seconds", Math.max(0, seconds));
        answer.put("signTips", store.config("sign").get("tips"));
        return answer;
    }

    static Map<String, Object> signHistory(Store store, Map<String, Object> user) {
        settle(store);
        List<Map<String, Object>> mine = user == null ? new ArrayList<>()
                : store.where("signs", s -> Store.num(s.get("userId")) == Store.num(user.get("id")));
        mine.sort(Comparator.comparing((Map<String, Object> s) -> String.valueOf(s.get("day"))).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : mine) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("date", s.get("day"));
            record.put("status", Store.num(s.get("status")));
            record.put("cashNum", String.valueOf(s.get("cashNum")));
            list.add(record);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalCashOut", round2(mine.stream().mapToDouble(s -> Store.dec(s.get("stake"))).sum()));
        answer.put("totalCashIn", round2(mine.stream().filter(s -> Store.num(s.get("status")) == 1)
                .mapToDouble(s -> Store.dec(s.get("cashNum"))).sum()));
        answer.put("payDays", mine.size());
        answer.put("tips", store.config("sign").get("historyTips"));
        answer.put("cashList", list);
        return answer;
    }
}
