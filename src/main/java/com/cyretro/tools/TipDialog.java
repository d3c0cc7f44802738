package com.cyretro.tools;

/**
 * The dialog TipHelper shows. Its members are hidden with the rest of the SDK's code.
 */
public class TipDialog {
}
