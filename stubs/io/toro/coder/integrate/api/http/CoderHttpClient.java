/* Stand-in for the IDE's HTTP client to the integration server, on java.net.http. */
package io.toro.coder.integrate.api.http;

import io.toro.coder.database.ui.query.DatabaseQuerySerializer;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.Consumer;

import org.bson.Document;

/** One request to the server; its JSON answer is read into a bean. */
public class CoderHttpClient {

  private final CoderURIBuilder uri;

  private final HttpRequest.Builder request = HttpRequest.newBuilder();

  CoderHttpClient(final CoderURIBuilder uri) {
    this.uri = uri;
  }

  public CoderHttpClient get() {
    request.GET();
    return this;
  }

  public CoderHttpClient acceptJSON() {
    request.header("Accept", "application/json");
    return this;
  }

  public CoderHttpClient url(final Consumer<CoderURIBuilder> configure) {
    configure.accept(uri);
    return this;
  }

  public <T> CoderHttpResponse<T> execute(final Class<T> type) throws IOException, InterruptedException {
    HttpResponse<String> response = HttpClient.newHttpClient().send(request.uri(uri.build()).build(), HttpResponse.BodyHandlers.ofString());
    return new CoderHttpResponse<>(response.statusCode(), DatabaseQuerySerializer.fromDocument(Document.parse(response.body()), type));
  }
}
