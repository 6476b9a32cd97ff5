package io.toro.coder.gloop.mongodb.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.toro.coder.database.mongodb.ui.navigator.CollectionMetadataItem;
import io.toro.coder.gloop.mongodb.ui.GloopMongoDbTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Tests the wizard that turns a MongoDB collection of shopdb/shop into a Gloop model: finish opens
 * it in a non-blocking dialog, fills the target folder and model name and returns performFinish's
 * result. One test checks the field types written from the sampled orders documents; the other
 * checks that an unknown collection fails, shows a Problem Occurred dialog and writes no file.
 */
class ExportCollectionToGloopModelWizardTest extends GloopMongoDbTestSupport {
  private static boolean finish(final String collection, final String name) {
    ExportCollectionToGloopModelWizard wizard = new ExportCollectionToGloopModelWizard();
    wizard.init(null, new StructuredSelection(new CollectionMetadataItem("shopdb", "shop", collection)));
    WizardDialog dialog = new WizardDialog(null, wizard);
    // Non-blocking, so open returns and the test can fill the page itself.
    dialog.setBlockOnOpen(false);
    dialog.open();
    // The first Text is the target folder, the second the model name.
    List<Text> fields = controls((Composite) wizard.getStartingPage().getControl(), Text.class);
    fields.get(0).setText("/orders/pkg/code/models");
    fields.get(1).setText(name);
    return wizard.performFinish();
  }

  @Test
  void finishWritesTheModelOfTheSampledFields() throws Exception {
    assertEquals(true, finish("orders", "order"));

    Document model = Document.parse(Files.readString(workspace.resolve("orders/pkg/code/models/order.model")));
    // Types come from the sampled values: _id ObjectId, item String, qty Integer from 3 and price
    // Double from 1.5.
    assertEquals(new Document("_id", "ObjectId").append("item", "String").append("qty", "Integer")
        .append("price", "Double"), model.get("fields", Document.class));
  }

  @Test
  void anUnknownCollectionIsShownAsAnErrorAndKeepsTheWizardOpen() {
    List<String> shown = new CopyOnWriteArrayList<>();
    Runnable[] closeProblem = new Runnable[1];
    // Every 100 ms it closes a visible Problem Occurred shell so the error dialog cannot block
    // performFinish, rescheduling itself through the array until one has been shown.
    closeProblem[0] = () -> {
      for (Shell shell : display.getShells()) {
        if (shell.getText().equals("Problem Occurred") && shell.isVisible()) {
          shown.add(shell.getText());
          shell.close();
        }
      }
      if (shown.isEmpty()) {
        display.timerExec(100, closeProblem[0]);
      }
    };
    display.timerExec(100, closeProblem[0]);

    assertEquals(false, finish("missing", "missing"));
    assertEquals(List.of("Problem Occurred"), shown);
    // The failed finish must leave no model file behind.
    assertEquals(false, Files.exists(Path.of(workspace + "/orders/pkg/code/models/missing.model")));
  }
}
