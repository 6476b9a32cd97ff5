/* Stand-in for the IDE's HTTP response from the integration server. */
package io.toro.coder.integrate.api.http;

/** The status of an answer and its content read into a bean. */
public class CoderHttpResponse<T> {

  private final int status;

  private final T content;

  CoderHttpResponse(final int status, final T content) {
    this.status = status;
    this.content = content;
  }

  public int getStatus() {
    return status;
  }

  public T getContent() {
    return content;
  }
}
