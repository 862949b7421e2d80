/*
 * Stand-in for the app's backend server (outside code, test scope only).
 * Written from the app's callers: every app call is PUT <path> with a JSON body and gets
 * 200 application/json {flag, msg, data}; flag "0" is success (borrow/record: the number 0),
 * otherwise flag "1" and msg in the app's words. State lives in memory. It also serves the pages,
 * images and files its answers point at. Data file: stubs/server/data.json (version, service
 * phone, help articles, activities), files in stubs/server/files, both relative to the working
 * directory (the project root). Amounts are in fen, times are unix seconds as strings.
 *
 * Rules standing in for decisions made outside the app:
 * - SMS gateway: phone/code {tel} and borrow/withdrawal make a 6-digit code for the tel and print
 *   "短信验证码 <tel>: <code>" on System.out. The latest code of a tel is valid until used once.
 * - ID-card recognition (approve/getidcard): succeeds when facepic, idpic and idpicb are images
 *   uploaded to this server; the recognised fields are the user's saved personal info, or the
 *   fixed SAMPLE values while nothing is saved.
 * - Data providers (1 手机运营商, 2 学信网, 3 公积金, 4 社保, 5 京东, zm 芝麻信用):
 *   approve/createapprove and approve/createzmurl answer the URL of a stand-in page
 *   GET /h5/approve?type=<1..5|zm>&_t=<token>; its link 完成授权 is
 *   GET /h5/approve/done?type=..&_t=.., which marks that step st "1".
 * - LianLian: approve/addbankinfo answers the signing order; approve/banknotify {data} with
 *   ret_code "0000" binds the card. Payment orders (borrow/create pay "2", borrow/backmoney) carry
 *   notify_url http://<host>/notify/lian; a POST there of JSON {ret_code "0000", no_order,
 *   money_order} marks the order paid. sign = MD5 hex of the other non-empty fields as k=v joined
 *   by '&' in key order, followed by "&key=" + SIGN_KEY.
 * - Alipay: borrow/create pay "1" answers an HTML form that posts to /h5/alipay?no_order=..; its
 *   button 确认付款 posts to /h5/alipay/pay?no_order=.. (GET works too), which marks it paid.
 * - Lender's review: a borrow in status 1 (fee paid, 审核中) becomes status 5 (approved,
 *   approvemoney = applied amount) once system property suyihua.review_seconds (default 30)
 *   seconds have passed since the fee was paid; while system property suyihua.review_refused is
 *   "true" it becomes status 3 (审核失败) instead, and the user may apply again.
 * - Payout: a borrow in status 7 (signed, 提现到账中) becomes 8 (还款中) with its repayment plan
 *   once suyihua.payout_seconds (default 30) seconds have passed since signing.
 *   Both properties are read at each request; the state moves on when the next request comes.
 * - Released app version: activity/index answers data.json's version code, or system property
 *   suyihua.version_code when set (read at each request), e.g. to make the app offer its update.
 * - Server trouble: the paths listed, comma-separated, in system property suyihua.http_error (read
 *   at each request) are answered 503 Service Unavailable with no JSON, and change nothing.
 * Loan rules:
 * - Limits LOW_LIMIT..HIGH_LIMIT. index/index sends list [{least: HIGH_LIMIT, maximum: LOW_LIMIT}]
 *   because the app uses least as the slider's top and maximum as its bottom (MainFragment.initMaxPrice).
 * - Withdrawal terms (rule) TERMS days; borrow type "2" (instalments, shown in months).
 * - For approvemoney A and term D days: li = A*DAY_RATE*D, guan = A*GUAN_RATE,
 *   fengxian = A*FENGXIAN_RATE, dao = A - guan - fengxian (paid out); rounded to fen.
 * - Plan: D/PERIOD_DAYS instalments, one every PERIOD_DAYS days (or system property
 *   suyihua.period_seconds seconds, read at the payout) after the payout, each
 *   shoudmoney = (A + li)/n (the last takes the remainder), lixi (违约金) 0. An unpaid instalment
 *   past its shoudtime gets status 3 and lixi = shoudmoney*PENALTY_RATE per started overdue day,
 *   and its borrow status 13. Paid instalments are status 2; all paid: borrow status 9.
 *   totalbackmoney = all instalments (shoudmoney + lixi), avabackmoney = the unpaid ones.
 * - Borrow status: 0 applied, fee unpaid (replaced by the next application), 1 审核中, 3 审核失败, 5 approved,
 *   7 提现到账中, 8 还款中, 9 已完成, 13 已逾期. Review fee 30 or 50 元.
 *   When the application names another user's icode, that user gets ORDER_COST as add[] type 2
 *   once the fee is paid. Paying from balance adds plus[] type 5.
 * - passport/promote: at least 100 元, multiples of 100, bank card bound, enough balance;
 *   adds plus[] type 7 (提现).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds every account, borrow, order and upload in memory. handle runs on pooled
 * threads, and route always runs under the instance lock right after advance(), which moves
 * time-driven states forward. route dispatches PUT requests to the app API in call(), the LianLian
 * notify POST to notifyLian(), and everything else to uploaded images, files in FILES_DIR and
 * generated HTML pages.
 */
public class StubServer {

    static final long LOW_LIMIT = 50000;        // 500 元
    static final long HIGH_LIMIT = 2000000;     // 20000 元
    /**
     * These are the only day counts isTerm accepts. Each is a multiple of PERIOD_DAYS, so 30, 60
     * and 90 days give 1, 2 and 3 instalments.
     */
    static final int[] TERMS = {30, 60, 90};
    static final int PERIOD_DAYS = 30;
    static final double DAY_RATE = 0.0005;      // 利息 0.05%/天
    static final double GUAN_RATE = 0.02;       // 账户管理费 2%
    static final double FENGXIAN_RATE = 0.01;   // 建立档案费 1%
    static final double PENALTY_RATE = 0.005;   // 违约金 0.5%/逾期天
    static final long ORDER_COST = 5000;        // 推广佣金 50 元
    /**
     * Sent as oid_partner in both the card-signing order and the payment orders, so it is part of
     * both signatures.
     */
    static final String OID_PARTNER = "201700000000001";
    /**
     * Only sign() uses this value, appended after the sorted fields; no reply carries it as a
     * field.
     */
    static final String SIGN_KEY = "stub-sign-key";
    /**
     * Read by index in approve/getidcard: 0 name, 1 citizen id, 2 nation, 3 address, 4 validity
     * end.
     */
    static final String[] SAMPLE = {"张三", "11010519491231002X", "汉", "北京市东城区示例路1号", "20300101"};
    static final String DATA_FILE = "stubs/server/data.json";
    static final String FILES_DIR = "stubs/server/files";

    static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * Used with matches(), so the whole trimmed text must be 11 digits starting with 1.
     */
    static final Pattern TEL = Pattern.compile("1\\d{10}");
    static final Pattern IMAGE = Pattern.compile("/images/(\\d+)\\.jpg$");
    /**
     * newBorrow refuses a new application while the user's latest borrow is in one of these
     * statuses. 0 is absent because addBorrow replaces an unpaid application; 3 and 9 are absent
     * so the user may apply again after a refusal or after paying off.
     */
    static final List<String> ACTIVE = Arrays.asList("1", "2", "5", "7", "8", "13");
    // passport/editinfo fields, answered back in approve/info user
    static final String[] INFO = {"facepic", "idpic", "idpicb", "realname", "idcard", "education", "city", "address",
            "nation", "idaddress", "valid_date_end"};
    /**
     * Maps the type code used in page URLs to the step name kept in User.steps and used as a key
     * in approve/info. Insertion order is the static block's order, and approveInfo emits the
     * steps in that order.
     */
    static final Map<String, String> STEPS = new LinkedHashMap<String, String>();
    /**
     * Maps the type code to the heading shown on the approval page.
     */
    static final Map<String, String> STEP_NAMES = new HashMap<String, String>();
    static {
        String[][] s = {{"1", "phone", "手机运营商认证"}, {"2", "xuexin", "学信网认证"}, {"3", "gjj", "公积金认证"},
                {"4", "she", "社保认证"}, {"5", "jd", "京东数据认证"}, {"zm", "zm", "芝麻信用授权"}};
        for (String[] a : s) {
            STEPS.put(a[0], a[1]);
            STEP_NAMES.put(a[0], a[2]);
        }
    }

    /**
     * One account. The users map (by tel) and byId hold the same object.
     */
    static class User {
        String id, tel, password, icode;
        /**
         * balance is in fen. created is epoch milliseconds and is formatted into LianLian's
         * risk_item register date.
         */
        long balance, created;
        Map<String, String> info = new HashMap<String, String>(); // passport/editinfo fields
        /**
         * Set by passport/editinfo. It is required by newBorrow, and while it is true addbankinfo
         * compares the card holder with the saved name and id number.
         */
        boolean userSt;
        String contact;                                     // as the app sent it
        Set<String> steps = new HashSet<String>();          // phone, xuexin, gjj, she, jd, zm done
        String bankno;
        String pendingBank;                                 // card_no waiting for banknotify
        /**
         * Both are null until first saved; their st in approve/info is just whether they are
         * non-null.
         */
        JsonObject work, more;
        /**
         * add holds commission rows (type 2, with the invitee's tel); both lists are answered
         * newest first in passport/info.
         */
        List<JsonObject> add = new ArrayList<JsonObject>();
        /**
         * plus holds spending rows: type 5 is a fee paid from balance and type 7 is a withdrawal.
         * Their tel is null, so obj leaves the key out.
         */
        List<JsonObject> plus = new ArrayList<JsonObject>();
        /**
         * Each notice carries status "0" until notice/read sets every entry to "1".
         */
        List<JsonObject> notices = new ArrayList<JsonObject>();
    }

    /**
     * One application. Its status moves from 0 to 1 when the fee is paid (feePaid), from 1 to 3 or
     * 5 in advance(), from 5 to 7 in signpact, and from 7 to 8 in advance(). After that settle()
     * switches it between 8, 13 and 9.
     */
    static class Borrow {
        /**
         * icode is the inviter's code exactly as typed, or "" when none was given.
         */
        String id, userId, title, icode, status = "0";
        /**
         * Amounts are fen. submitTime is unix seconds; feePaid resets it to the payment second.
         */
        long applyMoney, fee, approveMoney, submitTime;
        /**
         * Stays 0 until borrow/signpact stores the chosen term.
         */
        int day;
        /**
         * Both are epoch milliseconds; advance() measures the review and payout delays from them.
         */
        long paidAt, signedAt;                              // ms
        List<Plan> plan = new ArrayList<Plan>();
    }

    /**
     * One instalment. money is shoudmoney in fen, lixi is the penalty in fen, and time is the due
     * unix second. status is 0 unpaid, 2 paid or 3 overdue.
     */
    static class Plan {
        String id, status = "0";
        long money, lixi, time;
    }

    /**
     * A payment waiting for its confirmation. kind "fee" pays the borrow's review fee, and kind
     * "repay" pays plan planId of it. no is both the key in orders and the no_order sent out.
     */
    static class Order {
        String no, kind, borrowId, planId, goods;
        long amount, created;
        boolean paid;
    }

    /** A refused request: flag "1" with this msg. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    /**
     * Status code, Content-Type and complete body of one HTTP answer; handle sends the body with
     * its exact length.
     */
    static class Reply {
        int code;
        String type;
        byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * disableHtmlEscaping keeps <, >, = and & literal in JSON, so the alipay HTML form and URLs
     * with query strings arrive unchanged in the app.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /**
     * Parsed once in the constructor and only read afterwards.
     */
    private final JsonObject data;
    private final int port;

    /**
     * LinkedHashMap, so byIcode scans users in registration order.
     */
    private final Map<String, User> users = new LinkedHashMap<String, User>(); // by tel
    private final Map<String, User> byId = new HashMap<String, User>();
    /**
     * One user can have several tokens, one per login or registration; editpassword removes them
     * all.
     */
    private final Map<String, String> tokens = new HashMap<String, String>(); // token -> user id
    /**
     * Holds only the latest code per tel; sendCode overwrites an older one.
     */
    private final Map<String, String> codes = new HashMap<String, String>();  // tel -> SMS code
    /**
     * Upload n (1-based) sits at index n-1 and is served as /images/n.jpg. No entry is ever
     * removed, so the numbers stay valid.
     */
    private final List<byte[]> images = new ArrayList<byte[]>();
    /**
     * Kept in creation order; current() takes the user's last entry, and addBorrow appends, so the
     * order matters.
     */
    private final List<Borrow> borrows = new ArrayList<Borrow>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    /**
     * Incremented before use, so the first user id is 10001.
     */
    private int nextUser = 10000;
    /**
     * One counter shared by borrow ids, plan ids, work/more ids and order-number suffixes, so none
     * of these ids repeat within a run.
     */
    private int seq = 0;

    private StubServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), UTF8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", ex -> handle(ex));
        // A cached pool lets requests run concurrently, which is why handle takes the instance
        // lock around all state access.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        // Read after start, so port 0 (the system picks a free port) still gives the real port
        // here.
        this.port = http.getAddress().getPort();
    }

    /**
     * Wraps the IOException from reading data.json or binding in UncheckedIOException.
     */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * Uses the fixed port 8360, unlike start(0), which picks any free port.
     */
    public static void main(String[] args) {
        start(8360);
        System.out.println("StubServer listening on http://127.0.0.1:8360/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // Drops the leading slash, so paths compare as "phone/code" or "images/3.jpg".
            String path = ex.getRequestURI().getPath().substring(1);
            // Built from the request's Host header, so every URL in a reply points back at the
            // host and port the client used.
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // The body is read completely for every method before routing.
            byte[] body = read(ex.getRequestBody());
            Reply r;
            try {
                // This check runs before the lock and before advance(), so a listed path neither
                // waits for other requests nor moves any borrow on. The property is split on
                // commas at every request.
                if (Arrays.asList(System.getProperty("suyihua.http_error", "").split(",")).contains(path)) {
                    r = new Reply(503, "text/plain;charset=utf-8", "503 Service Unavailable".getBytes(UTF8));
                } else {
                    // One lock covers advance and route, so no other request can change state
                    // between the time update and the reply.
                    synchronized (this) {
                        // Runs before route so that the reply already shows any review, payout or
                        // overdue change that is due by now.
                        advance();
                        r = route(method, path, q, body, base);
                    }
                }
            } catch (RuntimeException e) {
                // A malformed JSON body or any other runtime error becomes a 500 carrying the
                // exception text. Fail from PUT paths does not arrive here, because api turns it
                // into a flag "1" reply.
                e.printStackTrace();
                r = new Reply(500, "text/plain;charset=utf-8", ("500 " + e).getBytes(UTF8));
            }
            // route and call answer null for every path they do not know.
            if (r == null) r = new Reply(404, "text/plain;charset=utf-8", "404 Not Found".getBytes(UTF8));
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(r.body);
            out.close();
        } finally {
            // Closes the exchange even when writing the reply throws.
            ex.close();
        }
    }

    /**
     * Every PUT goes to the app API whatever its path, and only notify/lian is handled for POST.
     * Any other method falls through to images, files and pages, so both GET and POST reach the
     * pages; the alipay form and its pay button use POST.
     */
    private Reply route(String method, String path, Map<String, String> q, byte[] body, String base) {
        if (method.equals("PUT")) {
            // The body must be a JSON object; anything else throws and is answered 500.
            JsonObject res = api(path, new JsonParser().parse(new String(body, UTF8)).getAsJsonObject(), base);
            return res == null ? null : json(res);
        }
        if (method.equals("POST") && path.equals("notify/lian")) return json(notifyLian(body));
        if (path.startsWith("images/")) {
            // The slash is put back because IMAGE expects /images/ before the number.
            Matcher m = IMAGE.matcher("/" + path);
            if (!m.matches()) return null;
            byte[] b = image(m.group(1));
            if (b == null) return null;
            // PNG data starts with one byte followed by the letters PNG; anything else is sent as
            // JPEG despite the .jpg name.
            boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            return new Reply(200, png ? "image/png" : "image/jpeg", b);
        }
        if (path.startsWith("files/")) {
            String name = path.substring(6);
            // The name must not start with a dot and may contain only letters, digits, dots,
            // underscores and hyphens. With no slash allowed, the file always lies directly in
            // FILES_DIR.
            if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) return null;
            Path f = Paths.get(FILES_DIR, name);
            if (!Files.isRegularFile(f)) return null;
            try {
                // Only .apk gets its own content type; every other file is sent as image/png.
                String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                return new Reply(200, type, Files.readAllBytes(f));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        String html;
        switch (path) {
            case "h5/approve": html = approvePage(q, false); break;
            case "h5/approve/done": html = approvePage(q, true); break;
            case "h5/alipay": html = alipayPage(q, false); break;
            case "h5/alipay/pay": html = alipayPage(q, true); break;
            case "h5/pact": html = pactPage(q); break;
            case "h5/help": {
                // The help article's name becomes the page title, and its body is inserted as
                // HTML.
                JsonObject h = help(get(q, "id"));
                html = page(s(h, "name"), s(h, "body"));
                break;
            }
            default: return null;
        }
        return new Reply(200, "text/html;charset=utf-8", html.getBytes(UTF8));
    }

    private Reply json(JsonObject o) {
        return new Reply(200, "application/json;charset=utf-8", gson.toJson(o).getBytes(UTF8));
    }

    // ---------------------------------------------------------------- app API (PUT)

    private JsonObject api(String path, JsonObject req, String base) {
        try {
            return call(path, req, base);
        } catch (Fail f) {
            // Only borrow/record answers flag as the number 1, matching the number 0 in its
            // success reply; all other paths use the string "1".
            if (path.equals("borrow/record")) return obj("flag", 1, "msg", f.getMessage());
            return obj("flag", "1", "msg", f.getMessage());
        }
    }

    /**
     * Returns the whole reply object, or null for an unknown path, which becomes a 404. Each case
     * runs its checks before it writes any state, so a request refused by Fail leaves the stored
     * data unchanged.
     */
    private JsonObject call(String path, JsonObject req, String base) {
        switch (path) {
            // ---- accounts
            case "phone/code": {
                // Trimmed, so spaces around the number are accepted.
                String tel = s(req, "tel").trim();
                check(TEL.matcher(tel).matches(), "请输入正确的手机号码");
                // Any well-formed number gets a code, registered or not; asking again replaces the
                // earlier code.
                sendCode(tel);
                return okMsg("发送验证码成功");
            }
            case "passport/register": {
                String tel = s(req, "tel").trim();
                check(TEL.matcher(tel).matches(), "请输入正确的手机号码");
                // A tel can register only once.
                check(!users.containsKey(tel), "该手机号已注册");
                check(!s(req, "password").isEmpty(), "请输入密码");
                // The code is checked last, so it is only used up when every other field is valid.
                check(useCode(tel, s(req, "code").trim()), "验证码错误");
                User u = new User();
                u.id = String.valueOf(++nextUser);
                u.tel = tel;
                u.password = s(req, "password");
                u.icode = newIcode();
                u.created = System.currentTimeMillis();
                users.put(tel, u);
                byId.put(u.id, u);
                notice(u, "注册成功", "欢迎注册！完成个人信息、紧急联系人、手机和银行卡认证后即可申请借款。");
                // Registering also logs the user in: loginData issues a token.
                return ok(loginData(u), "注册成功");
            }
            case "passport/login": {
                User u = users.get(s(req, "tel").trim());
                check(u != null, "该手机号未注册");
                // The password is compared exactly as sent, without trimming, unlike the tel.
                check(u.password.equals(s(req, "password")), "密码错误");
                return ok(loginData(u), "登录成功");
            }
            case "passport/forgetpassword": {
                String tel = s(req, "tel").trim();
                User u = users.get(tel);
                check(u != null, "该手机号未注册");
                // A minimum length of 6 applies here and in editpassword, while register only
                // requires a non-empty password.
                check(s(req, "password").length() >= 6, "密码长度不能小于6位");
                check(useCode(tel, s(req, "code").trim()), "验证码错误");
                u.password = s(req, "password");
                return okMsg("设置成功");
            }
            case "passport/editpassword": {
                User u = me(req);
                String pass = s(req, "pass");
                check(u.password.equals(s(req, "old_pass")), "原始密码错误");
                check(pass.length() >= 6, "新密码至少6位");
                check(pass.equals(s(req, "pass1")), "新密码两次输入不一致");
                check(!pass.equals(u.password), "新旧密码不能相同");
                u.password = pass;
                // Removes every token of this user, the one used for this request included, so
                // every session must log in again.
                tokens.values().removeAll(Collections.singleton(u.id));
                return okMsg("密码修改成功");
            }
            case "passport/info":
                return ok(passportInfo(me(req)));
            case "passport/editinfo": {
                User u = me(req);
                // Eight fields are required. nation, idaddress and valid_date_end may be missing
                // and are then stored as "".
                for (String k : new String[]{"facepic", "idpic", "idpicb", "realname", "idcard", "education", "city", "address"}) {
                    check(!s(req, k).trim().isEmpty(), "请填写完整信息");
                }
                // Replaces all INFO fields at once, so a field left out of a later save becomes
                // "".
                for (String k : INFO) u.info.put(k, s(req, k).trim());
                u.userSt = true;
                return okMsg("保存成功");
            }
            case "passport/promote": {
                User u = me(req);
                // Money arrives as yuan text, e.g. "300" gives 30000 fen. Non-numeric text gives
                // -1, which the next check refuses.
                long f = fen(s(req, "money"));
                check(f > 0, "请输入提现金额");
                check(f >= 10000, "每次提现的最低额度为100元人民币");
                // For example, 250 元 (25000 fen) is refused, while 300 元 (30000 fen) passes.
                check(f % 10000 == 0, "每次提现必须是100元整倍数");
                check(u.bankno != null, "请先绑定银行卡");
                check(u.balance >= f, "余额不足");
                u.balance -= f;
                // The tel is null, so the row carries no tel key.
                u.plus.add(record("7", null, f));
                notice(u, "提现申请成功", "您申请提现" + yuan(f) + "元，将打入尾号" + last4(u.bankno) + "的银行卡。");
                return okMsg("提现成功");
            }

            // ---- authentication
            case "approve/info":
                return ok(approveInfo(me(req)));
            case "approve/addcontact": {
                User u = me(req);
                String raw = s(req, "contact");
                // contact is a JSON array sent as a string. It is parsed only for validation: the
                // raw string is stored and answered back in approve/info unchanged. Text that is
                // not an array throws and is answered 500.
                JsonArray a = new JsonParser().parse(raw).getAsJsonArray();
                // Together with the next check, this allows 3 to 5 contacts.
                check(a.size() >= 3, "紧急联系人至少3个");
                check(a.size() <= 5, "紧急联系人最多添加5个");
                for (JsonElement e : a) {
                    JsonObject c = e.getAsJsonObject();
                    check(!s(c, "name").trim().isEmpty() && !s(c, "tel").trim().isEmpty(), "请填写完整的联系人信息");
                    check(!s(c, "type").isEmpty(), "请选择联系人关系");
                }
                // Replaces any earlier list; the new string is stored only after every entry has
                // passed.
                u.contact = raw;
                return okMsg("保存成功");
            }
            case "approve/createapprove":
            case "approve/createzmurl": {
                me(req);
                // createzmurl ignores any type in the request, and createapprove accepts only 1 to
                // 5.
                boolean zm = path.equals("approve/createzmurl");
                String type = zm ? "zm" : s(req, "type");
                check(zm || (STEPS.containsKey(type) && !type.equals("zm")), "认证类型有误");
                // The page request carries no JSON body, so the caller's token travels URL-encoded
                // in the query; approvePage maps it back to the user when the done link is opened.
                return ok(obj("url", base + "/h5/approve?type=" + type + "&_t=" + enc(s(req, "_t"))));
            }
            case "approve/addworkinfo":
            case "approve/editworkinfo": {
                User u = me(req);
                boolean edit = path.equals("approve/editworkinfo");
                JsonObject w = new JsonObject();
                for (String k : new String[]{"name", "phone", "city", "address", "hourtype"}) {
                    check(!s(req, k).trim().isEmpty(), "请填写完整信息");
                    w.addProperty(k, s(req, k).trim());
                }
                // imgurl must be a non-empty array and is stored as sent.
                JsonArray img = req.getAsJsonArray("imgurl");
                check(img != null && img.size() > 0, "请填写完整信息");
                w.add("imgurl", img);
                u.work = withId(w, u.work, req, edit, "工作信息不存在");
                return okMsg(edit ? "修改成功" : "保存成功");
            }
            case "approve/addmoreinfo":
            case "approve/editmoreinfo": {
                User u = me(req);
                boolean edit = path.equals("approve/editmoreinfo");
                JsonObject m = new JsonObject();
                boolean any = false;
                // All four keys are stored even when empty; at least one must be non-empty.
                for (String k : new String[]{"taobao", "email", "qq", "wechat"}) {
                    m.addProperty(k, s(req, k).trim());
                    any |= !s(req, k).trim().isEmpty();
                }
                check(any, "请填写至少一项信息");
                u.more = withId(m, u.more, req, edit, "信息不存在");
                return okMsg(edit ? "修改成功" : "保存成功");
            }
            case "upload/images": {
                me(req);
                // The image arrives as a JSON array with one number per byte; the bytes are stored
                // exactly as read.
                JsonArray a = req.getAsJsonArray("image");
                check(a != null && a.size() > 0, "图片不能为空");
                byte[] b = new byte[a.size()];
                for (int i = 0; i < b.length; i++) b[i] = a.get(i).getAsByte();
                images.add(b);
                // The URL number is the list size after adding, that is the 1-based index: the
                // third upload becomes /images/3.jpg.
                return ok(obj("image", base + "/images/" + images.size() + ".jpg"), "上传成功");
            }
            case "approve/getidcard": {
                User u = me(req);
                for (String k : new String[]{"facepic", "idpic", "idpicb"}) {
                    Matcher m = IMAGE.matcher(s(req, k));
                    // Each of the three fields must point at an image uploaded to this server.
                    check(m.find() && image(m.group(1)) != null, "身份证识别失败，请重新拍摄");
                }
                // saved depends on idcard alone. nation, address and validity each fall back to
                // SAMPLE on their own when that saved field is empty.
                boolean saved = !info(u, "idcard").isEmpty();
                JsonObject idpic = obj("name", saved ? info(u, "realname") : SAMPLE[0],
                        "citizen_id", saved ? info(u, "idcard") : SAMPLE[1],
                        "nation", saved && !info(u, "nation").isEmpty() ? info(u, "nation") : SAMPLE[2],
                        "address", saved && !info(u, "idaddress").isEmpty() ? info(u, "idaddress") : SAMPLE[3]);
                JsonObject idpicb = obj("valid_date_end",
                        saved && !info(u, "valid_date_end").isEmpty() ? info(u, "valid_date_end") : SAMPLE[4]);
                return ok(obj("idpic", idpic, "idpicb", idpicb), "识别成功");
            }
            case "approve/addbankinfo": {
                User u = me(req);
                String name = s(req, "username").trim(), idno = s(req, "idno").trim(), card = s(req, "bankno").trim();
                check(!name.isEmpty(), "姓名不能为空");
                check(!idno.isEmpty(), "身份证号码不能为空");
                check(!card.isEmpty(), "银行卡信息不能为空");
                check(card.matches("\\d{12,19}"), "请输入正确的银行卡号");
                // Applies only after passport/editinfo: the holder name must equal the saved
                // realname exactly, and idno must equal the saved idcard ignoring case.
                check(!u.userSt || (name.equals(info(u, "realname")) && idno.equalsIgnoreCase(info(u, "idcard"))),
                        "持卡人信息与实名信息不一致");
                // The card is not bound yet; banknotify moves it to bankno. A second addbankinfo
                // replaces the pending card.
                u.pendingBank = card;
                JsonObject list = obj("user_id", u.id, "id_no", idno, "acct_name", name, "card_no", card,
                        "oid_partner", OID_PARTNER, "sign_type", "MD5");
                // sign adds a sign field computed over the fields above.
                sign(list);
                return ok(obj("list", list));
            }
            case "approve/banknotify": {
                User u = me(req);
                // data is the provider's JSON result, sent as a string inside the request.
                JsonObject r = new JsonParser().parse(s(req, "data")).getAsJsonObject();
                check(u.pendingBank != null, "请先提交银行卡信息");
                // The refusal message is the provider's ret_msg when one is given, otherwise 绑卡失败.
                check(s(r, "ret_code").equals("0000"), s(r, "ret_msg").isEmpty() ? "绑卡失败" : s(r, "ret_msg"));
                u.bankno = u.pendingBank;
                u.pendingBank = null;
                notice(u, "银行卡绑定成功", "您已成功绑定尾号" + last4(u.bankno) + "的银行卡。");
                return okMsg("绑卡成功");
            }

            // ---- home, loan
            case "index/index":
                // Uses user(), not me(), so the home page also answers without login, just without
                // a borrow or plan.
                return ok(index(user(req)));
            case "activity/index": {
                JsonObject v = data.getAsJsonObject("version");
                // Integer.getInteger parses the property at each request and falls back to
                // data.json's code when the property is unset or not an integer.
                int code = Integer.getInteger("suyihua.version_code", v.get("code").getAsInt());
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("activities")) {
                    JsonObject a = e.getAsJsonObject();
                    // abs turns a path starting with / into a URL on base and leaves full URLs as
                    // they are.
                    list.add(obj("name", s(a, "name"), "url", abs(base, s(a, "url")), "content", s(a, "content")));
                }
                return ok(obj("v", obj("and", obj("code", code, "url", abs(base, s(v, "url")))),
                        "pic", abs(base, s(data, "pic")), "list", list));
            }
            case "borrow/create": {
                User u = me(req);
                String pay = s(req, "pay");
                check(pay.equals("1") || pay.equals("2"), "支付方式有误");
                // newBorrow runs all the checks. The borrow is stored with status 0 before
                // payment, and orderPaid moves it to 1 when the fee order is confirmed by
                // notify/lian or by the alipay pay page.
                Borrow b = newBorrow(u, req);
                addBorrow(b);
                Order o = newOrder("fee", b, null, b.fee, b.title);
                // pay "1" answers an HTML form that opens the alipay page; pay "2" answers the
                // signed LianLian order.
                if (pay.equals("1")) return ok(obj("pay", obj("alipay", alipayForm(o, base))));
                return ok(obj("pay", obj("lian", lian(o, u, base))));
            }
            case "borrow/balancecreate": {
                User u = me(req);
                Borrow b = newBorrow(u, req);
                // Balance is checked after newBorrow, so its messages come first. The fee is taken
                // at once, so no order is created.
                check(u.balance >= b.fee, "余额不足");
                u.balance -= b.fee;
                u.plus.add(record("5", null, b.fee));
                addBorrow(b);
                feePaid(b);
                return okMsg("支付成功");
            }
            case "borrow/getmoney": {
                Borrow b = myBorrow(me(req), s(req, "borrowid"));
                check(b.approveMoney > 0, "借款尚未审核通过");
                int day = toInt(s(req, "day"));
                // The day is taken from the request when it is a term. Otherwise the term stored
                // at signing is used, e.g. "45" after signing for 60 gives 60. Before signing,
                // b.day is 0 and the request is refused.
                if (!isTerm(day)) {
                    check(b.day > 0, "请选择借款期限");
                    day = b.day;
                }
                return ok(obj("borrow", obj("approvemoney", str(b.approveMoney)),
                        "fee", fees(b.approveMoney, day)));
            }
            case "borrow/getpact": {
                Borrow b = myBorrow(me(req), s(req, "borrowid"));
                check(b.approveMoney > 0, "借款尚未审核通过");
                // url shows the contract and url1 the agreement; pactPage picks between them by
                // doc.
                String url = base + "/h5/pact?borrowid=" + b.id;
                return ok(obj("url", url, "url1", url + "&doc=xieyi"));
            }
            case "borrow/withdrawal": {
                User u = me(req);
                Borrow b = myBorrow(u, s(req, "borrowid"));
                // Only an approved, unsigned borrow (status 5) may withdraw. The code goes to the
                // account's own tel for signpact.
                check(b.status.equals("5"), "当前借款不能提现");
                sendCode(u.tel);
                return okMsg("验证码已发送");
            }
            case "borrow/signpact": {
                User u = me(req);
                Borrow b = myBorrow(u, s(req, "borrowid"));
                check(b.status.equals("5"), "当前借款不能提现");
                int day = toInt(s(req, "day"));
                check(isTerm(day), "请选择借款期限");
                // The code is checked last. Setting signedAt and status 7 starts the payout delay
                // that advance() measures.
                check(useCode(u.tel, s(req, "code").trim()), "验证码错误");
                b.day = day;
                b.signedAt = System.currentTimeMillis();
                b.status = "7";
                notice(u, "借款合同已签署", "您已签署借款合同，借款" + yuan(b.approveMoney) + "元将尽快打入您的银行卡。");
                return okMsg("确认成功");
            }
            case "borrow/backmoney": {
                User u = me(req);
                Borrow b = null;
                Plan p = null;
                // Looks only at this user's borrows. Plan ids come from seq, so at most one plan
                // can match.
                for (Borrow x : borrows) {
                    if (!x.userId.equals(u.id)) continue;
                    for (Plan y : x.plan) {
                        if (y.id.equals(s(req, "id"))) {
                            b = x;
                            p = y;
                        }
                    }
                }
                check(p != null, "还款计划不存在");
                check(b.status.equals("8") || b.status.equals("13"), "当前借款不能还款");
                check(!p.status.equals("2"), "该期已还款");
                // The amount must equal money + lixi as they are now. advance() ran first, so lixi
                // already covers the overdue days started so far: 34833 + 348 fen must be sent as
                // "351.81".
                check(fen(s(req, "money")) == p.money + p.lixi, "还款金额有误");
                // The goods text names the instalment by its 1-based position in the plan, e.g.
                // 第2期还款.
                Order o = newOrder("repay", b, p.id, p.money + p.lixi, "第" + (b.plan.indexOf(p) + 1) + "期还款");
                return ok(obj("pay", obj("lian", lian(o, u, base))));
            }
            case "borrow/record": {
                User u = me(req);
                JsonArray list = new JsonArray();
                // Walks backwards, so the newest borrow comes first; unpaid applications (status
                // 0) are left out.
                for (int i = borrows.size() - 1; i >= 0; i--) {
                    Borrow b = borrows.get(i);
                    if (!b.userId.equals(u.id) || b.status.equals("0")) continue;
                    long money = b.approveMoney > 0 ? b.approveMoney : b.applyMoney;
                    // Before signing, b.day is 0, so li is shown for the first term (30 days); dao
                    // does not depend on the term.
                    JsonObject fee = fees(money, b.day > 0 ? b.day : TERMS[0]);
                    list.add(obj("status", b.status, "approvemoney", str(money),
                            "submit_time", str(b.submitTime), "fee", obj("li", s(fee, "li"), "dao", s(fee, "dao")),
                            "plan", plans(b)));
                }
                // Built without ok() because this path answers the number 0 as flag.
                return obj("flag", 0, "msg", "成功", "data", obj("borrow", list));
            }

            // ---- messages, help
            case "notice/all":
                // Newest notice first.
                return ok(obj("list", newestFirst(me(req).notices)));
            case "notice/read": {
                // Marks every notice of the user as read; the path takes no id.
                for (JsonObject n : me(req).notices) n.addProperty("status", "1");
                return okMsg("成功");
            }
            case "help/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("help")) {
                    list.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
                }
                // The service phone is wrapped as {body: tel}.
                return ok(obj("tel", obj("body", s(data, "tel")), "list", list));
            }
            case "help/get": {
                JsonObject h = help(s(req, "id"));
                check(h != null, "文章不存在");
                return ok(obj("body", s(h, "body")));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private User user(JsonObject req) {
        // Null when _t is missing or unknown.
        String id = tokens.get(s(req, "_t"));
        return id == null ? null : byId.get(id);
    }

    private User me(JsonObject req) {
        User u = user(req);
        check(u != null, "请先登录");
        return u;
    }

    private void sendCode(String tel) {
        // %06d keeps leading zeros, so 42 becomes "000042".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("短信验证码 " + tel + ": " + code);
    }

    private boolean useCode(String tel, String code) {
        // An empty code never matches. A wrong code leaves the stored one valid for another try,
        // and a right one is removed so it works only once.
        if (code.isEmpty() || !code.equals(codes.get(tel))) return false;
        codes.remove(tel);
        return true;
    }

    private JsonObject loginData(User u) {
        // 16 random bytes written as 32 lowercase hex characters.
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        // Each login adds a token, and earlier tokens stay valid.
        tokens.put(t.toString(), u.id);
        return obj("token", t.toString(), "pass", obj("id", u.id));
    }

    private String newIcode() {
        // Six characters from this 32-character set, drawn again until no user holds the code,
        // compared ignoring case.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 6; i++) s.append(chars.charAt(random.nextInt(chars.length())));
            if (byIcode(s.toString()) == null) return s.toString();
        }
    }

    private User byIcode(String icode) {
        for (User u : users.values()) {
            // Case-insensitive, so a code typed in lower case still finds its owner.
            if (u.icode.equalsIgnoreCase(icode)) return u;
        }
        return null;
    }

    private static String info(User u, String k) {
        String v = u.info.get(k);
        return v == null ? "" : v;
    }

    private JsonObject passportInfo(User u) {
        // With no card bound, bankInfo is null and obj drops it, so bank becomes an empty object.
        return obj("realname", info(u, "realname"), "facepic", info(u, "facepic"), "tel", u.tel,
                "balance", str(u.balance), "icode", u.icode, "order_cost", str(ORDER_COST),
                "add", newestFirst(u.add), "plus", newestFirst(u.plus), "bank", obj("info", bankInfo(u)));
    }

    private JsonObject approveInfo(User u) {
        // An unsaved contact list is answered as the text "[]", while contact.st stays "0".
        JsonObject user = obj("st", st(u.userSt), "contact", u.contact == null ? "[]" : u.contact);
        for (String k : INFO) user.addProperty(k, info(u, k));
        JsonObject bank = obj("st", st(u.bankno != null), "info", bankInfo(u));
        JsonObject work = obj("st", st(u.work != null), "info", u.work);
        JsonObject more = obj("st", st(u.more != null), "info", u.more);
        JsonObject d = obj("user", user, "contact", obj("st", st(u.contact != null)), "bank", bank, "work", work, "more", more);
        // Adds one entry per step name (phone, xuexin, gjj, she, jd, zm), in STEPS order.
        for (String step : STEPS.values()) d.add(step, obj("st", st(u.steps.contains(step))));
        return d;
    }

    /** {bankno}, null while no card is bound. */
    private static JsonObject bankInfo(User u) {
        return u.bankno == null ? null : obj("bankno", u.bankno);
    }

    /** Work or more info, keeping its id when edited. */
    private JsonObject withId(JsonObject info, JsonObject old, JsonObject req, boolean edit, String missing) {
        // An edit must name the stored id. An add keeps an existing id too, so adding twice
        // replaces the info under its first id.
        if (edit) check(old != null && s(old, "id").equals(s(req, "id")), missing);
        // A new id comes from the shared seq only when no info was stored before.
        info.addProperty("id", old != null ? s(old, "id") : String.valueOf(++seq));
        return info;
    }

    private void notice(User u, String title, String content) {
        // Status "0" means unread; create_time is unix seconds as text.
        u.notices.add(obj("title", title, "content", content, "status", "0", "create_time", now()));
    }

    /** An add[] or plus[] row; plus[] rows have no tel. */
    private static JsonObject record(String type, String tel, long money) {
        // A null tel is dropped by obj, which is how plus rows end up without tel.
        return obj("type", type, "tel", tel, "money", str(money), "create_time", now());
    }

    // ---------------------------------------------------------------- loan

    private JsonObject index(User u) {
        JsonArray rule = new JsonArray();
        // Each term is sent as airport_scale text, e.g. "30".
        for (int t : TERMS) rule.add(obj("airport_scale", String.valueOf(t)));
        JsonArray list = new JsonArray();
        list.add(obj("id", "1", "least", str(HIGH_LIMIT), "maximum", str(LOW_LIMIT)));
        JsonObject d = obj("list", list, "rule", rule);
        // current() returns the latest borrow in any status, including 0, 3 and 9, so the home
        // page keeps showing the last application after a refusal or after paying off.
        Borrow b = u == null ? null : current(u);
        long total = 0, ava = 0;
        JsonArray plan = new JsonArray();
        if (b != null) {
            d.add("borrow", obj("id", b.id, "status", b.status, "type", "2",
                    "approvemoney", str(b.approveMoney > 0 ? b.approveMoney : b.applyMoney)));
            // Plan and totals are sent only while repaying (8 or 13); otherwise plan is empty and
            // both totals are "0".
            if (b.status.equals("8") || b.status.equals("13")) {
                plan = plans(b);
                for (Plan p : b.plan) {
                    // For example, three instalments of 34833, 34833 and 34834 fen with the first
                    // paid and 348 fen penalty on the second give total 104848 and ava 70015.
                    total += p.money + p.lixi;
                    if (!p.status.equals("2")) ava += p.money + p.lixi;
                }
            }
        }
        d.add("plan", plan);
        d.addProperty("totalbackmoney", str(total));
        d.addProperty("avabackmoney", str(ava));
        return d;
    }

    private Borrow current(User u) {
        // Scans from the end, so the last added borrow of the user wins.
        for (int i = borrows.size() - 1; i >= 0; i--) {
            if (borrows.get(i).userId.equals(u.id)) return borrows.get(i);
        }
        return null;
    }

    private Borrow myBorrow(User u, String id) {
        // A borrow of another user is refused with the same message as an unknown id.
        for (Borrow b : borrows) {
            if (b.id.equals(id) && b.userId.equals(u.id)) return b;
        }
        throw new Fail("借款不存在");
    }

    private Borrow newBorrow(User u, JsonObject req) {
        // Requires saved personal info, contacts, the phone step and a bound card; the other steps
        // are optional.
        check(u.userSt && u.contact != null && u.steps.contains("phone") && u.bankno != null, "请先完成认证");
        Borrow cur = current(u);
        // No user means no blocking borrow; otherwise the latest one must not be in ACTIVE.
        check(cur == null || !ACTIVE.contains(cur.status), "您有一笔借款尚未完成，暂不能再次申请");
        long apply = fen(s(req, "applymoney"));
        // For example, "20000" (2000000 fen) passes, while "20000.01" and "499" are refused.
        check(apply >= LOW_LIMIT && apply <= HIGH_LIMIT,
                "借款金额须在" + LOW_LIMIT / 100 + "元至" + HIGH_LIMIT / 100 + "元之间");
        // applymouth must be a positive integer; it is not stored.
        check(toInt(s(req, "applymouth")) > 0, "请选择贷款时间");
        long fee = fen(s(req, "money"));
        // Only 3000 or 5000 fen, that is 30 or 50 元.
        check(fee == 3000 || fee == 5000, "信审费用有误");
        String icode = s(req, "icode").trim();
        if (!icode.isEmpty()) {
            User inviter = byIcode(icode);
            // An unknown code or the user's own code is refused. The code is stored as typed and
            // looked up again in feePaid.
            check(inviter != null && inviter != u, "邀请码无效");
        }
        Borrow b = new Borrow();
        b.id = String.valueOf(++seq);
        b.userId = u.id;
        b.applyMoney = apply;
        b.fee = fee;
        b.title = s(req, "title");
        b.icode = icode;
        // Unix seconds; feePaid resets it to the payment time.
        b.submitTime = System.currentTimeMillis() / 1000;
        return b;
    }

    /** Adds the application; an earlier unpaid one of the same user is dropped. */
    private void addBorrow(Borrow b) {
        // Only this user's status-0 borrows are removed. Its fee order stays in orders, and if it
        // is paid later orderPaid finds no borrow and only marks the order paid.
        for (Iterator<Borrow> it = borrows.iterator(); it.hasNext(); ) {
            Borrow x = it.next();
            if (x.userId.equals(b.userId) && x.status.equals("0")) it.remove();
        }
        borrows.add(b);
    }

    private Borrow borrow(String id) {
        for (Borrow b : borrows) {
            if (b.id.equals(id)) return b;
        }
        return null;
    }

    private void feePaid(Borrow b) {
        User u = byId.get(b.userId);
        b.status = "1";
        b.paidAt = System.currentTimeMillis();
        // submitTime becomes the payment second, so records show the payment time rather than the
        // application time.
        b.submitTime = b.paidAt / 1000;
        notice(u, "信审费用支付成功", "您的借款申请（" + yuan(b.applyMoney) + "元）已提交，" + b.title + "费用"
                + yuan(b.fee) + "元已支付，请耐心等待审核。");
        // The commission is credited only now, once the fee is paid, not at application; newBorrow
        // has already checked that the code exists.
        if (!b.icode.isEmpty()) {
            User inviter = byIcode(b.icode);
            inviter.balance += ORDER_COST;
            inviter.add.add(record("2", u.tel, ORDER_COST));
            notice(inviter, "推广佣金到账", "您邀请的用户已提交信用审核，佣金" + yuan(ORDER_COST) + "元已计入余额。");
        }
    }

    /** The outside decisions that come with time: review, payout, overdue. */
    private void advance() {
        long now = System.currentTimeMillis();
        // Both delays are read at every pass, e.g. -Dsuyihua.review_seconds=0 decides the review
        // at the first request after payment.
        long review = Long.getLong("suyihua.review_seconds", 30L) * 1000;
        long payout = Long.getLong("suyihua.payout_seconds", 30L) * 1000;
        for (Borrow b : borrows) {
            User u = byId.get(b.userId);
            // Refusal takes precedence over approval while review_refused is set;
            // Boolean.getBoolean is true only for the text "true", ignoring case.
            if (b.status.equals("1") && now - b.paidAt >= review && Boolean.getBoolean("suyihua.review_refused")) {
                b.status = "3";
                notice(u, "审核未通过", "很遗憾，您申请的" + yuan(b.applyMoney) + "元借款未通过审核。");
            } else if (b.status.equals("1") && now - b.paidAt >= review) {
                b.status = "5";
                // The approved amount is always the applied amount.
                b.approveMoney = b.applyMoney;
                notice(u, "审核通过", "您申请的" + yuan(b.approveMoney) + "元借款已审核通过，请在首页选择期限并提现。");
            }
            // Only signpact sets status 7, so a borrow cannot go from 1 to 8 in one pass.
            if (b.status.equals("7") && now - b.signedAt >= payout) {
                b.status = "8";
                // Example: A = 100000 fen, 90 days. li = round(100000 × 0.0005 × 90) = 4500, n =
                // 3, total = 104500 and per = 34833, so the last instalment takes 104500 − 69666 =
                // 34834.
                long li = Math.round(b.approveMoney * DAY_RATE * b.day);
                // Math.max keeps at least one instalment; for the 30, 60 and 90-day terms it
                // equals day / 30.
                int n = Math.max(1, b.day / PERIOD_DAYS);
                long total = b.approveMoney + li, per = total / n;
                for (int k = 1; k <= n; k++) {
                    Plan p = new Plan();
                    p.id = String.valueOf(++seq);
                    p.money = k == n ? total - per * (n - 1) : per;
                    // The k-th instalment is due k periods after the payout second. The default
                    // period is 30 × 86400 = 2592000 seconds; suyihua.period_seconds, read here,
                    // shortens it, e.g. 60 makes the instalments fall due a minute apart.
                    p.time = now / 1000 + k * Long.getLong("suyihua.period_seconds", PERIOD_DAYS * 86400L);
                    b.plan.add(p);
                }
                // The notice names the paid-out amount after deductions, e.g. 100000 − 2000 − 1000
                // = 97000 fen, shown as 970.00.
                long dao = Long.parseLong(s(fees(b.approveMoney, b.day), "dao"));
                notice(u, "放款成功", "您的借款已放款，到账金额" + yuan(dao) + "元已打入尾号" + last4(u.bankno)
                        + "的银行卡，请按时还款。");
            }
            if (b.status.equals("8") || b.status.equals("13")) {
                for (Plan p : b.plan) {
                    // Overdue means strictly after the due second. lixi is recomputed from the
                    // whole overdue time at every request, not added up.
                    if (!p.status.equals("2") && now / 1000 > p.time) {
                        p.status = "3";
                        // Counts started days: 1 second late is day 1, 86400 seconds is still 1,
                        // and 86401 seconds makes 2.
                        long days = (now / 1000 - p.time + 86399) / 86400;
                        // For example, 34833 fen two days late: round(34833 × 0.005 × 2) =
                        // round(348.33) = 348 fen.
                        p.lixi = Math.round(p.money * PENALTY_RATE * days);
                    }
                }
                // Runs even when nothing changed here, so a repayment recorded in orderPaid is
                // already reflected.
                settle(b);
            }
        }
    }

    private void settle(Borrow b) {
        // Status comes from the plans: all paid gives 9, otherwise any overdue plan gives 13,
        // otherwise 8. An overdue plan stays 3 until it is paid, so the borrow returns to 8 only
        // when no plan is overdue.
        boolean all = true, overdue = false;
        for (Plan p : b.plan) {
            all &= p.status.equals("2");
            overdue |= p.status.equals("3");
        }
        String s = all ? "9" : overdue ? "13" : "8";
        // The notice is sent only on the change to 9, not on later passes.
        if (s.equals("9") && !b.status.equals("9")) notice(byId.get(b.userId), "借款已结清", "您的借款已全部还清，感谢您的使用。");
        b.status = s;
    }

    private static JsonObject fees(long a, int day) {
        // Each fee is rounded to fen separately. Only li depends on the term: for 100000 fen and
        // 30 days, li = 1500, guan = 2000, fengxian = 1000 and dao = 97000.
        long li = Math.round(a * DAY_RATE * day), guan = Math.round(a * GUAN_RATE), fx = Math.round(a * FENGXIAN_RATE);
        return obj("li", str(li), "guan", str(guan), "fengxian", str(fx), "dao", str(a - guan - fx));
    }

    private static JsonArray plans(Borrow b) {
        JsonArray a = new JsonArray();
        // Amounts and due times are sent as text.
        for (Plan p : b.plan) {
            a.add(obj("id", p.id, "status", p.status, "lixi", str(p.lixi), "shoudmoney", str(p.money), "shoudtime", str(p.time)));
        }
        return a;
    }

    private static boolean isTerm(int day) {
        // -1, which toInt gives for text that is not a number, never matches.
        for (int t : TERMS) {
            if (t == day) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- payments

    private Order newOrder(String kind, Borrow b, String planId, long amount, String goods) {
        Order o = new Order();
        o.created = System.currentTimeMillis();
        // The order number is the creation time as yyyyMMddHHmmss followed by seq, so two orders
        // in the same second still differ.
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + (++seq);
        o.kind = kind;
        o.borrowId = b.id;
        o.planId = planId;
        o.amount = amount;
        o.goods = goods;
        orders.put(o.no, o);
        return o;
    }

    private JsonObject lian(Order o, User u, String base) {
        // risk_item is sent as a JSON string inside the order and is signed as that text.
        JsonObject risk = obj("user_info_mercht_userno", u.id, "user_info_bind_phone", u.tel,
                "user_info_dt_register", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(u.created)));
        // money_order is yuan text, e.g. 3000 fen becomes "30.00"; notifyLian converts it back
        // with fen(). id_no and acct_name are "" when no info is saved, and sign skips empty
        // fields.
        JsonObject l = obj("busi_partner", "101001",
                "dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)),
                "money_order", yuan(o.amount), "name_goods", o.goods, "no_order", o.no,
                "notify_url", base + "/notify/lian", "oid_partner", OID_PARTNER, "risk_item", risk.toString(),
                "sign_type", "MD5", "user_id", u.id, "id_type", "0", "id_no", info(u, "idcard"),
                "acct_name", info(u, "realname"));
        // Signed after every field is in place; sign adds the sign field last.
        sign(l);
        return l;
    }

    private String alipayForm(Order o, String base) {
        // onload submits the form at once; the button remains for when scripts do not run.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝支付</title></head>"
                + "<body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + base
                + "/h5/alipay?no_order=" + o.no + "\"><p>正在前往支付宝…</p>"
                + "<input type=\"submit\" value=\"前往支付宝付款\"></form></body></html>";
    }

    private JsonObject notifyLian(byte[] body) {
        // A body that is not a JSON object throws and is answered 500.
        JsonObject r = new JsonParser().parse(new String(body, UTF8)).getAsJsonObject();
        Order o = orders.get(s(r, "no_order"));
        if (o == null) return obj("ret_code", "9999", "ret_msg", "订单不存在");
        // money_order is yuan text, and "30.00" must give exactly the order's 3000 fen.
        if (fen(s(r, "money_order")) != o.amount) return obj("ret_code", "9999", "ret_msg", "金额不符");
        // Any other ret_code for a known order with the right amount is still answered 0000, but
        // nothing is paid.
        if (s(r, "ret_code").equals("0000")) orderPaid(o);
        return obj("ret_code", "0000", "ret_msg", "交易成功");
    }

    private void orderPaid(Order o) {
        // A second notify or a reload of the pay page changes nothing.
        if (o.paid) return;
        o.paid = true;
        Borrow b = borrow(o.borrowId);
        // The borrow is gone when a later application replaced the unpaid one.
        if (b == null) return;
        if (o.kind.equals("fee")) {
            // The fee counts only while the borrow is still unpaid (status 0).
            if (b.status.equals("0")) feePaid(b);
            return;
        }
        // A repay order marks its own plan paid once, with one notice.
        for (Plan p : b.plan) {
            if (p.id.equals(o.planId) && !p.status.equals("2")) {
                p.status = "2";
                notice(byId.get(b.userId), "还款成功", o.goods + yuan(o.amount) + "元已还款成功。");
            }
        }
        // May move the borrow to 9, or from 13 back to 8 when no plan is overdue any more.
        settle(b);
    }

    private void sign(JsonObject o) {
        // TreeMap sorts the keys, so the text has the same field order whatever order they were
        // added in.
        TreeMap<String, String> m = new TreeMap<String, String>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            // Empty values are left out. A value that is not a primitive, such as a nested object,
            // enters as its JSON text; a sign field already present would be included too.
            if (!s(o, e.getKey()).isEmpty()) m.put(e.getKey(), s(o, e.getKey()));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            // No & before the first pair, e.g. "a=1&c=x" followed by "&key=" and SIGN_KEY.
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(SIGN_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            // Two lowercase hex digits per byte, 32 in all.
            for (byte x : d) hex.append(String.format("%02x", x));
            o.addProperty("sign", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- pages

    private String approvePage(Map<String, String> q, boolean done) {
        // Both values come from the query and are "" when absent.
        String type = get(q, "type"), t = get(q, "_t");
        String name = STEP_NAMES.get(type);
        if (done) {
            // Adds the step to the user owning token _t. Opening the link again adds the same
            // name, which the set ignores.
            byId.get(tokens.get(t)).steps.add(STEPS.get(type));
            return page("授权完成", "<h3>授权完成</h3><p>" + name + "已完成，请返回App。</p>");
        }
        // The token is URL-encoded again for the done link; type is copied as it came.
        return page(name, "<h3>" + name + "</h3><p>这是数据服务方的授权页面（模拟）。点击下方按钮，即表示您授权读取您的相关数据用于信用评估。</p>"
                + "<p><a class=\"btn\" href=\"/h5/approve/done?type=" + type + "&_t=" + enc(t) + "\">完成授权</a></p>");
    }

    private String alipayPage(Map<String, String> q, boolean pay) {
        // Pages ignore the method, so both the form's POST and a plain GET reach this.
        Order o = orders.get(get(q, "no_order"));
        if (pay) {
            // Goes through orderPaid, exactly like a confirmed LianLian notify.
            orderPaid(o);
            return page("付款成功", "<h3>付款成功</h3><p>" + esc(o.goods) + " " + yuan(o.amount) + "元，请返回App。</p>");
        }
        String info = "<p>订单号：" + o.no + "</p><p>商品：" + esc(o.goods) + "</p><p>金额：" + yuan(o.amount) + "元</p>";
        return page("支付宝", "<h3>支付宝收银台（模拟）</h3>" + info + "<form method=\"post\" action=\"/h5/alipay/pay?no_order="
                + o.no + "\"><button class=\"btn\" type=\"submit\">确认付款</button></form>");
    }

    private String pactPage(Map<String, String> q) {
        Borrow b = borrow(get(q, "borrowid"));
        // Both documents share this rate text; pct turns 0.0005 into "0.05".
        String rates = "<p>借款利率：日利率" + pct(DAY_RATE) + "%；账户管理费：借款金额的" + pct(GUAN_RATE)
                + "%；建立档案费：借款金额的" + pct(FENGXIAN_RATE) + "%，两项费用于放款时从借款金额中扣除。</p>"
                + "<p>还款方式：每" + PERIOD_DAYS + "天为一期，等额偿还本息；逾期每天按当期应还金额的" + pct(PENALTY_RATE) + "%收取违约金。</p>";
        // doc=xieyi gives the agreement; any other value, or none, gives the contract for
        // borrowid.
        if (get(q, "doc").equals("xieyi")) {
            return page("借款协议", "<h3>借款协议</h3><p>借款人通过本平台申请借款，应保证所提交的信息真实、有效。</p>" + rates
                    + "<p>借款人应按期足额还款。本协议自借款人在平台确认提现时生效。</p>");
        }
        // The contract names the user and card of the borrow, not of a token.
        User u = byId.get(b.userId);
        return page("借款合同", "<h3>借款合同</h3><p>合同编号：" + b.id + "</p><p>借款人：" + esc(info(u, "realname"))
                + "</p><p>身份证号：" + esc(info(u, "idcard")) + "</p><p>借款金额：" + yuan(b.approveMoney) + "元</p><p>借款期限："
                + (b.day > 0 ? b.day + "天" : "以提现时选择的期限为准") + "</p>" + rates
                + "<p>收款银行卡：尾号" + last4(u.bankno) + "</p>");
    }

    private JsonObject help(String id) {
        // Returns null when no article has this id; ids are compared as text.
        for (JsonElement e : data.getAsJsonArray("help")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String page(String title, String body) {
        // The title is escaped, but the body is inserted as HTML, so callers escape user text
        // themselves, as with goods and realname.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:16px}"
                + ".btn{display:inline-block;padding:10px 24px;background:#4a8bff;color:#fff;border:0;border-radius:4px;"
                + "text-decoration:none;font-size:16px}</style></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private byte[] image(String n) {
        // n is the 1-based number from the URL; out-of-range or non-numeric text gives null.
        int i = toInt(n);
        return i >= 1 && i <= images.size() ? images.get(i - 1) : null;
    }

    static void check(boolean ok, String msg) {
        // Fail carries the user-facing message that api sends back with flag "1".
        if (!ok) throw new Fail(msg);
    }

    static JsonObject obj(Object... kv) {
        // Arguments are key, value pairs.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // Null values leave the key out, which is how plus rows lose tel and bank info
            // disappears with no card.
            if (v == null) continue;
            // JsonElements are nested, Numbers stay JSON numbers (the 0 and 1 flags of
            // borrow/record), and anything else becomes a string.
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonArray newestFirst(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        // Walks the list backwards, so the newest entry comes first.
        for (int i = list.size() - 1; i >= 0; i--) a.add(list.get(i));
        return a;
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    static JsonObject ok(JsonElement data, String msg) {
        // flag is the string "0" here; only borrow/record uses the number.
        return obj("flag", "0", "msg", msg, "data", data);
    }

    static JsonObject okMsg(String msg) {
        return obj("flag", "0", "msg", msg);
    }

    /** A field as text: "" when absent or null. */
    static String s(JsonObject o, String k) {
        // A nested array or object comes back as its JSON text, and numbers and booleans as text,
        // e.g. 1 gives "1".
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String st(boolean done) {
        return done ? "1" : "0";
    }

    static String str(long v) {
        return String.valueOf(v);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Yuan text to fen; -1 when it is not a number. */
    static long fen(String yuan) {
        try {
            // Rounds to the nearest fen: "0.1" gives 10 and "100" gives 10000. Empty text also
            // gives -1.
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String yuan(long fen) {
        // For example, 3000 gives "30.00" and 5 gives "0.05".
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static String pct(double rate) {
        // For example, 0.0005 gives "0.05" and 0.02 gives "2"; stripping zeros drops trailing
        // decimals.
        return BigDecimal.valueOf(rate).movePointRight(2).stripTrailingZeros().toPlainString();
    }

    static int toInt(String s) {
        try {
            // Trims first; text that is not an integer gives -1, which no range or term check
            // accepts.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String last4(String card) {
        // The last four characters; bank numbers pass the 12-to-19-digit check before they are
        // bound.
        return card.substring(card.length() - 4);
    }

    static String abs(String base, String url) {
        // Only a leading / counts as relative; any other text is returned unchanged.
        return url.startsWith("/") ? base + url : url;
    }

    static String get(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    static String esc(String s) {
        // & is replaced first so the entities added afterwards are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try {
            // Form encoding in UTF-8, so a space becomes +.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        // A pair without = maps to "", and a repeated key keeps its last value.
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                // A malformed percent escape throws IllegalArgumentException, which drops only
                // that pair.
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until end of stream, where read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
