package io.toro.coder.gloop.mongodb.ui.help;

import io.toro.coder.help.HelpContextConstants;

/**
 * Help context ids for the Gloop MongoDB plugin.
 *
 */
@HelpContextConstants(pluginId = "io.toro.coder.gloop.mongodb.ui")
public abstract class GloopMongoDbHelpContexts {
  
  /** Context id for Gloop MongoDB service file in the navigator. */
  public static final String NAVIGATOR_GLOOP_MONGODB_SERVICE_FILE = 
	  "io.toro.coder.gloop.mongodb.ui.navigator_gloop_mongodb_service_file";
  
  /** Context id for Gloop MongoDB service editor. */
  public static final String GLOOP_MONGODB_SERVICE_EDITOR = 
	  "io.toro.coder.gloop.mongodb.ui.gloop_mongodb_service_editor";

  /** Context id for Gloop MongoDB service wizard. */
  public static final String GLOOP_MONGODB_SERVICE_WIZARD = 
	  "io.toro.coder.gloop.mongodb.ui.gloop_mongodb_service_wizard";
  
  /** Context id for MongoDB query to Gloop service wizard. */
  public static final String EXPORT_MONGODB_QUERY_TO_GLOOP_MONGODB_SERVICE_WIZARD = 
	  "io.toro.coder.gloop.mongodb.ui.export_mongodb_query_to_gloop_mongodb_service_wizard";
  
  /** Context id for Gloop mongodb service to MongoDB query wizard. */
  public static final String EXPORT_GLOOP_MONGODB_SERVICE_TO_MONGODB_QUERY_WIZARD = 
	  "io.toro.coder.gloop.mongodb.ui.export_gloop_mongodb_service_to_mongodb_query_wizard";

  /**
   * Never instantiated. The class is abstract, its only constructor is private, and the throw also
   * stops reflection from creating an instance. It only holds the context id constants.
   */
  private GloopMongoDbHelpContexts() {
    throw new UnsupportedOperationException();
  }
}
