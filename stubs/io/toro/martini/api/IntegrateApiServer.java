/* Stand-in for the integration server's HTTP API: the command that makes a Gloop model from a collection. */
package io.toro.martini.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.toro.martini.database.Database;
import io.toro.martini.database.mongodb.MongoDatabaseApi;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;

/**
 * Serves GET /&lt;instance&gt;/api/command/&lt;package&gt;/gloop/genGloopModelFromMongoDbCollection/&lt;code path&gt;
 * on 127.0.0.1: samples the collection and writes &lt;modelName&gt;.model into that folder of the
 * workspace.
 */
public final class IntegrateApiServer {

  private final HttpServer server;

  private final Path workspace;

  private IntegrateApiServer(final HttpServer server, final Path workspace) {
    this.server = server;
    this.workspace = workspace;
  }

  /** Starts the server on a free port over the given workspace folder. */
  public static IntegrateApiServer start(final Path workspace) {
    try {
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      IntegrateApiServer api = new IntegrateApiServer(server, workspace);
      server.createContext("/", api::handle);
      server.start();
      return api;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(final HttpExchange exchange) throws IOException {
    int status = 200;
    Document response;
    try {
      response = new Document("result", "OK").append("message", genModel(exchange));
    } catch (IllegalArgumentException e) {
      status = 400;
      response = new Document("result", "ERROR").append("message", e.getMessage());
    } catch (Exception e) {
      status = 500;
      response = new Document("result", "ERROR").append("message", e.getMessage());
    }
    byte[] body = response.toJson().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Runs the command and gives the path of the model it wrote. */
  private String genModel(final HttpExchange exchange) throws IOException {
    // instance, "api", "command", package, "gloop", command name, code path...
    List<String> segments = Arrays.asList(exchange.getRequestURI().getPath().substring(1).split("/"));
    if (segments.size() < 6 || !segments.subList(1, 3).equals(List.of("api", "command")) || !segments.get(4).equals("gloop")
        || !segments.get(5).equals("genGloopModelFromMongoDbCollection")) {
      throw new IllegalArgumentException("Unknown command: " + exchange.getRequestURI().getPath());
    }
    Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
    Path instanceFolder = workspace.resolve(segments.get(0));
    Document sample = new MongoDatabaseApi(Database.read(instanceFolder)).sample(params.get("dataSourceName"),
        params.get("databaseName"), params.get("collectionName"), Integer.parseInt(params.get("sampleSize")));
    Document fields = new Document();
    sample.forEach((field, value) -> fields.put(field, typeName(value)));
    String modelName = params.get("modelName");
    Path folder = instanceFolder.resolve(segments.get(3) + "/" + String.join("/", segments.subList(6, segments.size())));
    Path model = folder.resolve(modelName + ".model");
    Files.createDirectories(folder);
    Files.writeString(model, new Document("name", modelName).append("fields", fields)
        .toJson(JsonWriterSettings.builder().indent(true).build()));
    return model.toString();
  }

  private static Map<String, String> params(final String query) {
    Map<String, String> params = new HashMap<>();
    if (query != null) {
      for (String pair : query.split("&")) {
        String[] nameValue = pair.split("=", 2);
        params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
            nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
      }
    }
    return params;
  }

  /** The Gloop type name of a sampled value. */
  private static String typeName(final Object value) {
    if (value == null || value instanceof Document) {
      return "Object";
    }
    return value instanceof List ? "Array" : value.getClass().getSimpleName();
  }
}
