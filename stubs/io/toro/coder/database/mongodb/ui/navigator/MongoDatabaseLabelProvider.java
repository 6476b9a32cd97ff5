/* Stand-in for the IDE's database navigator: the labels of its nodes. */
package io.toro.coder.database.mongodb.ui.navigator;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;

/** Names each node; a connection also shows its instance. */
public class MongoDatabaseLabelProvider extends LabelProvider implements IStyledLabelProvider {
  @Override
  public StyledString getStyledText(final Object element) {
    if (element instanceof MongoDbDatabaseInput input) {
      return new StyledString(String.valueOf(input.connectionName()))
          .append(" [" + input.instanceName() + "]", StyledString.DECORATIONS_STYLER);
    }
    return new StyledString(element instanceof CollectionMetadataItem collection ? collection.name()
        : ((DatabaseMetadataItem) element).name());
  }
}
