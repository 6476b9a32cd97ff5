/* Stand-in for the IDE's UI plug-in: the IDE's art is not here, so every image is a blank placeholder. */
package io.toro.coder.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/** The IDE's shared images. */
public final class CoderUIPlugin {
  private static final ImageDescriptor PLACEHOLDER = ImageDescriptor.createFromImageDataProvider(
      zoom -> new ImageData(16, 16, 1, new PaletteData(new RGB(160, 160, 160))));

  private static Image image;

  private CoderUIPlugin() {
  }

  public static ImageDescriptor getImageDescriptor(final String name) {
    return PLACEHOLDER;
  }

  public static Image getImage(final String name) {
    if (image == null) {
      image = PLACEHOLDER.createImage(Display.getCurrent());
    }
    return image;
  }
}
