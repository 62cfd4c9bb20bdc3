/*
 * Posts a request object as JSON to a host and API path and turns the reply into a response object
 * whose class extends SonSuccess. call drives fetchBytes, which drives executeRequest. The request
 * is serialized with the shared Gson under the form parameter param and signed with SHA256withRSA
 * over the body, ticket and a fresh random stan. It is then sent synchronously, and the buffered
 * reply is checked against an RSA public key before parsing. Failures come back as a resClass
 * instance carrying only an error code. The Gson, the date format and the stored key are static
 * and shared by all instances.
 */
package net.melsafen.jhub.api;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLHandshakeException;

import lib.net.http.HttpCall;
import lib.net.http.HttpCallback;
import lib.net.http.HttpRequest;
import lib.net.http.HttpState;
import lib.net.http.RequestParam;
import lib.net.http.SyncHttpCall;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.error.ErrorCodeException;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.PrefsUtil;

public class JsonService {

    /**
     * Built on the first getGson call and reused by every instance; it carries the Date adapters.
     */
    private static Gson gson = null;
    /**
     * Holds the last key passed to setPublicKey in this process; verification reads the stored
     * preference through storedPublicKey instead.
     */
    private static String publicKey;
    private static SimpleDateFormat dateFormat;
    /**
     * Cache of the key read from preferences; setPublicKey clears it so the next loadPublicKey
     * reads the stored value again.
     */
    private static String storedPublicKey;
    /**
     * Copied from CharkhoneSdkApp.privateKey on the first sign call and kept for this instance.
     */
    private RSAPrivateKey privateKey;
    /**
     * Built on the first verification and kept, so a later setPublicKey reaches only instances
     * that have not yet built it.
     */
    private PublicKey verifyKey;

    /**
     * Returns the parsed response, or a fresh resClass instance with only an error code set.
     * resClass needs a no-arg constructor and must extend SonSuccess, since every error path casts
     * to it. An empty body or any parse or unexpected failure gives 99, and an ErrorCodeException
     * passes on its own code. Only a failure to instantiate resClass escapes, wrapped in
     * RuntimeException.
     */
    public Object call(String host, String api, Object obj, Class resClass, String ticket) {
        byte[] bytes = null;

        try {
            bytes = fetchBytes(host, api, obj, ticket);
            String res = null;
            try {
                // Decodes the buffered reply as UTF-8; an empty reply gives an empty string and
                // takes the branch below.
                res = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            // An empty body is not handed to Gson, which would return null for it; the caller gets
            // error 99 instead.
            if (res == null || res.length() == 0) {
                SonSuccess sonSuccess;
                try {
                    sonSuccess = (SonSuccess) resClass.newInstance();
                    sonSuccess.setErrorCode(99);
                    return sonSuccess;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            return getGson().fromJson(res, resClass);
        } catch (ErrorCodeException e) {
            SonSuccess sonSuccess;
            try {
                sonSuccess = (SonSuccess) resClass.newInstance();
                sonSuccess.setErrorCode(e.getErrorCode());
                return sonSuccess;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } catch (Throwable jsonSyntaxException) {
            Log.e(CharkhoneSdkApp.TAG, "JSonService#JsonSyntaxException and other unknown exception", jsonSyntaxException);
            SonSuccess sonSuccess;
            try {
                sonSuccess = (SonSuccess) resClass.newInstance();
                sonSuccess.setErrorCode(99);
                return sonSuccess;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // An unparseable date string yields a null field rather than failing the whole
            // response.
            gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        return getDateFormat().parse(json.getAsString());
                    } catch (ParseException e) {
                        return null;
                    }
                }
            });
            // Dates go out as text in the same yyyy/MM/dd HH:mm:ss pattern the deserializer reads
            // back.
            gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                    return src == null ? null : new JsonPrimitive(getDateFormat().format(src));
                }
            });

            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Buffers the whole response body in memory; executeRequest writes into bout and verifies it
     * before the bytes are returned.
     */
    private byte[] fetchBytes(String host, String api, Object obj, String ticket) throws ErrorCodeException {
        ByteArrayOutputStream bout;

        bout = new ByteArrayOutputStream();
        executeRequest(host, api, obj, bout, ticket);
        return bout.toByteArray();
    }

    /**
     * Builds and synchronously runs a POST to host followed directly by api, with no separator
     * added. Every failure leaves as an exception, and no result is returned.
     */
    private void executeRequest(String host, String api, Object requestObject, OutputStream bout, String ticket) throws ErrorCodeException {
        HttpCall call;

        try {
            HttpRequest request;
            HashMap<String, RequestParam> iParams = null;

            // With no request object no param is sent, and the signature then covers only ticket
            // and stan.
            if (requestObject != null) {
                iParams = new HashMap<>();
                iParams.put("param", new RequestParam(null, getGson().toJson(requestObject)));
            }

            request = new HttpRequest(host + api, iParams, HttpRequest.Method.POST);

            request.headers = new HashMap<>();
            if (ticket != null && ticket.trim().length() > 0)
                request.headers.put("ticket", ticket);

            // A fresh stan per request ties the response signature to this request, because
            // verification feeds the same stan ahead of the body.
            String stan = UUID.randomUUID().toString();
            request.headers.put("stan", stan); // to use as a challenge

            // Signs exactly the JSON text that is sent as param.
            String body = (iParams != null && iParams.get("param") != null) ? iParams.get("param").getValue() : null;
            request.headers.put("sign", sign(body, ticket, stan));
            request.headers.put("callerId", CharkhoneSdkApp.getContext().getPackageName());
            // Sends app size and version code joined by a dash; for example, size 1048576 and
            // version 12 give 1048576-12, and a missing value becomes 0.
            request.headers.put("client", String.format(Locale.US, "%d-%d", CharkhoneSdkApp.getAppSize() != null ? CharkhoneSdkApp.getAppSize() : 0L, CharkhoneSdkApp.getVersionCode() != null ? CharkhoneSdkApp.getVersionCode() : 0));
            request.headers.put("sdkVersion", String.valueOf(502));
            request.setOutputStream(bout);

            request.signed = isSigned();

            // A FAILED state becomes a RuntimeException carrying request.failure, which reaches
            // the catch below through execute.
            call = new SyncHttpCall(request, new HttpCallback() {
                @Override
                public void onStateChanged(HttpRequest request, HttpState state) {
                    if (HttpState.FAILED.equals(state)) {
                        throw new RuntimeException(request.failure);
                    }
                }
            });
            try {
                call.execute();
            } catch (Exception e) {
                // SSL handshake causes map to 461 when the message mentions current time and to
                // 460 otherwise; other failures use the HTTP status code, or 98 when none was set.
                if (request.error.getCause() != null && request.error.getCause() instanceof SSLHandshakeException) {
                    if (request.error.getCause().getMessage().contains("current time")) {
                        throw new ErrorCodeException(461);
                    } else {
                        throw new ErrorCodeException(460);
                    }
                } else {
                    int errorCode = request.statusCode;
                    throw new ErrorCodeException(errorCode != 0 ? errorCode : 98);
                }
            }

            // Runs only after a successful call; bout must be a ByteArrayOutputStream, as
            // fetchBytes supplies, and a mismatch raises 401.
            if (!verifySignature(stan, (ByteArrayOutputStream) bout, request.headers.get("sign")))
                throw new ErrorCodeException(401);

        } catch (Throwable e1) {
            // Rethrows whatever was caught without wrapping, so ErrorCodeException keeps its type
            // for call's catch clauses.
            throw sneakyThrow(e1);
        }
    }

    // rethrows any throwable unchanged, without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean isSigned() {
        return true;
    }

    /**
     * Verifies a SHA256withRSA signature over msgId and then the body, with sign given as Base64
     * without line breaks. stan is ASCII, so the default-charset bytes match UTF-8. Any failure,
     * including a missing or malformed key or a null sign, is logged and returns false.
     */
    private boolean verifySignature(String msgId, ByteArrayOutputStream bout, String sign) {
        try {
            if (verifyKey == null) {
                verifyKey = buildPublicKey();
            }

            Signature dgsSha = Signature.getInstance("SHA256withRSA");
            dgsSha.initVerify(verifyKey);
            if (msgId != null)
                dgsSha.update(msgId.getBytes());
            dgsSha.update(bout.toByteArray());
            boolean result = dgsSha.verify(Base64.decode(sign, Base64.NO_WRAP));
            return result;
        } catch (Exception e) {
            Log.e("JSonService", "Unable to verify response signature", e);
            return false;
        }
    }

    /**
     * Feeds body, ticket and msgId as UTF-8 in that order, skipping nulls, and returns the Base64
     * signature without line breaks. If the key is missing or signing fails, the sign header is
     * sent as an empty string.
     */
    private String sign(String body, String ticket, String msgId){
        try {
            if (privateKey == null) {
                privateKey = CharkhoneSdkApp.privateKey;
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            if (body != null)
                signature.update(body.getBytes("UTF8"));

            if (ticket != null)
                signature.update(ticket.getBytes("UTF8"));

            if (msgId != null)
                signature.update(msgId.getBytes("UTF8"));

            byte[] signed =  signature.sign();
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Created once and shared by both Date adapters; the US locale keeps the digits ASCII whatever
     * the device locale is.
     */
    private static SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        }
        return dateFormat;
    }

    /**
     * Expects Base64 of an X.509-encoded RSA public key; an empty or invalid value throws, which
     * verifySignature turns into false.
     */
    private PublicKey buildPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] publicBytes = Base64.decode(loadPublicKey(), Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(new X509EncodedKeySpec(publicBytes));
    }

    /**
     * Reads the preference once and caches it; the value is an empty string when nothing is
     * stored.
     */
    private static String loadPublicKey() {
        if(storedPublicKey == null) {
            // reads key from storage
            storedPublicKey = PrefsUtil.getStringOrDefault("PREFS_PUBLIC_KEY", "");
        }
        return storedPublicKey;
    }

    /**
     * Null keys are ignored; a non-null key is kept in memory and persisted, and the cache is
     * cleared so the next loadPublicKey reads it again.
     */
    public static void setPublicKey(String key) {
        if(key != null) {
            publicKey = key;
            PrefsUtil.putString2("PREFS_PUBLIC_KEY", key);
            storedPublicKey = null;
        }
    }

    /**
     * Returns only a key set through setPublicKey in this process, and null until then, even when
     * one is already stored in preferences.
     */
    public static String getPublicKey() {
        return publicKey;
    }
}
