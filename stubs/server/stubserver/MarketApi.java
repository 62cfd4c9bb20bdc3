/*
 * Stand-in for the operator store's billing server (api.market.example) and its tracker server
 * (tracker.market.example), which the bundled billing SDK (net.melsafen.jhub) calls. The store
 * sells the catalogue's premium packages by product code, but nothing is ever paid: contents are
 * unpaid, purchase lists are empty, consumes find nothing owned and operator charges are refused.
 * It holds no signing key, so its answers carry no "sign" header.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.ApiServer.Handler;
import stubserver.ApiServer.Req;

/**
 * The store's "ws/..." routes (each request is a form with one "param" field holding JSON) and the
 * tracker's session and event routes; both keep what they were asked, for tests.
 */
public class MarketApi {
    static final String STORE = "api.market.example", TRACKER = "tracker.market.example";
    /** Store error codes: the SDK reads code - 250 as a billing response code. */
    static final int USER_CANCELED = 251, ITEM_UNAVAILABLE = 254, ITEM_NOT_OWNED = 258;

    private final List<String> storeCalls = new ArrayList<>(), pageViews = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    static MarketApi register(ApiServer srv) {
        MarketApi m = new MarketApi();
        Store s = srv.store();
        m.ws(srv, "inApp2/skuDetails", r -> {
            JsonArray skus = new JsonArray();
            for (JsonElement sku : JsonParser.parseString(param(r).get("skuList").getAsString()).getAsJsonArray()) {
                Store.PremiumPackage p = product(s, sku.getAsString());
                if (p != null) skus.add(Views.obj("productId", p.productCode, "type", "inapp", "title", p.title,
                        "description", p.description, "price", Math.round(p.price) + " " + p.currencyFa).toString());
            }
            return Views.obj("skus", skus);
        });
        m.ws(srv, "inApp2/query", r -> {
            JsonObject q = param(r);
            Store.PremiumPackage p = product(s, q.get("sku").getAsString());
            if (p == null) return Views.obj("errorCode", ITEM_UNAVAILABLE);
            return Views.obj("articleId", (long) s.premiumPackages.indexOf(p) + 1, "title", p.title, "type", q.get("type").getAsString(),
                    "description", p.description, "cost", (long) p.price, "renewable", p.autoCharge, "paid", false);
        });
        m.ws(srv, "inApp2/purchases", r -> Views.obj("skus", new JsonArray(), "purchases", new JsonArray(), "signatures", new JsonArray()));
        m.ws(srv, "inApp2/consumePurchase", r -> Views.obj("errorCode", ITEM_NOT_OWNED));
        m.ws(srv, "account/query", r -> Views.obj("mtnVerify", false));
        m.ws(srv, "factor/paymentMethods", r -> Views.obj("methods", new JsonArray()));
        m.ws(srv, "factor/make", r -> Views.obj("factorId", m.ids.incrementAndGet()));
        m.ws(srv, "factor/payByMtn", r -> Views.obj("errorCode", USER_CANCELED));
        m.ws(srv, "factor/ipgParams", r -> Views.obj("gatewayUrl", PaymentApi.GATEWAY + "payment/result",
                "merchantId", "market", "amount", 0L, "returnUrl", PaymentApi.GATEWAY + "payment/result"));

        srv.host(TRACKER, "POST", "session", r -> Views.obj("id", m.ids.incrementAndGet()));
        srv.host(TRACKER, "POST", "event/**", r -> {
            if (r.var("**").equals("pageView")) {
                synchronized (m) {
                    m.pageViews.add(r.jsonObject().get("sessionId") + " " + r.param("pageName"));
                }
            }
            return new JsonObject();
        });
        return m;
    }

    /** A store route that also records the call. */
    private void ws(ApiServer srv, String path, Handler h) {
        srv.host(STORE, "POST", "ws/" + path, r -> {
            synchronized (this) {
                storeCalls.add(path + " " + param(r));
            }
            return h.handle(r);
        });
    }

    /** The store calls made so far, each as its path and its "param" JSON (e.g. "inApp2/query {...}"). */
    public synchronized List<String> storeCalls() {
        return new ArrayList<>(storeCalls);
    }

    /** The page views the tracker got, each as its session id and page name (e.g. "1001 CharkhonehSDK"). */
    public synchronized List<String> pageViews() {
        return new ArrayList<>(pageViews);
    }

    private static JsonObject param(Req r) {
        String p = r.param("param");
        return p == null ? new JsonObject() : JsonParser.parseString(p).getAsJsonObject();
    }

    private static Store.PremiumPackage product(Store s, String sku) {
        for (Store.PremiumPackage p : s.premiumPackages) if (sku.equals(p.productCode)) return p;
        return null;
    }
}
