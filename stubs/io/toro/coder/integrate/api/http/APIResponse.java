/* Stand-in for the integration server's plain API answer. */
package io.toro.coder.integrate.api.http;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** An API answer: a result ("OK" or "ERROR") and a message. */
public class APIResponse {

  private String result;

  private String message;

  public String getResult() {
    return result;
  }

  public void setResult(final String result) {
    this.result = result;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  public IStatus toStatus() {
    return "OK".equals(result) ? Status.OK_STATUS : new Status(IStatus.ERROR, "io.toro.coder.integrate", message);
  }
}
