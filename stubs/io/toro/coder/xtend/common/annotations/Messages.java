/* Stand-in for the IDE's Xtend active annotation that generates a message bundle's accessors. */
package io.toro.coder.xtend.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose accessors read the properties bundle of the same name. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Messages {
}
