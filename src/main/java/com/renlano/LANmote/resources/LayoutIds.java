/*
 * Layout resource ids, one static int for each screen or widget layout, numbered consecutively.
 */
package com.renlano.LANmote.resources;

public final class LayoutIds {
  public static int instructions = 2130903040;
  public static int main = 2130903041;
  public static int widgetconfig = 2130903042;
  public static int widgetlayout = 2130903043;
  public static int widgetqronly = 2130903044;
  public static int widgeturlonly = 2130903045;
}
