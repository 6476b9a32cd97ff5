/* Stand-in for the IDE's string helpers. */
package io.toro.coder.core.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/** String helpers. */
public final class StringUtil {
  private StringUtil() {
  }

  /** Turns an enum constant into words: FIND_ONE gives "Find One". */
  public static String prettifyEnum(final Enum<?> value) {
    return Arrays.stream(value.name().split("_"))
        .map(word -> StringUtils.capitalize(word.toLowerCase()))
        .collect(Collectors.joining(" "));
  }
}
