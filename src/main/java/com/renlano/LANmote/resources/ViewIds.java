/*
 * View resource ids, one static int for each button, checkbox, radio button, image or text view
 * used by the layouts. Unlike the drawable and layout ids, these values do not follow the field
 * order, so each field maps to its own distinct number rather than to a position in the list.
 */
package com.renlano.LANmote.resources;

public final class ViewIds {
  public static int butCreateWidget = 2131230733;
  public static int butStart = 2131230729;
  public static int butStop = 2131230723;
  public static int checkBootStart = 2131230724;
  public static int checkUseAltPointer = 2131230726;
  public static int checkWakeLock = 2131230725;
  public static int imgQR = 2131230728;
  public static int imgURLbar = 2131230720;
  public static int menu_buydeluxe = 2131230740;
  public static int menu_instructions = 2131230739;
  public static int radioCombo = 2131230730;
  public static int radioIP = 2131230732;
  public static int radioQR = 2131230731;
  public static int tableStartStop = 2131230721;
  public static int tableStopRestart = 2131230722;
  public static int textIp = 2131230727;
  public static int urlWidgetIcon = 2131230738;
  public static int widgetBack = 2131230734;
  public static int widgetImage = 2131230736;
  public static int widgetNoServer = 2131230737;
  public static int widgetText = 2131230735;
}
