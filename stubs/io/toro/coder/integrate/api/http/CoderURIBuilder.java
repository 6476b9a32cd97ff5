/* Stand-in for the IDE's URI builder for integration server requests. */
package io.toro.coder.integrate.api.http;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/** Builds a request URI from path segments and query parameters, both encoded. */
public class CoderURIBuilder {

  private final StringBuilder path;

  private final StringJoiner query = new StringJoiner("&", "?", "").setEmptyValue("");

  CoderURIBuilder(final String base) {
    path = new StringBuilder(base);
  }

  public CoderURIBuilder withCoderApi() {
    return paths("api");
  }

  /** Appends path segments; a segment may itself hold several, separated by "/". */
  public CoderURIBuilder paths(final String... segments) {
    for (String segment : segments) {
      for (String part : segment.split("/")) {
        if (!part.isEmpty()) {
          path.append('/').append(encode(part).replace("+", "%20"));
        }
      }
    }
    return this;
  }

  public CoderURIBuilder param(final String name, final Object value) {
    query.add(encode(name) + "=" + encode(String.valueOf(value)));
    return this;
  }

  URI build() {
    return URI.create(path.toString() + query);
  }

  private static String encode(final String text) {
    return URLEncoder.encode(text, StandardCharsets.UTF_8);
  }
}
