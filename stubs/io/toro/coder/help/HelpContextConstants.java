/* Stand-in for the IDE's annotation on classes that hold a plug-in's help context ids. */
package io.toro.coder.help;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose constants are the help context ids of a plug-in. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HelpContextConstants {
  String pluginId();
}
