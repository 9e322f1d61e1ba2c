/*
 * Wraps an image URL in a Glide GlideUrl so that loading it sends the given token as the
 * Authorization header.
 */
package biz.fendalio.titan.common.url;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class GlideHeaders {
    public static GlideUrl getUrlWithHeaders(String url, String token)
    { return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Authorization", token).build()); }
}
