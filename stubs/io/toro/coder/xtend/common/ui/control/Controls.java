/* Stand-in for the IDE's SWT builder helpers. */
package io.toro.coder.xtend.common.ui.control;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/** Creates SWT controls, configures them with a procedure and sets their grid data. */
public final class Controls {
  private Controls() {
  }

  private static <T> T configure(final T it, final Procedure1<? super T> configure) {
    configure.apply(it);
    return it;
  }

  public static Composite newComposite(final Composite parent, final Procedure1<? super Composite> configure) {
    return newComposite(parent, SWT.NONE, configure);
  }

  public static Composite newComposite(final Composite parent, final int style,
      final Procedure1<? super Composite> configure) {
    return configure(new Composite(parent, style), configure);
  }

  public static Label newLabel(final Composite parent, final String text) {
    return newLabel(parent, text, it -> { });
  }

  public static Label newLabel(final Composite parent, final String text, final Procedure1<? super Label> configure) {
    Label label = new Label(parent, SWT.NONE);
    label.setText(text);
    return configure(label, configure);
  }

  public static CLabel newCLabel(final Composite parent, final String text, final Procedure1<? super CLabel> configure) {
    CLabel label = new CLabel(parent, SWT.NONE);
    label.setText(text);
    return configure(label, configure);
  }

  public static Link newLink(final Composite parent, final String text, final Procedure1<? super Link> configure) {
    Link link = new Link(parent, SWT.NONE);
    link.setText(text);
    return configure(link, configure);
  }

  public static ComboViewer newComboViewer(final Composite parent, final int style,
      final Procedure1<? super ComboViewer> configure) {
    return configure(new ComboViewer(parent, style), configure);
  }

  public static TreeViewer newTree(final Composite parent, final int style, final Procedure1<? super TreeViewer> configure) {
    return configure(new TreeViewer(parent, style), configure);
  }

  public static SashForm newHSash(final Composite parent, final Procedure1<? super SashForm> configure) {
    return configure(new SashForm(parent, SWT.HORIZONTAL), configure);
  }

  public static SashForm newVSash(final Composite parent, final Procedure1<? super SashForm> configure) {
    return configure(new SashForm(parent, SWT.VERTICAL), configure);
  }

  public static ToolBar newFlatToolBar(final Composite parent, final Procedure1<? super ToolBar> configure) {
    return configure(new ToolBar(parent, SWT.FLAT), configure);
  }

  public static ToolItem newPushToolItem(final ToolBar toolBar, final Procedure1<? super ToolItem> configure) {
    return configure(new ToolItem(toolBar, SWT.PUSH), configure);
  }

  /** Sets a label provider whose text the procedure configures. */
  public static <T> void labelProvider(final StructuredViewer viewer, final Class<T> type,
      final Procedure1<? super ConfigurableLabelProvider<T>> configure) {
    viewer.setLabelProvider(configure(new ConfigurableLabelProvider<T>(), configure));
  }

  public static void onSelection(final Widget widget, final Procedure1<? super SelectionEvent> handler) {
    widget.addListener(SWT.Selection, event -> handler.apply(new SelectionEvent(event)));
  }

  /** Runs the handler when the key is released with exactly the given modifiers. */
  public static Control onKeyReleased(final Control control, final int stateMask, final int keyCode,
      final Procedure1<? super KeyEvent> handler) {
    control.addKeyListener(KeyListener.keyReleasedAdapter(event -> {
      if (event.stateMask == stateMask && event.keyCode == keyCode) {
        handler.apply(event);
      }
    }));
    return control;
  }

  /** Wraps the runnable so that it does nothing once the widget is disposed. */
  public static Runnable guard(final Widget widget, final Runnable runnable) {
    return () -> {
      if (!widget.isDisposed()) {
        runnable.run();
      }
    };
  }

  public static GridLayout fillGridLayout(final Composite composite) {
    return fillGridLayout(composite, 1);
  }

  /** A grid layout without margins. */
  public static GridLayout fillGridLayout(final Composite composite, final int columns) {
    GridLayout layout = new GridLayout(columns, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    composite.setLayout(layout);
    return layout;
  }

  public static GridData defaultGridData(final Control control) {
    GridData data = new GridData();
    control.setLayoutData(data);
    return data;
  }

  public static GridData fillGridData(final Control control) {
    GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
    control.setLayoutData(data);
    return data;
  }

  public static GridData fillHGridData(final Control control) {
    GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
    control.setLayoutData(data);
    return data;
  }

  public static GridData hGrab(final GridData data) {
    data.grabExcessHorizontalSpace = true;
    return data;
  }

  public static GridData grabBoth(final GridData data) {
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    return data;
  }

  public static GridData hSpan(final GridData data, final int span) {
    data.horizontalSpan = span;
    return data;
  }

  public static GridData rightCenter(final GridData data) {
    data.horizontalAlignment = SWT.END;
    data.verticalAlignment = SWT.CENTER;
    return data;
  }

  public static GridData center(final GridData data) {
    data.horizontalAlignment = SWT.CENTER;
    data.verticalAlignment = SWT.CENTER;
    return data;
  }

  public static GridData hCenter(final GridData data) {
    data.horizontalAlignment = SWT.CENTER;
    return data;
  }
}
