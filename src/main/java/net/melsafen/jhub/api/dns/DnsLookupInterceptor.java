package net.melsafen.jhub.api.dns;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import lib.net.dns.DnsName;
import lib.net.dns.DnsResolver;
import net.melsafen.jhub.api.ApiService;
import net.melsafen.jhub.api.JsonService;
import net.melsafen.jhub.config.HostConfig;

/**
 * Intercepts API calls, and waits for DNS Lookup to complete
 * before making the call to the API.
 */
public class DnsLookupInterceptor implements InvocationHandler {
    private static String TAG = "DNSLookUpInterceptor";
    private ApiService target;

    public DnsLookupInterceptor(ApiService target) {
        this.target = target;
    }

    /**
     * Looks up the API host and the server's public key over DNS.
     */
    private class DnsLookupTask implements Callable<String> {
        /**
         * Runs both lookups through one resolver. Each lookup fails on its own, so a failed host
         * lookup still lets the key lookup run.
         */
        @Override
        public String call() {
            String[] dnsServers = resolveDnsServers();

            try {
                DnsResolver resolver = new DnsResolver(dnsServers, 3000, dnsServers.length);
                try {
                    String ip = resolver.query(new DnsName("api.market.example"), 1, 16, true, false).answers
                            .firstElement().getData().toString();
                    // Quotes are stripped from the first answer's text before it is used as the
                    // host.
                    ip = ip.replaceAll("\"", "");
                    HostConfig.setHttpsHost(ip);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to resolve host from dns server", e);
                }

                try {
                    String publicKey = resolver.query(new DnsName("key.market.example"), 1, 16, true, false).answers
                            .firstElement().getData().toString();
                    JsonService.setPublicKey(publicKey);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to resolve DK from dns server", e);
                }
                resolver.close();
            } catch (Exception e) {
                Log.e(TAG, "Unable to make UDP connection to dns server", e);

            }
            // The thread name only marks completion.
            return Thread.currentThread().getName();
        }
    }

    /**
     * Collects the device's IPv4 DNS servers from the system properties,
     * falling back to public resolvers when none is found.
     */
    private String[] resolveDnsServers() {
        Set<String> candidates = new HashSet<>();
        Set<String> dnsServers = new HashSet<>();
        try {

            // SystemProperties is reached by reflection. Any failure leaves the candidate set
            // empty, and the public fallback then applies.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            final String[] netIdConstants = new String[]{
                    "net.dns1",
                    "net.dns2",
                    "net.dns3",
                    "net.dns4",
            };
            for (String constant : netIdConstants) {
                String value = (String) method.invoke(null, constant);
                // A value must be a dotted quad or a lowercase hex colon form to be considered.
                if (value != null &&
                        (
                                value.matches("^\\d+(\\.\\d+){3}$")
                                        || value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$")
                        ) &&
                        !candidates.contains(value)) {
                    candidates.add(value);
                }
            }
        } catch (Exception e) {
            // system properties not readable; the fallback below applies
        }
        for (String dns2 : candidates) {
            if (dns2.contains(".")) {
                dnsServers.add(dns2);
            }
        }
        // The public resolvers are used only when no IPv4 server was found on the device.
        if (dnsServers.size() == 0) {
            dnsServers.add("8.8.8.8");
            dnsServers.add("8.8.4.4");
        }

        return dnsServers.toArray(new String[dnsServers.size()]);
    }

    /**
     * Blocks the caller, polling every 50 ms until the lookup task finishes; it has no timeout of
     * its own. The executor is shut down afterwards.
     */
    public void waitForDnsLookup() {
        ExecutorService service;
        FutureTask<String> futureTask;
        futureTask = new FutureTask<>(new DnsLookupTask());
        service = Executors.newSingleThreadExecutor();
        service.submit(futureTask);
        while (true) {
            try {
                while (!futureTask.isDone()) {
                    Thread.sleep(50);
                    Thread.yield();
                    Log.d(TAG, "Waiting for DNSLookup to complete");
                }
                service.shutdown();
                return;
            } catch (Exception e) {
                Log.e(TAG, "Unable to Sleep in DNS Lookup Thread", e);
            }
        }
    }

    /**
     * Waits for the DNS lookup when the host or the public key is still missing,
     * then invokes the real API.
     *
     * @param proxy  The proxy instance which invoked this method.
     * @param method The method that is being invoked on
     * @param args   The arguments that should be passed to the method.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Object returnVal = null;
        // The public key is non-null only after setPublicKey. Every call therefore waits for a
        // lookup until one key lookup in this process has succeeded.
        if (HostConfig.getCustomHost() == null
                || JsonService.getPublicKey() == null) {
            waitForDnsLookup();
        }
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        returnVal = method.invoke(target, args);
        return returnVal;
    }
}
