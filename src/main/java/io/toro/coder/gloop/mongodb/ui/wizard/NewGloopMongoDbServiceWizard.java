/*
 * Runs a two-page new-file wizard that writes a Gloop MongoDB service: a file page for the name
 * and location, then a config page for the connection, database, collection and query type. Moving
 * past the file page looks up the Integrate instance at the chosen location and passes its name to
 * the config page. Finish builds the service with createGloopService, marshalls it and writes it
 * with createFile. Subclasses change the pages and the service by overriding the three protected
 * factory methods.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import com.google.common.base.Objects;

import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.help.GloopMongoDbHelpContexts;
import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.integrate.ui.resource.AbstractNewFileWizard;
import io.toro.coder.integrate.ui.resource.NewFileWizardPage;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.CoderUIPlugin;

import java.util.function.Function;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class NewGloopMongoDbServiceWizard extends AbstractNewFileWizard {
  /**
   * Both pages are set only in addPages and are null before it. getNextPage compares the given
   * page by identity with filePage.
   */
  protected NewFileWizardPage filePage;

  protected NewGloopMongoDbServiceWizardConfigPage configPage;

  public NewGloopMongoDbServiceWizard() {
    super(GloopMongoDbMessages.wizardTitle(), CoderUIPlugin.getImageDescriptor("gloop_mongodb_service_wizard"));
  }

  @Override
  public void addPages() {
    // The file page is added first, so the wizard starts on it. The config page is reached only
    // through getNextPage.
    this.filePage = this.createFilePage();
    this.addPage(this.filePage);

    this.configPage = this.createConfigPage();
    this.addPage(this.configPage);
  }

  @Override
  public boolean canFinish() {
    // Finish is allowed only on a complete page that has no next page, which is the config page.
    // On the file page, getNextPage returns configPage, so Finish stays disabled. With no current
    // page the method returns true.
    final IWizardPage currentPage = this.getContainer().getCurrentPage();
    if (!Objects.equal(currentPage, null)) {
      return currentPage.isPageComplete() && Objects.equal(this.getNextPage(currentPage), null);
    } else {
      return true;
    }
  }

  @Override
  public IWizardPage getNextPage(final IWizardPage page) {
    if ((page == this.filePage)) {
      final Function<IntegrateInstance, String> _function = new Function<IntegrateInstance, String>() {
        @Override
        public String apply(final IntegrateInstance it) {
          return it.getName();
        }
      };
      // The instance is looked up again from the file page's location on each call, so a changed
      // location refreshes the name. When no instance is found, the config page gets null.
      // canFinish also calls this method, so the update runs there too.
      this.configPage.setIntegrateInstanceName(
        this.integrateInstanceStore.getInstanceByLocation(this.filePage.getLocation()).<String>map(_function).orElse(null));
      return this.configPage;
    } else {
      // Any page other than the file page, including the config page, counts as the last page.
      return null;
    }
  }

  @Override
  public boolean performFinish() {
    // marshall produces the file's content, and the filename, extension and location all come from
    // the file page.
    final GloopMongoDbService gloopMongodbService = this.createGloopService();
    return this.createFile(gloopMongodbService.marshall(), this.filePage.getFilename(), this.filePage.getFileExtension(),
      this.filePage.getLocation());
  }

  protected NewGloopMongoDbServiceWizardConfigPage createConfigPage() {
    return new NewGloopMongoDbServiceWizardConfigPage();
  }

  protected NewFileWizardPage createFilePage() {
    final String title = GloopMongoDbMessages.wizardTitle();
    final String locationName = Messages.enterLocationName();
    final NewFileWizardPage page = new NewFileWizardPage(title, locationName, "gloop");
    final Procedures.Procedure1<NewFileWizardPage> _function = new Procedures.Procedure1<NewFileWizardPage>() {
      @Override
      public void apply(final NewFileWizardPage it) {
        it.setHelpContextId(GloopMongoDbHelpContexts.GLOOP_MONGODB_SERVICE_WIZARD);
      }
    };
    return ObjectExtensions.<NewFileWizardPage>operator_doubleArrow(page, _function);
  }

  protected GloopMongoDbService createGloopService() {
    final Procedures.Procedure1<GloopMongoDbService> _function = new Procedures.Procedure1<GloopMongoDbService>() {
      @Override
      public void apply(GloopMongoDbService it) {
        it.setName(NewGloopMongoDbServiceWizard.this.filePage.getFilename());
        it.setConnectionPoolName(NewGloopMongoDbServiceWizard.this.configPage.getConnectionName());
        it.setDatabaseName(NewGloopMongoDbServiceWizard.this.configPage.getDatabaseName());
        it.setCollectionName(NewGloopMongoDbServiceWizard.this.configPage.getCollectionName());
        it.setQueryType(NewGloopMongoDbServiceWizard.this.configPage.getQueryType());
        // New services start from placeholders: an empty JSON object for the filter, projection
        // and update, and an empty array for the pipelines, each with a blank line between its
        // brackets.
        it.setFilter("{\n\n}");
        it.setProjection("{\n\n}");
        it.setUpdate("{\n\n}");
        it.setPipelines("[\n\n]");
      }
    };
    return ObjectExtensions.<GloopMongoDbService>operator_doubleArrow(new GloopMongoDbService(), _function);
  }
}
