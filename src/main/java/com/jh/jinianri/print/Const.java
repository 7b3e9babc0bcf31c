package com.jh.jinianri.print;

public class Const {

    // READTIMEOUT (ms)
    public static final int READTIMEOUT = 9000;
    // WRITETIMEOUT (ms)
    public static final int WRITETIMEOUT = 30000;
    // The printer maximum printing width (in pixels).
    public static final int bitmap_PrinterWidth = 640;
    // ConnectWifi:PRINTCTRL_SYMBOL_TYPE
    public static final int PRINTCTRL_SYMBOL_TYPE_ORIGINAL = 1;// Original model
    public static final int PRINTCTRL_SYMBOL_TYPE_ENHANCE = 2;// Enhanced model
    // ConnectWifi:PRINTCTRL_SEARCH_MODE
    public static final int PRINTCTRL_SEARCH_MODE_UDP = 0;// UDP Broadcast
    public static final int PRINTCTRL_SEARCH_MODE_UDPEX = 1;// UDPEX Broadcast
    // ConnectWifi:PRINTCTRL_PRINT_MODE
    public static final int PRINTCTRL_PRINT_MODE_STANDARD = 0;// standard mode
    public static final int PRINTCTRL_PRINT_MODE_PAGE = 1;// page mode
    // ConnectWifi:Font:PRINTCTRL_FONT_TYPE
    public static final int PRINTCTRL_FONT_TYPE_STANDARD = 0;// Standard FONT
    public static final int PRINTCTRL_FONT_TYPE_COMPRESSED = 1;// Compressed
                                                               // FONT
    public static final int PRINTCTRL_FONT_TYPE_UDC = 2;// UDC
    public static final int PRINTCTRL_FONT_TYPE_CHINESE = 3;// Chinese FONT
    // ConnectWifi:Font:PRINTCTRL_FONT_STYLE
    public static final int PRINTCTRL_FONT_STYLE_NORMAL = 0;// normal
    public static final int PRINTCTRL_FONT_STYLE_THIN_UNDERLINE = 128;// Thin
                                                                      // Underline
    public static final int PRINTCTRL_FONT_STYLE_THICK_UNDERLINE = 256;// Thick
                                                                       // Bar
                                                                       // Underline
    public static final int PRINTCTRL_FONT_STYLE_REVERSE = 1024;// Reverse print
    public static final int PRINTCTRL_FONT_STYLE_BOLD = 8;// Bold
    public static final int PRINTCTRL_FONT_STYLE_SMOOTH = 2048;// Smooth
    // ConnectWifi:Image:Sequence
    public static final int DIRECTION_LEFTTORIGHT = 0;// Left to right
    public static final int DIRECTION_BOTTOMTOTOP = 1;// Bottom to top
    public static final int DIRECTION_RIGHTTOLEFT = 2;// Right to left
    public static final int DIRECTION_TOPTPBOTTOM = 3;// Top to bottom
    // ConnectWifi:Image:Density Algorithm
    public static final int DENSITY_SINGLE_8 = 0;// Single-density dot 8 algorithm
    public static final int DENSITY_DOUBLE_8 = 1;// Double-density dot 8 algorithm
    public static final int DENSITY_SINGLE_24 = 32;// Single-density dot 24 algorithm
    public static final int DENSITY_DOUBLE_24 = 33;// Double-density dot 24 algorithm
    // ConnectWifi:Image:Bitmap Print Mode
    public static final int PRINTCTRL_BITMAP_PRINT_NORMAL = 0;
    public static final int PRINTCTRL_BITMAP_PRINT_DOUBLE_WIDTH = 1;
    public static final int PRINTCTRL_BITMAP_PRINT_DOUBLE_HEIGHT = 2;
    public static final int PRINTCTRL_BITMAP_PRINT_QUADRUPLE = 3;
    // ConnectWifi:Barcode Symbologies
    public static final int BarcodeUPC_A = 65;
    public static final int BarcodeUPC_E = 66;
    public static final int BarcodeJAN13orEAN13 = 67;
    public static final int BarcodeJAN8orEAN8 = 68;
    public static final int BarcodeCODE39 = 69;
    public static final int BarcodeITF = 70;
    public static final int BarcodeCODABAR = 71;
    public static final int BarcodeCODE93 = 72;
    public static final int BarcodeCODE128 = 73;
    // ConnectWifi:Barcode HRI Position
    public static final int PRINTCTRL_HRI_POSITION_NONE = 0;
    public static final int PRINTCTRL_HRI_POSITION_ABOVE = 1;
    public static final int PRINTCTRL_HRI_POSITION_BELOW = 2;
    public static final int PRINTCTRL_HRI_POSITION_BOTH = 3;
    // ConnectWifi:CutMode
    public static final int PRINTCTRL_CUT_MODE_FULL = 65;
    public static final int PRINTCTRL_CUT_MODE_PARTIAL = 66;
    public static final int PRINTCTRL_CUT_MODE_FULL_NoDistance = 0;
    public static final int PRINTCTRL_CUT_MODE_PARTIAL_NoDistance = 1;
    //ConnectWifi:Printer Status
    public static final int OPERATION_OK = 1;//Execution succeeded
    public static final int OPERATION_ERROR = 0;//Connection is disconnected or the command is incorrect
    public static final int OPERATION_TIMEOUT = -1; //Timeout
    // POS Printer Status
    public static final int STATUS_OK = 1;// Normal
    public static final int STATUS_STOPPRINT = 2;// Suspend printing
    public static final int STATUS_CLEAR_STOPPRINT_END = 3;// Clear stopprint
                                                           // end
    public static final int STATUS_COVEROPEN = 4;// Cover open
    public static final int STATUS_PAPEREND = 5;// Paper end/Near-end
    public static final int STATUS_CUTTER_ERROR = 6;// Cutter error
    public static final int STATUS_PAPERNEAREND = 7;// Near-end
    public static final int STATUS_PRINTING = 8;// printing
    public static final int STATUS_PRINT_DONE = 9;// Print done
    public static final int STATUS_PRINT_UNDONE = 10;// Print undone
    public static final int STATUS_OFFLINE = 11;// Offline
    public static final int STATUS_ABNORMAL = 12;// others are abnormal
    public static final int STATUS_DEVTIMEOUT = 13;// time out
    public static final int STATUS_PRNCTRL = 14;// Under printer control
    public static final int STATUS_NOPRNCTRL = 15;// not under printer control
    
}
