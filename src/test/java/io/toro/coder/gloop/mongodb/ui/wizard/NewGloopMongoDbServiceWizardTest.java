/*
 * Drives the MongoDB service wizard through a real, non-blocking WizardDialog: it opens the wizard
 * on a workspace folder, types the file name on the file page, shows the config page and then
 * checks what that page loads and what finishing writes. The first test records the names of jobs
 * scheduled while the page fills its combos, checks their items, then finishes and unmarshalls the
 * written .gloop file to compare its fields. The second test uses the /empty instance and expects
 * the no-connections error and a wizard that cannot finish. openConfigPage sets the wizard and
 * dialog fields, so it runs first in each test.
 */
package io.toro.coder.gloop.mongodb.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.toro.coder.database.ui.DatabaseMessages;
import io.toro.coder.gloop.mongodb.core.GloopMongoDbService;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbMessages;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbTestSupport;
import io.toro.gloop.service.AbstractGloopService;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class NewGloopMongoDbServiceWizardTest extends GloopMongoDbTestSupport {
  private NewGloopMongoDbServiceWizard wizard;

  private WizardDialog dialog;

  /** Opens the wizard on the folder, names the file and turns to the config page. */
  private IWizardPage openConfigPage(final String folder) {
    wizard = new NewGloopMongoDbServiceWizard();
    wizard.init(null, new StructuredSelection(ResourcesPlugin.getWorkspace().getRoot().findMember(folder)));
    dialog = new WizardDialog(null, wizard);
    // Without this, open() would run the event loop until the dialog closed, and the test thread
    // could never drive it.
    dialog.setBlockOnOpen(false);
    dialog.open();
    // The second Text of the file page takes the file name, so the first test expects
    // created.gloop with the service name "created".
    controls((Composite) wizard.filePage.getControl(), Text.class).get(1).setText("created");
    IWizardPage configPage = wizard.getNextPage(wizard.filePage);
    // Showing the page makes the dialog create its controls, which the tests then read through
    // getControl().
    dialog.showPage(configPage);
    return configPage;
  }

  @Test
  void finishWritesTheServiceChosenFromTheServersLists() throws Exception {
    // Listeners are called on whatever thread schedules a job, so the list must take adds from
    // other threads while the test thread reads it later.
    List<String> jobs = new CopyOnWriteArrayList<>();
    IJobChangeListener listener = new JobChangeAdapter() {
      @Override
      public void scheduled(final IJobChangeEvent event) {
        jobs.add(event.getJob().getName());
      }
    };
    // The listener is added before the wizard opens so that jobs scheduled while the config page
    // is built are caught. It is removed right after the wait, so jobs scheduled by finishing are
    // not counted.
    Job.getJobManager().addJobChangeListener(listener);
    IWizardPage configPage = openConfigPage(CODE);
    List<Combo> combos = controls((Composite) configPage.getControl(), Combo.class);
    // The combos fill in the background, so the test waits until the third combo has items and the
    // first one shows "legacy".
    waitUntil(() -> combos.get(2).getItemCount() > 0 && "legacy".equals(combos.get(0).getText()));
    Job.getJobManager().removeJobChangeListener(listener);

    assertEquals(List.of("legacy", "shopdb"), List.of(combos.get(0).getItems()));
    assertEquals(List.of("hr", "shop"), List.of(combos.get(1).getItems()));
    assertEquals("staff", combos.get(2).getText());
    // Set.copyOf drops duplicates and order, so a job scheduled twice still passes. Any other job
    // name scheduled in that window fails the test.
    assertEquals(Set.of(GloopMongoDbMessages.refreshingDbNames("legacy"),
        GloopMongoDbMessages.refreshingCollectionNames("legacy")), Set.copyOf(jobs));
    assertEquals(true, wizard.canFinish());
    wizard.performFinish();

    GloopMongoDbService service = (GloopMongoDbService) AbstractGloopService
        .unmarshall(Files.readString(workspace.resolve("orders/pkg/code/svc/created.gloop")));
    // FIND_ONE and the empty filter "{\n\n}" and pipeline "[\n\n]" are the values the service gets
    // when the page leaves them unchanged.
    assertEquals(List.of("created", "legacy", "hr", "staff", GloopMongoDbService.QueryType.FIND_ONE, "{\n\n}", "[\n\n]"),
        List.of(service.getName(), service.getConnectionPoolName(), service.getDatabaseName(),
            service.getCollectionName(), service.getQueryType(), service.getFilter(), service.getPipelines()));
  }

  @Test
  void anInstanceWithoutMongoDbConnectionsCannotFinish() {
    WizardPage configPage = (WizardPage) openConfigPage("/empty/pkg/code");
    Combo queryType = controls((Composite) configPage.getControl(), Combo.class).get(3);
    queryType.select(1);
    // Combo.select does not notify listeners, so the Selection event is sent by hand to make the
    // page react to the new query type.
    queryType.notifyListeners(SWT.Selection, new Event());
    // The error appears only after the page has looked up the connections, so the test waits for
    // it rather than asserting at once.
    waitUntil(() -> configPage.getErrorMessage() != null);

    assertEquals(DatabaseMessages.noAvailableConnections(), configPage.getErrorMessage());
    assertEquals(false, wizard.canFinish());
  }
}
