/*
 * Reads the whole stream as UTF-8 text, unmarshalls it as a Gloop service, and returns VALID only
 * when the result is a GloopMongoDbService. On a match it also sets the GLOOP_MONGODB_CONTENT_TYPE
 * property to true on the description, when one is given. A different service type, or text whose
 * unmarshalling throws a runtime exception, gives INVALID.
 */
package io.toro.coder.gloop.mongodb.core.contenttype;

import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.gloop.service.AbstractGloopService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

/**
 * Tells a .gloop file that holds a Gloop MongoDB service from other Gloop services, and marks its
 * description with {@link #GLOOP_MONGODB_CONTENT_TYPE}.
 */
public class GloopMongoDbServiceContentDescriber implements IContentDescriber {

  /**
   * The one option this describer reports from getSupportedOptions and sets on descriptions.
   */
  public static final QualifiedName GLOOP_MONGODB_CONTENT_TYPE = new QualifiedName("io.toro.coder.gloop.mongodb.core", "gloopMongoDbService");

  @Override
  public int describe(final InputStream contents, final IContentDescription description) throws IOException {
    String text = new String(contents.readAllBytes(), StandardCharsets.UTF_8);
    try {
      if (!(AbstractGloopService.unmarshall(text) instanceof GloopMongoDbService)) {
        return INVALID;
      }
    } catch (RuntimeException e) {
      // not a Gloop service at all
      return INVALID;
    }
    // The description can be null when the caller only asks whether the content matches.
    if (description != null) {
      description.setProperty(GLOOP_MONGODB_CONTENT_TYPE, Boolean.TRUE);
    }
    return VALID;
  }

  @Override
  public QualifiedName[] getSupportedOptions() {
    return new QualifiedName[] { GLOOP_MONGODB_CONTENT_TYPE };
  }
}
