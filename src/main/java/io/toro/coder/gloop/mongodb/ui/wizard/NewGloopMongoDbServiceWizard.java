package io.toro.coder.gloop.mongodb.ui.wizard;

import com.google.common.base.Objects;

import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.integrate.ui.resource.AbstractNewFileWizard;
import io.toro.coder.integrate.ui.resource.NewFileWizardPage;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.CoderUIPlugin;

import java.util.Optional;
import java.util.function.Function;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class NewGloopMongoDbServiceWizard extends AbstractNewFileWizard {
  protected NewFileWizardPage filePage;

  protected NewGloopMongoDbServiceWizardConfigPage configPage;

  public NewGloopMongoDbServiceWizard() {
    super(GloopMongoDbMessages.wizardTitle(), CoderUIPlugin.getImageDescriptor("gloop_mongodb_service_wizard"));
  }

  @Override
  public void addPages() {
    // Both page fields are assigned only here. getNextPage and createGloopService dereference
    // them, so addPages must run before either is called.
    NewFileWizardPage _createFilePage = this.createFilePage();
    this.filePage = _createFilePage;
    this.addPage(this.filePage);

    NewGloopMongoDbServiceWizardConfigPage _createConfigPage = this.createConfigPage();
    this.configPage = _createConfigPage;
    this.addPage(this.configPage);
  }

  @Override
  public boolean canFinish() {
    IWizardContainer _container = this.getContainer();
    final IWizardPage currentPage = _container.getCurrentPage();
    boolean _notEquals = (!Objects.equal(currentPage, null));
    if (_notEquals) {
      boolean _isPageComplete = currentPage.isPageComplete();
      Boolean _and = null;
      if (!_isPageComplete) {
        _and = false;
      } else {
        IWizardPage _nextPage = this.getNextPage(currentPage);
        boolean _equals = Objects.equal(_nextPage, null);
        _and = _equals;
      }
      return (_and).booleanValue();
    } else {
      return true;
    }
  }

  @Override
  public IWizardPage getNextPage(final IWizardPage page) {
    Object _xifexpression = null;
    if ((page == this.filePage)) {
      IWizardPage _xblockexpression = null;
      {
        String _xifexpression_1 = null;
        Optional<IntegrateInstance> _instanceByLocation = this.integrateInstanceStore.getInstanceByLocation(this.filePage.getLocation());
        final Function<IntegrateInstance, String> _function = new Function<IntegrateInstance, String>() {
          @Override
          public String apply(final IntegrateInstance it) {
            return it.getName();
          }
        };
        Optional<String> _map = _instanceByLocation.<String>map(_function);
        String _orElse = _map.orElse(null);
        _xifexpression_1 = _orElse;
        this.configPage.setIntegrateInstanceName(_xifexpression_1);
        _xblockexpression = this.configPage;
      }
      _xifexpression = _xblockexpression;
    } else {
      // The config page, and any other page, is treated as the last one.
      _xifexpression = null;
    }
    return ((IWizardPage) _xifexpression);
  }

  @Override
  public boolean performFinish() {
    boolean _xblockexpression = false;
    {
      GloopMongoDbService _createGloopService = this.createGloopService();
      final GloopMongoDbService gloopMongodbService = _createGloopService;
      String _marshall = gloopMongodbService.marshall();
      String _filename = this.filePage.getFilename();
      String _fileExtension = this.filePage.getFileExtension();
      boolean _createFile = this.createFile(_marshall, _filename, _fileExtension, this.filePage.getLocation());
      _xblockexpression = _createFile;
    }
    return _xblockexpression;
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
        it.setHelpContextId("io.toro.coder.gloop.mongodb.ui.gloop_mongodb_service_wizard");
      }
    };
    return ObjectExtensions.<NewFileWizardPage>operator_doubleArrow(page, _function);
  }

  protected GloopMongoDbService createGloopService() {
    GloopMongoDbService _xblockexpression = null;
    {
      GloopMongoDbService _gloopMongoDbService = new GloopMongoDbService();
      final Procedures.Procedure1<GloopMongoDbService> _function = new Procedures.Procedure1<GloopMongoDbService>() {
        @Override
        public void apply(GloopMongoDbService it) {
          String _filename = NewGloopMongoDbServiceWizard.this.filePage.getFilename();
          it.setName(_filename);
          String _connectionName = NewGloopMongoDbServiceWizard.this.configPage.getConnectionName();
          it.setConnectionPoolName(_connectionName);
          String _databaseName = NewGloopMongoDbServiceWizard.this.configPage.getDatabaseName();
          it.setDatabaseName(_databaseName);
          String _collectionName = NewGloopMongoDbServiceWizard.this.configPage.getCollectionName();
          it.setCollectionName(_collectionName);
          GloopMongoDbService.QueryType _queryType = NewGloopMongoDbServiceWizard.this.configPage.getQueryType();
          it.setQueryType(_queryType);
          // Filter, projection and update start as empty JSON objects; pipelines starts as an
          // empty array.
          it.setFilter("{\n\n}");
          it.setProjection("{\n\n}");
          it.setUpdate("{\n\n}");
          it.setPipelines("[\n\n]");
        }
      };
      _xblockexpression = ObjectExtensions.<GloopMongoDbService>operator_doubleArrow(_gloopMongoDbService, _function);
    }
    return _xblockexpression;
  }
}
