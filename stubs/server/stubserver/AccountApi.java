/*
 * Stand-in for the app's API server: sign-in (mobile code, Telegram hash, e-mail password,
 * refresh token), the current user, profile, avatar, mobile verification and user follows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Auth;
import stubserver.ApiServer.Req;

/**
 * Account routes. Codes sent to mobile numbers are random, kept until used and written to the
 * server log as the SMS gateway would send them.
 */
class AccountApi {
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    /** The text before the code in each code SMS; the app is told it (codePrefix) to read the code out. */
    static final String CODE_PREFIX = "کد فعالسازی سولرتو: ";

    static void register(ApiServer srv) {
        Store s = srv.store();
        srv.api("POST", "signin/auth/code", Auth.NONE, r -> sendSignInCode(srv, r, false));
        srv.api("POST", "signin/auth/code/voice", Auth.NONE, r -> sendSignInCode(srv, r, true));
        srv.api("PUT", "signin/auth", Auth.NONE, r -> verifySignIn(srv, r));
        srv.api("POST", "tlogin", Auth.NONE, r -> {
            String hash = r.param("hash", "");
            for (Store.User u : s.users) if (!hash.isEmpty() && hash.equals(u.telegramHash)) return srv.issueTokens(u);
            throw new ApiError(400, "invalid_hash", "unknown Telegram login", "ورود با تلگرام معتبر نیست؛ دوباره تلاش کنید");
        });
        srv.api("POST", "oauth/token", Auth.NONE, r -> token(srv, r));
        srv.api("POST", "forgot-password", Auth.NONE, r -> {
            Store.User u = s.userByEmail(r.param("email"));
            if (u == null) throw new ApiError(404, "email_not_found", "no account with this e-mail", "حسابی با این ایمیل پیدا نشد");
            srv.sendMessage(u.email, "password reset link https://music-service.example/reset/" + ApiServer.randomHex(12));
            return new JsonObject();
        });

        srv.api("GET", "users/current", Auth.USER, r -> currentUser(s, r.user));
        srv.api("PUT", "users/profile", Auth.USER, r -> updateProfile(srv, r));
        srv.api("POST", "users/profile/avatar", Auth.USER, r -> {
            byte[] image = r.files.get("file");
            if (image == null || image.length == 0) throw ApiServer.badRequest("no file part", "تصویری ارسال نشده است");
            r.user.avatar = image;
            r.user.hasAvatar = true;
            return Views.obj("success", "avatar saved");
        });
        srv.api("PUT", "users/profile/mobile", Auth.USER, r -> {
            String key = Store.mobileKey(r.param("countryCode"), r.param("mobileNumber"));
            Store.User other = s.userByMobile(key);
            if (other != null && other != r.user) throw mobileTaken();
            return codeSent(s, sendCode(srv, key, "attach:" + r.user.id), other);
        });
        srv.api("PUT", "users/profile/mobile/verify", Auth.USER, r -> {
            String key = Store.mobileKey(r.param("countryCode"), r.param("mobileNumber"));
            checkCode(s, key, "attach:" + r.user.id, r.param("verificationHash"), true);
            Store.User other = s.userByMobile(key);
            if (other != null && other != r.user) throw mobileTaken();
            setMobile(r.user, key);
            r.user.mobileVerified = true;
            return Views.obj("status", "success", "message", "mobile verified");
        });
        srv.api("PUT", "dorsa/verify", Auth.USER, r -> {
            Store.User u = r.user;
            if (u.mobile == null) throw ApiServer.badRequest("no mobile number", "شماره تلفن همراهی ثبت نشده است");
            checkCode(s, Store.mobileKey(u.countryCode, u.mobile), "profile:" + u.id, r.param("authenticationCode"), false);
            u.mobileVerified = true;
            return Views.obj("status", "success", "messageFa", "شماره تلفن همراه شما فعال شد");
        });
        srv.api("POST", "dorsa/resend-authentication-code", Auth.USER, r -> {
            Store.User u = r.user;
            if (u.mobile == null || u.mobileVerified) throw ApiServer.badRequest("nothing to verify", "شماره‌ای برای فعالسازی وجود ندارد");
            sendCode(srv, Store.mobileKey(u.countryCode, u.mobile), "profile:" + u.id);
            return Views.obj("status", "success", "messageFa", "کد فعالسازی دوباره ارسال شد");
        });
        srv.api("PUT", "users/firebase", Auth.USER, r -> {
            r.user.firebaseId = r.param("firebaseId");
            return new JsonObject();
        });

        srv.api("POST", "users/{id}/follow", Auth.USER, r -> followUser(s, r, true));
        srv.api("DELETE", "users/{id}/follow", Auth.USER, r -> followUser(s, r, false));
        srv.api("GET", "users/{id}/followers", Auth.OPTIONAL, r -> userList(s, r, s.followers("user", existingUser(s, r).id)));
        srv.api("GET", "users/{id}/following", Auth.OPTIONAL, r -> userList(s, r, s.followed(existingUser(s, r).id, "user")));
        srv.api("GET", "users/{id}/following/users", Auth.OPTIONAL, r -> userList(s, r, s.followed(existingUser(s, r).id, "user")));
        srv.api("GET", "artists/{id}/followers", Auth.OPTIONAL, r -> {
            if (s.artist(r.var("id")) == null) throw ApiServer.notFound("artist");
            return userList(s, r, s.followers("artist", r.var("id")));
        });
        srv.api("GET", "playlists/{id}/followers", Auth.OPTIONAL, r -> {
            Store.Playlist p = s.playlist(r.var("id"));
            if (p == null || !s.visible(p, r.viewer())) throw ApiServer.notFound("playlist");
            return userList(s, r, s.followers("playlist", p.id));
        });
        srv.api("GET", "users/{id}", Auth.OPTIONAL, r -> new Views(s, r.viewer()).userFull(existingUser(s, r)));
    }

    static ApiError mobileTaken() {
        String fa = "این شماره برای حساب دیگری ثبت شده است";
        return new ApiError(409, fa, "mobile number belongs to another account", fa);
    }

    static Store.User existingUser(Store s, Req r) throws ApiError {
        Store.User u = s.user(r.var("id"));
        if (u == null) throw ApiServer.notFound("user");
        return u;
    }

    static JsonArray userList(Store s, Req r, List<String> ids) {
        Views v = new Views(s, r.viewer());
        List<JsonObject> users = new ArrayList<>();
        for (String id : ids) {
            Store.User u = s.user(id);
            if (u != null) users.add(v.user(u));
        }
        return Views.array(Lists.page(users, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize)));
    }

    static JsonObject followUser(Store s, Req r, boolean on) throws ApiError {
        Store.User target = existingUser(s, r);
        if (target == r.user) throw ApiServer.badRequest("cannot follow yourself", "نمی‌توانید خودتان را دنبال کنید");
        s.setFollow(r.user.id, "user", target.id, on);
        return Views.obj("message", on ? "followed" : "unfollowed");
    }

    // ---- codes ----------------------------------------------------------------------------

    /** Makes a new code for the number, keeps it for this purpose and sends it by "SMS". */
    static String sendCode(ApiServer srv, String key, String purpose) {
        Store s = srv.store();
        Store.PendingCode c = new Store.PendingCode();
        c.key = key;
        c.purpose = purpose;
        c.code = ApiServer.randomDigits(s.settings.codeLength);
        c.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        s.codes.put(purpose + "|" + key, c);
        s.lastCodes.put(key, c.code);
        srv.sendMessage("+" + key.replace(":", ""), CODE_PREFIX + c.code);
        return c.code;
    }

    /** Checks a code (as typed, or its MD5 when hashed) and uses it up; a wrong or expired code is an error. */
    static void checkCode(Store s, String key, String purpose, String given, boolean hashed) throws ApiError {
        Store.PendingCode c = s.codes.get(purpose + "|" + key);
        if (c == null || c.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(400, "code_expired", "no valid code for this number", "کد فعالسازی منقضی شده است؛ دوباره درخواست کنید");
        }
        String expected = hashed ? md5(c.code) : c.code;
        String typed = given == null ? "" : hashed ? given.trim() : Store.digits(given);
        if (!expected.equalsIgnoreCase(typed)) {
            throw new ApiError(400, "wrong_code", "wrong verification code", "کد وارد شده صحیح نیست");
        }
        s.codes.remove(purpose + "|" + key);
    }

    static JsonObject codeSent(Store s, String code, Store.User existing) {
        return Views.obj("status", "success", "codeLength", code.length(), "senderNumbers", Views.strings(s.settings.senderNumbers),
                "codePrefix", CODE_PREFIX, "verified", existing != null && existing.mobileVerified,
                "secondsToResend", s.settings.secondsToResend, "secondsToCall", s.settings.secondsToCall);
    }

    static Object sendSignInCode(ApiServer srv, Req r, boolean voice) throws ApiError {
        Store s = srv.store();
        String number = Store.digits(r.param("mobileNumber"));
        if (number.length() < 4) throw ApiServer.badRequest("invalid mobile number", "شماره تلفن همراه وارد شده صحیح نیست");
        String key = Store.mobileKey(r.param("countryCode"), number);
        Store.PendingCode pending = s.codes.get("signin|" + key);
        if (voice && pending != null && pending.expiresAt > System.currentTimeMillis()) {
            srv.sendMessage("+" + key.replace(":", "") + " (voice call)", CODE_PREFIX + pending.code);
            return Views.obj("status", "success");
        }
        String code = sendCode(srv, key, "signin");
        return voice ? Views.obj("status", "success") : codeSent(s, code, s.userByMobile(key));
    }

    /** The code's MD5 checked against the stored code; a new number gets a new, unregistered user. */
    static Object verifySignIn(ApiServer srv, Req r) throws ApiError {
        Store s = srv.store();
        String key = Store.mobileKey(r.param("countryCode"), r.param("mobileNumber"));
        checkCode(s, key, "signin", r.param("verificationHash"), true);
        Store.User u = s.userByMobile(key);
        if (u == null) {
            u = new Store.User();
            u.id = s.newId("us");
            u.created = LocalDate.now().toString();
            u.freeDownloadRemain = s.settings.freeDownloadCount;
            setMobile(u, key);
            s.users.add(u);
            ApiServer.log("new user " + u.id + " for +" + key.replace(":", ""));
        }
        u.mobileVerified = true;
        return srv.issueTokens(u);
    }

    static void setMobile(Store.User u, String key) {
        u.countryCode = key.substring(0, key.indexOf(':'));
        u.mobile = key.substring(key.indexOf(':') + 1);
    }

    static Object token(ApiServer srv, Req r) throws ApiError {
        Store s = srv.store();
        String grant = r.param("grant_type", "");
        if (grant.equals("password")) {
            Store.User u = s.userByEmail(r.param("username"));
            if (u == null || u.password == null || !u.password.equals(r.param("password"))) {
                throw new ApiError(400, "invalid_grant", "wrong e-mail or password", "ایمیل یا رمز عبور اشتباه است");
            }
            return srv.issueTokens(u);
        }
        if (grant.equals("refresh_token")) {
            Store.Token t = s.tokens.get(r.param("refresh_token", ""));
            if (t == null || !t.refresh || t.expiresAt < System.currentTimeMillis() || s.user(t.user) == null) {
                throw new ApiError(400, "invalid_grant", "invalid refresh token", "لطفا دوباره وارد حساب کاربری خود شوید");
            }
            return srv.issueTokens(s.user(t.user));
        }
        throw new ApiError(400, "unsupported_grant_type", "unsupported grant type " + grant, "درخواست معتبر نیست");
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- current user and profile ---------------------------------------------------------

    /** The NVKCurrentUser shape (also read as CurrentUserResponse). */
    static JsonObject currentUser(Store s, Store.User u) {
        Views v = new Views(s, u.id);
        boolean premium = s.isPremium(u);
        JsonObject o = Views.obj("_id", u.id, "displayName", u.displayName, "email", u.email, "enabled", true,
                "hasAvatar", u.hasAvatar, "international", u.countryCode != null && !u.countryCode.equals("98"),
                "freeDownloadCount", s.settings.freeDownloadCount, "freeDownloadRemain", u.freeDownloadRemain,
                "isPremium", premium, "premiumPackageType", premium ? u.premiumPackage : "free",
                "cancelAutoChargeAPIEnabled", premium && u.autoCharge, "autoCharge", premium && u.autoCharge);
        JsonArray packages = new JsonArray();
        for (Store.PremiumPackage p : s.premiumPackages) if (!"permanent".equals(p.category)) packages.add(v.premiumPackage(p));
        o.add("availablePremiumPackages", packages);
        o.add("currentPremiumPackage", currentPackage(s, u));
        JsonObject genres = new JsonObject();
        JsonArray primary = new JsonArray();
        for (Store.Genre g : s.genres) {
            genres.addProperty(g.title, g.titleFa);
            if (g.primary) primary.add(v.genre(g));
        }
        o.add("genres", genres);
        o.add("primaryGenres", primary);
        JsonObject noAds = Views.obj("occurrenceRate", 0, "timeInterval", 0, "queue", new JsonArray());
        o.add("bannerAds", noAds);
        o.add("audioAds", noAds.deepCopy());
        o.add("autoChargeGift", Views.obj("enabled", false, "message", "", "confirmationMmessage", ""));
        o.add("verification", Views.obj("verified", u.mobileVerified));
        o.add("streamServers", Views.strings(s.settings.streamServers));
        o.addProperty("inboxNumber", unseenInbox(s, u));
        o.add("availablePaymentMethods", Views.strings(s.settings.paymentMethods));
        o.add("latestApp", ApiServer.GSON.toJsonTree(s.settings.latestApp));
        if (u.samsungInitiate) o.addProperty("samsungInitiate", true);
        if (u.trialScenario != null) o.add("trialScenario", ApiServer.GSON.toJsonTree(u.trialScenario));
        o.add("extra", Views.obj("notifications", Views.obj("newAlbumRelease", true, "newFollower", true, "recommendation", true,
                "suggestions", true, "followedPlaylistUpdated", "push", "peopleSubscribeToYourPlaylist", "push"),
                "shareDetails", true, "emailSubscribtion", u.email != null, "smsSubscribtion", u.mobile != null));
        JsonArray own = new JsonArray();
        for (Store.Playlist p : s.playlists) if (p.owner.equals(u.id)) own.add(v.playlist(p));
        o.add("_playlists", own);
        o.add("_permanentAlbums", Views.strings(u.permanentAlbums));
        o.add("following", Views.obj("_artists", Views.strings(s.followed(u.id, "artist")), "_users", Views.strings(s.followed(u.id, "user")),
                "_playlists", Views.strings(s.followed(u.id, "playlist")), "_videolists", new JsonArray()));
        o.add("profile", Views.obj("countryCode", u.countryCode == null ? 0 : Integer.parseInt(u.countryCode), "firstName", u.firstName,
                "lastName", u.lastName, "gender", u.gender, "jBirthDate", u.jBirthDate, "mobile", u.mobile == null ? "" : "0" + u.mobile,
                "mobileVerified", u.mobileVerified, "operator", operator(u.mobile)));
        return o;
    }

    /** The held package with its features and expiry; a non-premium user holds the free package with every feature off. */
    static JsonObject currentPackage(Store s, Store.User u) {
        boolean premium = s.isPremium(u);
        Store.PremiumPackage p = premium ? s.premiumPackage(u.premiumPackage) : null;
        JsonObject feature = Views.obj("enable", premium, "startDate", premium ? u.premiumSince : 0, "expireDate", premium ? u.premiumUntil : 0);
        JsonObject features = new JsonObject();
        for (String f : new String[]{"content", "download", "noAds", "quality"}) features.add(f, feature.deepCopy());
        return Views.obj("slug", premium ? u.premiumPackage : "free", "title", p != null ? p.title : premium ? "اشتراک ویژه" : "رایگان",
                "expireDate", premium ? Store.jalali(u.premiumUntil) : "", "autoCharge", premium && u.autoCharge, "features", features);
    }

    static String operator(String mobile) {
        if (mobile == null) return "";
        if (mobile.startsWith("91") || mobile.startsWith("99")) return "mci";
        if (mobile.startsWith("93") || mobile.startsWith("90")) return "irancell";
        if (mobile.startsWith("92")) return "rightel";
        return "";
    }

    static int unseenInbox(Store s, Store.User u) {
        int n = 0;
        List<String> seen = s.seenInbox.getOrDefault(u.id, new ArrayList<>());
        for (Store.InboxMessage m : s.inbox) if ((m.users == null || m.users.contains(u.id)) && !seen.contains(m.id)) n++;
        return n;
    }

    /** Takes both the Retrofit body (displayName, email, mobile, gender, jBirthDate) and the form dialogs' body ({email, profile: {...}}). */
    static Object updateProfile(ApiServer srv, Req r) throws ApiError {
        Store s = srv.store();
        Store.User u = r.user;
        JsonObject body = r.jsonObject();
        JsonObject profile = body.has("profile") && body.get("profile").isJsonObject() ? body.getAsJsonObject("profile") : new JsonObject();
        String email = str(body, "email");
        if (email != null && !email.trim().isEmpty() && !email.trim().equalsIgnoreCase(u.email == null ? "" : u.email)) {
            if (!email.contains("@")) throw profileError(400, "ایمیل صحیح نیست");
            Store.User other = s.userByEmail(email);
            if (other != null && other != u) throw profileError(409, "این ایمیل قبلا ثبت شده است");
            u.email = email.trim();
        }
        String displayName = str(body, "displayName");
        if (displayName != null) {
            if (displayName.trim().isEmpty()) throw profileError(400, "نام خود را وارد کنید");
            u.displayName = displayName.trim();
        }
        String first = str(profile, "firstName");
        if (first != null) {
            if (first.trim().isEmpty()) throw profileError(400, "نام خود را وارد کنید");
            u.firstName = first.trim();
            String last = str(profile, "lastName");
            if (last != null) u.lastName = last.trim();
            u.displayName = (u.firstName + " " + u.lastName).trim();
        }
        String gender = str(profile, "gender") != null ? str(profile, "gender") : str(body, "gender");
        if (gender != null) u.gender = gender;
        String birth = str(profile, "jBirthDate") != null ? str(profile, "jBirthDate") : str(body, "jBirthDate");
        if (birth != null) u.jBirthDate = birth;
        String mobile = str(profile, "mobile") != null ? str(profile, "mobile") : str(body, "mobile");
        if (mobile != null && !Store.digits(mobile).isEmpty()) {
            String key = Store.mobileKey(u.countryCode, mobile);
            Store.User other = s.userByMobile(key);
            if (other != null && other != u) throw profileError(409, "این شماره برای حساب دیگری ثبت شده است");
            if (other != u) {
                setMobile(u, key);
                u.mobileVerified = false;
                sendCode(srv, key, "profile:" + u.id);
            }
        }
        return Views.obj("success", "profile saved");
    }

    static ApiError profileError(int status, String fa) {
        return new ApiError(status, fa, "profile not saved", fa);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
