/* Stand-in for the IDE's HTTP service to the integration server. */
package io.toro.coder.integrate.api.http;

/** Makes HTTP clients for an instance at the server named by the system property coder.integrate.url. */
public class CoderHttpService {

  public CoderHttpClient from(final String instanceName) {
    return new CoderHttpClient(new CoderURIBuilder(System.getProperty("coder.integrate.url")).paths(instanceName));
  }
}
