/*
 * Converts submitted text to the constant with that exact name in the enum class given at
 * construction.
 */
package jeus.tool.webadmin.component.translate;

import jeus.tool.webadmin.component.ITranslator;

public class EnumTranslator
  implements ITranslator
{
  private Class clazz;

  public EnumTranslator(Class clazz) {
    this.clazz = clazz;
  }

  public Object translateValue(String value) {
    return Enum.valueOf(this.clazz, value);
  }
}
