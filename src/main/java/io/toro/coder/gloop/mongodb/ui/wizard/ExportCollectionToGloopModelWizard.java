/*
 * Generates a Gloop model file from a MongoDB collection selected in the navigator by asking the
 * Coder server to build it. init reads the connection, database and collection names from the
 * selected CollectionMetadataItem. addPages builds a single file page whose default name comes
 * from the collection. performFinish sends a GET request built from those values plus the page's
 * location and filename. On a 200 response the target folder is refreshed and the new .model file
 * is opened; otherwise the server's status is shown and the wizard stays open.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import io.toro.coder.database.mongodb.ui.navigator.CollectionMetadataItem;
import io.toro.coder.filesystem.resources.CoderResourceUtil;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.integrate.api.http.APIResponse;
import io.toro.coder.integrate.api.http.CoderHttpClient;
import io.toro.coder.integrate.api.http.CoderHttpResponse;
import io.toro.coder.integrate.api.http.CoderURIBuilder;
import io.toro.coder.integrate.ui.resource.NewFileWizardPage;
import io.toro.coder.job.ui.CoderUIJobBuilder;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.CoderUIPlugin;
import io.toro.coder.ui.wizard.AbstractCoderWizard;
import io.toro.gloop.object.GloopObjectUtils;

import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * Wizard for the export collection metadata item to Gloop model wizard.
 *
 */
public class ExportCollectionToGloopModelWizard extends AbstractCoderWizard {

  /**
   * Holds the target folder and model name; it is created in addPages and read in performFinish,
   * so performFinish relies on addPages having run first.
   */
  private NewFileWizardPage filePage;
  
  private String connectionName; 
  
  private String databaseName; 
  
  private String collectionName; 

  /**
   * Constructs a new wizard with the given title and image.
   *
   */
  public ExportCollectionToGloopModelWizard() {
    super(GloopMongoDbMessages.exportCollectionWizardTitle(), CoderUIPlugin.getImageDescriptor("gloop_model_wizard"));
  }

  @Override
  public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    super.init(workbench, selection);

    // Any selection other than a collection item, including an empty one whose first element is
    // null, is rejected with an exception, so the three name fields are set whenever init returns
    // normally.
    Object firstElement = selection.getFirstElement();
    if (firstElement instanceof CollectionMetadataItem) {
      connectionName = ((CollectionMetadataItem) firstElement).getConnectionName();
      databaseName = ((CollectionMetadataItem) firstElement).getDatabaseName();
      collectionName = ((CollectionMetadataItem) firstElement).name();      
      
    } else {       
      String collectionNameMustBeSelected = GloopMongoDbMessages.collectionNameMustBeSelected();
      throw new IllegalArgumentException(collectionNameMustBeSelected);
    }   
  }

  @Override
  public void addPages() {

    /* new Gloop model file wizard creator page */
	String name = GloopMongoDbMessages.exportCollectionWizardTitle();
	
	String description = Messages.enterLocationName();
	filePage = new NewFileWizardPage(name, description, "model");

	// The collection name is sanitised before it is offered as the default model filename.
	filePage.setDefaultName(GloopObjectUtils.sanitiseObjectName(collectionName));

    addPage(filePage);

  }

  @Override
  public boolean performFinish() {
    try {
    
    /** Get location path, we need to to store the generated file in this location */
    String localLocation = filePage.getLocation();
    
    /** We want to exclude the Coder <init> local folders for API call */
    String codePath = new Path(localLocation).removeFirstSegments(2).toString();
    
    /** Get Coder instance name for http request */
    String integrateInstanceName = CoderResourceUtil.getInstanceName(localLocation);
    
    /** Get integrate package name */
    String packagename = CoderResourceUtil.getIntegratePackageName(localLocation);	  
    
    // The same name is sent to the server and later used to locate the generated file as
    // <location>/<modelName>.model.
    String modelName = filePage.getFilename(); 
    
    /** Number of collection documents sampled to generate the model */
    int sampleSize = 1000;
    
    final Consumer<CoderURIBuilder> urlBuilder = it -> {
        it.withCoderApi();
    	// codePath is the location with its first two segments dropped, e.g. "a/b/models/x"
    	// becomes "models/x", and it forms the last part of the request path after the package
    	// name.
    	it.paths("command", packagename, "gloop", "genGloopModelFromMongoDbCollection", codePath);
    	it.param("dataSourceName", connectionName);
    	it.param("databaseName", databaseName);	
    	it.param("collectionName", collectionName);
    	it.param("sampleSize", sampleSize);
    	it.param("modelName", modelName);             
    };
    
    CoderHttpClient httpClient = httpService.from(integrateInstanceName).get().acceptJSON().url(urlBuilder);
    
    // The request runs inside a named job but synchronously, so performFinish blocks until the
    // response arrives and can then decide whether the wizard closes.
    final CoderHttpResponse<APIResponse> responseObject = CoderUIJobBuilder
        .createJob(GloopMongoDbMessages.exportingCollection())
        .<CoderHttpResponse<APIResponse>>runSync((final IProgressMonitor monitor) -> {
          try {
            return httpClient.execute(APIResponse.class);
          } catch (Throwable _e) {
            // Checked exceptions from execute are rethrown unchecked so they fit the lambda's
            // signature.
            throw Exceptions.sneakyThrow(_e);
          }
        })
        .getResult();

    int status = responseObject.getStatus();
    
    // Only status 200 counts as success; any other status goes to the error branch.
    boolean isOk = status == 200;

    if (isOk) {
    	IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(localLocation);
        if (member != null) {
          NullProgressMonitor monitor = new NullProgressMonitor();
          // Refreshing one level deep makes the workspace aware of the file the server wrote, so
          // the lookup below can find it; if the folder is not a workspace member the refresh is
          // skipped.
          member.refreshLocal(IResource.DEPTH_ONE, monitor);
        }

        Consumer<IFile> openFile = it -> openFileInEditor(it);
        // If the expected .model file is not found nothing is opened, but the wizard still
        // finishes with true.
        CoderResourceUtil.findFile(new Path(localLocation).append(modelName).addFileExtension("model")).ifPresent(openFile);    	
    	
    	return true;
    } else {
      // The response body is turned into a status and shown to the user; the false returned below
      // keeps the wizard open.
      StatusManager.getManager().handle(responseObject.getContent().toStatus(), StatusManager.SHOW);
    }
    return false;
    } catch (Throwable _e) {
      // Any throwable, including checked ones, escapes unchecked through sneakyThrow.
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
