/*
 * Drawable resource ids kept as static int fields, one for each image; the values rise by one in
 * the order the fields are listed.
 */
package com.renlano.LANmote.resources;

public final class DrawableIds {
  public static int appwidget_bg = 2130837504;
  public static int appwidget_bgalt = 2130837505;
  public static int browser = 2130837506;
  public static int device3 = 2130837507;
  public static int help = 2130837508;
  public static int ic_launcher = 2130837509;
  public static int remote = 2130837510;
  public static int remoteicon = 2130837511;
  public static int remoteiconsmall = 2130837512;
  public static int widgetback = 2130837513;
  public static int wifi = 2130837514;
}
