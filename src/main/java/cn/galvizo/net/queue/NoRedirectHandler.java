/*
 * A redirect policy that turns redirects off, so the HTTP client hands a 3xx response back to the
 * caller as the result.
 */
package cn.galvizo.net.queue;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler implements RedirectHandler
{
    final RequestTask task;

    NoRedirectHandler(RequestTask task)
    {
        this.task = task;
    }

    public URI getLocationURI(HttpResponse response, HttpContext context)
    {
        return null;
    }

    /**
     * Returning false means the client never follows a Location header.
     */
    public boolean isRedirectRequested(HttpResponse response, HttpContext context)
    {
        return false;
    }
}
