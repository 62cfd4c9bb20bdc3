/*
 * Implements each ApiService call by filling a request object from the arguments and passing it,
 * together with a host, a path under ws/, the expected response class and an optional user name,
 * to the inherited call method, then casting the result to that class. The host is read from
 * HostConfig on every call, so a changed host applies to the next request. fetchMsisdn alone uses
 * the plain HTTP host; every other call uses the HTTPS host.
 */
package net.melsafen.jhub.api;

import java.lang.reflect.Proxy;

import net.melsafen.jhub.DeviceInfo;
import net.melsafen.jhub.api.dns.DnsLookupInterceptor;
import net.melsafen.jhub.config.HostConfig;
import net.melsafen.jhub.json.ReqConsumePurchase;
import net.melsafen.jhub.json.ReqFactor;
import net.melsafen.jhub.json.ReqGeneric;
import net.melsafen.jhub.json.ReqIPG;
import net.melsafen.jhub.json.ReqInApp;
import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.json.ReqNumber;
import net.melsafen.jhub.json.ReqPurchases;
import net.melsafen.jhub.json.ReqSkuListDetail;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonBought;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonIPG;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;

public class ApiServiceImpl extends JsonService implements ApiService {
    /**
     * Lazily created singleton; it holds the proxy, not the raw ApiServiceImpl.
     */
    private static ApiService instance;

    public static ApiService getInstance() {
        if(instance == null) {
            // The proxy routes every interface call through DnsLookupInterceptor, which is given a
            // fresh ApiServiceImpl to delegate to; constructing ApiServiceImpl directly bypasses
            // that interceptor.
            instance = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new DnsLookupInterceptor(new ApiServiceImpl()));
        }
        return instance;
    }

    @Override
    public SonSuccess fetchMsisdn() {
        ReqNumber req = new ReqNumber();
        // The only request here stamped with the current time in milliseconds.
        req.setTime(System.currentTimeMillis());
        // No user name is sent; HostConfig.getHttpHost turns the https prefix of the configured
        // host into http.
        return (SonSuccess) call(HostConfig.getHttpHost(), "ws/account/msisdn", req, SonSuccess.class, null);
    }

    @Override
    public SonSignUp queryAccount(String userName) {
        ReqGeneric req = new ReqGeneric();
        // The request carries no fields; the account is identified only by the userName argument.
        return (SonSignUp) call(HostConfig.getHttpsHost(), "ws/account/query", req, SonSignUp.class, userName);
    }

    @Override
    public SonPurchaseList getPurchases(String userName, String type, String packageName, String continuationToken)
    {
        ReqPurchases req = new ReqPurchases();
        req.setType(type);
        req.setPackageName(packageName);
        // continuationToken is passed through unchanged, including null.
        req.setContinuationToken(continuationToken);
        return (SonPurchaseList) call(HostConfig.getHttpsHost(), "ws/inApp2/purchases", req, SonPurchaseList.class, userName);
    }

    @Override
    public SonSuccess consumePurchase(String userName, String purchaseToken, String packageName) {
        ReqConsumePurchase req = new ReqConsumePurchase();
        req.setPurchaseToken(purchaseToken);
        req.setPackageName(packageName);
        return (SonSuccess) call(HostConfig.getHttpsHost(), "ws/inApp2/consumePurchase", req, SonSuccess.class, userName);
    }

    @Override
    public SonContent queryInAppContent(String userName, String sku, String type, String packageName, Integer isV3) {
        ReqInApp req = new ReqInApp();
        req.setSku(sku);
        req.setType(type);
        req.setPackageName(packageName);
        // isV3 is sent as the delayPayment field; makeFactor uses the same mapping.
        req.setDelayPayment(isV3);
        return (SonContent) call(HostConfig.getHttpsHost(), "ws/inApp2/query", req, SonContent.class, userName);
    }

    @Override
    public SonFactor makeFactor(String userName, Long contentId, String type, String status, String developerPayload, Integer isV3) {
        ReqFactor req = new ReqFactor();
        // The content id is sent as articleId and status as payment, so the request field names
        // differ from the parameter names.
        req.setArticleId(contentId);
        req.setType(type);
        req.setPayment(status);
        req.setDeveloperPayload(developerPayload);
        req.setDelayPayment(isV3);
        return (SonFactor) call(HostConfig.getHttpsHost(), "ws/factor/make", req, SonFactor.class, userName);
    }

    @Override
    public SonPaymentMethods getPaymentMethods(Long contentId) {
        ReqFactor req = new ReqFactor();
        req.setArticleId(contentId);
        // Sent without a user name; only the content id goes into the request.
        return (SonPaymentMethods) call(HostConfig.getHttpsHost(), "ws/factor/paymentMethods", req, SonPaymentMethods.class, null);
    }

    @Override
    public SonBought payByMtn(String userName, Long factorId, String type, Long amaroidSessionId) {
        ReqFactor req = new ReqFactor();
        req.setType(type);
        req.setFactorId(factorId);
        // The tracking session id is forwarded as given and may be null.
        req.setAmaroidSessionId(amaroidSessionId);
        return (SonBought) call(HostConfig.getHttpsHost(), "ws/factor/payByMtn", req, SonBought.class, userName);
    }

    @Override
    public SonSkuDetails getSkuDetails(String skuList, String type, String packageName) {
        ReqSkuListDetail req = new ReqSkuListDetail();
        // skuList is a single string; InAppBillingStub passes a JSON array of SKUs here.
        req.setSkuList(skuList);
        req.setType(type);
        req.setPackageName(packageName);
        return (SonSkuDetails) call(HostConfig.getHttpsHost(), "ws/inApp2/skuDetails", req, SonSkuDetails.class, null);
    }

    @Override
    public SonIPG getIpgParams(Long paymentId, String userName) {
        ReqIPG req = new ReqIPG();
        req.setPaymentId(paymentId);
        return (SonIPG) call(HostConfig.getHttpsHost(), "ws/factor/ipgParams", req, SonIPG.class, userName);
    }

    @Override
    public SonSignIn verifyMtnSign(String mtnNum, String mtnUser, String mtnCode) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mtnNum);
        req.setUsername(mtnUser);
        // The third argument is stored as mtnCode.
        req.setMtnCode(mtnCode);
        // DeviceInfo.populateClientData is applied to the request before it is sent, here and in
        // registerByMtn.
        DeviceInfo.populateClientData(req);
        return (SonSignIn) call(HostConfig.getHttpsHost(), "ws/mtn/verifysign", req, SonSignIn.class, null);
    }

    @Override
    public SonAccount registerByMtn(String mtnNum) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mtnNum);
        DeviceInfo.populateClientData(req);
        // Registration sends only the number plus client data, with no user name.
        return (SonAccount) call(HostConfig.getHttpsHost(), "ws/mtn/regsign", req, SonAccount.class, null);
    }
}
