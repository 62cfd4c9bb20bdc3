/*
 * Stand-in for the app's API server: payment, subscription, gift card, discount and permanent
 * album code calls. None of them makes a user premium: gateways end unpaid, operator charges are
 * not confirmed, receipts are not verified and gift and album codes are invalid; an active discount
 * code is accepted, and the payment it leads to ends unpaid too. Only ApiServer.setPremium does.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Auth;

/**
 * Payment routes and the bank gateway pages (host pay.example).
 */
class PaymentApi {
    static final String GATEWAY = "https://pay.example/";
    static final String RETURN_PATH = "pay.example/payment/result";

    static void register(ApiServer srv) {
        Store s = srv.store();
        Map<String, String> payments = new LinkedHashMap<>();

        srv.api("POST", "payment/subscription/autocharge", Auth.USER, r -> {
            if (!s.isPremium(r.user)) throw noSubscription();
            r.user.autoCharge = true;
            return Views.obj("status", "success", "messageFa", "تمدید خودکار اشتراک فعال شد");
        });
        srv.api("DELETE", "payment/subscription/autocharge", Auth.USER, r -> {
            if (!s.isPremium(r.user) || !r.user.autoCharge) throw noSubscription();
            r.user.autoCharge = false;
            return Views.obj("status", "success", "messageFa", "تمدید خودکار اشتراک لغو شد");
        });
        srv.api("PUT", "payment/subscription/unsubscribe", Auth.USER, r -> {
            // records the reason only: the app turns auto-charge off with its own call, sent alongside
            if (!s.isPremium(r.user)) throw noSubscription();
            ApiServer.log("user " + r.user.id + " unsubscribed: " + r.param("comment", ""));
            return Views.obj("status", "success", "messageFa", "درخواست لغو اشتراک ثبت شد");
        });
        srv.api("POST", "payment/subscription/{packageId}", Auth.USER, r -> {
            Store.PremiumPackage p = existingPackage(s, r.var("packageId"));
            String discount = r.param("discountCode");
            if (discount != null && !discount.isEmpty()) checkDiscount(s, discount);
            String authority = ApiServer.randomHex(8);
            payments.put(authority, r.user.id + ":" + p.packageId);
            return Views.obj("authority", authority, "zarinGate", GATEWAY + "zarin/" + authority, "webGate", GATEWAY + "web/" + authority,
                    "redirect", RETURN_PATH);
        });
        srv.api("POST", "payment/stripe", Auth.USER, r -> {
            existingPackage(s, r.param("plan"));
            throw declined();
        });
        srv.api("POST", "payment/stripe/charge", Auth.USER, r -> {
            existingPackage(s, r.param("packageId"));
            throw declined();
        });
        srv.api("POST", "payment/{method}/init", Auth.USER, r -> {
            Store.PremiumPackage p = existingPackage(s, r.param("packageId"));
            String method = r.var("method");
            // the landline method is offered as "tc" and started on payment/tci/init
            if (!p.paymentMethods.contains(method.equals("tci") ? "tc" : method)) throw ApiServer.badRequest("method not offered", "این روش پرداخت برای این بسته فعال نیست");
            String phone = r.param("phone");
            String key = phone != null && !phone.isEmpty() ? Store.mobileKey("98", r.param("cityCode", "") + phone)
                    : r.user.mobile != null ? Store.mobileKey(r.user.countryCode, r.user.mobile) : null;
            if (key == null) throw ApiServer.badRequest("no number to charge", "ابتدا شماره تلفن همراه خود را ثبت کنید");
            String code = AccountApi.sendCode(srv, key, "payment:" + r.user.id + ":" + p.packageId + ":" + method);
            return AccountApi.codeSent(s, code, null);
        });
        srv.api("POST", "payment/{method}/confirm", Auth.USER, r -> {
            Store.PremiumPackage p = existingPackage(s, r.param("packageId"));
            String purpose = "payment:" + r.user.id + ":" + p.packageId + ":" + r.var("method");
            Store.PendingCode pending = null;
            for (Store.PendingCode c : s.codes.values()) if (c.purpose.equals(purpose)) pending = c;
            if (pending == null) throw new ApiError(400, "code_expired", "no payment started", "کد تایید منقضی شده است؛ دوباره درخواست کنید");
            AccountApi.checkCode(s, pending.key, purpose, r.param("code"), false);
            throw new ApiError(402, "payment_not_completed", "the operator did not confirm the charge", "پرداخت انجام نشد؛ مبلغی از حساب شما کسر نشد");
        });
        srv.api("POST", "payment/{store}/callback", Auth.USER, r -> {
            throw new ApiError(402, "receipt_not_verified", "the purchase could not be verified", "خرید شما تایید نشد");
        });
        srv.api("PUT", "giftcards/{code}/redeem", Auth.USER, r -> {
            Store.Code c = find(s.giftCards, r.var("code"));
            if (c == null) throw new ApiError(404, "invalid_code", "unknown gift card", "کد هدیه معتبر نیست");
            if ("used".equals(c.status)) throw new ApiError(409, "used_code", "gift card already used", "این کد هدیه قبلا استفاده شده است");
            throw new ApiError(410, "expired_code", "gift card expired", "مهلت استفاده از این کد هدیه تمام شده است");
        });
        srv.api("PUT", "discount", Auth.USER, r -> {
            Store.PremiumPackage p = existingPackage(s, r.param("originalSlug"));
            Store.Code c = checkDiscount(s, r.param("discountCode", ""));
            long finalPrice = Math.round(p.price * (100 - c.discount) / 100.0);
            JsonObject pack = new Views(s, r.viewer()).premiumPackage(p);
            pack.addProperty("message", p.title + " با " + c.discount + "٪ تخفیف: " + finalPrice + " " + p.currencyFa);
            return Views.obj("pack", pack, "finalPrice", finalPrice);
        });
        srv.api("PUT", "albums/{id}/permanent/verify", Auth.USER, r -> {
            Store.Album a = s.album(r.var("id"));
            if (a == null) throw ApiServer.notFound("album");
            if (!a.permanentDownloadEnabled) throw ApiServer.badRequest("no permanent download", "دانلود دائمی برای این آلبوم فعال نیست");
            throw new ApiError(400, "invalid_code", "invalid permanent download code", "کد وارد شده معتبر نیست");
        });

        // bank gateway pages: the payment is never completed, so they return to the app with action=fail
        for (String gate : new String[]{"zarin", "web"}) {
            srv.host("pay.example", "GET", gate + "/{authority}", r -> {
                String authority = r.var("authority");
                if (!payments.containsKey(authority)) throw ApiServer.notFound("payment");
                String back = "../payment/result?action=fail&Authority=" + authority;
                return html("درگاه پرداخت", "<p>پرداخت انجام نشد.</p><p><a id=\"back\" href=\"" + back + "\">بازگشت به برنامه</a></p>"
                        + "<script>location.replace(document.getElementById('back').href);</script>");
            });
        }
        srv.host("pay.example", "GET", "payment/result", r -> html("نتیجه پرداخت", "<p>پرداخت انجام نشد.</p>"));
    }

    static ApiServer.Resp html(String title, String body) {
        String page = "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return ApiServer.Resp.of(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Store.PremiumPackage existingPackage(Store s, String id) throws ApiError {
        Store.PremiumPackage p = id == null ? null : s.premiumPackage(id);
        if (p == null) throw new ApiError(404, "package_not_found", "unknown package", "بسته مورد نظر پیدا نشد");
        return p;
    }

    /** The app shows a refused code's message (not messageFa) to the user, so both are in Persian. */
    static Store.Code checkDiscount(Store s, String code) throws ApiError {
        Store.Code c = find(s.discountCodes, code);
        if (c == null) throw new ApiError(404, "invalid_code", "کد تخفیف معتبر نیست", "کد تخفیف معتبر نیست");
        if (!"active".equals(c.status)) throw new ApiError(410, "expired_code", "مهلت استفاده از این کد تخفیف تمام شده است", "مهلت استفاده از این کد تخفیف تمام شده است");
        return c;
    }

    static Store.Code find(java.util.List<Store.Code> codes, String code) {
        String want = code == null ? "" : code.replaceAll("\\s", "");
        for (Store.Code c : codes) if (c.code.equalsIgnoreCase(want)) return c;
        return null;
    }

    static ApiError noSubscription() {
        return new ApiError(400, "no_subscription", "no active subscription", "اشتراک فعالی ندارید");
    }

    static ApiError declined() {
        return new ApiError(402, "card_declined", "the card was declined", "پرداخت با کارت انجام نشد");
    }
}
