/*
 * Menu resource ids for the two main menu variants.
 */
package com.renlano.LANmote.resources;

public final class MenuIds {
  public static int menumain = 2131165184;
  public static int menumainl = 2131165185;
}
