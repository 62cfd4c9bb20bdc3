/*
 * Declares the backend calls for account lookup, MSISDN and MTN sign-in, in-app purchase queries
 * and consumption, factor creation and payment, each returning a typed response object. In
 * ApiServiceImpl the userName argument, where a method has one, is forwarded as the last argument
 * of call, and methods without one pass null. Instances from ApiServiceImpl.getInstance are
 * dynamic proxies of this interface, so only the methods declared here pass through the DNS
 * interceptor.
 */
package net.melsafen.jhub.api;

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

public interface ApiService {

    SonSuccess fetchMsisdn();

    SonSignUp queryAccount(String userName);

    SonPurchaseList getPurchases(String userName, String type, String packageName, String continuationToken);

    SonSuccess consumePurchase(String userName, String purchaseToken, String packageName);

    /**
     * isV3 travels to the server as the request's delayPayment field.
     */
    SonContent queryInAppContent(String userName, String sku, String type, String packageName, Integer isV3);

    SonFactor makeFactor(String userName, Long contentId, String type, String status, String developerPayload, Integer isV3);

    SonPaymentMethods getPaymentMethods(Long contentId);

    SonBought payByMtn(String userName, Long factorId, String type, Long amaroidSessionId);

    SonSkuDetails getSkuDetails(String skuList, String type, String packageName);

    SonIPG getIpgParams(Long paymentId, String userName);

    SonSignIn verifyMtnSign(String mtnNum, String mtnUser, String mtnMessage);

    SonAccount registerByMtn(String mtnNum);
}
