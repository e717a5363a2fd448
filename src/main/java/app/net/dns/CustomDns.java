/*
 * Resolves hostnames for OkHttp, falling back to a list of alternate hosts when a name cannot be
 * resolved. A successful fallback is remembered in the static hostCache, which every instance
 * shares, so later lookups of that hostname try the alternate first. The map is read and written
 * under the class lock. resolvedHost records which name produced the latest lookup's addresses.
 */
package app.net.dns;

import android.net.Uri;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class CustomDns implements Dns {
    public List<String> fallbackHosts;

    public static Dns create(List<String> fallbackHosts) {
        // A null or empty fallback list gains nothing from this class, so the platform resolver is
        // returned instead.
        return fallbackHosts == null || fallbackHosts.size() == 0 ? Dns.SYSTEM : new CustomDns(fallbackHosts);
    }

    public CustomDns(List<String> fallbackHosts) {
        this.fallbackHosts = fallbackHosts;
    }

    public String resolvedHost;

    public String getResolvedHost() {
        return resolvedHost;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");

        List<InetAddress> result = null;
        Throwable lastException = null;
        String cachedHost;
        synchronized (CustomDns.class) {
            // hostCache stays null until the first fallback succeeds, so until then no cached host
            // is found.
            cachedHost = hostCache != null ? hostCache.get(hostname) : null;
        }
        // Left at the cached host, or null, if nothing resolves.
        resolvedHost = cachedHost;
        if (cachedHost != null) {
            try {
                result = Arrays.asList(InetAddress.getAllByName(cachedHost));
            } catch (Throwable t) {
                // After this eviction the original hostname is not tried again in this call; the
                // fallback list is tried instead.
                lastException = t;
                // The cached host no longer resolves, so forget it
                synchronized (CustomDns.class) {
                    hostCache.remove(hostname);
                }
            }
        } else {
            try {
                result = Arrays.asList(InetAddress.getAllByName(hostname));
                resolvedHost = hostname;
            } catch (Throwable t) {
                lastException = t;
            }
        }

        if (result == null && fallbackHosts != null && fallbackHosts.size() > 0) {
            for (String host : fallbackHosts) {
                // An entry that parses with a host part contributes only that host. An entry with
                // no parsed host, such as a bare name, is used unchanged.
                Uri uri = Uri.parse(host);
                String alter = uri.getHost();
                if (alter != null) {
                    host = alter;
                }
                try {
                    result = Arrays.asList(InetAddress.getAllByName(host));
                } catch (Throwable t) {
                    lastException = t;
                }
                if (result != null && result.size() > 0) {
                    // The map is created on the first successful fallback and checked again under
                    // the lock, so concurrent lookups create it once.
                    if (hostCache == null) {
                        synchronized (CustomDns.class) {
                            if (hostCache == null) hostCache = new HashMap<>();
                        }
                    }
                    synchronized (CustomDns.class) {
                        resolvedHost = host;
                        hostCache.put(hostname, host);
                    }
                    break;
                }
            }
        }

        if (result != null && result.size() != 0) return result;

        // The cause is the last failure seen, from the original name, the cached host or the final
        // fallback tried.
        UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
        if (lastException != null)
            unknownHostException.initCause(lastException);
        throw unknownHostException;
    }

    public static Map<String, String> hostCache;
}
